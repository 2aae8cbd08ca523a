/*
 * Offers a choice between two shuttle services as two image tiles side by side under the title
 * bar. The tile opened with the first label starts ShuttleList, and the tile with the KMB label
 * starts Kmb. Both pass come_from so the next screen knows it was reached from here, and Back from
 * this screen returns to Main.
 */
package com.syralio.liveEasy.shuttle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class ShuttleKmbMain extends LoginBase {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.shuttle_bus_kmb);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);

		
		Bitmap pyBg = Util.decodeRawResource(this, R.drawable.shuttle_shuttle);
		Bitmap kmbBg = Util.decodeRawResource(this, R.drawable.shuttle_kmb);
		// Both tiles use this single width and height, so the KMB bitmap is stretched to the other
		// bitmap's proportions to keep the two tiles the same size.
		int pyWidth = UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2);
		int pyHeight = LiveEasyUtil.scaleHeightToWidth(pyBg, pyWidth);
		
		TextView pyButton = LiveEasyUtil.createTextViewWithSetup(context,
				getString(R.string.shttle_bus_py),
				AppConfig.fontSizeLarge, 0xFFFFFFFF, Typeface.BOLD);
		pyButton.setBackground(new BitmapDrawable(getResources(), pyBg));
		// A top padding of two thirds of the tile height pushes the label into the lower third:
		// for pyHeight 300 the text starts 200 down.
		pyButton.setPadding(padding, pyHeight*2/3, padding, padding);
		pyButton.setGravity(Gravity.CENTER_HORIZONTAL);
		pyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(getPyContext(),
						ShuttleList.class);
				// ShuttleList only makes Main its back target when come_from is blank, so setting
				// it here keeps Back from skipping this screen.
				localIntent.putExtra("come_from", "shuttle_kmb_main");
				startActivity(localIntent);
			}
		});
		RelativeLayout.LayoutParams pyParam = new RelativeLayout.LayoutParams(
				pyWidth, pyHeight);
		pyParam.addRule(RelativeLayout.BELOW, 1004);
		// The left tile is pinned to the left edge and the right one to the right edge, each inset
		// by padding, so any spare width ends up between them.
		pyParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pyParam.topMargin = padding;
		pyParam.leftMargin = padding;
		this.layout.addView(pyButton, pyParam);
		
		TextView kmbButton = LiveEasyUtil.createTextViewWithSetup(context,
				getString(R.string.kmb), AppConfig.fontSizeLarge, 0xFFFFFFFF,
				Typeface.BOLD);
		kmbButton.setBackground(new BitmapDrawable(getResources(), kmbBg));
		kmbButton.setPadding(padding, pyHeight*2/3, padding, padding);
		kmbButton.setGravity(Gravity.CENTER_HORIZONTAL);
		kmbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(getKmbContext(), Kmb.class);
				localIntent.putExtra("come_from", "shuttle_kmb_main");
				startActivity(localIntent);
			}
		});
		RelativeLayout.LayoutParams kmbParam = new RelativeLayout.LayoutParams(
				pyWidth, pyHeight);
		kmbParam.addRule(RelativeLayout.BELOW, 1004);
		kmbParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		kmbParam.topMargin = padding;
		kmbParam.rightMargin = padding;
		this.layout.addView(kmbButton, kmbParam);
	}
	private Context getPyContext() {
		return context;
	}
	private Context getKmbContext() {
		return context;
	}

	@Override
	public void reloadLang() {
		// Resets the title text from resources, so it follows a change of language.
		txtTitle.setText(getString(R.string.shuttle_bus_kmb));
	}
}
