/*
 * Builds a scrolling catering information screen and keeps its text in step with the app language.
 * onCreate stacks a description, an image, a blue link button, a remarks heading and remark text
 * inside a RelativeLayout. Each view is placed under the previous one with BELOW rules that use
 * the fixed ids 9821 to 9825. That RelativeLayout sits in a ScrollView that is attached below the
 * base layout's header. Tapping the button opens a web page whose path holds "zh" or "en", chosen
 * from the current language. reloadLang later resets every text that onCreate set.
 */
package com.syralio.liveEasy.catering;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class CateringMain extends LoginBase {

	public RelativeLayout contentLayout;
	public ScrollView scrollView;
	public TextView descriptionText;
	public TextView deliverooLink;
	public TextView remarkText;
	public TextView facilityRemarksText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These LoginBase fields are filled in before super.onCreate runs, so the base setup
		// already sees this screen's title and Main as the back target.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.catering_service);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);

		// Only the link button uses this height, set in textViewLP below.
		final int height = getIntPixel(40);

		contentLayout = new RelativeLayout(this);
		LayoutParams paramsContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		// The content column sits inside the ScrollView, so it scrolls when the texts and image
		// are taller than the space under the header.
		scrollView.addView(contentLayout, paramsContent);

		scrollView.setBackgroundColor(0xFFF5F5F5);

		// The width leaves one padding on each side: with screenWidth 720 and padding 10 the view
		// is 700 wide, and leftMargin 10 leaves 10 free on the right.
		final LayoutParams scrollViewLayoutParams = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
			LayoutParams.MATCH_PARENT);
		// This ties the scroll view to the view with id 1004 in the inherited layout, so the
		// content starts under it instead of at the top.
		scrollViewLayoutParams.addRule(RelativeLayout.BELOW, 1004);
		scrollViewLayoutParams.topMargin = padding;
		scrollViewLayoutParams.bottomMargin = padding;
		scrollViewLayoutParams.leftMargin = padding;

		layout.addView(scrollView, scrollViewLayoutParams);

		// The bitmap is loaded once, and its pixel size gives the image view's width and the
		// matching height used in imageViewLp.
		final Bitmap deliverooBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.catering_deliveroo_app);
		final int deliverooWidthPx = LiveEasyUtil.widthTo640Px(deliverooBitmap.getWidth());
		final int deliverooHeightPx = LiveEasyUtil.scaleHeightToWidth(deliverooBitmap, deliverooWidthPx);

		// id: 9821
		descriptionText = LiveEasyUtil.createTextView(this, getString(R.string.catering_desc), AppConfig.fontSizeMediumLarge, 0xFF636363,
			Typeface.NORMAL);
		descriptionText.setGravity(Gravity.CENTER);
		// The id must be on the view before the image's BELOW rule that refers to 9821 can place
		// the image under this text.
		LayoutParams descriptionTextLP = UiHelper.setIdAndCreateParams(descriptionText, 9821, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionTextLP.setMargins(padding * 2, padding * 4, padding * 2, 0);
		contentLayout.addView(descriptionText, descriptionTextLP);

		final ImageView imgView = new ImageView(this);
		// Drawn as the background, the bitmap fills exactly the deliverooWidthPx by
		// deliverooHeightPx box given by imageViewLp.
		imgView.setBackground(new BitmapDrawable(getResources(), deliverooBitmap));
		imgView.setId(9822);
		final LayoutParams imageViewLp = new LayoutParams(deliverooWidthPx, deliverooHeightPx);
		imageViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageViewLp.addRule(RelativeLayout.BELOW, 9821);
		imageViewLp.topMargin = padding * 8;

		contentLayout.addView(imgView, imageViewLp);

		deliverooLink = LiveEasyUtil.createTextView(this, getString(R.string.catering_deliveroo), AppConfig.marginLarge, 0xFFFFFFFF, Typeface.NORMAL);
		// Id 9823 is the anchor for the remarks heading's BELOW rule.
		deliverooLink.setId(9823);
		deliverooLink.setBackgroundColor(0xFF358CC5);
		deliverooLink.setGravity(Gravity.CENTER);
		deliverooLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// language path depends on the current app language
				final String url = UiHelper.appendTwo(UiHelper.newBuilder("http://deliveroo.hk/"),
					LiveEasyUtil.isChinese() ? "zh" : "en", "/");
				// ACTION_VIEW with an http Uri hands the page to whatever browser the device
				// offers, outside this app.
				final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
			}
		});

		// The button is narrower than the screen by twenty paddings and horizontally centred: with
		// screenWidth 720 and padding 10 it is 520 wide.
		final LayoutParams textViewLP = new LayoutParams(LiveEasyUtil.screenWidth - padding * 20, height);
		textViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textViewLP.addRule(RelativeLayout.BELOW, 9822);
		textViewLP.topMargin = padding * 8;

		// addViewToLayout attaches the button, and the builder it returns gives the heading text,
		// made from the facility_remarks string with a colon after it.
		String facilityRemarksTxt = UiHelper.addViewToLayout(contentLayout, deliverooLink, textViewLP)
				.append(getString(R.string.facility_remarks)).append(":").toString();
		// id: 9824
		facilityRemarksText = LiveEasyUtil.createTextView(this, facilityRemarksTxt, AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
		facilityRemarksText.setGravity(Gravity.LEFT);
		final LayoutParams facilityRemarksTextLP = UiHelper.setIdAndCreateParams(facilityRemarksText, 9824, LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		// The heading goes under the link button (9823), and the remark text after it goes under
		// the heading (9824), so the column's order comes only from these rules.
		facilityRemarksTextLP.addRule(RelativeLayout.BELOW, 9823);
		facilityRemarksTextLP.setMargins(padding * 2, padding * 4, padding * 2, 0);
		contentLayout.addView(facilityRemarksText, facilityRemarksTextLP);

		// id: 9825
		remarkText = LiveEasyUtil.createTextView(this, getString(R.string.catering_remark), AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.NORMAL);
		remarkText.setGravity(Gravity.LEFT);
		LayoutParams remarkTextLP = UiHelper.setIdAndCreateParams(remarkText, 9825, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		remarkTextLP.addRule(RelativeLayout.BELOW, 9824);
		remarkTextLP.setMargins(padding * 2, 0, padding * 2, 0);
		contentLayout.addView(remarkText, remarkTextLP);

		// The alert appears every time this screen is created, after the layout is built.
		alertWithNoTitle(getString(R.string.catering_msg));
	}

	@Override
	public void reloadLang() {
		// The remarks heading gets its colon again here, so it reads the same as the text built in
		// onCreate.
		txtTitle.setText(getString(R.string.catering_service));
		descriptionText.setText(getString(R.string.catering_desc));
		deliverooLink.setText(getString(R.string.catering_deliveroo));
		facilityRemarksText.setText(getString(R.string.facility_remarks) + ":");
		remarkText.setText(getString(R.string.catering_remark));
	}

}
