/*
 * Shows a two-tab shuttle screen: tab 1 draws a scrollable list of routes and waiting times from a
 * RouteListResponse, and tab 2 hosts a WebView whose address comes from KmbUrlPrefixTask. tabMode
 * selects the tab, refreshContainer swaps the views, and runTask starts the background task for
 * the current tab. For tab 2, onUrlLoaded stores the base URL, asks for fine location permission
 * and connects a GoogleApiClient; onConnected or the failure paths then call loadWebUrl with the
 * language and any rounded coordinates. refreshTimer drives minute-by-minute reloads of tab 1, and
 * onResume, onPause, switchTab and the back and logo handlers start, pause or stop it.
 */
package com.syralio.liveEasy.shuttle;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.CustomWebViewClient;
import unnamed.KmbUrlPrefixTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.RouteListResponse;
import unnamed.ShuttleListRefreshTask;
import unnamed.UiHelper;
import unnamed.Util;
import unnamed.ComboShuttleListTask;
import unnamed.UrlCallback;

/**
 * Implements the Google API connection callbacks and UrlCallback itself, so KmbUrlPrefixTask and
 * the location client report straight back to the activity.
 */
public class ComboShuttleList extends LoginBase implements ConnectionCallbacks, OnConnectionFailedListener, UrlCallback {

    /**
     * Static, so it outlives this activity and may have been built by another instance; onDestroy
     * compares its context with this before disconnecting.
     */
    public static GoogleApiClient mGoogleApiClient;
    /**
     * Static; written by onUrlLoaded and read by loadWebUrl, so it stays null until
     * KmbUrlPrefixTask has delivered a URL.
     */
    public static String baseUrl;
    public ScrollView mainContainer;
    public RelativeLayout mRoutesShow;
    public RelativeLayout loadingLayout;
    public TextView explainText;

    //Tab
    public int tabMode;
    /**
     * Only non-null while tab 2 is built; refreshContainer clears it when switching to tab 1.
     */
    public WebView kmbWebView;

    /**
     * Rounded to six decimals in onConnected; keeps any earlier value when a later connection
     * fails.
     */
    public Location mLastLocation;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Non-null means tab 1 should auto-refresh. A cancelled Timer cannot schedule again, which is
     * why each restart creates a new one; onPause cancels but keeps it so onResume can restart,
     * while tab 2, Back and the logo set it to null.
     */
    public Timer refreshTimer;
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ComboShuttleList.requestData(ComboShuttleList.this, false);
            // Reposts itself, so once posted to handler it requests data every 60 seconds until
            // removed from the handler.
            handler.postDelayed(refreshRunnable, 60 * 1000);
        }
    };

    public ComboShuttleList() {
        // Starting with a timer makes the first onResume load and start refreshing tab 1.
        refreshTimer = new Timer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they are in place when it runs; titleStr
        // is assigned twice and the second value, shuttle_bus_kmb, is the one kept.
        tabMode = 1;
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.shuttle_bus);
        btnBackClass = null;
        titleStr = getString(R.string.shuttle_bus_kmb);
        super.onCreate(savedInstanceState);

        // Back goes to Main only when the come_from extra is absent or blank; otherwise
        // btnBackClass stays null and Back just finishes.
        if (Util.isBlank(getIntent().getStringExtra("come_from"))) {
            btnBackClass = Main.class;
        }

        Bitmap bmLeftBtn = Util.decodeRawResource(ComboShuttleList.this, R.drawable.shuttle_tab_1);
        Bitmap bmRightBtn = Util.decodeRawResource(ComboShuttleList.this, R.drawable.shuttle_tab_2);

        int btnWidth = UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2);
        // The height keeps the tab bitmap's aspect ratio at the computed width.
        int btnHeight = LiveEasyUtil.scaleHeightToWidth(bmLeftBtn, btnWidth);

        // Setup Left Btn
        TextView tvLeftBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.shttle_bus_py), AppConfig.fontSizeLarge, 0xFFFFFFFF, Typeface.BOLD);
        tvLeftBtn.setBackground(new BitmapDrawable(getResources(), bmLeftBtn));
        // A left padding of a quarter of the width shifts the label right, e.g. 100 px on a 400 px
        // button.
        tvLeftBtn.setPadding(btnWidth / 4, padding, padding, padding);
        tvLeftBtn.setGravity(Gravity.CENTER);
        // 13000 is the anchor that both tab containers in refreshContainer are placed BELOW.
        tvLeftBtn.setId(13000);
        tvLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(ComboShuttleList.this, 1);
            }
        });
        LayoutParams leftParam = new LayoutParams(btnWidth, btnHeight);
        leftParam.addRule(RelativeLayout.BELOW, 1004);
        leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParam.leftMargin = leftParam.topMargin = padding;
        layout.addView(tvLeftBtn, leftParam);

        // Setup Right Btn
        TextView tvRightBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.kmb), AppConfig.fontSizeLarge, 0xFFFFFFFF, Typeface.BOLD);
        tvRightBtn.setBackground(new BitmapDrawable(getResources(), bmRightBtn));
        tvRightBtn.setPadding(btnWidth / 4, padding, padding, padding);
        tvRightBtn.setGravity(Gravity.CENTER);
        tvRightBtn.setId(13001);
        tvRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(ComboShuttleList.this, 2);
            }
        });
        LayoutParams rightParam = new LayoutParams(btnWidth, btnHeight);
        rightParam.addRule(RelativeLayout.BELOW, 1004);
        rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParam.rightMargin = rightParam.topMargin = padding;
        layout.addView(tvRightBtn, rightParam);

        // Setup Bottom
        explainText = LiveEasyUtil.createTextViewWithSetup(context, "", AppConfig.fontSizeMedium, Color.BLACK, Typeface.NORMAL);
        explainText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // refreshContainer places the tab-1 list ABOVE this id, so the list ends where this text
        // begins.
        explainText.setId(13002);
        LayoutParams bottomTextViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomTextViewParam.rightMargin = bottomTextViewParam.bottomMargin = bottomTextViewParam.leftMargin = padding;
        layout.addView(explainText, bottomTextViewParam);

        // tabMode is 1 here, so this builds an empty route list; the data is requested in
        // onResume.
        refreshContainer();

    }

    /**
     * Does nothing when the requested tab is already shown. Otherwise the container is rebuilt
     * first, so mRoutesShow exists before runTask starts, and the refresh timer is then started
     * for tab 1 or dropped for tab 2.
     */
    public static void switchTab(ComboShuttleList comboShuttleList,  int which) {
        if (comboShuttleList.tabMode != which) {
            comboShuttleList.tabMode = which;
            comboShuttleList.refreshContainer();
            if (comboShuttleList.tabMode == 1) {
                comboShuttleList.runTask(true);
                // A running timer is cancelled and replaced, since a cancelled one cannot schedule
                // again; when coming from tab 2 the timer is null and the next check creates it
                // instead.
                if (comboShuttleList.refreshTimer != null) {
                    comboShuttleList.refreshTimer.cancel();
                    comboShuttleList.refreshTimer = null;
                    comboShuttleList.refreshTimer = new Timer();
                }
                ShuttleListRefreshTask refreshTask = new ShuttleListRefreshTask(comboShuttleList);
                if (comboShuttleList.refreshTimer == null) {
                    comboShuttleList.refreshTimer = new Timer();
                }
                // First refresh after 60 s, then every 60 s, on top of the immediate runTask
                // above.
                comboShuttleList.refreshTimer.schedule(refreshTask, 60000, 60000);
            } else {
                if (comboShuttleList.refreshTimer != null) {
                    comboShuttleList.refreshTimer.cancel();
                    // Setting it null rather than only cancelling keeps onResume from restarting
                    // tab-1 refresh while tab 2 is shown.
                    comboShuttleList.refreshTimer = null;
                }
            }
            // Rebinds the back and logo listeners.
            comboShuttleList.reloadLang();
        }
    }

    /**
     * Removes every tab view first, whichever tab was showing, so a switch never leaves both tabs'
     * views in the layout.
     */
    public final void refreshContainer() {
        if (mainContainer != null) {
            layout.removeView(mainContainer);
            mainContainer = null;
        }

        if (kmbWebView != null) {
            layout.removeView(kmbWebView);
            kmbWebView = null;
        }

        if (loadingLayout != null) {
            layout.removeView(loadingLayout);
            loadingLayout = null;
        }

        if (tabMode == 1) {
            mRoutesShow = new RelativeLayout(this);
            LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mainContainer = new ScrollView(this);
            mainContainer.setBackgroundColor(0xFFFFFFFF);
            mainContainer.addView(mRoutesShow, mainParams);
            // The list is as wide as the screen less a padding on each side, and sits between the
            // tab buttons (13000) and the explain text (13002).
            LayoutParams rootParams = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, LayoutParams.MATCH_PARENT);
            rootParams.addRule(RelativeLayout.BELOW, 13000);
            rootParams.addRule(RelativeLayout.ABOVE, 13002);
            rootParams.leftMargin = padding;
            rootParams.bottomMargin = padding;
            layout.addView(mainContainer, rootParams);
        } else {
            // The spinner layout is added before the web view, so the web view is drawn on top of
            // it; both are handed to CustomWebViewClient.
            loadingLayout = new RelativeLayout(context);
            ProgressBar pb = new ProgressBar(context);
            LayoutParams progressParam = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.addView(pb, progressParam);
            LayoutParams loadingParam = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, LayoutParams.MATCH_PARENT);
            loadingParam.leftMargin = loadingParam.topMargin = padding;
            loadingParam.addRule(RelativeLayout.BELOW, 13000);
            layout.addView(loadingLayout, loadingParam);

            kmbWebView = new WebView(context);
            kmbWebView.setBackgroundColor(Color.TRANSPARENT);
            kmbWebView.getSettings().setJavaScriptEnabled(true);
            // LOAD_NO_CACHE makes the page come from the network on every load.
            kmbWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            kmbWebView.getSettings().setSupportZoom(false);
            CustomWebViewClient customWebViewClient = new CustomWebViewClient(context, this.kmbWebView, this.loadingLayout);
            kmbWebView.setWebViewClient(customWebViewClient);
            LayoutParams webViewParam = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, LayoutParams.MATCH_PARENT);
            webViewParam.leftMargin = webViewParam.topMargin = padding;
            webViewParam.addRule(RelativeLayout.BELOW, 13000);
            layout.addView(kmbWebView, webViewParam);
            // Fetches the page URL; the result returns through onUrlLoaded, which leads to
            // loadWebUrl.
            new KmbUrlPrefixTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoginSession.sessionId);
        }
    }

    /**
     * Ignored unless tab 1 is showing, so a result that arrives after switching to tab 2 is
     * dropped. Rows are stacked in a RelativeLayout by giving each a topMargin from the running
     * nextY.
     */
    public void showRoutes(RouteListResponse routeListResponse) {
        if (tabMode == 1) {
            if (mRoutesShow != null) {
                mRoutesShow.removeAllViews();
                ArrayList<RouteListResponse.Route> routes = routeListResponse.routes;
                //back bg of start and end
                Bitmap bmTopBtn = LiveEasyUtil.loadRawBitmap(ComboShuttleList.this, R.drawable.shuttle_route_arrow);
                int topBtnHeight = LiveEasyUtil.scaleHeightToWidth(bmTopBtn, LiveEasyUtil.screenWidth);
                //bg of time schedule btn
                Bitmap bmTimeBtn = LiveEasyUtil.loadRawBitmap(ComboShuttleList.this, R.drawable.shuttle_time_schedule_btn);
                int timeBtnWidth = LiveEasyUtil.scaleWidthToHeight(bmTimeBtn, topBtnHeight);

                int nextY = 0;
                // A blank explanation leaves the previous text in place.
                if (!Util.isBlank(routeListResponse.explainDetails)) {
                    explainText.setText(routeListResponse.explainDetails);
                }
                for (int i = 0; i < routes.size(); i++) {
                    RouteListResponse.Route route = routeListResponse.routes.get(i);
                    // Each route adds padding, one header row of topBtnHeight and one row per
                    // waiting time. With padding 10, row height 80 and a first route with 2 times,
                    // its header sits at 10, its times at 90 and 170, and the next header at 260.
                    nextY += padding;
                    //Render the top Bg
                    ImageView scheduleView = new ImageView(this);
                    scheduleView.setBackground(new BitmapDrawable(getResources(), bmTopBtn));
                    RelativeLayout.LayoutParams scheduleParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, topBtnHeight);
                    scheduleParams.topMargin = nextY;
                    this.mRoutesShow.addView(scheduleView, scheduleParams);
                    //render the top text view
                    TextView tvStartCity = LiveEasyUtil.createTextViewWithSetup(this, route.startAddress, AppConfig.fontSizeMediumLarge, 0xFF7C7B79, Typeface.BOLD);
                    tvStartCity.setGravity(Gravity.LEFT);
                    // This second call replaces the first, so the gravity in effect is
                    // CENTER_VERTICAL alone.
                    tvStartCity.setGravity(Gravity.CENTER_VERTICAL);
                    LayoutParams tvStartCityParams = new LayoutParams(LiveEasyUtil.screenWidth / 3, topBtnHeight);
                    tvStartCityParams.leftMargin = getIntPixel(50);
                    tvStartCityParams.topMargin = nextY;
                    this.mRoutesShow.addView(tvStartCity, tvStartCityParams);
                    //render time schedule btn
                    TextView tvTimeBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.time_schedule), AppConfig.spacingSmall, 0xFFFFFFFF, Typeface.BOLD);
                    tvTimeBtn.setBackground(new BitmapDrawable(getResources(), bmTimeBtn));
                    // A top padding of half the row height pushes the label into the lower half of
                    // the button bitmap.
                    tvTimeBtn.setPadding(padding / 2, topBtnHeight / 2, padding / 2, padding / 2);
                    tvTimeBtn.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvTimeBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ComboShuttleList.this, ShuttleTimeSchedule.class);
                            startActivity(intent);
                        }
                    });
                    LayoutParams tvTimeBtnParams = new LayoutParams(timeBtnWidth, topBtnHeight);
                    tvTimeBtnParams.topMargin = nextY;
                    // Right-aligns the button with the list: e.g. screen 1080, padding 20 and
                    // button 200 give a left margin of 840 and a right edge at 1040, the list's
                    // width.
                    tvTimeBtnParams.leftMargin = LiveEasyUtil.screenWidth - timeBtnWidth - padding * 2;
                    this.mRoutesShow.addView(tvTimeBtn, tvTimeBtnParams);


                    //render the goto text view
                    TextView tvEndCity = LiveEasyUtil.createTextViewWithSetup(this, route.endAddress, AppConfig.fontSizeMediumLarge, 0xFF7C7B79, Typeface.BOLD);
                    tvEndCity.setGravity(Gravity.LEFT);
                    tvEndCity.setGravity(Gravity.CENTER_VERTICAL);
                    LayoutParams tvEndCityParams = new LayoutParams(LiveEasyUtil.screenWidth / 3, topBtnHeight);
                    tvEndCityParams.leftMargin = LiveEasyUtil.screenWidth / 2 + getIntPixel(20);
                    tvEndCityParams.topMargin = nextY;
                    this.mRoutesShow.addView(tvEndCity, tvEndCityParams);

                    //next line
                    nextY += topBtnHeight;
                    // This bitmap is loaded again for every route.
                    Bitmap bmList = LiveEasyUtil.loadRawBitmap(ComboShuttleList.this, R.drawable.shuttle_route_record_bkg);
                    // Scaled from the arrow bitmap, not bmList, so listHeight equals topBtnHeight.
                    int listHeight = LiveEasyUtil.scaleHeightToWidth(bmTopBtn, LiveEasyUtil.screenWidth);

                    ArrayList<String> waitingTimes = route.waitingTimeDisplayStrs;
                    for (String waitingTime : waitingTimes) {
                        //render the list Bg
                        ImageView recordView = new ImageView(this);
                        recordView.setBackground(new BitmapDrawable(getResources(), bmList));
                        RelativeLayout.LayoutParams stateListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, topBtnHeight);
                        stateListParams.topMargin = nextY;
                        this.mRoutesShow.addView(recordView, stateListParams);

                        TextView tvStationInfo = LiveEasyUtil.createTextViewWithSetup(this, waitingTime, AppConfig.fontSizeMediumLarge, 0xFF7C7B79, Typeface.BOLD);
                        tvStationInfo.setGravity(Gravity.LEFT);
                        tvStationInfo.setGravity(Gravity.FILL_VERTICAL);
                        LayoutParams tvStationInfoParams = new LayoutParams(LiveEasyUtil.screenWidth - getIntPixel(50), listHeight);
                        tvStationInfoParams.leftMargin = getIntPixel(50);
                        tvStationInfoParams.topMargin = nextY;
                        this.mRoutesShow.addView(tvStationInfo, tvStationInfoParams);
                        nextY += listHeight;
                    }
                }
            } else {
                Log.e("ComboShuttleList", "ShuttleListActivity layout is null");
            }
        }
    }

    /**
     * Draws only one header row with the time-schedule button, without addresses or waiting times,
     * under the same tab-1 and null checks as showRoutes.
     */
    public void showSingleRoute() {
        if (tabMode == 1) {
            if (this.mRoutesShow != null) {
                mRoutesShow.removeAllViews();

                //back bg of start and end
                Bitmap bmTopBtn = LiveEasyUtil.loadRawBitmap(ComboShuttleList.this, R.drawable.shuttle_route_arrow);
                int topBtnHeight = LiveEasyUtil.scaleHeightToWidth(bmTopBtn, LiveEasyUtil.screenWidth);
                //bg of time schedule btn
                Bitmap bmTimeBtn = LiveEasyUtil.loadRawBitmap(ComboShuttleList.this, R.drawable.shuttle_time_schedule_btn);
                int timeBtnWidth = LiveEasyUtil.scaleWidthToHeight(bmTimeBtn, topBtnHeight);

                int nextY = 0;
                nextY += padding;
                //Render the top Bg
                ImageView scheduleView = new ImageView(this);
                scheduleView.setBackground(new BitmapDrawable(getResources(), bmTopBtn));
                RelativeLayout.LayoutParams scheduleParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, topBtnHeight);
                scheduleParams.topMargin = nextY;
                this.mRoutesShow.addView(scheduleView, scheduleParams);
                //render time schedule btn
                TextView tvTimeBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.time_schedule), AppConfig.spacingSmall, 0xFFFFFFFF, Typeface.BOLD);
                tvTimeBtn.setBackground(new BitmapDrawable(getResources(), bmTimeBtn));
                tvTimeBtn.setPadding(padding / 2, topBtnHeight / 2, padding / 2, padding / 2);
                tvTimeBtn.setGravity(Gravity.CENTER_HORIZONTAL);
                tvTimeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ComboShuttleList.this, ShuttleTimeSchedule.class);
                        startActivity(intent);
                    }
                });
                LayoutParams tvTimeBtnParams = new LayoutParams(timeBtnWidth, topBtnHeight);
                tvTimeBtnParams.topMargin = nextY;
                tvTimeBtnParams.leftMargin = LiveEasyUtil.screenWidth - timeBtnWidth - padding * 2;
                this.mRoutesShow.addView(tvTimeBtn, tvTimeBtnParams);

            } else {
                Log.e("ComboShuttleList", "ShuttleListActivity layout is null");
            }
        }
    }

    /**
     * Static entry point used by the onResume timer and refreshRunnable.
     */
    public static void requestData(ComboShuttleList instance, boolean showLoadingBar) {
        instance.runTask(showLoadingBar);
    }

    /**
     * Tab 1 uses siteCode and tab 2 uses sessionId. The thread pool executor lets these
     * run alongside other AsyncTasks instead of queueing behind them.
     */
    public final void runTask(boolean isNeedLoadingBar) {
        UiHelper.newBuilder("runTask called! ").append(this.tabMode).toString();
        if (this.tabMode == 1) {
            // FOR PY
            new ComboShuttleListTask(this, isNeedLoadingBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoginSession.siteCode);
        } else {
            // FOR KMB
            new KmbUrlPrefixTask(context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoginSession.sessionId);
        }
    }

    public static Class getBtnBackClass(ComboShuttleList instance) {
        return instance.btnBackClass;
    }

    /**
     * A screenWidth of 0 means display metrics were never set up; they are initialised first
     * because the layouts built here size from it.
     */
    @Override
    public void onResume() {
        if (LiveEasyUtil.screenWidth == 0) {
            LiveEasyUtil.initDisplay(this);
        }
        super.onResume();
        // Only restarts refresh when the timer is non-null, which holds only on tab 1 when refresh
        // was not stopped; the tab-2 web view is left as it is.
        if (refreshTimer != null) {
            // Immediate load with the loading bar; the timer below then refreshes without it every
            // 60 s.
            runTask(true);
            refreshTimer.cancel();
            refreshTimer = null;
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, so the request is posted to the
                    // main-thread handler where the AsyncTask is started. The catch keeps a failed
                    // refresh from throwing on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComboShuttleList.requestData(ComboShuttleList.this, false);
                            } catch (Exception e) {
                                Log.e("ComboShuttleList", e.toString());
                            }
                        }
                    });
                }
            }, 60000, 60000);
        }
        reloadLang();
    }

    @Override
    public void onPause() {
        // The timer stays non-null so onResume restarts the refresh.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null && mGoogleApiClient.getContext() == this) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void reloadLang() {
        // Rebinds the inherited back and logo views so they stop the refresh timer before leaving;
        // both finish this activity.
        imgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.newBuilder("--- Back button pressed, btnBackClass: ").append(getBtnBackClass(ComboShuttleList.this))
                        .append(" ---").toString();
                // With btnBackClass null, Back only finishes.
                if (ComboShuttleList.this.btnBackClass != null) {
                    startActivity(new Intent(context, ComboShuttleList.this.btnBackClass));
                }

                if (ComboShuttleList.this.refreshTimer != null) {
                    ComboShuttleList.this.refreshTimer.cancel();
                    ComboShuttleList.this.refreshTimer = null;
                }

                ComboShuttleList.this.finish();
            }
        });
        imgLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ComboShuttleList.this.refreshTimer != null) {
                    ComboShuttleList.this.refreshTimer.cancel();
                    ComboShuttleList.this.refreshTimer = null;
                }

                Intent intent = new Intent(context, Main.class);
                // CLEAR_TOP clears activities above an existing Main in the task instead of
                // stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ComboShuttleList.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true; other keys return what super returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            // Both branches stop the refresh timer; the only difference is whether btnBackClass is
            // started before finishing.
            if (this.btnBackClass == null) {
                if (this.refreshTimer != null) {
                    this.refreshTimer.cancel();
                    this.refreshTimer = null;
                }
            } else {
                if (this.refreshTimer != null) {
                    this.refreshTimer.cancel();
                    this.refreshTimer = null;
                }

                startActivity(new Intent(ComboShuttleList.this, this.btnBackClass));
            }

            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns false while the permission dialog is up; connecting then happens in
            // onRequestPermissionsResult under the same code 99.
            ActivityCompat.requestPermissions((Activity) context, new String[]{ACCESS_FINE_LOCATION}, 99);
            return false;
        } else {
            return true;
        }
    }

    public void connectGoogleApi() {
        if (mGoogleApiClient != null) {
            // The field is static, so disconnecting here keeps at most one client from this class
            // connected.
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // connect is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        // Without a location client, tab 2 still loads the page, using whatever mLastLocation
        // already holds.
        if (this.tabMode == 2) {
            this.loadWebUrl();
        }
    }

    @Override
    public void onUrlLoaded(String url) {
        // Without permission, only the dialog is requested here and the page load waits for
        // onRequestPermissionsResult.
        baseUrl = url;
        if (this.checkLocationPermission()) {
            this.connectGoogleApi();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // getLastLocation returns null when no fix is cached, in which case the URL gets no
        // coordinates.
        this.mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (this.mLastLocation != null) {
            // Rounds to six decimals, e.g. 1.23456789 becomes 1.234568. Locale.US keeps the
            // decimal separator a dot, which Double.parseDouble needs; a comma-decimal locale
            // would make it throw.
            this.mLastLocation.setLatitude(Double.parseDouble(String.format(Locale.US, "%.6f", this.mLastLocation.getLatitude())));
            this.mLastLocation.setLongitude(Double.parseDouble(String.format(Locale.US, "%.6f", this.mLastLocation.getLongitude())));
        }

        // Tab 1 has no web view, so the page is only loaded if tab 2 is still showing.
        if (this.tabMode == 2) {
            this.loadWebUrl();
        }

    }

    /**
     * Needs kmbWebView, so its callers check tabMode == 2 first. The language is en for English
     * and tc for everything else; lat and lng are appended only when a location is known.
     */
    public void loadWebUrl() {
        StringBuilder urlBuilder = UiHelper.newBuilder(UiHelper.appendTwo(new StringBuilder(), ComboShuttleList.baseUrl, "?lang="));
        String lang = "tc";
        if (LiveEasyUtil.isEnglish()) {
            lang = "en";
        } else {
            LiveEasyUtil.isTraditionalChinese();
        }

        String target = urlBuilder.append(lang).toString();
        if (this.mLastLocation != null) {
            target = UiHelper.buildString(target, "&lat=").append(this.mLastLocation.getLatitude()).append("&lng=").append(this.mLastLocation.getLongitude()).toString();
        }

        UiHelper.concat("kmbUrl: ", target);
        this.kmbWebView.loadUrl(target);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 99: {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this.context, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        connectGoogleApi();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) ComboShuttleList.this.context, ACCESS_FINE_LOCATION);
                    // On denial, tab 2 still loads the page, just without location.
                    if (this.tabMode == 2) {
                        this.loadWebUrl();
                    }
                }
                break;
            }
        }
    }
}
