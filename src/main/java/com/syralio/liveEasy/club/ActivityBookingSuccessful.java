/*
 * Shows the confirmation screen after a booking. It reads the booking reference and an optional
 * remark from the launching intent, then builds every view in code inside the inherited layout. A
 * Home button and a My Booking button sit side by side at the bottom. A summary card with an image
 * and the reference number sits near the top, and a scrolling remark panel fills the space between
 * them. The booking screen is opened with a clear-top flag and this screen is finished, so Back
 * does not return here.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.StringPairCallback;
import unnamed.UiHelper;
import unnamed.Util;

public class ActivityBookingSuccessful extends LoginBase implements StringPairCallback {

    public TextView homeButton;
    public TextView myBookingButton;
    /**
     * Value of the "ref_no" extra, appended to the booking reference label in the summary card.
     */
    public String refNo;
    /**
     * Raw "remark" extra; when present it replaces the default remark text shown in the scrolling
     * panel.
     */
    public String remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These flags, the back target and the title are assigned before super.onCreate, so any
        // use of them during the base class's setup already sees this screen's values.
        isLogin = false;
        isMain = false;
        btnBackClass = Main.class;
        hiddenBack = true;

        // Receive passing parameters
        Intent intent = getIntent();
        String finish = getString(R.string.activity_finish);
        Spanned finishRemark = LiveEasyUtil.fromHtml(getString(R.string.activity_finish_remark));
        refNo = intent.getStringExtra("ref_no");
        remark = intent.getStringExtra("remark");
        // The intent's remark wins over the default resource text only when Util.isBlank rejects
        // it; a missing or blank extra keeps the default.
        if (!Util.isBlank(remark))
            finishRemark = LiveEasyUtil.fromHtml(remark);

        titleStr = getString(R.string.activity_booking);
        super.onCreate(savedInstanceState);

        // successW and successH, derived from the decoded bitmap's size, give the exact size of
        // the success image view in the summary card.
        Bitmap bmpSuccess = Util.decodeRawResource(this, R.drawable.img_successful);
        int successW = LiveEasyUtil.widthTo640Px(bmpSuccess.getWidth());
        int successH = LiveEasyUtil.scaleHeightToWidth(bmpSuccess, successW);
        // Home button
        homeButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.home), AppConfig.fontSizeXLarge, -1, Typeface.BOLD);
        homeButton.setGravity(Gravity.CENTER);
        homeButton.setBackgroundColor(-13267771);
        // Id 5001 lets the My Booking button sit to the right of this button and lets the remark
        // scroll view stop above it.
        homeButton.setId(5001);
        homeButton.setPadding(0, 0, 0, 0);
        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                backMain();
            }
        });
        // Button width
        int btnX = UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                btnX, btnH);
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        // The final margins are padding on the left and twice padding at the bottom, matching the
        // second button's bottom margin so both align.
        params.leftMargin = params.bottomMargin = padding;
        params.bottomMargin = padding * 2;

        layout.addView(homeButton, params);

        //My booking button
        myBookingButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.my_booking), AppConfig.fontSizeXLarge, -1, Typeface.BOLD);
        myBookingButton.setGravity(Gravity.CENTER);
        myBookingButton.setBackgroundColor(-13267771);
        myBookingButton.setPadding(0, 0, 0, 0);
        myBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        context,
                        ActivityBookingMyBooking.class);
                // FLAG_ACTIVITY_CLEAR_TOP plus the "come_from" extra of "success" opens the
                // booking list, and finishing this activity removes it from the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("come_from", "success");
                ActivityBookingSuccessful.this.startActivity(i);
                ActivityBookingSuccessful.this.finish();
            }
        });
        btnX = UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2);
        params = new RelativeLayout.LayoutParams(btnX, btnH);
        // RIGHT_OF the Home button's id, with its own left margin of padding, leaves a
        // padding-wide gap between the two buttons.
        params.addRule(RelativeLayout.RIGHT_OF, 5001);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.leftMargin = padding;
        params.bottomMargin = padding * 2;

        layout.addView(myBookingButton, params);

        RelativeLayout mainText = new RelativeLayout(this);
        mainText.setBackgroundColor(-657931);
        // Id 5004 is the anchor the remark scroll view uses to start below this card.
        mainText.setId( 5004);
        mainText.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
        // Book success
        TextView bookSuccess = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.successful), AppConfig.marginXLarge, -9342604, Typeface.BOLD);

        bookSuccess.setId( 5005);
        RelativeLayout.LayoutParams paramsBook = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsBook.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainText.addView(bookSuccess, paramsBook);

        // Finish message
        TextView finishLater = LiveEasyUtil.createTextViewWithSetup(this, finish, AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
        finishLater.setId( 5003);
        finishLater.setGravity(Gravity.CENTER_HORIZONTAL);
        paramsBook = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
        // This margin is measured from the card's top, not from the heading, so seven paddings are
        // what keep this text clear of the heading above it.
        paramsBook.topMargin = padding * 7;

        mainText.addView(finishLater, paramsBook);


        ImageView imgSuccess = new ImageView(this);
        imgSuccess.setImageBitmap(bmpSuccess);
        imgSuccess.setId(5002);
        paramsBook = new RelativeLayout.LayoutParams(successW, successH);
        // The image is placed BELOW the finish text (id 5003), and the reference text is in turn
        // placed BELOW the image's id 5002, which stacks the card top to bottom.
        paramsBook.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramsBook.addRule(RelativeLayout.BELOW, 5003);
        paramsBook.topMargin = padding * 2;
        mainText.addView(imgSuccess, paramsBook);

        // If the ref_no extra is absent, Java string concatenation appends the text null after the
        // label.
        TextView bookingText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.booking_ref_no) + refNo, AppConfig.fontSizeMediumLarge, -11444, Typeface.NORMAL);
        bookingText.setGravity(Gravity.CENTER_HORIZONTAL);

        paramsBook = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBook.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsBook.addRule(RelativeLayout.BELOW, 5002);
        paramsBook.topMargin = padding * 2;
        mainText.addView(bookingText, paramsBook);

        // The card is the screen width less two paddings, offset by one padding; with a 720 px
        // screen and padding 10 it is 700 px wide starting at x = 10, placed below view 1004.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.topMargin = params.leftMargin = padding;
        layout.addView(mainText, params);


        RelativeLayout remarkLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsContentLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Remarks are shown in a scroll view
        ScrollView remarkScrollView = new ScrollView(this);
        remarkScrollView.setBackgroundColor(-657931);
        remarkScrollView.addView(remarkLayout, paramsContentLayout);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height bounded by BELOW the card and ABOVE the Home button makes the scroll
        // view fill exactly the gap between them, with one padding above and below.
        paramsContent.addRule(RelativeLayout.BELOW, 5004);
        paramsContent.addRule(RelativeLayout.ABOVE, 5001);
        paramsContent.topMargin = paramsContent.bottomMargin = padding;
        paramsContent.leftMargin = padding;

        layout.addView(remarkScrollView, paramsContent);

        TextView remarkTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_remarks), AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
        remarkTitle.setGravity(Gravity.LEFT);
        remarkTitle.setId(5006);
        RelativeLayout.LayoutParams remarkParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_LEFT);
        remarkParams.topMargin = padding * 2;
        remarkParams.leftMargin = padding * 2;
        remarkLayout.addView(remarkTitle, remarkParams);

        // This local TextView hides the remark field for the rest of the method; the field still
        // holds the raw intent string.
        TextView remark = LiveEasyUtil.createTextViewWithSetup(this, finishRemark, AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
        remark.setGravity(Gravity.LEFT);
        remark.setPadding(0,0,0,padding * 2);
        // The width leaves room for the remark layout's insets: with a 720 px screen and padding
        // 10, the scroll view is 700 px and this text is 660 px at a left margin of 20, leaving 20
        // px on the right.
        paramsContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 6,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsContent.addRule(RelativeLayout.BELOW, 5006);
        paramsContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsContent.topMargin = padding * 2;
        paramsContent.leftMargin = padding * 2;

        remarkLayout.addView(remark, paramsContent);
    }

    /**
     * Satisfies StringPairCallback with an empty body, so pairs delivered here change nothing on
     * screen.
     */
    @Override
    public void onPair(String name, String value) {

    }

    /**
     * Empty, so a language reload leaves this screen's texts as they were built in onCreate.
     */
    @Override
    public void reloadLang() {

    }
}
