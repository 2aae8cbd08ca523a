/*
 * Shows the details of one club activity, received as JSON, and lets the user go on to enrol when
 * places remain and online enrolment is offered. onCreate parses the JSON into activityInfo,
 * builds an empty scrolling container and runs a BookingTask with the session id and activity id.
 * buildContent, which must run after onCreate, fills that container with a label/value detail
 * table and a member/non-member fee table, adds a fixed name header above the scroll area and,
 * when allowed, a Next button at the bottom. The views are tied together through hard-coded ids:
 * 1936 for the name header, 1937 for the detail table and 1932 for the bottom button. The
 * RelativeLayout rules in onCreate and buildContent depend on those numbers staying in step. The
 * Next button passes the same activityInfo, serialised again as JSON, to ActivityBookingEnroll.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.ActivityInfo;
import unnamed.AppConfig;
import unnamed.BookingTask;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Builds its views in code on top of inherited state: the root layout, padding, btnH, bmpArrow and
 * txtTitle are not declared here.
 */
public class ActivityBookingDetail extends LoginBase {

    /**
     * Scrolling body. onCreate creates it, and buildContent adds the detail table and then the fee
     * table to it, so it must exist before buildContent runs.
     */
    public RelativeLayout contentLayout;
    /**
     * Label/value rows for code, schedule, venue, age, quota, remaining places, enrolment date,
     * method and description. Its id 1937 is the anchor the fee table is placed below.
     */
    public TableLayout detailTable;
    /**
     * Holds fee headers and amounts in two rows. It is only filled when at least one of the four
     * fees counts as present; otherwise it is added empty.
     */
    public TableLayout feeTable;

    /**
     * Parsed from the "activityJson" intent extra in onCreate, read throughout buildContent, and
     * passed on by the Next button at click time.
     */
    public ActivityInfo activityInfo;

    /**
     * Assigns the screen flags and title, starts the base-class setup, then parses the activity,
     * builds the scroll container and runs the booking task. The detail views are not built here;
     * buildContent builds them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // needRediectMain, isLogin, isMain, titleStr and btnBackClass are inherited fields.
        // Setting them before super.onCreate means their values are already in place while it
        // runs.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.activity_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        // The session id becomes the first argument to BookingTask below.
        String s_id = LoginSession.sessionId;
        String tag_s_id = "s_id: " + s_id;
        // Uses the same "activityJson" key that openEnrollment writes for the next screen, so both
        // screens hand the activity over the same way.
        String extraString = getIntent().getStringExtra("activityJson");
        activityInfo = new ActivityInfo();
        // Replaces the ActivityInfo created on the line above; the object used from here on is the
        // one Gson builds from the extra.
        activityInfo = new Gson().fromJson(extraString, ActivityInfo.class);
        String tag_activityCode = UiHelper.newBuilder("activitygetCode: ").append(activityInfo.code).toString();

        // Set after super.onCreate. buildContent reads btnH for the name header height, for the
        // fee cells (twice btnH) and for the Next button height.
        this.btnH = getIntPixel(40);

        ScrollView scrollView = new ScrollView(this);

        contentLayout = new RelativeLayout(this);
        // A bottom padding of two paddings leaves space after the fee table at the end of the
        // scroll.
        contentLayout.setPadding(0, 0, 0, padding * 2);
        // Full screen width with the height following the content, placed below view 1936, the
        // name header that buildContent adds to the same parent layout.
        RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParam.addRule(RelativeLayout.BELOW, 1936);
        contentParam.bottomMargin = padding;
        // remainQuota must hold a decimal integer, because Integer.parseInt throws
        // NumberFormatException otherwise. When places remain, the scroll area is also kept above
        // view 1932, the Next button. For "3" the ABOVE rule is added; for "0" it is not. This
        // test checks only the quota, while buildContent adds the button only when online
        // enrolment is also offered.
        if (Integer.parseInt(activityInfo.remainQuota) > 0) {
            contentParam.addRule(RelativeLayout.ABOVE, 1932);
        }

        // The ScrollView holds a single child, contentLayout, which grows as buildContent adds the
        // tables.
        RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, scrollParam);

        // layout is the inherited root. The name header and the Next button are later added to it
        // as siblings of the scroll view, which is what lets the BELOW and ABOVE rules refer to
        // them.
        layout.addView(scrollView, contentParam);

        if (activityInfo != null) {
            // The task receives the session id and the activity id, in that order.
            new BookingTask(this).execute(s_id, activityInfo.activityId);
        }

    }

    /**
     * Builds every visible detail from activityInfo: the name header into layout, the detail and
     * fee tables into contentLayout, and the Next button when places remain and online enrolment
     * is offered. It relies on contentLayout and btnH set in onCreate, so it must run after
     * onCreate.
     */
    public void buildContent() {

        // Used as the inner left, right and bottom padding of the detail table and as the left
        // text padding of the name header.
        int detailPadding = getIntPixel(10);
        // Label column width goes through getIntPixel from 130 in English and from 120 otherwise.
        int titleWidth = getIntPixel(LiveEasyUtil.isEnglish()
                ? 130
                : 120
        );
        // Width left for values after two side paddings and the label column. For example,
        // screenWidth 1080, padding 20 and titleWidth 360 give 1080 - 40 - 360 = 680.
        int columnWidth = LiveEasyUtil.screenWidth - padding * 2 - titleWidth;

        detailTable = new TableLayout(this);
        detailTable.setId(1937);
        // Column 3 stretches. Each value cell spans columns 1 to 3 (span = 3), so it reaches the
        // stretched column and takes the rest of the row, while column 0 holds the label.
        detailTable.setColumnStretchable(3, true);
        detailTable.setPadding(detailPadding, padding, detailPadding, detailPadding);
        // Table background, the same colour used behind the fee amount cells.
        detailTable.setBackgroundColor(0xFFDBD3CC);

        TextView txtActivityName2;
        // The header is added only for a non-blank name. Without it there is no view 1936 for
        // onCreate's BELOW rule to refer to.
        if (!Util.isBlank(activityInfo.name)) {
            txtActivityName2 = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.name, AppConfig.largeTextSize, Color.WHITE, Typeface.BOLD);
            txtActivityName2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtActivityName2.setBackgroundColor(0xFF928880);
            // Id 1936 is the view that onCreate's scroll view is placed below.
            txtActivityName2.setId(1936);
            txtActivityName2.setPadding(detailPadding, padding, 0, padding);

            // Same size as the Next button: screen width minus two paddings, and btnH high.
            RelativeLayout.LayoutParams txtActivityName2Param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
            txtActivityName2Param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            txtActivityName2Param.addRule(RelativeLayout.BELOW, 1004);
            // The chained assignment sets both the left and the top margin to padding.
            txtActivityName2Param.leftMargin = txtActivityName2Param.topMargin = padding;

            // Added to layout, not contentLayout, so it stays fixed above the scrolling body
            // instead of scrolling with the details.
            layout.addView(txtActivityName2, txtActivityName2Param);
        }

        TextView txtActivityCode;
        TextView txtActivityCode2;
        // Each optional row follows one pattern: a grey label of width titleWidth in column 0 and
        // a black value spanning columns 1 to 3. The row is skipped when its field is blank.
        if (!Util.isBlank(activityInfo.code)) {// Activity Code
            txtActivityCode = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_code), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtActivityCode.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtActivityCode.setWidth(titleWidth);
            txtActivityCode.setPadding(0, 0, detailPadding, 0);

            // The value cell's params give a width of screen width minus the label column and a
            // span of 3 across the value columns.
            TableRow.LayoutParams txtActivityCode2Param = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtActivityCode2Param.span = 3;

            txtActivityCode2 = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.code, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtActivityCode2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtActivityCode2.setWidth(columnWidth);
            txtActivityCode2.setLayoutParams(txtActivityCode2Param);

            TableRow trActivityCode = new TableRow(this);
            // Only this row has top padding. The rows after it pad only their bottom, so each gap
            // between rows is one padding.
            trActivityCode.setPadding(padding, padding, 0, padding);
            trActivityCode.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trActivityCode.addView(txtActivityCode);
            trActivityCode.addView(txtActivityCode2);

            // Appends the row to detailTable with wrap-content size. Rows appear in the order they
            // are added in this method.
            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trActivityCode);
        }
        TextView txtScheduleTitle;
        TextView txtScheduleText;
        // A list field, so an empty list skips the row. schedule must not be null, because size()
        // is called on it directly.
        if (activityInfo.schedule.size() > 0) { // Schedule

            txtScheduleTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_schedule), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtScheduleTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtScheduleTitle.setWidth(titleWidth);
            txtScheduleTitle.setPadding(0, 0, detailPadding, 0);

            String scheduleStr = "";
            // Joins the entries with a newline between them and none after the last. For example,
            // ["Mon 10:00", "Wed 14:00"] gives "Mon 10:00\nWed 14:00", shown as two lines.
            for (int i = 0; i < activityInfo.schedule.size(); i++) {
                scheduleStr = UiHelper.newBuilder(scheduleStr).append(activityInfo.schedule.get(i)).toString();
                if (i != activityInfo.schedule.size() - 1)
                    scheduleStr = UiHelper.concat(scheduleStr, "\n");
            }
            TableRow.LayoutParams txtScheduleTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtScheduleTextParam.span = 3;

            txtScheduleText = LiveEasyUtil.createTextViewWithSetup(this, scheduleStr, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtScheduleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtScheduleText.setWidth(columnWidth);
            txtScheduleText.setLayoutParams(txtScheduleTextParam);

            TableRow trSchedule = new TableRow(this);
            trSchedule.setPadding(padding, 0, 0, padding);
            trSchedule.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trSchedule.addView(txtScheduleTitle);
            trSchedule.addView(txtScheduleText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trSchedule);
        }

        TextView txtVenueTitle;
        TextView txtVenueText;
        // Uses the same rules as the schedule row: venues must be non-null, an empty list skips
        // the row, and each venue goes on its own line.
        if (activityInfo.venues.size() > 0) { // Venue
            txtVenueTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_venue), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtVenueTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtVenueTitle.setWidth(titleWidth);
            txtVenueTitle.setPadding(0, 0, detailPadding, 0);

            String venueStr = "";
            for (int i = 0; i < activityInfo.venues.size(); i++) {
                venueStr = UiHelper.newBuilder(venueStr).append(activityInfo.venues.get(i)).toString();
                if (i != activityInfo.venues.size() - 1)
                    venueStr = UiHelper.concat(venueStr, "\n");
            }

            TableRow.LayoutParams txtVenueTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtVenueTextParam.span = 3;

            txtVenueText = LiveEasyUtil.createTextViewWithSetup(this, venueStr, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtVenueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtVenueText.setWidth(columnWidth);
            txtVenueText.setLayoutParams(txtVenueTextParam);

            TableRow trVenue = new TableRow(this);
            trVenue.setPadding(padding, 0, 0, padding);
            trVenue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trVenue.addView(txtVenueTitle);
            trVenue.addView(txtVenueText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trVenue);
        }

        TextView txtAgeTitle;
        TextView txtAgeText;
        if (!Util.isBlank(activityInfo.age)) {// Age
            txtAgeTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_age), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtAgeTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtAgeTitle.setWidth(titleWidth);
            txtAgeTitle.setPadding(0, 0, detailPadding, 0);

            TableRow.LayoutParams txtAgeTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtAgeTextParam.span = 3;

            txtAgeText = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.age, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtAgeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtAgeText.setWidth(columnWidth);
            txtAgeText.setLayoutParams(txtAgeTextParam);

            TableRow trAge = new TableRow(this);
            trAge.setPadding(padding, 0, 0, padding);
            trAge.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trAge.addView(txtAgeTitle);
            trAge.addView(txtAgeText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trAge);
        }

        TextView txtQuotaTitle;
        TextView txtQuotaText;
        // quota is shown as text and never parsed, unlike remainQuota.
        if (!Util.isBlank(activityInfo.quota)) {// Quota
            txtQuotaTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_quota), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtQuotaTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtQuotaTitle.setWidth(titleWidth);
            txtQuotaTitle.setPadding(0, 0, detailPadding, 0);

            TableRow.LayoutParams txtQuotaTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtQuotaTextParam.span = 3;

            txtQuotaText = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.quota, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtQuotaText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtQuotaText.setWidth(columnWidth);
            txtQuotaText.setLayoutParams(txtQuotaTextParam);

            TableRow trQuota = new TableRow(this);
            trQuota.setPadding(padding, 0, 0, padding);
            trQuota.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trQuota.addView(txtQuotaTitle);
            trQuota.addView(txtQuotaText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trQuota);
        }

        // This row has no blank check and is always added.
        TextView txtRemainTitle;// Remain Quota
        txtRemainTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_remain_quota), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
        txtRemainTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtRemainTitle.setWidth(titleWidth);
        txtRemainTitle.setPadding(0, 0, detailPadding, 0);

        TableRow.LayoutParams txtRemainTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtRemainTextParam.span = 3;

        // Shows the number when it is above zero and the activity_full string otherwise: "5" shows
        // 5, while "0" or "-2" show the full text. It uses the same parse as in onCreate, with the
        // same exception on non-numeric text.
        TextView txtRemainText = LiveEasyUtil.createTextViewWithSetup(this,
                (Integer.parseInt(activityInfo.remainQuota) > 0) ? activityInfo.remainQuota : getResources().getString(R.string.activity_full),
                AppConfig.normalTextSize,
                Color.BLACK,
                Typeface.NORMAL);
        txtRemainText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtRemainText.setWidth(columnWidth);
        txtRemainText.setLayoutParams(txtRemainTextParam);

        TableRow trRemain = new TableRow(this);
        trRemain.setPadding(padding, 0, 0, padding);
        trRemain.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        trRemain.addView(txtRemainTitle);
        trRemain.addView(txtRemainText);

        UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT, detailTable, trRemain);

        TextView txtRegDateTitle;
        TextView txtRegDateText;
        if (!Util.isBlank(activityInfo.enrollmentDate)) {// Register Date
            txtRegDateTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_enrollment_date), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtRegDateTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtRegDateTitle.setWidth(titleWidth);
            txtRegDateTitle.setPadding(0, 0, detailPadding, 0);

            TableRow.LayoutParams txtRegDateTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtRegDateTextParam.span = 3;

            txtRegDateText = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.enrollmentDate, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtRegDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtRegDateText.setWidth(columnWidth);
            txtRegDateText.setLayoutParams(txtRegDateTextParam);

            TableRow trRegisterDate = new TableRow(this);
            trRegisterDate.setPadding(padding, 0, 0, padding);
            trRegisterDate.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trRegisterDate.addView(txtRegDateTitle);
            trRegisterDate.addView(txtRegDateText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trRegisterDate);
        }

        // The value side of this row is a set of icons, not text.
        TextView txtRegMethodTitle;

        // enrollMethod is read as digit codes: 1 adds a person icon, 2 an internet icon and 3 a
        // telephone icon. For example, "13" gives the person and telephone icons.
        if (!Util.isBlank(activityInfo.enrollMethod)) { // Activity Booking Method
            String msg = UiHelper.newBuilder("activity booking method: ").append(activityInfo.enrollMethod).toString();
            txtRegMethodTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_enroll_method), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            // The label is top-aligned, like the description label, so it lines up with the top of
            // a taller row.
            txtRegMethodTitle.setGravity(Gravity.LEFT | Gravity.TOP);
            txtRegMethodTitle.setWidth(titleWidth);
            txtRegMethodTitle.setPadding(0, 0, detailPadding, 0);

            TableRow trRegMethod = new TableRow(this);
            trRegMethod.setPadding(padding, 0, 0, padding);
            trRegMethod.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trRegMethod.addView(txtRegMethodTitle);

            // The person bitmap is decoded here to size the icons. Its converted width and height
            // are used for all three icons.
            Bitmap img = Util.decodeRawResource(this, R.drawable.club_ico_person);
            int imgW = LiveEasyUtil.widthTo640Px(img.getWidth());
            int imgH = LiveEasyUtil.heightToPx(img.getHeight());

            ImageView imgPerson;
            ImageView imgInternet;
            ImageView imgTel;
            // The checks use contains, not equality, so the digits may come in any order. The
            // icons are always added in the order person, internet, telephone, whatever order the
            // digits have in the string.
            if (activityInfo.enrollMethod.contains("1")) {
                imgPerson = new ImageView(this);
                imgPerson.setImageBitmap(Util.decodeRawResource(this, R.drawable.club_ico_person));
                imgPerson.setScaleType(ImageView.ScaleType.FIT_START);
                // The 10-pixel right padding that spaces the icons is a raw number, not passed
                // through getIntPixel.
                imgPerson.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams imgParam = new TableRow.LayoutParams(imgW, imgH);
                imgPerson.setLayoutParams(imgParam);
                trRegMethod.addView(imgPerson);
            }

            if (activityInfo.enrollMethod.contains("2")) {
                imgInternet = new ImageView(this);
                // The internet and telephone icons load through LiveEasyUtil.loadBitmap, while the
                // person icon uses Util.decodeRawResource.
                imgInternet.setImageBitmap(LiveEasyUtil.loadBitmap(this,R.drawable.club_ico_internet));
                imgInternet.setScaleType(ImageView.ScaleType.FIT_START);
                imgInternet.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams imgParam = new TableRow.LayoutParams(imgW, imgH);
                imgInternet.setLayoutParams(imgParam);
                trRegMethod.addView(imgInternet);

            }

            if (activityInfo.enrollMethod.contains("3")) {
                imgTel = new ImageView(this);
                imgTel.setImageBitmap(LiveEasyUtil.loadBitmap(this,R.drawable.club_ico_tel));
                imgTel.setScaleType(ImageView.ScaleType.FIT_START);
                imgTel.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams imgParam = new TableRow.LayoutParams(imgW, imgH);
                imgTel.setLayoutParams(imgParam);
                trRegMethod.addView(imgTel);
            }

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trRegMethod);
        }

        TextView txtDescTitle;
        TextView txtDescText;
        // The label and text are top-aligned, so a description running to several lines starts
        // level with its label.
        if (!Util.isBlank(activityInfo.description)) {// Description
            txtDescTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_description), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
            txtDescTitle.setGravity(Gravity.LEFT | Gravity.TOP);
            txtDescTitle.setWidth(titleWidth);
            txtDescTitle.setPadding(0, 0, detailPadding, 0);

            TableRow.LayoutParams txtDescTextParam = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtDescTextParam.span = 3;

            txtDescText = LiveEasyUtil.createTextViewWithSetup(this, activityInfo.description, AppConfig.normalTextSize, Color.BLACK, Typeface.NORMAL);
            txtDescText.setGravity(Gravity.LEFT | Gravity.TOP);
            txtDescText.setWidth(columnWidth);
            txtDescText.setLayoutParams(txtDescTextParam);

            TableRow trIntroduction = new TableRow(this);
            trIntroduction.setPadding(padding, 0, 0, padding);
            trIntroduction.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            trIntroduction.addView(txtDescTitle);
            trIntroduction.addView(txtDescText);

            UiHelper.addRowWithSize(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT, detailTable, trIntroduction);
        }

        RelativeLayout.LayoutParams detailParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins of one padding at the sides and two paddings below separate it from the fee
        // table that follows.
        detailParam.setMargins(padding, 0, padding, padding * 2);

        // Added with no position rule, so it sits at the top of contentLayout. The fee table is
        // placed below it through id 1937.
        contentLayout.addView(detailTable, detailParam);

        feeTable = new TableLayout(this);
        feeTable.setId(1938);
        feeTable.setColumnStretchable(4, true);

        // Fee area width is the screen width minus two paddings. Half of it is passed to
        // setWidthByRatio for each header and for single cells.
        final int feeListWidth = LiveEasyUtil.screenWidth - padding * 2;

        // A fee counts as present when Float.toString does not give exactly "0.0". So 0f is
        // absent, 12.5f gives "12.5" and is present, and -0f gives "-0.0" and is also treated as
        // present. The whole section is built only if any of the four fees is present.
        if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) ||
                !"0.0".equals(Float.toString(activityInfo.memberChildFee)) ||
                !"0.0".equals(Float.toString(activityInfo.nonMemberAdultFee)) ||
                !"0.0".equals(Float.toString(activityInfo.nonMemberChildFee))) {

            // Uses two rows, headers on top and amounts below. Each header spans as many columns
            // as its group has amount cells, so the headers line up over their cells.
            TableRow trFeeTitleRow = new TableRow(this);
            trFeeTitleRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            TableRow trFeeDetailRow = new TableRow(this);
            trFeeDetailRow.setPadding(0, padding, 0, 0);
            trFeeDetailRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

            // The member group appears when either member fee is present.
            if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) || !"0.0".equals(Float.toString(activityInfo.memberChildFee))) {
                TextView txtMemberTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_member_fee), AppConfig.normalTextSize, 0xFF636363, Typeface.BOLD);
                txtMemberTitle.setGravity(Gravity.CENTER);
                txtMemberTitle.setBackgroundColor(0xFFC4C3BC);
                // Each header in both groups gets this same call with half the fee area width.
                UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtMemberTitle);
                txtMemberTitle.setPadding(0, padding, 0, padding);

                TableRow.LayoutParams feeTitleParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                // Half a padding on the right here, matched by half a padding on the left of the
                // non-member header, gives one padding between the groups.
                feeTitleParam.rightMargin = padding / 2;

                // Span 2 when both the adult and child member fees are present, so the header
                // covers both cells; span 1 when only one is present.
                if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) && !"0.0".equals(Float.toString(activityInfo.memberChildFee))) // Adult & Child
                    feeTitleParam.span = 2;
                else
                    feeTitleParam.span = 1;// either one of them
                txtMemberTitle.setLayoutParams(feeTitleParam);

                trFeeTitleRow.addView(txtMemberTitle);

                if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee))) {
                    // Builds the label, a newline and the float amount. A fee of 120f is appended
                    // as "120.0".
                    String adultText = getResources().getString(R.string.activity_adult) + "\n" + activityInfo.memberAdultFee;
                    SpannableString spannableAdultString = new SpannableString(adultText);

                    // The index returned by UiHelper.getStringLength for the label resource splits
                    // the text. Before it the text is 1.3x size in grey; from it to the end,
                    // including the newline and the amount, it is 1.5x size in black.
                    spannableAdultString.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this, R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableAdultString.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this, R.string.activity_adult), adultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableAdultString.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this, R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableAdultString.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this, R.string.activity_adult), adultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView txtMemberAdult = LiveEasyUtil.createTextViewWithSetup(this,
                            spannableAdultString,
                            AppConfig.feeTextSize,
                            Color.BLACK,
                            Typeface.NORMAL);
                    txtMemberAdult.setGravity(Gravity.CENTER);
                    txtMemberAdult.setBackgroundColor(0xFFDBD3CC);
                    // A quarter of the width left after five paddings, leaving room for four
                    // cells. For example, screenWidth 1080 and padding 20 give (1080 - 100) / 4 =
                    // 245.
                    txtMemberAdult.setWidth((LiveEasyUtil.screenWidth - padding * 5) / 4);
                    // Twice btnH high, to hold the label line and the larger amount line.
                    txtMemberAdult.setHeight(btnH * 2);

                    TableRow.LayoutParams feeTextParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    feeTextParam.rightMargin = padding / 2;

                    // The adult cell takes the header sizing only when it is the sole fee in the
                    // whole table, with the other three fees all absent.
                    if ("0.0".equals(Float.toString(activityInfo.memberChildFee)) && "0.0".equals(Float.toString(activityInfo.nonMemberAdultFee)) && "0.0".equals(Float.toString(activityInfo.nonMemberChildFee)))
                        UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtMemberAdult);

                    txtMemberAdult.setLayoutParams(feeTextParam);
                    trFeeDetailRow.addView(txtMemberAdult);
                }

                if (!"0.0".equals(Float.toString(activityInfo.memberChildFee))) {
                    String childText = getResources().getString(R.string.activity_child) + "\n" + activityInfo.memberChildFee;
                    SpannableString spannableChildString = new SpannableString(childText);

                    spannableChildString.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this, R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableChildString.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this, R.string.activity_child), childText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableChildString.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this, R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableChildString.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this, R.string.activity_child), childText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView txtMemberChild = LiveEasyUtil.createTextViewWithSetup(this,
                            spannableChildString,
                            AppConfig.feeTextSize,
                            Color.BLACK,
                            Typeface.NORMAL);
                    txtMemberChild.setGravity(Gravity.CENTER);
                    txtMemberChild.setBackgroundColor(0xFFDBD3CC);
                    txtMemberChild.setWidth((LiveEasyUtil.screenWidth - padding * 5) / 4);
                    txtMemberChild.setHeight(btnH * 2);

                    TableRow.LayoutParams feeTextParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                    // With an adult cell to its left, half a padding on each side gives one
                    // padding between them. As the only member cell, it takes the header sizing
                    // instead.
                    if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)))
                        feeTextParam.leftMargin = padding / 2;
                    else {
                        UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtMemberChild);
                    }
                    feeTextParam.rightMargin = padding / 2;

                    txtMemberChild.setLayoutParams(feeTextParam);
                    trFeeDetailRow.addView(txtMemberChild);
                }
            }

            // The non-member group is laid out like the member group and placed after it in both
            // rows.
            if (!"0.0".equals(Float.toString(activityInfo.nonMemberAdultFee)) || !"0.0".equals(Float.toString(activityInfo.nonMemberChildFee))) {
                TextView txtNonMemberTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_non_member_fee), AppConfig.normalTextSize, 0xFF636363, Typeface.BOLD);
                txtNonMemberTitle.setGravity(Gravity.CENTER);
                txtNonMemberTitle.setBackgroundColor(0xFFC4C3BC);
                UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtNonMemberTitle);
                txtNonMemberTitle.setPadding(0, padding, 0, padding);

                TableRow.LayoutParams feeTitleParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                // Gets a left margin only when a member group sits to its left. As the first
                // group, it starts at the table edge.
                if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) || !"0.0".equals(Float.toString(activityInfo.memberChildFee)))
                    feeTitleParam.leftMargin = padding / 2;

                // Uses the same span rule as the member header: 2 when both non-member fees are
                // present, 1 otherwise.
                if (!"0.0".equals(Float.toString(activityInfo.nonMemberAdultFee)) && !"0.0".equals(Float.toString(activityInfo.nonMemberChildFee)))
                    feeTitleParam.span = 2;
                else
                    feeTitleParam.span = 1;
                txtNonMemberTitle.setLayoutParams(feeTitleParam);
                trFeeTitleRow.addView(txtNonMemberTitle);

                if (!"0.0".equals(Float.toString(activityInfo.nonMemberAdultFee))) {
                    String adultText = getResources().getString(R.string.activity_adult) + "\n" + activityInfo.nonMemberAdultFee;
                    SpannableString spannableAdultString = new SpannableString(adultText);

                    spannableAdultString.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this, R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableAdultString.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this, R.string.activity_adult), adultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableAdultString.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this, R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableAdultString.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this, R.string.activity_adult), adultText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView txtNonMemberAdult = LiveEasyUtil.createTextViewWithSetup(this,
                            spannableAdultString,
                            AppConfig.feeTextSize,
                            Color.BLACK,
                            Typeface.NORMAL);
                    txtNonMemberAdult.setGravity(Gravity.CENTER);
                    txtNonMemberAdult.setBackgroundColor(0xFFDBD3CC);
                    txtNonMemberAdult.setWidth((LiveEasyUtil.screenWidth - padding * 5) / 4);
                    txtNonMemberAdult.setHeight(btnH * 2);

                    TableRow.LayoutParams feeTextParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                    // The half-padding gap after the member group pairs with the right margin on
                    // the member cells.
                    if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) || !"0.0".equals(Float.toString(activityInfo.memberChildFee)))
                        feeTextParam.leftMargin = padding / 2;

                    // As the only non-member cell, it takes the header sizing.
                    if ("0.0".equals(Float.toString(activityInfo.nonMemberChildFee)))
                        UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtNonMemberAdult);
                    feeTextParam.rightMargin = padding / 2;

                    txtNonMemberAdult.setLayoutParams(feeTextParam);
                    trFeeDetailRow.addView(txtNonMemberAdult);
                }

                if (!"0.0".equals(Float.toString(activityInfo.nonMemberChildFee))) {
                    String childText = getResources().getString(R.string.activity_child) + "\n" + activityInfo.nonMemberChildFee;
                    SpannableString spannableChildString = new SpannableString(childText);

                    spannableChildString.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this, R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableChildString.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this, R.string.activity_child), childText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableChildString.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this, R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableChildString.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this, R.string.activity_child), childText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    TextView txtNonMemberChild = LiveEasyUtil.createTextViewWithSetup(this,
                            spannableChildString,
                            AppConfig.feeTextSize,
                            Color.BLACK,
                            Typeface.NORMAL);
                    txtNonMemberChild.setGravity(Gravity.CENTER);
                    txtNonMemberChild.setBackgroundColor(0xFFDBD3CC);
                    txtNonMemberChild.setWidth((LiveEasyUtil.screenWidth - padding * 5) / 4);
                    txtNonMemberChild.setHeight(btnH * 2);

                    TableRow.LayoutParams feeTextParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                    // Gets a left margin when any cell comes before it in this row, whether the
                    // non-member adult cell or any member cell. With no non-member adult cell, it
                    // also takes the header sizing.
                    if (!"0.0".equals(Float.toString(activityInfo.nonMemberAdultFee)))
                        feeTextParam.leftMargin = padding / 2;
                    else {
                        if (!"0.0".equals(Float.toString(activityInfo.memberAdultFee)) || !"0.0".equals(Float.toString(activityInfo.memberChildFee)))
                            feeTextParam.leftMargin = padding/2;
                        UiHelper.setWidthByRatio(padding, 2, feeListWidth/2, txtNonMemberChild);
                    }

                    txtNonMemberChild.setLayoutParams(feeTextParam);
                    trFeeDetailRow.addView(txtNonMemberChild);
                }
            }

            // The title row is appended before the detail row, so each header sits above its
            // amounts.
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT, feeTable, trFeeTitleRow);

            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT, feeTable, trFeeDetailRow);
        }

        // Online enrolment is code 2, the same digit that shows the internet icon. enrollMethod
        // must be non-null here even when the method row was skipped.
        boolean canEnrollOnline = activityInfo.enrollMethod.contains("2");

        // The Next button needs both places left and online enrolment. For example, remainQuota
        // "4" with enrollMethod "13" adds no button.
        if(Integer.parseInt(activityInfo.remainQuota) > 0 && canEnrollOnline){
            // Register Button
            addNextButton(getResources().getString(R.string.next));
        }

        RelativeLayout.LayoutParams feeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        feeParam.setMargins(padding, 0, padding, padding);
        // Placed below view 1937, the detail table, inside contentLayout.
        feeParam.addRule(RelativeLayout.BELOW, 1937);

        contentLayout.addView(feeTable, feeParam);
    }

    /**
     * Starts ActivityBookingEnroll with the activity as JSON under "activityJson". A null activity
     * starts nothing.
     */
    public void openEnrollment(ActivityInfo activityInfo){

        if (activityInfo != null) {
            Intent intent = new Intent(this, ActivityBookingEnroll.class);
            // Gson serialises the object again, so the next screen receives its current field
            // values rather than the original extra string.
            intent.putExtra("activityJson",  new Gson().toJson(activityInfo));
            startActivity(intent);
        }
    }

    /**
     * Adds a label and an arrow image at the bottom of layout, stacked on one another. A null text
     * adds nothing.
     */
    public void addNextButton(String text) {
        if (text != null) {
            TextView txtNext = LiveEasyUtil.createTextViewWithSetup(this, text, AppConfig.largeTextSize, Color.WHITE, Typeface.NORMAL);
            txtNext.setGravity(Gravity.CENTER);
            txtNext.setBackgroundColor(0xFF358CC5);
            // Id 1932 is the view that onCreate's ABOVE rule keeps the scroll area above.
            txtNext.setId(1932);
            txtNext.setPadding(0, 0, 0, 0);

            ImageView txtArrow = new ImageView(this);
            // bmpArrow comes from the base class. Set as a background, it is scaled to the view's
            // full size.
            txtArrow.setBackground(new BitmapDrawable(getResources(), this.bmpArrow));
            txtArrow.setId(1932);

            // Only the arrow has a click listener. Because it is added after the label with the
            // same bounds, it lies on top and receives the taps across the whole button.
            txtArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the activityInfo field at click time.
                    openEnrollment(activityInfo);
                }
            });

            RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
            buttonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The chained assignment makes leftMargin equal to padding and bottomMargin twice
            // that; for example, padding 20 gives 20 and 40.
            buttonParam.bottomMargin = (buttonParam.leftMargin = padding) * 2;
            layout.addView(txtNext, buttonParam);
            // Both views share the same params object, so they fill the same rectangle at the
            // bottom of the screen.
            layout.addView(txtArrow, buttonParam);
        }
    }

    /**
     * Sets the title text again from the activity_booking resource, the same string onCreate puts
     * in titleStr, so it follows the current configuration.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.activity_booking));
    }

}
