/*
 * Shows a read-only summary of a home service booking that arrives in the launching Intent, and
 * sends it to the server when the bottom arrow is tapped. onCreate sets the base-class flags,
 * calls super.onCreate, and then builds four pieces: a header strip with an icon, a reminder
 * strip, a bottom submit bar, and a scroll view stacked between them. Inside the scroll view,
 * label/value rows are chained by view ids. An optional photo is read from a cache file when an
 * Intent int flag says one exists. submit hands the parcelled booking and the current login
 * session id to HomeServiceBookingSubmitTask.
 */
package com.syralio.liveEasy.homeService;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.object.HomeServiceBookingObject;

import java.io.File;

import unnamed.AppConfig;
import unnamed.HomeServiceBookingSubmitTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Home Service Booking Preview Page
 * Review Booking Order before submit
 */
public class HomeServiceBookingPreview extends LoginBase {
    /**
     * Booking read from the "homeServiceBooking" Parcelable extra. Every value text in the scroll
     * view and the submit task read from it, and onCreate reads its fields directly, so the extra
     * must be present.
     */
    public HomeServiceBookingObject bookingObject;
    /**
     * Scroll area stacked between the reminder strip and the bottom bar. scrollContent is its
     * single child and holds the label/value rows.
     */
    public ScrollView scrollView;
    public RelativeLayout scrollContent;
    public TextView orderInfoText, reviewRemindText, typeValue, jobDetailValue, bookNowText, mobileValue;
    public TextView nameValue, dateTimeValue, dateTimeLabel, jobDetailLabel, nameLabel, mobileLabel, typeLabel, uploadImageLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so these values are already set if the base class reads
        // them while building the screen. The back-button target class is left null.
        isLogin = false;
        isMain = false;
        this.titleStr = getString(R.string.home_service_booking);
        this.btnBackClass = null;

        super.onCreate(savedInstanceState);

        this.bookingObject = getIntent().getParcelableExtra("homeServiceBooking");
        // A value of 1 makes onCreate read the photo from the cache file near its end. Any other
        // value skips the photo rows, including the default 0 when the extra is absent.
        final int hasImg = getIntent().getIntExtra("hasHomeServiceBookingImg", 0);

        int btnH = getIntPixel(40);

        int padding2x = this.padding * 2;
        int padding3x = this.padding * 3;

        // The icon bitmap sizes both the header strip and the icon: the strip is infoHeight +
        // padding tall, and the icon sits inside it.
        Bitmap bmpInfo = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
        int infoWidth = LiveEasyUtil.widthTo640Px(bmpInfo.getWidth());
        int infoHeight = LiveEasyUtil.scaleHeightToWidth(bmpInfo, infoWidth);
        this.orderInfoText = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.hs_order_information), AppConfig.fontSizeXLarge, 0xff636363, Typeface.BOLD);
        this.orderInfoText.setBackgroundColor(0xffc8b8bb);
        this.orderInfoText.setId(4701);
        this.orderInfoText.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding pushes the text past the icon. With padding 10 and infoWidth 40, the
        // strip starts at x=10, the icon spans x=20..60, and the text starts at 10 + 40 + 20 = 70,
        // one padding right of the icon.
        this.orderInfoText.setPadding(infoWidth + 2 * padding, 0, 0, 0);
        RelativeLayout.LayoutParams reLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, infoHeight + this.padding);
        // Placed below the base layout's view with id 1004, so the strip starts under it.
        reLp.addRule(RelativeLayout.BELOW, 1004);
        reLp.topMargin = reLp.leftMargin = this.padding;
        this.layout.addView(this.orderInfoText, reLp);
        ImageView imageViewInfo = new ImageView(this);
        imageViewInfo.setImageBitmap(bmpInfo);
        RelativeLayout.LayoutParams reLp3 = UiHelper.createParamsWithRule(infoWidth, infoHeight, RelativeLayout.BELOW, 1004);
        reLp3.leftMargin = padding + padding;
        // Centres the icon vertically in the strip. With padding 10 and infoHeight 40, the strip
        // spans y=10..60 and the icon, with top 10 + 5, spans y=15..55, leaving 5 above and below.
        reLp3.topMargin = padding + padding / 2;
        this.layout.addView(imageViewInfo, reLp3);


        this.reviewRemindText = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.review_remind), AppConfig.fontSizeMediumLarge, 0xff636363, Typeface.BOLD);
        this.reviewRemindText.setBackgroundColor(0xffc4c3bc);
        this.reviewRemindText.setId(4702);
        this.reviewRemindText.setGravity(Gravity.CENTER_VERTICAL);
        this.reviewRemindText.setPadding(padding3x, 0, 0, 0);
        // Same size as the header strip, but with no top margin, so it sits directly under 4701.
        RelativeLayout.LayoutParams reLp1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, infoHeight + this.padding);
        reLp1.addRule(RelativeLayout.BELOW, 4701);
        reLp1.leftMargin = this.padding;
        this.layout.addView(this.reviewRemindText, reLp1);


        bookNowText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.hs_book_now), AppConfig.marginLarge, 0xffffffff, Typeface.BOLD);
        bookNowText.setGravity(Gravity.CENTER);
        bookNowText.setBackgroundColor(0xFF358CC5);
        bookNowText.setId(4703);
        bookNowText.setPadding(0, 0, 0, 0);


        // Only the arrow gets a click listener. It takes the same layout params as the Book Now
        // text, so it covers the same bottom rectangle and, being added later, is drawn on top of
        // it.
        ImageView imageViewArrow = new ImageView(this);

        imageViewArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        imageViewArrow.setId(4703);
        imageViewArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Bar pinned to the parent bottom and lifted by 2 * padding. btnH is the height from
        // getIntPixel(40).
        RelativeLayout.LayoutParams reLp2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, btnH);
        reLp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        reLp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reLp2.leftMargin = this.padding;
        reLp2.bottomMargin = this.padding * 2;
        this.layout.addView(bookNowText, reLp2);
        this.layout.addView(imageViewArrow, reLp2);

        this.scrollContent = new RelativeLayout(this);
        // Inner padding of 3 * padding at the sides and 2 * padding top and bottom frames the rows
        // inside the scroll view.
        this.scrollContent.setPadding(padding3x, padding2x, padding3x, padding2x);
        RelativeLayout.LayoutParams reLp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.scrollView = new ScrollView(this);
        this.scrollView.setBackgroundColor(0xffdbd3cc);
        this.scrollView.addView(this.scrollContent, reLp4);
        RelativeLayout.LayoutParams reLp5 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        reLp5.addRule(RelativeLayout.BELOW, 4702);
        // ABOVE 4703 anchors the scroll view to the bottom bar, so its MATCH_PARENT height is
        // limited to the space between the reminder strip and the button.
        reLp5.addRule(RelativeLayout.ABOVE, 4703);
        reLp5.bottomMargin = reLp5.leftMargin = this.padding;
        this.layout.addView(this.scrollView, reLp5);


        // Each row is a grey bold label with its value below it. Ids 4704 to 4715 chain the rows
        // with BELOW rules, so inserting a row means re-pointing the next label's BELOW id.
        this.typeLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.type), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        this.typeLabel.setGravity(Gravity.CENTER_VERTICAL);
        // setIdAndCreateParams gives the label id 4704 as it creates its params. This first label
        // has no BELOW rule, so it sits at the top of scrollContent.
        RelativeLayout.LayoutParams reLpL1 = UiHelper.setIdAndCreateParams(this.typeLabel, 4704, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpL1.topMargin = padding2x;
        scrollContent.addView(this.typeLabel, reLpL1);
        this.typeValue = LiveEasyUtil.createTextViewWithSetup(this, this.bookingObject.categoryName, AppConfig.fontSizeLarge, 0xff636363, Typeface.NORMAL);
        this.typeValue.setId(4705);
        RelativeLayout.LayoutParams reLpV1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpV1.addRule(RelativeLayout.BELOW, 4704);
        this.scrollContent.addView(this.typeValue, reLpV1);


        this.dateTimeLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.date_time), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        this.dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams reLpL2 = UiHelper.setIdAndCreateParams(this.dateTimeLabel, 4706, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpL2.addRule(RelativeLayout.BELOW, 4705);
        reLpL2.topMargin = padding2x;
        // adds the label and returns a builder for the date/time text
        StringBuilder dateTimeBuilder = UiHelper.addViewToLayout(this.scrollContent, this.dateTimeLabel, reLpL2);
        // The value text is the formatted date, two spaces, then the booking time, appended to the
        // builder from the call above.
        this.dateTimeValue = LiveEasyUtil.createTextViewWithSetup(this, dateTimeBuilder.append(this.bookingObject.getFormattedDate()).append("  ").append(this.bookingObject.getBookingTime()).toString(), AppConfig.fontSizeLarge, 0xff636363, Typeface.NORMAL);
        this.dateTimeValue.setId(4707);
        RelativeLayout.LayoutParams reLpV2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpV2.addRule(RelativeLayout.BELOW, 4706);
        this.scrollContent.addView(this.dateTimeValue, reLpV2);


        this.jobDetailLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.job_detail), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        this.jobDetailLabel.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams reLpL3 = UiHelper.setIdAndCreateParams(this.jobDetailLabel, 4708, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpL3.addRule(RelativeLayout.BELOW, 4707);
        reLpL3.topMargin = padding2x;
        this.scrollContent.addView(this.jobDetailLabel, reLpL3);
        this.jobDetailValue = LiveEasyUtil.createTextViewWithSetup(this, this.bookingObject.getJobDetail(), AppConfig.fontSizeLarge, 0xff636363, Typeface.NORMAL);
        this.jobDetailValue.setId(4709);
        RelativeLayout.LayoutParams reLpV3 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpV3.addRule(RelativeLayout.BELOW, 4708);
        this.scrollContent.addView(this.jobDetailValue, reLpV3);


        this.nameLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.name), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        this.nameLabel.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams reLpL4 = UiHelper.setIdAndCreateParams(this.nameLabel, 4710, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // When the booking carries a photo, the name row goes under the photo view (4714);
        // otherwise it goes straight under the job detail value (4709). The photo view itself is
        // added only when hasImg is 1.
        reLpL4.addRule(RelativeLayout.BELOW, (this.bookingObject.photo != null ? 4714 : 4709));
        reLpL4.topMargin = padding2x;
        this.scrollContent.addView(this.nameLabel, reLpL4);
        this.nameValue = LiveEasyUtil.createTextViewWithSetup(this, this.bookingObject.getCustomerName(), AppConfig.fontSizeLarge, 0xff636363, Typeface.NORMAL);
        this.nameValue.setId(4711);
        RelativeLayout.LayoutParams reLpV4 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpV4.addRule(RelativeLayout.BELOW, 4710);
        this.scrollContent.addView(this.nameValue, reLpV4);


        this.mobileLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.mobile_phone_num), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        this.mobileLabel.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams reLpL5 = UiHelper.setIdAndCreateParams(this.mobileLabel, 4712, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpL5.addRule(RelativeLayout.BELOW, 4711);
        reLpL5.topMargin = padding2x;
        this.scrollContent.addView(this.mobileLabel, reLpL5);
        this.mobileValue = LiveEasyUtil.createTextViewWithSetup(this, this.bookingObject.getMobileNo(), AppConfig.fontSizeLarge, 0xff636363, Typeface.NORMAL);
        this.mobileValue.setId(4713);
        RelativeLayout.LayoutParams reLpV5 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpV5.addRule(RelativeLayout.BELOW, 4712);
        this.scrollContent.addView(this.mobileValue, reLpV5);

        if (hasImg == 1) {
            // Reads the photo from a fixed file name in the app cache directory.
            // BitmapFactory.decodeFile returns null if the file is missing or can't be decoded,
            // and the ImageView then shows no image.
            File file = new File(getCacheDir(), "tempHsBookingBMP");
            Bitmap bmHsImg = BitmapFactory.decodeFile(file.getAbsolutePath());

            this.uploadImageLabel = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.upload_image_optional), AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
            this.uploadImageLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams reLpL6 = UiHelper.setIdAndCreateParams(this.uploadImageLabel, 4715, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The upload label hangs off the job detail value (4709), and the photo goes below
            // this label, so the pair fills the slot the name row points at.
            reLpL6.addRule(RelativeLayout.BELOW, 4709);
            reLpL6.topMargin = padding2x;
            this.scrollContent.addView(this.uploadImageLabel, reLpL6);

            // The upload placeholder drawable is decoded only to take its size, and the preview
            // photo is given that box.
            Bitmap bmSelect = Util.decodeRawResource(HomeServiceBookingPreview.this, R.drawable.home_services_upload_photo);
            int photoHeight = LiveEasyUtil.heightToPx(bmSelect.getHeight());
            int photoWidth = LiveEasyUtil.widthTo640Px(bmSelect.getWidth());


            ImageView photoView = new ImageView(HomeServiceBookingPreview.this);
            photoView.setImageBitmap(bmHsImg);
            photoView.setId(4714);
            // FIT_START scales the photo to fit inside the box, keeping its aspect ratio, and
            // aligns it to the top-left.
            photoView.setScaleType(ImageView.ScaleType.FIT_START);
            RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(photoWidth, photoHeight);
            photoParams.addRule(RelativeLayout.BELOW, 4715);
            photoParams.addRule(RelativeLayout.ALIGN_LEFT);

            photoParams.topMargin = padding2x;
            this.scrollContent.addView(photoView, photoParams);
        }
    }


    /**
     * Called from the arrow's click listener. It logs the click and starts the submit task with
     * the booking, passing LoginSession's current session id as the execute argument.
     */
    public void submit() {
        LiveEasyUtil.logClick("Home Service", "submit home service booking");
        String sessionId = LoginSession.sessionId;
        String sessionLog = "s_id: " + sessionId;

        new HomeServiceBookingSubmitTask(HomeServiceBookingPreview.this, bookingObject).execute(sessionId);

    }


    /**
     * A language reload updates only the title. The strips, labels and values keep the text they
     * were created with.
     */
    @Override
    public void reloadLang() {

        this.txtTitle.setText(this.getString(R.string.home_service_booking));

    }
}
