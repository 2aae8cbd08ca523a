/*
 * Shows the notice list for the current login session. onCreate loads the row background bitmaps,
 * works out the row heights from them, and lays out a description image with two captions.
 * reloadLang sets the caption texts and starts a NoticeListTask for LoginSession.sessionId,
 * passing this activity as its NoticeCallback. onNoticeListLoaded drops the promotion notices,
 * stores the rest in notices and replaces any earlier ListView with a new one backed by
 * NoticeAdapter. NoticeAdapter reads notices, the bitmaps and the row-height fields, and tapping a
 * row opens MyNoticeDetail for that notice. reloadLang depends on the caption views that onCreate
 * creates.
 */
package com.syralio.liveEasy.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.NoticeCallback;
import unnamed.NoticeInfo;
import unnamed.NoticeListTask;
import unnamed.UiHelper;
import unnamed.Util;

public class MyNoticeList extends LoginBase implements NoticeCallback {
    public ListView noticeListView;
    /**
     * Notices the adapter shows. They are set in onNoticeListLoaded after promotions are removed,
     * and both getView and the click handler index them by list position.
     */
    public List<NoticeInfo> notices;
    public TextView msoNoticeTv;
    public TextView clubNoticeTv;
    public Bitmap clubHouseBitmap;
    public Bitmap msoBitmap;
    public Bitmap promotionBitmap;
    /**
     * Height of the row being built. getView resets it to clubRowHeight and switches it to
     * promotionRowHeight for type "p", and onNoticeListLoaded reuses its last value to size the
     * list.
     */
    public int currentRowHeight;
    /**
     * Row heights in pixels, taken in onCreate from the heights of the clubhouse and promotion
     * background bitmaps.
     */
    public int clubRowHeight;
    public int promotionRowHeight;

    /**
     * Builds each row from notices. The background, height and text colour depend on noticeType,
     * which is matched against "c", "m" and "p" ignoring case.
     */
    public class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public NoticeInfo getItem(int position) {
            // Guards the empty list; otherwise position goes straight to List.get.
            if (notices.size() == 0)
                return null;
            else
                return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int textDescColor = 0xFF5C5343;
            int textTitleColor = 0xFF5C5343;
            RelativeLayout row = new RelativeLayout(getListOwnerContext(MyNoticeList.this));

            // Reset on each row because the field is shared. "c", "m" and any other type keep the
            // club height; only "p" changes it below.
            currentRowHeight = clubRowHeight;
            if (getItem(position).noticeType.equalsIgnoreCase("c")) {
                BitmapDrawable bg = new BitmapDrawable(context.getResources(), clubHouseBitmap);
                row.setBackground(bg);
            } else if (getItem(position).noticeType.equalsIgnoreCase("m")) {
                BitmapDrawable bg = new BitmapDrawable(context.getResources(), msoBitmap);
                row.setBackground(bg);
            } else if (getItem(position).noticeType.equalsIgnoreCase("p")) {
                // A promotion row has white text over a full-width banner of promotionRowHeight. A
                // transparent strip of height padding sits below the banner, placed through id
                // 9999.
                textDescColor = 0xFFFFFFFF;
                textTitleColor = 0xFFFFFFFF;
                row.setBackgroundColor(Color.TRANSPARENT);

                currentRowHeight = promotionRowHeight;
                ImageView ivPromotionBitmap = new ImageView(MyNoticeList.this.context);
                BitmapDrawable bg = new BitmapDrawable(context.getResources(), promotionBitmap);
                ivPromotionBitmap.setBackground(bg);
                int id = 9999;
                ivPromotionBitmap.setId(id);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, currentRowHeight);
                row.addView(ivPromotionBitmap, layoutParams);

                ImageView ivSeparator = new ImageView(MyNoticeList.this.context);
                ivSeparator.setBackgroundColor(Color.TRANSPARENT);
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, padding);
                layoutParams.addRule(RelativeLayout.BELOW, ivPromotionBitmap.getId());
                row.addView(ivSeparator, layoutParams);
            }

            // The title box is two-thirds of the screen wide. In a 200 px club row it is 200*7/20
            // = 70 px tall with its text at the bottom; a promotion row gives it the top half with
            // the text centred.
            TextView tvTitle = LiveEasyUtil.createTextViewWithSetup(MyNoticeList.this.context, getItem(position).title,
                    AppConfig.fontSizeXLarge, textTitleColor, Typeface.BOLD);
            tvTitle.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setGravity(getItem(position).noticeType.equalsIgnoreCase("p") ? Gravity.CENTER_VERTICAL: Gravity.BOTTOM);
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams layoutParams = new LayoutParams(LiveEasyUtil.screenWidth * 2 / 3,
                    getItem(position).noticeType.equalsIgnoreCase("p") ? currentRowHeight / 2 : currentRowHeight * 7 / 20);
            layoutParams.leftMargin = getIntPixel(60);
            row.addView(tvTitle, layoutParams);

            TextView tvEventDate = UiHelper.createSingleLineTextView(MyNoticeList.this.context, getItem(position).eventDate,
                    AppConfig.fontSizeMediumLarge, textDescColor, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
            tvEventDate.setEllipsize(TextUtils.TruncateAt.END);
            // The date sits directly under the title: in a 200 px row its top is 70 and its height
            // 200*13/40 = 65. A promotion row puts it in the bottom half.
            layoutParams = new LayoutParams(LiveEasyUtil.screenWidth * 2 / 3,
                    getItem(position).noticeType.equalsIgnoreCase("p") ? currentRowHeight / 2 : currentRowHeight * 13 / 40);
            layoutParams.topMargin = getItem(position).noticeType.equalsIgnoreCase("p") ? currentRowHeight / 2 : currentRowHeight * 7 / 20;
            layoutParams.leftMargin = getIntPixel(60);
            row.addView(tvEventDate, layoutParams);

            // Only non-promotion rows get a time line. In a 200 px row its top is 200*27/40 = 135
            // and its height 65, so title, date and time together fill the whole row height.
            if (!getItem(position).noticeType.equalsIgnoreCase("p")) {
                TextView tvEventTime = LiveEasyUtil.createTextViewWithSetup(MyNoticeList.this.context, getItem(position).eventTime,
                        AppConfig.fontSizeMediumLarge, textDescColor, Typeface.NORMAL);
                tvEventTime.setBackgroundColor(Color.TRANSPARENT);
                tvEventTime.setGravity(Gravity.TOP);
                tvEventTime.setMaxLines(1);
                tvEventTime.setEllipsize(TextUtils.TruncateAt.END);
                tvEventTime.setSingleLine();
                tvEventTime.setEllipsize(TextUtils.TruncateAt.END);

                layoutParams = new LayoutParams(LiveEasyUtil.screenWidth * 2 / 3, currentRowHeight * 13 / 40);
                layoutParams.topMargin = currentRowHeight * 27 / 40;
                layoutParams.leftMargin = getIntPixel(60);
                row.addView(tvEventTime, layoutParams);
            }

            return row;
        }
    }

    /**
     * Removes, in place, every notice whose type is "p", ignoring case. After a removal i steps
     * back so the element that slid into slot i is checked too; for [p, p, c] both p entries go
     * and c stays.
     */
    public void removePromotions(List<NoticeInfo> noticeList) {
        for(int i = 0; i < noticeList.size(); i++ ) {
            if(noticeList.get(i).noticeType.equalsIgnoreCase("p")) {
                noticeList.remove(i);
                i--;
            }
        }
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.mso_club_notice));
        msoNoticeTv.setText(R.string.mso_notice);
        clubNoticeTv.setText(R.string.club_notice);
        if (noticeListView != null) {
            noticeListView.setAdapter(null);
        }
        String sessionId = LoginSession.sessionId;
        NoticeListTask noticeListTask = new NoticeListTask(this, null, null, this);
        noticeListTask.execute(sessionId);
    }

    /**
     * Both helpers return the activity's context field; getView and the click handler call them
     * from inner classes.
     */
    public static Context getListContext(MyNoticeList activity) {
        return activity.context;
    }

    public static Context getListOwnerContext(MyNoticeList activity) {
        return activity.context;
    }

    @Override
    public void onNoticeListLoaded(final List<NoticeInfo> noticeList) {
        // Filtering runs before the list is stored, so positions in notices match the rows shown.
        removePromotions(noticeList);
        notices = noticeList;

        if (noticeListView != null) {
            // The previous ListView is taken out of layout so that repeated loads do not stack
            // list views.
            layout.removeView(noticeListView);
        }
        noticeListView = new ListView(this);
        noticeListView.setDividerHeight(0);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String s = "item clicked: " + position;
                Intent intent;
                intent = new Intent(MyNoticeList.getListContext(MyNoticeList.this), MyNoticeDetail.class);
                // position indexes notices directly. noticeId and noticeType are the extras that
                // MyNoticeDetail receives.
                intent.putExtra("noticeId", notices.get(position).noticeId);
                intent.putExtra("noticeType", notices.get(position).noticeType);
                startActivity(intent);
            }
        });
        // The list is as wide as the screen minus padding on each side and six times
        // currentRowHeight tall. It is anchored below the description image, id 3100.
        LayoutParams layoutParams = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, currentRowHeight * 6);
        layoutParams.addRule(RelativeLayout.BELOW, 3100);
        layoutParams.leftMargin = padding;
        layout.addView(noticeListView, layoutParams);

        NoticeAdapter adapter = new NoticeAdapter();
        noticeListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.notice);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // The back target is Main in either case; the extra is only compared when it is not blank.
        if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            if (getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
                this.btnBackClass = Main.class;
            }
        }

        Bitmap mBitmapDesc = LiveEasyUtil.loadBitmap(this, R.drawable.notice_img_description);
        clubHouseBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.notice_list_bkg_clubehouse);
        msoBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.notice_list_bkg_mso);
        promotionBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.notice_list_promotion_banner);
        // Row heights come from the bitmaps' pixel heights via heightToPx. currentRowHeight starts
        // at the club height, so the first list is sized before any row has been built.
        clubRowHeight = LiveEasyUtil.heightToPx(clubHouseBitmap.getHeight());
        promotionRowHeight = LiveEasyUtil.heightToPx(promotionBitmap.getHeight());
        currentRowHeight = clubRowHeight;

        // The description image takes id 3100, which the notice list is placed below. It is
        // stretched to the screen width less padding on each side, at the bitmap's converted
        // height h.
        int h = LiveEasyUtil.heightToPx(mBitmapDesc.getHeight());
        ImageView desc = new ImageView(this);
        desc.setImageBitmap(mBitmapDesc);
        desc.setBackgroundColor(Color.RED);
        int id = 3100;
        desc.setId(id);
        desc.setScaleType(ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, h);
        layoutParams.addRule(RelativeLayout.BELOW, 1004);
        layoutParams.setMargins(padding, padding, 0, padding);
        layout.addView(desc, layoutParams);

        int textMsoNoticeColor = 0xFF636363;
        // Two captions share the image's row and height h, both below the view with id 1004. The
        // first starts near the left edge and the second at half the screen width; both start
        // empty until reloadLang fills them in.
        msoNoticeTv = LiveEasyUtil.createTextViewWithSetup(
                this, "",
                AppConfig.fontSizeMedium, textMsoNoticeColor, Typeface.BOLD);
        msoNoticeTv.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new LayoutParams(LiveEasyUtil.screenWidth / 2 - getIntPixel(40), h);
        layoutParams.addRule(RelativeLayout.BELOW, 1004);
        layoutParams.setMargins(getIntPixel(35), padding, 0, padding);
        layout.addView(msoNoticeTv, layoutParams);

        int textClubNoticeColor = 0xFF636363;
        clubNoticeTv = LiveEasyUtil.createTextViewWithSetup(
                this, "",
                AppConfig.fontSizeMedium, textClubNoticeColor, Typeface.BOLD);
        clubNoticeTv.setGravity(Gravity.CENTER_VERTICAL);

        layoutParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2 - getIntPixel(80), h);
        layoutParams.addRule(RelativeLayout.BELOW, 1004);
        layoutParams.setMargins(LiveEasyUtil.screenWidth / 2, padding, 0, padding);
        layout.addView(clubNoticeTv, layoutParams);
    }
}
