/*
 * Builds a notice panel as sibling views inside a given RelativeLayout; this image view itself
 * only supplies its measured size and layout position. onMeasure and onLayout store that size and
 * position in public fields. initViews reads those fields to place a header row (icon, bold title
 * and a "more" button that opens the notice list service) with an empty ScrollView below it, so it
 * must run after layout. showNotices needs the listLayout that initViews creates, and refills it
 * with a table of tappable rows; each row opens the notice detail screen and finishes the current
 * activity.
 */
package com.syralio.liveEasy.main.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.notice.MyNoticeDetail;
import com.syralio.liveEasy.notice.MyNoticeList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AnalyticsNotifier;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.NoticeInfo;
import unnamed.UiHelper;

public class NoticeWidget extends AppCompatImageView {

    /**
     * Ids for the header views, so that later views can be placed with RIGHT_OF rules relative to
     * them.
     */
    public static final int ID_NOTICE_IMAGE = 7001;
    public static final int ID_TITLE = 7002;

    public Main main;
    public RelativeLayout container;

    /**
     * onLayout sets left/top and onMeasure sets width/height; they stay zero until the first pass,
     * so initViews called earlier would size everything from zero.
     */
    public int layoutLeft, layoutTop, viewWidth, viewHeight;
    /**
     * Set by initViews: rowHeight and iconWidth come from the notice icon bitmap, and gap is 5 dp.
     */
    public int rowHeight, iconWidth, gap;
    /**
     * The list area is the view width minus one gap on each side, and the view height minus the
     * header row.
     */
    public int listWidth, listHeight;

    public NoticeWidget(Main context, RelativeLayout parent) {
        super(context);
        main = context;
        container = parent;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 7.6 becomes 8 and 7.4 becomes
     * 7.
     */
    public int dpToPx(int dp) {
        float f = scaleDp(dp);
        return (int) (f + 0.5);
    }

    public void reset() {

    }

    /**
     * When the date string equals today's date, the icon blinks on a one-second CountDownTimer;
     * any other non-null date hides the icon, and a null date leaves it unchanged.
     */
    public void blinkIfToday(final ImageView img, String date) {
        // The match is a plain string comparison, so release dates must use this exact yyyy/MM/dd
        // form, with zero padding.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        if (date != null)
            if (date.equals(sdf.format(new java.util.Date()))) {
                // Toggles the icon's visibility every second for up to one day
                final CountDownTimer timer = new CountDownTimer(86400000L, 1000L) {

                    // Starts true, so the first tick hides the icon and each tick after that flips
                    // it.
                    public boolean visibility = true;

                    @Override
                    public void onTick(long millisUntilFinished) {
                        img.setVisibility(visibility ? ImageView.INVISIBLE : ImageView.VISIBLE);
                        visibility = !visibility;
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                // The timer is cancelled when the icon leaves the window, otherwise it stops when
                // its 24 hours run out.
                img.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        timer.cancel();
                    }
                });
                timer.start();
            } else {
                img.setVisibility(ImageView.INVISIBLE);
            }
    }

    public float scaleDp(int originalDp) {
        return LiveEasyUtil.scaleByLargeScreen(
                main, LiveEasyUtil.density, originalDp);
    }

    /**
     * Must run after onMeasure and onLayout, because every size and margin here comes from those
     * fields; it adds views to container and does not clear it first.
     */
    public void initViews() {

        Bitmap bmpOriginal = LiveEasyUtil.loadBitmap(main, R.drawable.ico_menu_notice);
        rowHeight = LiveEasyUtil.heightToPx(bmpOriginal.getHeight());
        iconWidth = LiveEasyUtil.widthTo640Px(bmpOriginal.getWidth());

        gap = dpToPx(5);

        // Example: viewWidth 720 and gap 5 give listWidth 710; viewHeight 500 and rowHeight 60
        // give listHeight 440.
        listWidth = viewWidth - gap * 2;
        listHeight = viewHeight - rowHeight;

        ImageView iconImage = new ImageView(main);
        iconImage.setImageBitmap(bmpOriginal);
        iconImage.setId(ID_NOTICE_IMAGE);
        RelativeLayout.LayoutParams iconParams =
                new RelativeLayout.LayoutParams(iconWidth, rowHeight);
        iconParams.addRule(RelativeLayout.ALIGN_LEFT);
        iconParams.leftMargin = layoutLeft + gap;
        iconParams.topMargin = layoutTop;
        container.addView(iconImage, iconParams);

        TextView tvTitle = LiveEasyUtil.createTextViewWithSetup(
                main, main.getString(R.string.mso_club_notice),
                AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.BOLD);
        tvTitle.setId(ID_TITLE);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The title fills the screen width left over after two icon widths and five gaps, e.g. 720
        // - 2*40 - 5*5 = 615 px.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - iconWidth * 2 - gap * 5, rowHeight);
        titleParams.addRule(RelativeLayout.RIGHT_OF, ID_NOTICE_IMAGE);
        titleParams.topMargin = layoutTop;
        container.addView(tvTitle, titleParams);

        TextView tvAll = LiveEasyUtil.createTextViewWithSetup(
                main, main.getString(R.string.more), AppConfig.fontSizeMedium,
                Color.WHITE, Typeface.BOLD);
        tvAll.setGravity(Gravity.CENTER);
        tvAll.setBackgroundColor(0xff358cc5);
        tvAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the activity to open the notice list as service 4, rather than starting it
                // here.
                AnalyticsNotifier notifier = new AnalyticsNotifier();
                notifier.serviceId = 4;
                notifier.activityClass = MyNoticeList.class;
                main.openService(notifier);
            }
        });

        // The "more" button is one gap wider than the icon and three gaps shorter than the header
        // row.
        RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(
                iconWidth + gap, rowHeight - gap * 3);
        allParams.addRule(RelativeLayout.RIGHT_OF, ID_TITLE);
        allParams.topMargin = UiHelper.computeScaled(gap, 4, 3, layoutTop);
        container.addView(tvAll, allParams);

        // showNotices later fills listLayout, so these two views must exist before it is called.
        scrollView = new ScrollView(main);
        listLayout = new RelativeLayout(main);
        RelativeLayout.LayoutParams listlayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(listLayout, listlayoutParams);

        RelativeLayout.LayoutParams scrollParams =
                new RelativeLayout.LayoutParams(listWidth, listHeight);
        scrollParams.leftMargin = gap;
        // The list starts one gap above the bottom of the header row, so the two overlap by that
        // gap.
        scrollParams.topMargin = layoutTop + rowHeight - gap;
        container.addView(scrollView, scrollParams);
    }

    public ScrollView scrollView;
    public RelativeLayout listLayout;

    /**
     * Clears any previous rows and rebuilds a single table from the given list; listLayout must
     * already exist, so initViews has to run first.
     */
    public void showNotices(List<NoticeInfo> notices) {

        if (listLayout != null)
            listLayout.removeAllViews();

        TableLayout table = new TableLayout(main);
        // Lets the first column shrink when the row widths add up to more than the table width.
        table.setColumnShrinkable(0, true);
        RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(listWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        Bitmap bmpOriginal = LiveEasyUtil.loadBitmap(main, R.drawable.ico_index_notice_today_new);
        Bitmap bmpPromotion = LiveEasyUtil.loadBitmap(main, R.drawable.ico_index_notice_today_promotion);
        int imageHeight = LiveEasyUtil.heightToPx(bmpOriginal.getHeight());
        int imageWidth = LiveEasyUtil.widthTo640Px(bmpOriginal.getWidth());

        for (final NoticeInfo notice : notices) {
            // Only notices whose type is neither "p" nor "v" (in any case) get a row; an empty
            // list still adds an empty table.
            if (!notice.noticeType.equalsIgnoreCase("p") && !notice.noticeType.equalsIgnoreCase("v")) {
                TableRow row = new TableRow(main);

                if (notice.noticeType.equalsIgnoreCase("p")) {
                    row.setBackground(new BitmapDrawable(main.getResources(),
                            LiveEasyUtil.loadBitmap(main, R.drawable.bkg_index_notice_today_new)));
                }

                // Shows a pressed colour on touch down and resets it to white on up or cancel;
                // returning false lets the click listener still fire.
                row.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        UiHelper.newBuilder("event.getActionMasked(): ")
                                .append(event.getActionMasked()).toString();
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                v.setBackgroundColor(0xffa5cee7);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                v.setBackgroundColor(0xffffffff);
                                break;
                        }
                        return false;
                    }
                });

                row.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openDetail(notice);
                    }
                });

                ImageView image = new ImageView(main);
                image.setImageBitmap(notice.noticeType.equalsIgnoreCase("p") ? bmpPromotion : bmpOriginal);
                image.setId(7003);
                if (!notice.noticeType.equalsIgnoreCase("p")) {
                    // Each shown row's icon blinks only when its release date is today.
                    blinkIfToday(image, notice.releaseDate);
                }
                TableRow.LayoutParams imgParams =
                        new TableRow.LayoutParams(imageWidth, imageHeight);
                imgParams.leftMargin = gap;
                TextView tvTitle = LiveEasyUtil.createTextViewWithSetup(
                        main, notice.title, AppConfig.fontSizeMediumLarge,
                        Color.BLACK, Typeface.NORMAL);
                tvTitle.setPadding(gap, 0, gap, 0);
                tvTitle.setGravity(Gravity.CENTER_VERTICAL);
                tvTitle.setSingleLine();
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                // The column widths add up to listWidth: (imageWidth + gap) + (3/4 L - imageWidth
                // - 2 gap) + (L/4 + gap). For L = 700 that is 525 + 175, give or take integer
                // division.
                TableRow.LayoutParams titleParams =
                        new TableRow.LayoutParams(listWidth * 3 / 4 - imageWidth - gap * 2, listHeight / 3);
                titleParams.gravity = Gravity.LEFT;
                String date = notice.noticeType.equalsIgnoreCase("p") ? "" : UiHelper.appendTwo(
                        UiHelper.newBuilder("("), notice.releaseDate, ")");
                TextView tvDate = LiveEasyUtil.createTextViewWithSetup(
                        main, date, AppConfig.spacingSmall, Color.LTGRAY, Typeface.NORMAL);
                tvDate.setGravity(Gravity.CENTER_VERTICAL);
                tvDate.setPadding(0, 0, gap * 2, 0);
                TableRow.LayoutParams dateParams = new TableRow.LayoutParams(
                        listWidth * 1 / 4 + gap, listHeight / 3);
                dateParams.gravity = Gravity.RIGHT;

                row.addView(image, imgParams);
                row.addView(tvTitle, titleParams);
                row.addView(tvDate, dateParams);

                // Each row gets the header's rowHeight, while the title and date cells ask for a
                // third of listHeight.
                TableLayout.LayoutParams rowParams =
                        new TableLayout.LayoutParams(listWidth, rowHeight);
                table.addView(row, rowParams);
            }
        }

        listLayout.addView(table, tableParams);
    }

    /**
     * Opens the detail screen for one notice, passing its type and id plus a "come_from" marker,
     * then finishes the activity that owns this widget.
     */
    public final void openDetail(NoticeInfo notice) {

        Intent myIntent = new Intent(main, MyNoticeDetail.class);
        // setFlags replaces every existing flag on the intent with CLEAR_TOP alone.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("come_from", "main");
        myIntent.putExtra("noticeType", notice.noticeType);
        myIntent.putExtra("noticeId", notice.noticeId);

        main.startActivity(myIntent);
        main.finish();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutLeft = left;
        layoutTop = top;
    }

}
