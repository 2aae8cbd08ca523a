/*
 * Full-screen activity that shows an image previously written to the app cache as zoom_image.jpg,
 * scaled to the screen width and placed in a pinch-zoomable TouchImageView below a close button.
 * The file has to exist before this activity starts; if it cannot be read, the activity finishes
 * at once.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.widget.TouchImageView;

import java.io.File;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class ZoomImage extends Activity {

	public float dpToFloat(int dp) {
		return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
	}

	public int dpToPx(int dp) {
		return (int) dpToFloat(dp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// layout
		RelativeLayout rl = new RelativeLayout(ZoomImage.this);
		rl.setBackgroundColor(Color.BLACK);
		// Content is set only after requestWindowFeature, which has to be called before any
		// content is added.
		this.setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		Bitmap bitmap;

		// close button
		bitmap = LiveEasyUtil.loadBitmap(this, R.drawable.btn_close);
		Button btn = LiveEasyUtil.createBitmapButton(this, bitmap);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both exit paths, this button and the back key, reset overlayShown before
				// finishing.
				AppConfig.overlayShown = false;
				finish();
			}
		});
		// 1700 anchors the image view, which is laid out below this button.
		btn.setId(1700);

		int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
		int height = LiveEasyUtil.heightToPx(bitmap.getHeight());
		int margin = dpToPx(5);

		RelativeLayout.LayoutParams rp = UiHelper.createParamsWithRule(width, height, RelativeLayout.ALIGN_PARENT_RIGHT);
		// Keeps the button 5 dp from the top and 20 dp from the screen's right edge.
		rp.setMargins(0, margin, margin * 4, 0);
		rl.addView(btn, rp);

		Bitmap b = Util.readBitmapFromFile(new File(getCacheDir(), "zoom_image.jpg"));

		// readBitmapFromFile gave nothing; the close button is already added, but the activity
		// ends before showing anything.
		if (b == null) {
			Log.e("ZoomImage", "image is null");
			finish();
			return;
		}

		// The image is scaled to exactly the screen width, with the height from
		// LiveEasyUtil.scaleHeightToWidth; filtering is off in createScaledBitmap.
		int newHeight = LiveEasyUtil.scaleHeightToWidth(b, LiveEasyUtil.screenWidth);
		Bitmap resizedBmp = Bitmap.createScaledBitmap(b, LiveEasyUtil.screenWidth, newHeight, false);

		UiHelper.newBuilder("image size: ").append(b.getWidth()).append(" x ").append(b.getHeight()).toString();
		String resizedSize = "resizedBmp size: " + resizedBmp.getWidth() + " x " + resizedBmp.getHeight();

		TouchImageView imgView = new TouchImageView(this);
		imgView.setImageDrawable(new BitmapDrawable(getResources(), resizedBmp));
		// Pinch zoom stops at three times the fitted size.
		imgView.setMaxZoom(3f);

		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rp.addRule(RelativeLayout.BELOW, 1700);
		rp.setMargins(0, margin, 0, 0);

		rl.addView(imgView, rp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled; other keys return what super returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppConfig.overlayShown = false;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Reached only for the back key.
		return true;
	}
}
