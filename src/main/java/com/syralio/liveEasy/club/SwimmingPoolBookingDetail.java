/*
 * Shows one pool booking activity, received as a JSON string in the launching intent's
 * "activityJson" extra, as a scrolling page of detail rows and a fee grid, with a bottom button
 * that opens the enroll screen. onCreate deserializes the activity with Gson, builds the scroll
 * container and its layout rules, then starts SwimmingPoolBookingDetailTask with the session id
 * and the activity id. buildDetailTable fills that container from the activity field. It needs
 * onCreate to have set activity, contentLayout and btnH first. Views find each other through fixed
 * ids: 1936 for the title, 1937 for the detail table, 1938 for the fee table and 1932 for the book
 * button.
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
import android.view.View;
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
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.SwimmingPoolBookingDetailTask;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Screen built entirely in code on top of LoginBase, whose inherited layout, padding, btnH,
 * bmpArrow and txtTitle it uses throughout.
 */
public class SwimmingPoolBookingDetail extends LoginBase {
	/**
	 * Activity being shown, parsed from the intent JSON in onCreate and read by every part of
	 * buildDetailTable and by the book button's click handler.
	 */
	public ActivityInfo activity;
	/**
	 * Label/value table with id 1937; the fee table is positioned below it by that id.
	 */
	public TableLayout detailTable;
	/**
	 * Two-row fee grid: a header row naming the member and other groups, and a row of per-person
	 * price cells.
	 */
	public TableLayout feeTable;
	/**
	 * Child of the ScrollView that receives both tables, so the details scroll while the title and
	 * book button stay fixed in the root layout.
	 */
	public RelativeLayout contentLayout;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// These base-class flags and the title are assigned before super.onCreate, so they already
		// hold these values while the base onCreate runs.
		needRediectMain = true;
		isLogin = false;
        isMain = false;
        titleStr = getString(R.string.swimming_pool_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);
        String session = LoginSession.sessionId;
        String sessionInfo = "s_id: " + session;
        String activityStringJson = getIntent().getStringExtra("activityJson");
        activity = new ActivityInfo();
        Gson gson = new Gson();
        // Replaces the placeholder created on the previous line; the JSON must carry the fields
        // that buildDetailTable dereferences, such as schedule, venues, enrollMethod and
        // remainQuota.
        activity = gson.fromJson(activityStringJson, ActivityInfo.class);
        UiHelper.newBuilder("activitygetCode: ").append(activity.code).toString();

        // Standard row height, reused for the title bar, the book button and, doubled, for the fee
        // cells.
        btnH = getIntPixel(40);

        ScrollView sview = new ScrollView(this);
        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, padding*2);
        // Scroll area spans the full screen width and wraps its content height; the rules added
        // below place it within the root layout.
        RelativeLayout.LayoutParams pContent = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Anchors the scroll area under the title view (id 1936), which is only created later in
        // buildDetailTable; RelativeLayout resolves rules at layout time, so the later view can
        // still be found.
        pContent.addRule(RelativeLayout.BELOW, 1936);
        pContent.bottomMargin = padding;
        // remainQuota is a numeric string and must parse as an int, otherwise parseInt throws. A
        // positive value reserves the space above the book button (id 1932) so the scrolled
        // content does not slide under it.
        if(Integer.parseInt(activity.remainQuota)>0) {
            pContent.addRule(RelativeLayout.ABOVE, 1932);
        }


        RelativeLayout.LayoutParams pview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sview.addView(contentLayout, pview);

        // The scroll view goes into the inherited root layout, the same parent that later receives
        // the title and book button, so the BELOW and ABOVE rules can refer to them as siblings.
        layout.addView(sview, pContent);
        if(activity != null)
		    new SwimmingPoolBookingDetailTask(this).execute(session, activity.activityId);
    }

    /**
     * Builds every detail row whose source field has content, then the fee grid and the optional
     * book button. Each label cell is metaWidth wide and each value cell spans three columns.
     * Example: with screenWidth 720, padding 20 and getIntPixel(120) returning 120, each value
     * cell gets 720 - 40 - 120 = 560 pixels.
     */
    public void buildDetailTable(){

        int spaces = getIntPixel(10);
        int metaWidth = getIntPixel(120);
        // English labels are longer, so the label column gets 130 scaled units instead of 120.
        if(LiveEasyUtil.isEnglish()){
            metaWidth = getIntPixel(130);
        }

        int metaValueWidth = LiveEasyUtil.screenWidth - padding*2 - metaWidth;

        detailTable = new TableLayout(this);
        detailTable.setId(1937);
        // Column 3 stretches to absorb leftover width; value cells start at column 1 and span 3,
        // so they end in that stretchable column.
        detailTable.setColumnStretchable(3, true);
        detailTable.setPadding(spaces, padding, spaces, spaces);
        detailTable.setBackgroundColor(0xFFDBD3CC);

        if(!Util.isBlank(activity.name)) {
            // The title is added to the root layout rather than the scroll content, so it stays
            // pinned; its id 1936 is what the scroll area in onCreate is anchored below.
            TextView title = LiveEasyUtil.createTextViewWithSetup(this, activity.name, AppConfig.marginLarge, 0xFFFFFFFF, Typeface.BOLD);
            title.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            title.setBackgroundColor(0xFF928880);
            title.setId(1936);
            title.setPadding(spaces, padding, 0, padding);
            RelativeLayout.LayoutParams ptitle = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
            ptitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Sits below the root view with id 1004 and is horizontally centred at screen width
            // minus both paddings, with btnH as its height.
            ptitle.addRule(RelativeLayout.BELOW, 1004);
            ptitle.topMargin = ptitle.leftMargin = padding;
            layout.addView(title, ptitle);
        }

        if(!Util.isBlank(activity.code)) {
            TextView eventTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_code), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            eventTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            eventTitle.setWidth(metaWidth);
            eventTitle.setPadding(0, 0, spaces, 0);
            // Despite the name, these params belong to the value cell: width screenWidth -
            // metaWidth and a span of 3 columns.
            TableRow.LayoutParams pEventTitle = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pEventTitle.span = 3;
            TextView eventDetail = LiveEasyUtil.createTextViewWithSetup(this, activity.code, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            eventDetail.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            eventDetail.setWidth(metaValueWidth);
            eventDetail.setLayoutParams(pEventTitle);
            TableRow tableRow1 = new TableRow(this);
            // Only the first row gets top padding; later rows use padding 0 on top and padding on
            // the bottom, so rows are separated once rather than twice.
            tableRow1.setPadding(padding, padding, 0, padding);
            tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow1.addView(eventTitle);
            tableRow1.addView(eventDetail);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);
        }

        // schedule must be a non-null list; an empty list skips the row entirely.
        if (activity.schedule.size() > 0) {
            TextView scheduleTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_schedule), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            scheduleTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            scheduleTitle.setWidth(metaWidth);
            scheduleTitle.setPadding(0, 0, spaces, 0);
            // Joins the entries with a newline between them and none after the last. Example:
            // ["Mon 09:00", "Wed 09:00"] becomes "Mon 09:00\nWed 09:00", shown on two lines in one
            // cell.
            String scheList = "";
            for(int i=0;i<activity.schedule.size();i++){
                scheList = UiHelper.newBuilder(scheList).append(activity.schedule.get(i)).toString();
                if(i!=activity.schedule.size()-1){
                    scheList = UiHelper.concat(scheList,"\n");
                }
            }
            TableRow.LayoutParams pSchedule = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pSchedule.span = 3;
            TextView scheduleDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, scheList, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            scheduleDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            scheduleDetailInfo.setWidth(metaValueWidth);
            scheduleDetailInfo.setLayoutParams(pSchedule);
            TableRow tableRow1 = new TableRow(this);
            tableRow1.setPadding(padding, 0, 0, padding);
            tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow1.addView(scheduleTitle);
            tableRow1.addView(scheduleDetailInfo);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);
        }

        // Same joining rule as the schedule: one venue per line, no trailing newline; venues must
        // not be null.
        if (activity.venues.size() > 0) {
            TextView venueTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_venue), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            venueTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            venueTitle.setWidth(metaWidth);
            venueTitle.setPadding(0, 0, spaces, 0);
            String venueList = "";
            for(int i=0;i<activity.venues.size();i++){
                venueList = UiHelper.newBuilder(venueList).append(activity.venues.get(i)).toString();
                if(i!=activity.venues.size()-1){
                    venueList = UiHelper.concat(venueList,"\n");
                }
            }
            TableRow.LayoutParams pVenue = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pVenue.span = 3;
            TextView venueDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, venueList, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            venueDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            venueDetailInfo.setWidth(metaValueWidth);
            venueDetailInfo.setLayoutParams(pVenue);
            TableRow tableRow1 = new TableRow(this);
            tableRow1.setPadding(padding, 0, 0, padding);
            tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow1.addView(venueTitle);
            tableRow1.addView(venueDetailInfo);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);
        }

        // Age, quota, enrollment date and description each add a row only when Util.isBlank
        // reports the string as having content.
        if(!Util.isBlank(activity.age)) {
            TextView ageTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_age), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            ageTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            ageTitle.setWidth(metaWidth);
            ageTitle.setPadding(0, 0, spaces, 0);
            TableRow.LayoutParams pAge = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pAge.span = 3;
            TextView ageDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, activity.age, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            ageDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            ageDetailInfo.setWidth(metaValueWidth);
            ageDetailInfo.setLayoutParams(pAge);
            TableRow tableRow1 = new TableRow(this);
            tableRow1.setPadding(padding, 0, 0, padding);
            tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow1.addView(ageTitle);
            tableRow1.addView(ageDetailInfo);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);
        }

        if(!Util.isBlank(activity.quota)) {
            TextView quotaTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_quota), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            quotaTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            quotaTitle.setWidth(metaWidth);
            quotaTitle.setPadding(0, 0, spaces, 0);
            TableRow.LayoutParams pMinQuota = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pMinQuota.span = 3;
            TextView quotaDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, activity.quota, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            quotaDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            quotaDetailInfo.setWidth(metaValueWidth);
            quotaDetailInfo.setLayoutParams(pMinQuota);
            TableRow tableRow1 = new TableRow(this);
            tableRow1.setPadding(padding, 0, 0, padding);
            tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow1.addView(quotaTitle);
            tableRow1.addView(quotaDetailInfo);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);
        }

        // The remaining-quota row is always added, whatever the other fields hold.
        TextView remainQuotaTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_remain_quota), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
        remainQuotaTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
        remainQuotaTitle.setWidth(metaWidth);
        remainQuotaTitle.setPadding(0, 0, spaces, 0);
        TableRow.LayoutParams pRemainQuota = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
        pRemainQuota.span = 3;
        // A positive quota shows the raw string, while zero or negative shows the localized "full"
        // text. Example: "5" displays "5" and "0" displays the activity_full string.
        TextView remainQuotaDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, (Integer.parseInt(activity.remainQuota))>0?activity.remainQuota:getResources().getString(R.string.activity_full), AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
        remainQuotaDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
        remainQuotaDetailInfo.setWidth(metaValueWidth);
        remainQuotaDetailInfo.setLayoutParams(pRemainQuota);
        TableRow tableRow1 = new TableRow(this);
        tableRow1.setPadding(padding, 0, 0, padding);
        tableRow1.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tableRow1.addView(remainQuotaTitle);
        tableRow1.addView(remainQuotaDetailInfo);
        UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow1);


        if(!Util.isBlank(activity.enrollmentDate)) {
            TextView applyEndTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_enrollment_date), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            applyEndTitle.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            applyEndTitle.setWidth(metaWidth);
            applyEndTitle.setPadding(0, 0, spaces, 0);
            TableRow.LayoutParams pApply = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pApply.span = 3;
            TextView applyEndDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, activity.enrollmentDate, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            applyEndDetailInfo.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);
            applyEndDetailInfo.setWidth(metaValueWidth);
            applyEndDetailInfo.setLayoutParams(pApply);
            TableRow tableRow2 = new TableRow(this);
            tableRow2.setPadding(padding, 0, 0, padding);
            tableRow2.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow2.addView(applyEndTitle);
            tableRow2.addView(applyEndDetailInfo);

            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow2);
        }

        // The booking-method row shows icons instead of text: one per method digit present in
        // enrollMethod.
        if(!Util.isBlank(activity.enrollMethod)) {
            String enrollMethod = "activity booking method: ";
            enrollMethod = UiHelper.newBuilder(enrollMethod).append(activity.enrollMethod).toString();

            TextView enrollTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_enroll_method), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            // Top gravity keeps the label aligned with the top of the icons, which can be taller
            // than one text line.
            enrollTitle.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
            enrollTitle.setWidth(metaWidth);
            enrollTitle.setPadding(0, 0, spaces, 0);

            TableRow tableRow = new TableRow(this);
            tableRow.setPadding(padding, 0, 0, padding);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow.addView(enrollTitle);



            // Person layout
            Bitmap person = Util.decodeRawResource(this, R.drawable.club_ico_person);
            // All three icons are sized from the person bitmap's dimensions, scaled through
            // widthTo640Px and heightToPx, so they share one size.
            int personWidth = LiveEasyUtil.widthTo640Px(person.getWidth());
            int personHeight = LiveEasyUtil.heightToPx(person.getHeight());
            // contains("1") checks for a substring, so "1" puts the person icon on the row.
            // Example: "1,3" adds the person and telephone icons and skips the internet one.
            if (activity.enrollMethod.contains("1")) {

                ImageView icon = new ImageView(this);
                icon.setImageBitmap(Util.decodeRawResource(this, R.drawable.club_ico_person));
                icon.setScaleType(ImageView.ScaleType.FIT_START);
                icon.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams para = new TableRow.LayoutParams(personWidth, personHeight);
                icon.setLayoutParams(para);
                tableRow.addView(icon);
            }
            // Internet layout
            if (activity.enrollMethod.contains("2")) {

                ImageView icon = new ImageView(this);
                icon.setImageBitmap(LiveEasyUtil.loadBitmap(this, R.drawable.club_ico_internet));
                icon.setScaleType(ImageView.ScaleType.FIT_START);
                icon.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams para = new TableRow.LayoutParams(personWidth, personHeight);
                icon.setLayoutParams(para);
                tableRow.addView(icon);
            }
            // Telephone layout
            if (activity.enrollMethod.contains("3")) {

                ImageView icon = new ImageView(this);
                icon.setImageBitmap(LiveEasyUtil.loadBitmap(this, R.drawable.club_ico_tel));
                icon.setScaleType(ImageView.ScaleType.FIT_START);
                icon.setPadding(0, 0, 10, 0);
                TableRow.LayoutParams para = new TableRow.LayoutParams(personWidth, personHeight);
                icon.setLayoutParams(para);
                tableRow.addView(icon);
            }

            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, detailTable, tableRow);

        }

        // The description label also uses top gravity, because a long description wraps to many
        // lines in the value cell.
        if(!Util.isBlank(activity.description)) {
            TextView activityDetailTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_description), AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            activityDetailTitle.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
            activityDetailTitle.setWidth(metaWidth);
            activityDetailTitle.setPadding(0, 0, spaces, 0);
            TableRow.LayoutParams pdesc = new TableRow.LayoutParams(LiveEasyUtil.screenWidth-metaWidth, TableRow.LayoutParams.WRAP_CONTENT);
            pdesc.span = 3;
            TextView activityDetailInfo = LiveEasyUtil.createTextViewWithSetup(this, activity.description, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
            activityDetailInfo.setGravity(android.view.Gravity.TOP | android.view.Gravity.LEFT);
            activityDetailInfo.setWidth(metaValueWidth);
            activityDetailInfo.setLayoutParams(pdesc);

            TableRow tableRow3 = new TableRow(this);
            tableRow3.setPadding(padding, 0, 0, padding);
            tableRow3.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            tableRow3.addView(activityDetailTitle);
            tableRow3.addView(activityDetailInfo);

            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT, detailTable , tableRow3);
        }

        // The detail table is placed in the scroll content with double bottom margin, separating
        // it from the fee table laid out below it.
        RelativeLayout.LayoutParams pdetailTable = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pdetailTable.setMargins(padding, 0, padding, padding*2);
        contentLayout.addView(detailTable, pdetailTable);

        // fee table
        feeTable = new TableLayout(this);
        feeTable.setId(1938);
        // Column 4 stretches; a full row has at most four cells: member adult, member child, other
        // adult and other child.
        feeTable.setColumnStretchable(4, true);
        int width = (LiveEasyUtil.screenWidth - padding*2);
        // A fee counts as absent when Float.toString gives exactly "0.0". Example: 0f gives "0.0"
        // and is hidden, while 12.5f gives "12.5" and is shown.
        if(!"0.0".equals(Float.toString(activity.memberAdultFee)) ||
           !"0.0".equals(Float.toString(activity.memberChildFee)) ||
           !"0.0".equals(Float.toString(activity.nonMemberAdultFee)) ||
           !"0.0".equals(Float.toString(activity.nonMemberChildFee))){
            // rowTitle carries the group headers and row the price cells; both rows are only added
            // to feeTable at the end of this block.
            TableRow rowTitle = new TableRow(this);
            rowTitle.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            TableRow row = new TableRow(this);
            row.setPadding(0,padding,0,0);
            row.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

            // The member group appears if either member fee is non-zero.
            if(!"0.0".equals(Float.toString(activity.memberAdultFee)) ||
               !"0.0".equals(Float.toString(activity.memberChildFee))){
                TextView memberTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.activity_member_fee), AppConfig.fontSizeLarge, 0xFF636363, Typeface.BOLD);
                memberTitle.setGravity(android.view.Gravity.CENTER);
                memberTitle.setBackgroundColor(0xFFC4C3BC);
                UiHelper.setWidthByRatio(padding, 2, width/2, memberTitle);
                memberTitle.setPadding(0, padding, 0, padding);
                TableRow.LayoutParams pMemberTitle = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                pMemberTitle.rightMargin = padding/2;
                // The header spans one column per non-zero fee in its group. Example: member adult
                // 50 and member child 0 gives span 1, so the header sits over the single adult
                // cell.
                if(!"0.0".equals(Float.toString(activity.memberAdultFee)) &&
                   !"0.0".equals(Float.toString(activity.memberChildFee))){
                    pMemberTitle.span = 2;
                }else{
                    pMemberTitle.span = 1;
                }
                memberTitle.setLayoutParams(pMemberTitle);
                rowTitle.addView(memberTitle);

                if(!"0.0".equals(Float.toString(activity.memberAdultFee))){
                    // Cell text is the localized "adult" label, a newline, then the fee as
                    // Float.toString renders it, e.g. "Adult\n50.0".
                    String memberAdultInfo = getResources().getString(R.string.activity_adult)+"\n"+activity.memberAdultFee;
                    SpannableString memberAdultCostInfo = new SpannableString(memberAdultInfo);
                    // The split index comes from UiHelper.getStringLength for the label resource.
                    // The part before it gets 1.3x size in grey and the rest, newline plus fee,
                    // gets 1.5x size in black.
                    memberAdultCostInfo.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this,R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberAdultCostInfo.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this,R.string.activity_adult), memberAdultInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberAdultCostInfo.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this,R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberAdultCostInfo.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this,R.string.activity_adult), memberAdultInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView memberAdultFee = LiveEasyUtil.createTextViewWithSetup(this, memberAdultCostInfo, AppConfig.fontSizeXLarge, 0xFF000000, Typeface.NORMAL);
                    memberAdultFee.setGravity(android.view.Gravity.CENTER);
                    memberAdultFee.setBackgroundColor(0xFFDBD3CC);
                    // The default cell width is a quarter of the screen after five paddings.
                    // Example: screenWidth 720 and padding 20 gives (720 - 100) / 4 = 155.
                    memberAdultFee.setWidth((LiveEasyUtil.screenWidth - padding*5) / 4);
                    memberAdultFee.setHeight(2 * btnH);
                    TableRow.LayoutParams pMemberAdult = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    pMemberAdult.rightMargin = padding/2;
                    // When this is the only non-zero fee in the whole table, the cell is sized
                    // through setWidthByRatio from half the table width, the same call used for
                    // the group headers.
                    if("0.0".equals(Float.toString(activity.memberChildFee)) &&
                       "0.0".equals(Float.toString(activity.nonMemberAdultFee)) &&
                       "0.0".equals(Float.toString(activity.nonMemberChildFee))){
                        UiHelper.setWidthByRatio(padding, 2, width/2, memberAdultFee);
                    }
                    memberAdultFee.setLayoutParams(pMemberAdult);

                    row.addView(memberAdultFee);
                }

                if(!"0.0".equals(Float.toString(activity.memberChildFee))){
                    String memberChildInfo = getResources().getString(R.string.activity_child)+"\n"+activity.memberChildFee;
                    SpannableString memberChildCostInfo = new SpannableString(memberChildInfo);
                    memberChildCostInfo.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this,R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberChildCostInfo.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this,R.string.activity_child), memberChildInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberChildCostInfo.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this,R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    memberChildCostInfo.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this,R.string.activity_child), memberChildInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView memberChildFee = LiveEasyUtil.createTextViewWithSetup(this, memberChildCostInfo, AppConfig.fontSizeXLarge, 0xFF000000, Typeface.NORMAL);
                    memberChildFee.setGravity(android.view.Gravity.CENTER);
                    memberChildFee.setBackgroundColor(0xFFDBD3CC);
                    memberChildFee.setWidth((LiveEasyUtil.screenWidth - padding*5) / 4);
                    memberChildFee.setHeight(2 * btnH);
                    TableRow.LayoutParams pMemberChild = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    // A lone member child cell gets the header sizing; next to an adult cell it
                    // instead gets a half-padding left gap.
                    if("0.0".equals(Float.toString(activity.memberAdultFee))) {
                        UiHelper.setWidthByRatio(padding, 2, width/2, memberChildFee);
                    }else{
                        pMemberChild.leftMargin = padding/2;
                    }
                    pMemberChild.rightMargin = padding/2;
                    memberChildFee.setLayoutParams(pMemberChild);

                    row.addView(memberChildFee);

                }
            }

            // The non-member group is built the same way as the member group, placed to its right.
            if(!"0.0".equals(Float.toString(activity.nonMemberAdultFee)) ||
               !"0.0".equals(Float.toString(activity.nonMemberChildFee))){
                TextView otherTitle = LiveEasyUtil.createTextViewWithSetup(this, getResources().getString(R.string.other_member_fee), AppConfig.fontSizeLarge, 0xFF636363, Typeface.BOLD);
                otherTitle.setGravity(android.view.Gravity.CENTER);
                otherTitle.setBackgroundColor(0xFFC4C3BC);
                UiHelper.setWidthByRatio(padding, 2, width/2, otherTitle);
                otherTitle.setPadding(0, padding, 0, padding);
                TableRow.LayoutParams pOtherTitle = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                // A half-padding left margin separates this header from the member header, but
                // only when that header exists.
                if(!"0.0".equals(Float.toString(activity.memberAdultFee)) ||
                   !"0.0".equals(Float.toString(activity.memberChildFee))){
                    pOtherTitle.leftMargin = padding/2;
                }

                if(!"0.0".equals(Float.toString(activity.nonMemberAdultFee)) &&
                   !"0.0".equals(Float.toString(activity.nonMemberChildFee))){
                    pOtherTitle.span = 2;
                }else{
                    pOtherTitle.span = 1;
                }
                otherTitle.setLayoutParams(pOtherTitle);
                rowTitle.addView(otherTitle);

                if(!"0.0".equals(Float.toString(activity.nonMemberAdultFee))){
                    String otherAdultInfo = getResources().getString(R.string.activity_adult)+"\n"+activity.nonMemberAdultFee;
                    SpannableString otherAdultCostInfo = new SpannableString(otherAdultInfo);
                    otherAdultCostInfo.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this,R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherAdultCostInfo.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this,R.string.activity_adult), otherAdultInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherAdultCostInfo.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this,R.string.activity_adult), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherAdultCostInfo.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this,R.string.activity_adult), otherAdultInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView otherAdultFee = LiveEasyUtil.createTextViewWithSetup(this, otherAdultCostInfo, AppConfig.fontSizeXLarge, 0xFF000000, Typeface.NORMAL);
                    otherAdultFee.setGravity(android.view.Gravity.CENTER);
                    otherAdultFee.setBackgroundColor(0xFFDBD3CC);
                    otherAdultFee.setWidth((LiveEasyUtil.screenWidth - padding*5) / 4);
                    otherAdultFee.setHeight(2 * btnH);
                    TableRow.LayoutParams pOtherAdult = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    // Other-group cells get a left gap only when member cells stand to their left.
                    if(!"0.0".equals(Float.toString(activity.memberAdultFee)) ||
                       !"0.0".equals(Float.toString(activity.memberChildFee))){
                        pOtherAdult.leftMargin = padding/2;
                    }

                    // With no non-member child fee, this adult cell is the group's only cell and
                    // is sized like its header.
                    if("0.0".equals(Float.toString(activity.nonMemberChildFee))) {
                        UiHelper.setWidthByRatio(padding, 2, width/2, otherAdultFee);
                    }
                    pOtherAdult.rightMargin = padding/2;
                    otherAdultFee.setLayoutParams(pOtherAdult);

                    row.addView(otherAdultFee);
                }
                if(!"0.0".equals(Float.toString(activity.nonMemberChildFee))){
                    String otherChildInfo = getResources().getString(R.string.activity_child)+"\n"+activity.nonMemberChildFee;
                    SpannableString otherChildCostInfo = new SpannableString(otherChildInfo);
                    otherChildCostInfo.setSpan(new RelativeSizeSpan(1.3f), 0, UiHelper.getStringLength(this,R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherChildCostInfo.setSpan(new RelativeSizeSpan(1.5f), UiHelper.getStringLength(this,R.string.activity_child), otherChildInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherChildCostInfo.setSpan(new ForegroundColorSpan(0xFF717174), 0, UiHelper.getStringLength(this,R.string.activity_child), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    otherChildCostInfo.setSpan(new ForegroundColorSpan(Color.BLACK), UiHelper.getStringLength(this,R.string.activity_child), otherChildInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView otherChildFee = LiveEasyUtil.createTextViewWithSetup(this, otherChildCostInfo, AppConfig.fontSizeXLarge, 0xFF000000, Typeface.NORMAL);
                    otherChildFee.setGravity(android.view.Gravity.CENTER);
                    otherChildFee.setBackgroundColor(0xFFDBD3CC);
                    otherChildFee.setWidth((LiveEasyUtil.screenWidth - padding*5) / 4);
                    otherChildFee.setHeight(2 * btnH);
                    TableRow.LayoutParams pOtherChild = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

                    // Header-style sizing applies here only when this child cell is the only
                    // non-zero fee in the table; otherwise it gets a half-padding left gap.
                    if("0.0".equals(Float.toString(activity.nonMemberAdultFee)) &&
                       "0.0".equals(Float.toString(activity.memberAdultFee)) &&
                       "0.0".equals(Float.toString(activity.memberChildFee)) &&
                       "0.0".equals(Float.toString(activity.nonMemberAdultFee)) &&
                       !"0.0".equals(Float.toString(activity.nonMemberChildFee))){
                        UiHelper.setWidthByRatio(padding, 2, width/2, otherChildFee);
                    }else{
                        pOtherChild.leftMargin = padding/2;
                    }
                    otherChildFee.setLayoutParams(pOtherChild);

                    row.addView(otherChildFee);
                }
            }
            // The header row goes in first, so it sits above the price row whose cells it spans.
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, feeTable, rowTitle);
            UiHelper.addRowWithSize(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, feeTable, row);
        }


        // Online booking is possible only when enrollMethod contains "2".
        boolean enrollOnline = false;
        if(activity.enrollMethod.contains("2")){
            enrollOnline = true;
        }
        // Both conditions must hold. Example: enrollMethod "1,2" with remainQuota "3" shows the
        // button; "1,3" or a quota of "0" shows none.
        if(Integer.parseInt(activity.remainQuota)>0 && enrollOnline) {
            addBookButton(getResources().getString(R.string.next));
        }
        RelativeLayout.LayoutParams pTable = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pTable.setMargins(padding, 0, padding, padding);
        // Positions the fee grid below the detail table by its id 1937.
        pTable.addRule(RelativeLayout.BELOW, 1937);
        contentLayout.addView(feeTable, pTable);
    }



    /**
     * Passes the activity to SwimmingPoolBookingEnroll as JSON under the same "activityJson" key
     * this screen reads; a null activity opens nothing.
     */
    public void openEnrollPage(ActivityInfo theActivity) {
        if(theActivity!=null) {
            Intent intent = new Intent(this, SwimmingPoolBookingEnroll.class);

            Gson gson = new Gson();
            String json = gson.toJson(theActivity);
            intent.putExtra("activityJson", json);

            startActivity(intent);
        }
    }

    /**
     * Adds a bottom-anchored bar made of a text label with an image laid over it; only the image
     * handles taps. A null text adds nothing.
     */
    public void addBookButton(String text){
        if(text!=null){
            TextView btn = LiveEasyUtil.createTextViewWithSetup(this, text, AppConfig.marginLarge, 0xFFFFFFFF, Typeface.NORMAL);
            btn.setGravity(android.view.Gravity.CENTER);
            btn.setBackgroundColor(0xFF358CC5);
            // Id 1932 is the anchor the scroll area's ABOVE rule in onCreate looks for.
            btn.setId(1932);
            btn.setPadding(0, 0, 0, 0);

            ImageView img = new ImageView(this);
            // The image is drawn from the inherited bmpArrow bitmap and added after the label, so
            // it is drawn on top of it.
            img.setBackground(new BitmapDrawable(getResources(), bmpArrow));
            img.setId(1932);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEnrollPage(activity);
                }
            });

            // Full width minus both paddings and btnH tall, centred and pinned to the parent
            // bottom.
            RelativeLayout.LayoutParams pbtn = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, btnH);
            pbtn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            pbtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pbtn.leftMargin = padding;
            // Bottom margin is twice the side margin, i.e. 2 * padding.
            pbtn.bottomMargin = pbtn.leftMargin*2;
            layout.addView(btn, pbtn);
            layout.addView(img, pbtn);

        }
    }

	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.swimming_pool_booking));
		
	}
}
