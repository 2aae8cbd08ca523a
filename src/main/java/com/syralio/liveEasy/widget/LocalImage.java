/*
 * Full-screen activity that shows one bundled image, chosen by the resource id in the "img_id"
 * extra, in a zoomable view with a close button at the top right. Closing with the button or the
 * back key clears the shared AppConfig.overlayShown flag before finishing.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.widget.TouchImageView;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class LocalImage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // basic settings --- set not title, no status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // create elements needed
        int imageResId = getIntent().getIntExtra("img_id", 0);

        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFFE7DCBF);
        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap bg = LiveEasyUtil.loadBitmap(this, R.drawable.btn_close_introduction);
        Button btnClose = LiveEasyUtil.createBitmapButton(this, bg);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.overlayShown = false;
                LocalImage.this.finish();
            }
        });
        // Fixed id so sibling views can be placed relative to the button with RelativeLayout
        // rules.
        btnClose.setId(1700);

        // calculate button size and set to button
        int w, h;

        // The button is 1.2 times the bitmap width after scaling to the screen. scaleHeightToWidth
        // derives the height from the bitmap for that width.
        w = LiveEasyUtil.widthToPx(bg.getWidth() * 1.2f);
        h = LiveEasyUtil.scaleHeightToWidth(bg, w);
        int margin = dpToPx(5);

        RelativeLayout.LayoutParams btnParam = UiHelper.createParamsWithRule(w, h, RelativeLayout.ALIGN_PARENT_RIGHT);
        // Two margins from the top and two from the right edge.
        btnParam.setMargins(0, 2 * margin, 2 * margin, 0);

        container.addView(btnClose, btnParam);

        TouchImageView imageView = new TouchImageView(this);
        imageView.setMaxZoom(3f);

        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the whole container with no rule tying it to the button.
        container.addView(imageView, imageParam);

        // load the image only when a resource id was passed
        if (imageResId > 0) {
            Bitmap image = LiveEasyUtil.loadBitmap(this, imageResId);
            imageView.setImageBitmap(image);
        }
    }

    /**
     * Converts a dp count to pixels through LiveEasyUtil's large-screen scaling with the shared
     * density. dpToPx then truncates the result toward zero.
     */
    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
    }

    public int dpToPx(int dp) {
        return (int) dpToPxFloat(dp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true) after clearing the overlay flag, the same as the
        // close button. Every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
