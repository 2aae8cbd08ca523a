/*
 * Builds a handover screen with a defect-history button carrying a hidden count badge, a
 * create-defect button, a reservation bar with an arrow, and a web view of notes. It then fills
 * the screen through a chain of three background tasks. reloadLang sets the texts, loads the notes
 * page and starts the defect-list task. Each callback starts the next task: onDefectsLoaded starts
 * the site-info task, onResult starts the reservation task, and onReservationResult ends the
 * chain. All three tasks reuse the sessionId field captured in reloadLang, so that field must be
 * set before the first task runs.
 */
package com.syralio.liveEasy.handover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverDefectFormJson;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.HandoverDefectCallback;
import unnamed.HandoverReservationDetailJson;
import unnamed.HandoverSiteInfo;
import unnamed.HandoverDefectFormListTask;
import unnamed.HandoverReservationDetailTask;
import unnamed.HandoverSiteInfoTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.ReservationDetailCallback;
import unnamed.HandoverSiteInfoCallback;
import unnamed.Util;

/**
 * Each task is built with this object as its callback, so every result arrives through one of the
 * three implemented interfaces.
 */
public class HandoverMain extends LoginBase implements HandoverDefectCallback, ReservationDetailCallback, HandoverSiteInfoCallback {

    public TextView defectHistoryView;
    public TextView createDefectView;
    public TextView reservationView;
    public ImageView reservationArrow;
    public TextView defectCountView;
    public ImageView countBadge;
    public WebView noteWebView;
    /**
     * Captured once in reloadLang and passed unchanged to every task in the chain.
     */
    public String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited fields are assigned before super.onCreate, so their values are already
        // in place while the base onCreate runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.facility_booking);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        Bitmap bmpCountBg = Util.decodeRawResource(this, R.drawable.handover_btn_my_defect);
        Bitmap bmpCountNum = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
        Bitmap bmpCreate = Util.decodeRawResource(this, R.drawable.handover_btn_create_defect_1);

        // Each width goes through widthTo640Px, and each height is computed from its bitmap and
        // that width.
        int w2 = LiveEasyUtil.widthTo640Px(bmpCountNum.getWidth());
        int h2 = LiveEasyUtil.scaleHeightToWidth(bmpCountNum, w2);

        int w1 = LiveEasyUtil.widthTo640Px(bmpCountBg.getWidth());
        int h1 = LiveEasyUtil.scaleHeightToWidth(bmpCountBg, w1);

        int w3 = LiveEasyUtil.widthTo640Px(bmpCreate.getWidth());
        int h3 = LiveEasyUtil.scaleHeightToWidth(bmpCreate, w3);

        defectHistoryView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.handover_defect_history), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        defectHistoryView.setGravity(Gravity.CENTER_HORIZONTAL);
        defectHistoryView.setBackground(new BitmapDrawable(getResources(), bmpCountBg));
        // Pushes the label toward the lower part of the image; with h1 = 200 and padding = 10 the
        // top padding is 150 - 30 = 120.
        defectHistoryView.setPadding(0, h1 * 3 / 4 - padding * 3, 0, 0);
        // Id 5801 anchors the create button (RIGHT_OF) and the reservation bar (BELOW).
        defectHistoryView.setId(5801);
        // This default listener opens the record screen without a list; onDefectsLoaded replaces
        // it when forms exist.
        defectHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HandoverMain.contextForDefectRecord(HandoverMain.this), HandoverDefectFormRecord.class);
                startActivity(intent);
            }
        });
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(w1, h1);
        rl1.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        rl1.topMargin = rl1.leftMargin = padding;
        layout.addView(defectHistoryView, rl1);
        countBadge = new ImageView(context);
        countBadge.setImageBitmap(bmpCountNum);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(w2, h2);
        rl2.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        // Places the badge near the top-right of the history button; with w1 = 300 and padding =
        // 10 the left margin is 150 + 30 = 180.
        rl2.topMargin = h1 / 4 - padding * 2;
        rl2.leftMargin = w1 / 2 + padding * 3;
        layout.addView(countBadge, rl2);
        // The badge and the count text use identical layout rules, so the number sits over the
        // badge image; both stay hidden until onDefectsLoaded finds a counted form.
        countBadge.setVisibility(View.GONE);
        defectCountView = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
        defectCountView.setGravity(Gravity.CENTER);
        rl2 = new RelativeLayout.LayoutParams(w2, h2);
        rl2.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        rl2.topMargin = h1 / 4 - padding * 2;
        rl2.leftMargin = w1 / 2 + padding * 3;
        layout.addView(defectCountView, rl2);
        defectCountView.setVisibility(View.GONE);

        createDefectView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.handover_create_defect_form), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        createDefectView.setGravity(Gravity.CENTER_HORIZONTAL);
        createDefectView.setBackground(new BitmapDrawable(getResources(), bmpCreate));
        // Uses the same padding formula as the history button, based on h1.
        createDefectView.setPadding(0, h1 * 3 / 4 - padding * 3, 0, 0);
        createDefectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HandoverMain.contextForCreateDefect(HandoverMain.this), HandoverCreateDefectForm.class);
                startActivity(intent);
            }
        });
        RelativeLayout.LayoutParams rl31 = new RelativeLayout.LayoutParams(w3, h3);
        rl31.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        // Sits to the right of the history button because that view carries id 5801.
        rl31.addRule(RelativeLayout.RIGHT_OF, 5801);
        rl31.topMargin = rl31.leftMargin = padding;
        layout.addView(createDefectView, rl31);

        reservationView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_reservation), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        reservationView.setGravity(Gravity.CENTER);
        reservationView.setBackgroundColor(0xFFDF8B5C);
        reservationView.setId(5802);
        reservationView.setPadding(0, 0, 0, 0);

        reservationArrow = new ImageView(this);
        reservationArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        reservationArrow.setId(5802);
        // This default listener opens the reservation screen; onReservationResult may replace it
        // with a review screen.
        reservationArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HandoverMain.contextForReservation(HandoverMain.this), HandoverReservation.class);
                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlParam.addRule(RelativeLayout.BELOW, 5801);
        rlParam.topMargin = rlParam.leftMargin = padding;
        layout.addView(reservationView, rlParam);
        // The arrow shares the bar's layout rules and is added after it, so it covers the same
        // rectangle, draws on top and receives the taps.
        layout.addView(reservationArrow, rlParam);

        noteWebView = new WebView(this);
        noteWebView.setBackgroundColor(0xFFF5F5F5);
        // LOAD_NO_CACHE makes the notes page load fresh each time rather than come from the
        // WebView cache.
        noteWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        noteWebView.getSettings().setSupportZoom(false);
        RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl5.setMargins(padding, padding, padding, padding);
        rl5.addRule(RelativeLayout.BELOW, 5802);
        layout.addView(noteWebView, rl5);
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.handover));
        defectHistoryView.setText(getString(R.string.handover_defect_history));
        createDefectView.setText(getString(R.string.handover_create_defect_form));
        reservationView.setText(getString(R.string.handover_reservation));
        // The page key is the lower-cased site code plus a fixed suffix, so a code "ABC" gives
        // "abc_handover_points_to_note".
        noteWebView.loadUrl(AppConfig.getLiveEasyPageUrl(LoginSession.liveEasySiteCode.toLowerCase() + "_handover_points_to_note"));

        // The session id is kept and passed to all three tasks in the chain.
        sessionId = LoginSession.sessionId;
        int sdk = Build.VERSION.SDK_INT;
        HandoverDefectFormListTask task = new HandoverDefectFormListTask(this, this);
        // The thread-pool executor runs the task concurrently instead of queuing it behind other
        // AsyncTasks on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
    }

    @Override
    public void onDefectsLoaded(final ArrayList<HandoverDefectFormJson> dfList) {
        // With an empty list, the default listener from onCreate is kept.
        if(dfList.size() > 0){
            defectHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HandoverMain.contextForDefectList(HandoverMain.this), HandoverDefectFormRecord.class);
                    // The list is passed as a Serializable extra, so its elements must serialize
                    // when the intent is built into a bundle.
                    intent.putExtra("defectFormList", dfList);
                    startActivity(intent);
                }
            });
        }

        // Stores one more than the number of forms; for example, three forms store 4 under
        // "term_ho_form".
        int totalDefect = dfList.size() + 1;
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("term_ho_form", totalDefect);
        // commit writes synchronously and returns only after the value is saved.
        ed.commit();

        // Count the forms whose status is 0, 10, 20 or 30
        int numDefect = 0;
        for (HandoverDefectFormJson df : dfList) {
            if (df.getStatus() == 0 || df.getStatus() == 10 || df.getStatus() == 20 || df.getStatus() == 30)
                numDefect++;
        }

        // A count of zero leaves the badge and number as they were.
        if (numDefect > 0) {
            countBadge.setVisibility(View.VISIBLE);
            defectCountView.setVisibility(View.VISIBLE);
            defectCountView.setText(Integer.toString(numDefect));
        }

        int sdk = Build.VERSION.SDK_INT;
        HandoverSiteInfoTask task = new HandoverSiteInfoTask(this, this);
        // Second link of the chain; its result arrives in onResult.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
    }

    @Override
    public void onResult(HandoverSiteInfo result) {
        // The site's booking telephone is kept in AppConfig.handoverBookingTel before the last task starts.
        AppConfig.handoverBookingTel = result.bookingTel;

        int sdk = Build.VERSION.SDK_INT;
        // Last link of the chain; its result arrives in onReservationResult.
        HandoverReservationDetailTask task = new HandoverReservationDetailTask(this, this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
    }

    @Override
    public void onReservationResult(final HandoverReservationDetailJson result) {
        // Chooses the review target. When isHandover is false and bookings is non-empty, the first
        // booking is sent; when isHandover is true and handoverTimes is non-empty, the first time
        // entry is sent. Otherwise the arrow keeps its default listener. For example, isHandover
        // false with two bookings sends bookings.get(0).
        if (result.bookings != null && !result.isHandover && result.bookings.size() > 0) {
            reservationArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HandoverMain.contextForReservationReview(HandoverMain.this), HandoverReservationReview.class);
                    // The isHandover flag tells the review screen which of the two extras it was
                    // given.
                    intent.putExtra("isHandover", false);
                    intent.putExtra("handoverReservation", result.bookings.get(0));
                    startActivity(intent);
                }
            });
        } else if (result.handoverTimes != null && result.isHandover && result.handoverTimes.size() > 0) {
            reservationArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HandoverMain.contextForHandoverTimes(HandoverMain.this), HandoverReservationReview.class);
                    intent.putExtra("isHandover", true);
                    intent.putExtra("handoverTimeList", result.handoverTimes.get(0));
                    startActivity(intent);
                }
            });
        }
    }

    // Context accessors used by the click listeners
    public static Context contextForDefectRecord(HandoverMain main) {
        // All six accessors return the same inherited context field; each listener calls its own
        // one.
        return main.context;
    }

    public static Context contextForCreateDefect(HandoverMain main) {
        return main.context;
    }

    public static Context contextForReservation(HandoverMain main) {
        return main.context;
    }

    public static Context contextForDefectList(HandoverMain main) {
        return main.context;
    }

    public static Context contextForReservationReview(HandoverMain main) {
        return main.context;
    }

    public static Context contextForHandoverTimes(HandoverMain main) {
        return main.context;
    }
}
