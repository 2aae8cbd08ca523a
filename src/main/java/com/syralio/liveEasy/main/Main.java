/*
 * Builds and runs the signed-in home screen. onCreate lays out a scrollable RelativeLayout of
 * weather, calendar, promotion, notice, function-tile and contact widgets, and picks several
 * tiles' targets from the service ids in LoginSession.getServiceList(). Taps and deep links go
 * through openService, which reports the service, checks the login, fills extras for the target
 * activity and finishes Main after launching it. Background AsyncTasks fill data in, fetch the
 * inbox and, for virtual key accounts, link the device and load mailbox or access data, and
 * onResume restarts several of them on every return. A broadcast receiver registered in onStart
 * handles unlock results, while the static LoginSession and AppConfig fields and the private
 * "pref" preferences file hold the state these steps share.
 */
package com.syralio.liveEasy.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.location.LocationServices;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.addMember.AddMemberFinalStep;
import com.syralio.liveEasy.butler.ButlerActivity;
import com.syralio.liveEasy.club.FacilityBookingMain;
import com.syralio.liveEasy.contactUs.Comment;
import com.syralio.liveEasy.inbox.InboxActivity;
import com.syralio.liveEasy.main.widget.CalendarWidget;
import com.syralio.liveEasy.main.widget.FunctionWidget;
import com.syralio.liveEasy.main.widget.FunctionWidget.FunctionType;
import com.syralio.liveEasy.main.widget.MsoWidget;
import com.syralio.liveEasy.main.widget.NoticeWidget;
import com.syralio.liveEasy.main.widget.PromotionWidget;
import com.syralio.liveEasy.main.widget.WeatherWidget;
import com.syralio.liveEasy.mgtfee.MgtFeeBalance;
import com.syralio.liveEasy.residenceCard.task.ResidentCardMyApplicationListTask;
import com.syralio.liveEasy.shuttle.ComboShuttleList;
import com.syralio.liveEasy.shuttle.HCShuttle;
import com.syralio.liveEasy.shuttle.Kmb;
import com.syralio.liveEasy.shuttle.LimousineScheduleList;
import com.syralio.liveEasy.shuttle.PYComboShuttleList;
import com.syralio.liveEasy.shuttle.ShuttleList;
import com.syralio.liveEasy.sso.ThePointLinkUp;
import com.syralio.liveEasy.video.VideoMenu;
import com.syralio.liveEasy.widget.PopupWebView;
import com.syralio.widget.TouchImageView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AccessTask;
import com.squareup.picasso.RequestCreator;
import unnamed.UiHelper;
import unnamed.LocationSettingsListener;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.AnalyticsNotifier;
import unnamed.LoginSession;
import unnamed.LogoutTask;
import androidx.core.content.ContextCompat;
import unnamed.RemoveViewClickListener;
import unnamed.VirtualKeyObject;
import unnamed.VirtualKeyGroup;
import unnamed.OverlayController;
import unnamed.VirtualKeySet;
import unnamed.VirtualKeyResponse;
import unnamed.FileDownloader;
import unnamed.LoadMailboxTask;
import unnamed.MgtFeeAmountTask;
import unnamed.LinkTask;
import unnamed.ReportOpenVKLocationTask;
import com.squareup.picasso.Picasso;
import unnamed.UploadEventLogTask;
import unnamed.InboxCallback;
import unnamed.MainDialogClickListener;
import unnamed.MyBookingListTask;
import unnamed.ThePointBindTask;
import unnamed.ActivityLogTask;
import unnamed.InboxListResult;
import unnamed.LiveEasyUtil;
import com.google.gson.Gson;
import unnamed.BookingListTask;
import unnamed.InboxListTask;
import unnamed.NoticeListTask;
import unnamed.ImageCallback;

/**
 * Implements InboxCallback so that InboxListTask, started in fetchServiceInfo, can hand its result
 * back through onInboxLoaded.
 */
public class Main extends LoginBase implements InboxCallback {

    /**
     * Root of every home widget. It sits inside ui_sv so the whole stack scrolls, and the widget
     * ids 2001 to 2011 are the anchors for its RelativeLayout rules.
     */
    public RelativeLayout pane;
    public ScrollView ui_sv;
    public PromotionWidget promotionWidget;
    public WeatherWidget weatherWidget;
    public CalendarWidget calendarWidget;
    public NoticeWidget noticeWidget;
    /**
     * The function tiles share one background bitmap. Their type and click target depend on the
     * service list as it stands when onCreate runs.
     */
    public FunctionWidget mgtFeeWidget;
    public FunctionWidget tvWidget;
    public FunctionWidget facilityWidget;
    public FunctionWidget butlerWidget;
    public FunctionWidget busWidget;
    public FunctionWidget contactUsWidget;
    public FunctionWidget blogWidget;
    /**
     * Task handles are kept so that cancelTasks can stop them from onDestroy; each start method
     * stores the newest task in its field.
     */
    public NoticeListTask myNoticeListTask;
    public MgtFeeAmountTask mgtFeeTask;
    public BookingListTask myBookingListTask;

    public ResidentCardMyApplicationListTask residentCardMyApplicationListTask;
    public MyBookingListTask myBookingTask;
    public LinkTask linkTask;
    /**
     * Declared by its AsyncTask signature; startAccessTask stores an AccessTask here.
     */
    public AsyncTask<String, Void, VirtualKeyResponse> accessTask;
    public InboxListTask inboxListTask;
    public MsoWidget msoWidget;
    public LoadMailboxTask loadMailboxTask;
    public ReportOpenVKLocationTask reportOpenVKLocationTask;
    /**
     * Set once the receiver is registered in onStart, so later onStart calls do not register it a
     * second time.
     */
    private boolean unlockReceiverRegistered;

    /**
     * Reacts to "unlock_key_result" broadcasts. Every result is uploaded as an event log and
     * recorded as a click. On success, the key's serial number is matched against the stored
     * virtual key set to report the door location and, for tower gates, reload the mailbox.
     */
    public BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent != null && intent.getAction().equals("unlock_key_result")) {
                String key = intent.getStringExtra("serial_number");
                boolean success = intent.getBooleanExtra("unlock_success", false);
                String keyStr = "Main SDK key: " + key;
                String resultStr = "Main SDK key success: " + success;
                // Event code "1" records a successful unlock and "2" a failed one, and both are
                // sent with the key's serial number.
                new UploadEventLogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, success? "1" : "2", key);
                LiveEasyUtil.logClick("Virtual key", LoginSession.memberId + " use virtual key");

                // A failed unlock ends after the logging above, and no key is looked up.
                if (success) {
                    VirtualKeySet set = LiveEasyUtil.getVirtualKey(mContext);
                    // Without a stored set the serial cannot be matched, so the receiver logs the
                    // fact and returns.
                    if (set == null) {
                        Log.e("Main", "NO virtual key set found");
                        return;
                    }
                    // Keys are compared ignoring case, so a broadcast serial "ab12" matches "AB12"
                    // in the set. Each matching entry with a non-blank location starts its own
                    // location report, so a serial listed in two groups is reported twice.
                    for (VirtualKeyGroup group : set.virtualKeys) {
                        if (group == null || group.keys == null) continue;
                        for (VirtualKeyObject object : group.keys) {
                            if (object.keyValue.equalsIgnoreCase(key)) {
                                if (!Util.isBlank(object.location)) {
                                    startUnlockTask(object.location);
                                }
                            }
                            // The break only ends the scan of the current group. Later groups are
                            // still checked for the same serial.
                            if (object.keyValue.equalsIgnoreCase(key) && group.type.equalsIgnoreCase("towerGate")) {
                                startLoadMailboxTask();
                                break;
                            }
                        }
                    }
                }
            }

        }
    };


    /**
     * Stores the whole set as one Gson JSON string under "virtualkey" in the private "pref" file.
     * commit writes synchronously, so the value is saved before this method returns.
     */
    public void saveVirtualKeys(VirtualKeySet set) {
        SharedPreferences datafile = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = datafile.edit();
        String json = new Gson().toJson(set);
        edit.putString("virtualkey", json).commit();
    }



    /**
     * Requests the inbox list with this activity as both the context and the InboxCallback, so the
     * result comes back through onInboxLoaded.
     */
    public void fetchServiceInfo() {
        String session = LoginSession.sessionId;
        inboxListTask = new InboxListTask(this, this);
        // From Honeycomb on, THREAD_POOL_EXECUTOR lets this task run in parallel with the other
        // home tasks instead of queuing on the default serial executor; older releases only offer
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            inboxListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session);
        else
            inboxListTask.execute(session);
    }

    /**
     * Runs only for virtual key accounts: service id 28 must be listed, accountType must be 2 and
     * isVirtualKeyAccount must equal "Y" ignoring case; otherwise nothing starts. The unlock
     * receiver calls this after a tower gate match.
     */
    public void startLoadMailboxTask() {
        if (LoginSession.getServiceList() != null && LoginSession.getServiceList().contains(Integer.toString(28))
                && LoginSession.accountType == 2 && LoginSession.isVirtualKeyAccount.equalsIgnoreCase("Y")) {
            String session = LoginSession.sessionId;
            loadMailboxTask = new LoadMailboxTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                loadMailboxTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session);
            else
                loadMailboxTask.execute(session);
        }
    }

    /**
     * Uses the same gate as startLoadMailboxTask plus one more rule: the device id must not be
     * blank, because it is the task's second parameter after the session id. onResume calls this
     * on every return to the screen.
     */
    public void startLinkTask() {
        String imeiNumber = LiveEasyUtil.getDeviceId(context);

        if (LoginSession.getServiceList() != null && LoginSession.getServiceList().contains(Integer.toString(28))
                && LoginSession.accountType == 2 && LoginSession.isVirtualKeyAccount.equalsIgnoreCase("Y") && !Util.isBlank(imeiNumber)) {
            String session = LoginSession.sessionId;
            linkTask = new LinkTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                linkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session, imeiNumber);
            else
                linkTask.execute(session, imeiNumber);
        }
    }

    /**
     * Called by virtualKeyClickAction when the stored key set has expired. A fresh set is fetched
     * for this session and device, and the keys open once it has arrived.
     */
    public void onVirtualKeyExpired() {
        String session = LoginSession.sessionId;
        // Unlike startLinkTask, no service, account type or device id check runs first, and the
        // thread pool executor is used on every API level.
        linkTask = new LinkTask(this, true);
        linkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session, LiveEasyUtil.getDeviceId(context));
    }

    /**
     * Gated like startLinkTask, but on service id 39 instead of 28. The task receives only the
     * session id, although a non-blank device id is still required before it starts.
     */
    public void startAccessTask() {
        String imeiNumber = LiveEasyUtil.getDeviceId(context);
        if (LoginSession.getServiceList() != null && LoginSession.getServiceList().contains(Integer.toString(39))
                && LoginSession.accountType == 2 && LoginSession.isVirtualKeyAccount.equalsIgnoreCase("Y") && !Util.isBlank(imeiNumber)) {
            String session = LoginSession.sessionId;
            accessTask = new AccessTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                accessTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session);
            else
                accessTask.execute(session);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited fields and AppConfig.mainLaunched are set before super.onCreate, so they
        // already hold the home screen's values while LoginBase.onCreate runs.
        isLogin = false;
        isMain = true;
        titleStr = getString(R.string.app_name);
        btnBackClass = null;
        AppConfig.mainLaunched = true;
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = context.getSharedPreferences("pref",
                Context.MODE_PRIVATE);

        // The location check runs only until "first_login" is stored as true. The flag is written
        // whether or not the dialog appeared, so the prompt can show at most once, on a first
        // launch with both providers off.
        if (!prefs.getBoolean("first_login", false)) {
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabledGPS = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean enabledWiFi = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // The dialog appears only when neither GPS nor network location is enabled. It cannot
            // be cancelled, so the user must answer yes (LocationSettingsListener) or no
            // (MainDialogClickListener).
            if (!enabledGPS && !enabledWiFi) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main.this)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(getString(R.string.get_weather_auth_title))
                        .setMessage(getString(R.string.get_weather_auth))
                        .setPositiveButton(android.R.string.yes,
                                new LocationSettingsListener(Main.this))
                        .setNegativeButton(android.R.string.no,
                                new MainDialogClickListener(Main.this))
                        .setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
            }

            SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE)
                    .edit();
            editor.putBoolean("first_login", true);
            editor.commit();
        }

        int ui_function_width;
        int ui_function_height;
        int ui_function_margin;
        int ui_function_padding;
        int ui_function_padding_bottom;

        pane = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ui_sv = new ScrollView(this);
        // pane is the ScrollView's only child, as a ScrollView holds just one. The ScrollView is
        // screen-wide and is placed below the view with id 1000 in the inherited layout.
        ui_sv.addView(pane, lp);
        RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        svLp.addRule(RelativeLayout.BELOW, 1000);
        layout.addView(ui_sv, svLp);

        String deviceId = LiveEasyUtil.getDeviceId(context);
        // Keeps the virtual key launcher shortcut in step with the account. It is set when service
        // 28 or 39 is listed for an accountType 2 virtual key account with a device id, and
        // removed otherwise. Its intent uses the virtualkey host that onStart dispatches on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Uri uri = Uri.parse("openliveeasy://virtualkey");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (LoginSession.getServiceList() != null && (LoginSession.getServiceList().contains(Integer.toString(28))
                        || LoginSession.getServiceList().contains(Integer.toString(39)))
                        && LoginSession.accountType == 2 && LoginSession.isVirtualKeyAccount.equalsIgnoreCase("Y") && !Util.isBlank(deviceId)) {
                    ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "shortcut_virtual_key")
                            .setShortLabel(getString(R.string.virtual_key))
                            .setLongLabel(getString(R.string.virtual_key))
                            .setIcon(Icon.createWithResource(this, R.drawable.ico_key))
                            .setIntent(new Intent(Intent.ACTION_VIEW, uri))
                            .build();
                    // setDynamicShortcuts replaces the app's whole dynamic shortcut list with this
                    // single entry.
                    shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
                } else {
                    shortcutManager.removeDynamicShortcuts(Collections.singletonList("shortcut_virtual_key"));
                }
            }
        }

        int topOffset = 0;

        // Widths are scaled from each bitmap's own width, while the weather height is a fixed 124
        // units passed through heightToPx.
        Bitmap weatherBmp = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_weather);
        int weatherW = LiveEasyUtil.widthTo640Px(weatherBmp.getWidth());
        int weatherH = LiveEasyUtil.heightToPx(124.0F);

        weatherWidget = new WeatherWidget(Main.this, pane);
        weatherWidget.setBackground(new BitmapDrawable(getResources(), weatherBmp));
        weatherWidget.setId(2001);

        RelativeLayout.LayoutParams lp_weather = new RelativeLayout.LayoutParams(weatherW, weatherH);
        lp_weather.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // padding here is still the inherited field, because the local of the same name is
        // declared further down.
        lp_weather.bottomMargin = padding * 1 / 2;
        pane.addView(weatherWidget, lp_weather);

        Bitmap calendarBmp = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_image_3a);
        int calendarW = LiveEasyUtil.widthTo640Px(calendarBmp.getWidth());
        // The calendar is made two inherited padding units shorter than its scaled bitmap.
        int calendarH = LiveEasyUtil.heightToPx(calendarBmp.getHeight()) - padding * 2;

        calendarWidget = new CalendarWidget(Main.this, pane);
        calendarWidget.setBackground(new BitmapDrawable(getResources(), calendarBmp));
        calendarWidget.setId(2002);

        RelativeLayout.LayoutParams lp_calendar = new RelativeLayout.LayoutParams(calendarW, calendarH);
        lp_calendar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_calendar.addRule(RelativeLayout.BELOW, 2001);
        pane.addView(calendarWidget, lp_calendar);

        // The promotion widget starts at zero height in the same spot as the calendar, below the
        // weather widget. Once setPromotionHeight gives it a height, it draws over the calendar,
        // because it was added after it.
        promotionWidget = new PromotionWidget(Main.this, pane);
        promotionWidget.setId(2011);
        RelativeLayout.LayoutParams lp_promotion = new RelativeLayout.LayoutParams(calendarW, 0);
        lp_promotion.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_promotion.addRule(RelativeLayout.BELOW, 2001);
        pane.addView(promotionWidget, lp_promotion);

        Bitmap noticeBmp = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_notice);
        int noticeW = LiveEasyUtil.widthTo640Px(noticeBmp.getWidth());
        int noticeH = LiveEasyUtil.heightToPx(noticeBmp.getHeight());

        noticeWidget = new NoticeWidget(Main.this, pane);
        noticeWidget.setBackground(new BitmapDrawable(getResources(), noticeBmp));
        noticeWidget.setId(2003);

        RelativeLayout.LayoutParams lp_notice = new RelativeLayout.LayoutParams(noticeW, noticeH);
        lp_notice.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The notice hangs below the calendar (2002), not below the promotion, so a taller
        // promotion does not push it down.
        lp_notice.addRule(RelativeLayout.BELOW, 2002);
        lp_notice.topMargin = padding * 1 / 2;
        pane.addView(noticeWidget, lp_notice);

        Bitmap tileBmp = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_function_3);
        int tileW = LiveEasyUtil.widthTo640Px(tileBmp.getWidth());
        int tileH = LiveEasyUtil.heightToPx(tileBmp.getHeight());
        System.out.println("Width" + tileW + "Height" + tileH);

        ui_function_width = tileW;
        ui_function_height = tileH;
        // From here to the end of onCreate, padding names this local: half of the tile height
        // minus its width. With tileW 120 and tileH 300 it is 90, the lower tiles' bottom padding
        // is 81 and the fee tile's bottom padding is 10.
        int padding = (ui_function_height - ui_function_width) / 2;
        int bottomOffset = 9;
        ui_function_padding = 0;
        ui_function_padding_bottom = padding - bottomOffset;
        // This one margin is the left margin of every tile in the grid.
        ui_function_margin = UiHelper.computeQuotient(tileW, 4, LiveEasyUtil.screenWidth, 5);

        mgtFeeWidget = new FunctionWidget(Main.this, pane, FunctionType.MgtFee);
        // Unlike the other tiles, the fee tile checks service id 2 at tap time. If it is listed,
        // the fee balance screen opens through openService; if not, a not-supported alert is
        // shown.
        mgtFeeWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSession.getServiceList().contains(
                        Integer.toString(2))) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 2;
                    notifier.activityClass = MgtFeeBalance.class;
                    openService(notifier);
                } else {
                    LiveEasyUtil.createAlertDialogWithTitle(contextForMgtFee(Main.this),
                            0, R.string.not_support_mgt, R.string.ok).show();
                }
            }
        });

        mgtFeeWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        mgtFeeWidget.setId(2004);
        // Only the fee tile gets a top padding of -40 and the full tileH height; every other tile
        // is tileH / 2 tall.
        topOffset = -40;
        mgtFeeWidget.setPadding(ui_function_padding, topOffset, ui_function_padding, padding - 80);
        // The grid has one tall tile on the left and three columns of two half-height tiles: tv
        // (2005) over facility (2006), butler (2007) over bus (2008), and contact us (2009) over
        // blog (2010), each column placed to the right of the one before.
        RelativeLayout.LayoutParams lp_mgtFee = UiHelper.createParamsWithTwoRules(tileW, tileH,
                RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.BELOW, 2003);
        lp_mgtFee.leftMargin = ui_function_margin;
        lp_mgtFee.topMargin = 5;
        pane.addView(mgtFeeWidget, lp_mgtFee);

        tvWidget = new FunctionWidget(Main.this, pane, FunctionType.ChannelEasy);

        tvWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsNotifier notifier = new AnalyticsNotifier();
                // Service id 96 opens VideoMenu, and this tile's type does not depend on the
                // service list.
                notifier.serviceId = 96;
                notifier.activityClass = VideoMenu.class;
                openService(notifier);
            }
        });

        tvWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        tvWidget.setPadding(ui_function_padding, ui_function_padding, ui_function_padding, ui_function_padding_bottom);
        tvWidget.setId(2005);
        RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(tileW, tileH / 2);
        lp_tv.addRule(RelativeLayout.RIGHT_OF, 2004);
        lp_tv.addRule(RelativeLayout.BELOW, 2003);
        lp_tv.topMargin = 5;
        lp_tv.leftMargin = ui_function_margin;

        pane.addView(tvWidget, lp_tv);

        // The facility tile is active only when service 7 is listed and supportClubBooking is 1.
        // Otherwise it becomes a None tile with no click listener that still fills its grid slot.
        if (LoginSession.getServiceList().contains(
                Integer.toString(7))
                && LoginSession.supportClubBooking == 1) {
            facilityWidget = new FunctionWidget(Main.this, pane,
                    FunctionType.FacilityBooking);

            facilityWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 7;
                    notifier.activityClass = FacilityBookingMain.class;
                    openService(notifier);
                }
            });
        } else {
            facilityWidget = new FunctionWidget(Main.this, pane, FunctionType.None);
        }

        facilityWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        facilityWidget.setPadding(ui_function_padding, ui_function_padding, ui_function_padding, ui_function_padding_bottom);
        facilityWidget.setId(2006);
        RelativeLayout.LayoutParams lp_facilityBooking = new RelativeLayout.LayoutParams(tileW, tileH / 2);

        lp_facilityBooking.addRule(RelativeLayout.BELOW, 2005);
        lp_facilityBooking.addRule(RelativeLayout.RIGHT_OF, 2004);
        lp_facilityBooking.leftMargin = ui_function_margin;

        pane.addView(facilityWidget, lp_facilityBooking);

        // Without service 36 this slot becomes an About Us tile. That tile uses type -2 and stores
        // the title resource id in notifier.titleResId.
        if (LoginSession.getServiceList().contains(Integer.toString(36))) {
            //管家
            butlerWidget = new FunctionWidget(Main.this, pane, FunctionType.Butler);
            butlerWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 36;
                    notifier.activityClass = ButlerActivity.class;
                    openService(notifier);
                }
            });
        } else {
            butlerWidget = new FunctionWidget(Main.this, pane, FunctionType.AboutUs);
            butlerWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = -2;
                    notifier.titleResId = R.string.about_us;
                    // openService builds the about page name for -2 from LoginSession.companyCode,
                    // so this tile sets no other extras.
                    notifier.activityClass = LoginWebActivity.class;
                    openService(notifier);
                }
            });
        }

        butlerWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        butlerWidget.setPadding(ui_function_padding, ui_function_padding,
                ui_function_padding, ui_function_padding_bottom);
        butlerWidget.setId(2007);
        RelativeLayout.LayoutParams lp_butler = new RelativeLayout.LayoutParams(tileW, tileH / 2);
        lp_butler.addRule(RelativeLayout.RIGHT_OF, 2005);
        lp_butler.addRule(RelativeLayout.BELOW, 2003);
        lp_butler.leftMargin = ui_function_margin;

        pane.addView(butlerWidget, lp_butler);

        // Only the first listed id in the order 30, 32, 21, 19, 24, 22 decides the transport tile,
        // so with both 21 and 19 listed it opens ComboShuttleList. With none of them listed it is
        // a None tile.
        if (LoginSession.getServiceList().contains(Integer.toString(30))) {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.Transaport);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Services 30, 32 and 22 pass through openService's third-party confirmation
                    // dialog before their screen opens.
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 30;
                    notifier.activityClass = PYComboShuttleList.class;
                    openService(notifier);
                }
            });
        } else if (LoginSession.getServiceList().contains(
                Integer.toString(32))) {

            busWidget = new FunctionWidget(Main.this, pane, FunctionType.ShuttleBus);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 32;
                    notifier.activityClass = HCShuttle.class;
                    openService(notifier);
                }
            });

        } else if (LoginSession.getServiceList().contains(Integer.toString(21))) {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.Transaport);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 21;
                    notifier.activityClass = ComboShuttleList.class;
                    openService(notifier);
                }
            });
        } else if (LoginSession.getServiceList().contains(Integer.toString(19))) {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.ShuttleBus);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 19;
                    notifier.activityClass = ShuttleList.class;
                    openService(notifier);
                }
            });
        } else if (LoginSession.getServiceList().contains(Integer.toString(24))) {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.SiteLimousine);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 24;
                    notifier.activityClass = LimousineScheduleList.class;
                    openService(notifier);
                }
            });
        } else if (LoginSession.getServiceList().contains(Integer.toString(22))) {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.Kmb);
            busWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsNotifier notifier = new AnalyticsNotifier();
                    notifier.serviceId = 22;
                    notifier.activityClass = Kmb.class;
                    openService(notifier);
                }
            });
        } else {
            busWidget = new FunctionWidget(Main.this, pane, FunctionType.None);
        }
        busWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        busWidget.setPadding(ui_function_padding, ui_function_padding, ui_function_padding, ui_function_padding_bottom);
        busWidget.setId(2008);
        RelativeLayout.LayoutParams lp_bus = new RelativeLayout.LayoutParams(tileW, tileH / 2);
        lp_bus.addRule(RelativeLayout.RIGHT_OF, 2006);
        lp_bus.addRule(RelativeLayout.BELOW, 2007);
        lp_bus.leftMargin = ui_function_margin;
        pane.addView(busWidget, lp_bus);

        // Contact us is always built, and it opens Comment under service id 98, the same route as
        // the contactus deep link in onStart.
        contactUsWidget = new FunctionWidget(Main.this, pane, FunctionType.ContactUs);
        contactUsWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        contactUsWidget.setPadding(ui_function_padding, ui_function_padding, ui_function_padding, ui_function_padding_bottom);
        contactUsWidget.setId(2009);
        contactUsWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsNotifier notifier = new AnalyticsNotifier();
                notifier.serviceId = 98;
                notifier.activityClass = Comment.class;
                openService(notifier);
            }
        });
        RelativeLayout.LayoutParams lp_contactus = new RelativeLayout.LayoutParams(tileW, tileH / 2);
        lp_contactus.addRule(RelativeLayout.RIGHT_OF, 2007);
        lp_contactus.addRule(RelativeLayout.BELOW, 2003);
        lp_contactus.leftMargin = ui_function_margin;
        pane.addView(contactUsWidget, lp_contactus);

        // The blog tile bypasses openService, so there is no analytics report or login check, and
        // Main is not finished. The page name is the lower-cased site code plus "_blog_list", so
        // site code "ABC" gives "abc_blog_list".
        if (LoginSession.getServiceList().contains(Integer.toString(37))) {
            blogWidget = new FunctionWidget(Main.this, pane, FunctionType.Blog);
            blogWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveEasyUtil.logClick("General", "Easy Livin'");
                    Intent intent = new Intent(contextForBlog(Main.this), LoginWebActivity.class);
                    intent.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase() + "_blog_list");
                    intent.putExtra("title_r_id", R.string.pi_blog);
                    intent.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.Main.ordinal());
                    startActivity(intent);
                }
            });
        } else {
            blogWidget = new FunctionWidget(Main.this, pane, FunctionType.None);
        }
        blogWidget.setBackground(new BitmapDrawable(getResources(), tileBmp));
        blogWidget.setPadding(ui_function_padding, ui_function_padding, ui_function_padding, ui_function_padding_bottom);
        blogWidget.setId(2010);

        RelativeLayout.LayoutParams lp_blog = new RelativeLayout.LayoutParams(tileW, tileH / 2);
        lp_blog.addRule(RelativeLayout.RIGHT_OF, 2008);
        lp_blog.addRule(RelativeLayout.BELOW, 2009);
        lp_blog.leftMargin = ui_function_margin;

        pane.addView(blogWidget, lp_blog);

        boolean isWutong = LoginSession.getServiceList().contains(Integer.toString(26));
        Bitmap contactBmp = LiveEasyUtil.loadBitmap(context, R.drawable.index_bkg_contact);
        // tileW and tileH are reused for the contact bitmap. The function tiles already hold their own
        // layout params, so the grid is not affected.
        tileW = LiveEasyUtil.widthTo640Px(contactBmp.getWidth());
        tileH = LiveEasyUtil.heightToPx(contactBmp.getHeight());

        msoWidget = new MsoWidget(Main.this, pane);
        msoWidget.setBackground(new BitmapDrawable(getResources(), contactBmp));

        RelativeLayout.LayoutParams lp_mso = new RelativeLayout.LayoutParams(tileW, tileH);
        // The contact widget goes below the tall fee tile (2004), whose full height matches the
        // two stacked half tiles and so marks the bottom of the grid.
        lp_mso.addRule(RelativeLayout.BELOW, 2004);
        // this.padding reaches the inherited field past the local padding declared above.
        lp_mso.topMargin = UiHelper.computeScaled(this.padding, 1, 2, 5);
        pane.addView(msoWidget, lp_mso);


        // Widgets are laid out once the root layout has its size
        layout.post(new Runnable() {
            @Override
            public void run() {
                // Each widget builds its own views here, after the layout has its size; the null
                // checks skip any widget that was not created.
                if (weatherWidget != null) weatherWidget.buildWeatherView();
                if (calendarWidget != null) calendarWidget.refresh();
                if (noticeWidget != null) noticeWidget.initViews();
                if (mgtFeeWidget != null) mgtFeeWidget.addViews();
                if (tvWidget != null) tvWidget.addViews();
                if (facilityWidget != null) facilityWidget.addViews();
                if (butlerWidget != null) butlerWidget.addViews();
                if (busWidget != null) busWidget.addViews();
                if (contactUsWidget != null) contactUsWidget.addViews();
                if (blogWidget != null) blogWidget.addViews();
                if (msoWidget != null) msoWidget.addContactViews();

                // The tasks start only after every widget has built its views.
                startWidgetTasks();
                // A pending popup takes precedence over the how-to-use page, and only one of them
                // is shown per launch. showPromotion empties lpList, so the same popup does not
                // appear on the next launch.
                if (LoginSession.lpList != null && LoginSession.lpList.size() > 0) {
                    showPromotion();
                } else if (!AppConfig.howToUseShown) {
                    showHowToUse();
                }

            }
        });

    }


    @Override
    public void onStart() {
        // Special sites, and apps without fine location permission, skip the location client. The
        // client is held statically by WeatherWidget, so it is created once and then reconnected
        // on later starts.
        if (!LiveEasyUtil.isSpecialSite() && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            if (WeatherWidget.getmLocationClient() == null) {
                weatherWidget.initLocationClient();
            }
            WeatherWidget.getmLocationClient().connect();
        }
        // On API 33 and up the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it. Below 33 only senders holding the app's own signature
        // permission (declared in the manifest) reach it.
        if (!unlockReceiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(unlockReceiver, new IntentFilter("unlock_key_result"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(unlockReceiver, new IntentFilter("unlock_key_result"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            unlockReceiverRegistered = true;
        }
        super.onStart();

        // Handles deep links. The data is cleared from the intent before dispatch, so another
        // onStart with the same intent does not repeat the action. Hosts not matched below are
        // ignored.
        Uri data = getIntent().getData();
        if (data != null) {
            getIntent().setData(null);
            String host = data.getHost();
            if ("contactus".equalsIgnoreCase(host)) {
                AnalyticsNotifier notifier = new AnalyticsNotifier();
                notifier.serviceId = 98;
                notifier.activityClass = Comment.class;
                openService(notifier);
            } else if ("virtualkey".equalsIgnoreCase(host)) {
                virtualKeyClickAction();
            } else if ("sso".equalsIgnoreCase(host)) {
                // The full link is forwarded as the new intent's data.
                Intent ssoIntent = new Intent(Main.this.context, ThePointLinkUp.class);
                ssoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ssoIntent.setData(data);
                Main.this.context.startActivity(ssoIntent);
            } else if ("addm".equalsIgnoreCase(host)) {
                Intent intent = new Intent(context, AddMemberFinalStep.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The token is the path without its leading slash: "/abc123" becomes "abc123", and
                // an empty path gives an empty token.
                intent.putExtra("token", data.getPath().length() > 0 ? data.getPath().substring(1) : "");
                startActivity(intent);
            } else if ("inbox".equalsIgnoreCase(host)) {
                AnalyticsNotifier notifier = new AnalyticsNotifier();
                // Service id 101 opens InboxActivity through openService, so the login check
                // applies.
                notifier.serviceId = 101;
                notifier.activityClass = InboxActivity.class;
                openService(notifier);
            }
        }
    }

    /**
     * Shows the how-to-use page only to accounts whose accountType is not 2, and at most once. The
     * flag is set even when the page is skipped, so later calls do nothing.
     */
    public void showHowToUse() {
        if (!AppConfig.howToUseShown && LoginSession.accountType != 2) {
            Intent intent=new Intent(context, PopupWebView.class);
            intent.putExtra("url", AppConfig.getLiveEasyPageUrl("how_to_use"));
            intent.putExtra("full_webview","");
            context.startActivity(intent);
        }
        AppConfig.howToUseShown = true;
    }

    // Shows the first popup image full screen over a dimmed background, with a close button
    public final void showPromotion() {
        // Only lpList's first entry is shown, so the list must be non-empty; onCreate checks this
        // before calling.
        OverlayController controller = new OverlayController(Main.this, LoginSession.lpList.get(0).getLocalizedUrl());
        RelativeLayout parent = this.layout;
        LiveEasyUtil.initDisplay(controller.context);
        RelativeLayout overlay = new RelativeLayout(controller.context);
        parent.addView(overlay, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // An ImageButton is clickable by default, so the dim layer catches taps that would
        // otherwise reach the home screen underneath.
        ImageButton dimBackground = new ImageButton(controller.context);
        dimBackground.setBackgroundColor(0xFF000000);
        dimBackground.setAlpha(0.7F);
        overlay.addView(dimBackground, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        Bitmap closeBitmap = LiveEasyUtil.loadBitmap(controller.context, R.drawable.btn_white_close);
        Button closeButton = LiveEasyUtil.createBitmapButton(controller.context, closeBitmap);
        closeButton.setOnClickListener(new RemoveViewClickListener(controller, parent, overlay));
        // Id 1600 is the anchor that both the progress pane and the image are placed below.
        closeButton.setId(1600);
        int closeWidth = LiveEasyUtil.widthTo640Px(closeBitmap.getWidth());
        int closeHeight = LiveEasyUtil.heightToPx(closeBitmap.getHeight());
        // Adding 0.5 before the int cast rounds the scaled margin to the nearest pixel, so 13.6
        // becomes 14 and 13.4 becomes 13. With a screen width of 1080 and a margin of 14, the
        // image is 1052 pixels wide.
        int margin = (int) (LiveEasyUtil.scaleByLargeScreen(controller.context, LiveEasyUtil.density, 5) + 0.5);
        int imageWidth = LiveEasyUtil.screenWidth - margin * 2;
        RelativeLayout.LayoutParams lp_close = UiHelper.createParamsWithRule(closeWidth, closeHeight,
                RelativeLayout.ALIGN_PARENT_RIGHT);
        // The close button has a top margin of one margin and a right inset of four margins.
        lp_close.setMargins(0, margin, margin * 4, 0);
        overlay.addView(closeButton, lp_close);

        RelativeLayout progressPane = new RelativeLayout(controller.context);
        ProgressBar progressBar = new ProgressBar(controller.context);
        RelativeLayout.LayoutParams lp_progress = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_progress.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressPane.addView(progressBar, lp_progress);
        // The progress pane fills the same box as the image and is added first, so the image draws
        // over the spinner.
        RelativeLayout.LayoutParams lp_progressPane = UiHelper.createParamsWithRule(imageWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1600);
        lp_progressPane.setMargins(margin, margin, margin, margin);
        overlay.addView(progressPane, lp_progressPane);

        TouchImageView imageView = new TouchImageView(controller.context);
        imageView.setMaxZoom(3.0F);
        RelativeLayout.LayoutParams lp_image = new RelativeLayout.LayoutParams(imageWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_image.addRule(RelativeLayout.BELOW, 1600);
        lp_image.setMargins(margin, margin, margin, margin);
        overlay.addView(imageView, lp_image);

        // A target height of 0 tells Picasso to keep the image's aspect ratio while it scales the
        // width to imageWidth.
        RequestCreator request = Picasso.with(controller.context).load(LiveEasyUtil.emptyUrlOr(controller.imageUrl));
        request.resize(imageWidth, 0);
        request.into(imageView, new ImageCallback(controller, progressPane));

        LoginSession.lpList = new ArrayList<>();

    }

    /**
     * Starts the widget data tasks according to the service list. The notice task needs service 3
     * or 4, the fee amount task needs service 2, and the bind task needs bindWithThePoint. Without
     * service 2 the fee tile shows "-" instead of an amount.
     */
    public void startWidgetTasks() {
        String session = LoginSession.sessionId;
        String msg = "startTask s_id: " + session;
        msg = "startTask Login.getServiceList(): " + LoginSession.getServiceList();

        if (null != noticeWidget
                && (LoginSession.getServiceList().contains(
                Integer.toString(4)) || LoginSession
                .getServiceList().contains(Integer.toString(3)))) {
            // The notice task is given both the notice and the promotion widget, with null as its
            // last argument.
            myNoticeListTask = new NoticeListTask(Main.this, noticeWidget, promotionWidget, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                myNoticeListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session);
            } else {
                myNoticeListTask.execute(session);
            }
        }

        if (null != mgtFeeWidget
                && LoginSession.getServiceList().contains(
                Integer.toString(2))) {
            mgtFeeTask = new MgtFeeAmountTask(Main.this, mgtFeeWidget);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mgtFeeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        session);
            } else {
                mgtFeeTask.execute(session);
            }
        } else if (mgtFeeWidget != null) {
            mgtFeeWidget.setStatusText("-");
        }

        msg = "Login.isIsBindWithThePoint(): " + LoginSession.bindWithThePoint;
        if (LoginSession.bindWithThePoint) {
            // No handle is kept for this task.
            new ThePointBindTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, session);
        }
    }

    /**
     * Central launcher for tiles and deep links, and it acts only when activityClass is non-null.
     * The id is reported first. Every id except 100 then needs a valid login, or Main logs out and
     * stops. The extras depend on the id. Unless a dialog or id 18 returns early, the target
     * starts with FLAG_ACTIVITY_CLEAR_TOP and Main finishes.
     */
    public void openService(AnalyticsNotifier notifier) {

        if (notifier.activityClass != null) {
            AnalyticsNotifier.reportByType(notifier.serviceId);
            if (notifier.serviceId != 100) {
                if (LoginBase.isValidLogin(context)) {
                    LiveEasyUtil.markStartTime();
                } else {
                    ((Main) context).logout();
                    return;
                }
            }
            // launchService is never reassigned, which lets the dialog listeners below capture it.
            Intent launchService = new Intent(context, notifier.activityClass);
            String msg = "service.getServiceId()"
                    + notifier.serviceId;

            // Id 18 is reported and login-checked but opens nothing.
            if (notifier.serviceId == 18) {
                return;
            } else if (notifier.serviceId == -2) {
                // The about page name defaults to "about_ks"; company code "0582", for example,
                // gives "about_cffy".
                String file = "about_";
                if (LoginSession.companyCode.equalsIgnoreCase("0733")) {
                    file = file + "supreme";
                } else if (LoginSession.companyCode.equalsIgnoreCase("0582")) {
                    file = file + "cffy";
                } else if (LoginSession.companyCode.equalsIgnoreCase("0637")) {
                    file = file + "hly";
                } else
                    file = file + "ks";

                launchService.putExtra("name_url", file);
                launchService.putExtra("title_r_id", notifier.titleResId);
                launchService.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.Main.ordinal());
            } else if (notifier.serviceId == -1) {
                launchService.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase() + "_about_property");
                launchService.putExtra("title_r_id", notifier.titleResId);
                launchService.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.Main.ordinal());
            } else if (notifier.serviceId == 7 && LoginSession.supportClubBooking == 0) {
                launchService.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase() + "_clubhouse_info");
                launchService.putExtra("title_r_id", notifier.titleResId);
                launchService.putExtra("allow_zoom", true);
                launchService.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.Main.ordinal());
            } else {
                // Ids 5 and 1 start an ActivityLogTask with the session id and the id as text,
                // then fall through to the normal launch below.
                if (notifier.serviceId == 5) {
                    new ActivityLogTask(this).execute
                            (new String[]{
                                    LoginSession.sessionId,
                                    String.valueOf(5)});
                } else if (notifier.serviceId == 1) {
                    new ActivityLogTask(this).execute
                            (new String[]{
                                    LoginSession.sessionId,
                                    String.valueOf(1)});
                } else if (notifier.serviceId == 32 ||
                        notifier.serviceId == 22 ||
                        notifier.serviceId == 30) {
                    // Ids 32, 22 and 30 wait for the user. Only Proceed starts the target and
                    // finishes Main, Cancel leaves the home screen as it is, and the method
                    // returns right after showing the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(context.getResources().getString(R.string.third_party_alert))
                            .setPositiveButton(
                                    context.getResources().getString(R.string.proceed), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            launchService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            contextForThirdParty(Main.this).startActivity(launchService);
                                            ((Activity) context).finish();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                    builder.show();
                    return;

                } else if (notifier.serviceId == 31) {
                    // Id 31 uses the same pattern, but the full_url, the title and the Main back
                    // target are added only when Proceed is pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(context.getResources().getString(R.string.third_party_alert_insurance))
                            .setPositiveButton(
                                    context.getResources().getString(R.string.proceed), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            launchService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            launchService.putExtra("full_url", "https://insurance.example/memberzone/online_app/apply.asp");
                                            launchService.putExtra("title_r_id", notifier.titleResId);
                                            LoginWebActivity.BackTarget.Main.putIntoIntent(launchService);
                                            contextForInsurance(Main.this).startActivity(launchService);
                                            ((Activity) context).finish();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                    builder.show();
                    return;

                } else if (notifier.serviceId == 35) {
                    AppConfig.load();
                    // The URL is built after AppConfig.load() from the base URL, "food_ordering/",
                    // the lower-cased site code, "_", the language code and ".html", so site "ABC"
                    // with language "en" ends in food_ordering/abc_en.html.
                    String url = AppConfig.getLiveEasyBaseUrl() + "food_ordering/" + LoginSession.siteCode.toLowerCase() + "_" + LiveEasyUtil.getLangCode() + ".html";
                    launchService.putExtra("full_url", url);
                    launchService.putExtra("title_r_id", notifier.titleResId);
                    launchService.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.Main.ordinal());

                } else if (notifier.serviceId == 100) {
                    // Id 100 skips the login check above. The session id is read before clearLogin
                    // so that LogoutTask still receives it, and the activity class then launches
                    // like any other.
                    String session = LoginSession.sessionId;
                    LoginBase.clearLogin(context);
                    LogoutTask logoutTask = new LogoutTask(this);
                    logoutTask.execute(new String[]{session});
                }
            }
            // CLEAR_TOP removes activities above an existing instance of the target in the task,
            // and Main finishes so it is not left behind the target.
            launchService.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchService);
            ((Main) context).finish();
        }
    }

    /**
     * These helpers each return main.context, and the call site shows what that context is used
     * for.
     */
    public static Context contextForMgtFee(Main main) {
        return main.context;
    }

    public static Context contextForBlog(Main main) {
        return main.context;
    }

    public static Context contextForThirdParty(Main main) {
        return main.context;
    }

    public static Context contextForInsurance(Main main) {
        return main.context;
    }

    @Override
    public void reloadLang() {

    }

    @Override
    public void onInboxLoaded(InboxListResult result) {
        inboxClickAction(result);
    }

    /**
     * Resizes the promotion widget from its initial height of 0. Because it shares the calendar's
     * spot, a positive height covers that area.
     */
    public void setPromotionHeight(int height) {
        ViewGroup.LayoutParams layoutparams = promotionWidget.getLayoutParams();
        layoutparams.height = height;
        promotionWidget.setLayoutParams(layoutparams);
        promotionWidget.requestLayout();
    }

    /**
     * Reports the unlocked door's location on a background task; the unlock receiver calls this
     * once for each matching key that has a non-blank location.
     */
    public void startUnlockTask(String location) {
        reportOpenVKLocationTask = new ReportOpenVKLocationTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            reportOpenVKLocationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, location);
        else
            reportOpenVKLocationTask.execute(location);
    }

    /**
     * Runs on every onResume. It builds the URL from AppConfig's base URL and passes it, with this
     * activity, to a new FileDownloader; no reference to the downloader is kept here.
     */
    public void openEncryptedDb() {
        String url = AppConfig.getBaseUrl() + "/liveEasy/lockis/encrypted.db";
        FileDownloader downloader = new FileDownloader(this, url);
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled and the unlock receiver is unregistered before the base class tears
        // down.
        cancelTasks();
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    /**
     * Back is swallowed here, and other keys return the base class's answer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed on the main screen
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 99, the location client is built only if the first result was
            // granted and a fresh permission check agrees. Connecting is left to onResume, which
            // runs after this callback and connects a client that is not yet connected.
            case 99:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        weatherWidget.initLocationClient();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Unlike onStart, this checks isConnected first, so a client that is already connected is
        // not asked to connect again.
        if (!LiveEasyUtil.isSpecialSite() && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (WeatherWidget.getmLocationClient() == null)
                weatherWidget.initLocationClient();
            if (!WeatherWidget.getmLocationClient().isConnected())
                WeatherWidget.getmLocationClient().connect();
        }
        // These four tasks start again on every resume, each replacing its stored handle; the
        // gated ones start nothing when their service and account checks fail.
        startLinkTask();
        openEncryptedDb();
        startAccessTask();
        fetchServiceInfo();
        super.onResume();
    }

    @Override
    public void onStop() {
        // While the screen is hidden, weatherWidget's location updates are removed, the shared
        // updates flag is reset and the static client is disconnected, so onStart and onResume can
        // reconnect it later.
        if (!LiveEasyUtil.isSpecialSite()) {
            if (WeatherWidget.getmLocationClient() != null && WeatherWidget.getmLocationClient().isConnected()) {
                String msg = "weatherWidget.mLocationClient.isConnected(): "
                        + WeatherWidget.getmLocationClient().isConnected();
                LocationServices.FusedLocationApi.removeLocationUpdates(WeatherWidget.getmLocationClient(), weatherWidget);
                WeatherWidget.setmUpdatesRequested(false);
                WeatherWidget.getmLocationClient().disconnect();
            }
        }
        super.onStop();
    }

    /**
     * Cancels with interruption allowed, then clears the notice, fee, booking list and resident
     * card handles.
     */
    public void cancelTasks() {

        if (myNoticeListTask != null) myNoticeListTask.cancel(true);
        if (mgtFeeTask != null) mgtFeeTask.cancel(true);
        if (myBookingListTask != null) myBookingListTask.cancel(true);
        if (residentCardMyApplicationListTask != null) residentCardMyApplicationListTask.cancel(true);
        if (myBookingTask != null) myBookingTask.cancel(true);

        myNoticeListTask = null;
        mgtFeeTask = null;
        myBookingListTask = null;
        residentCardMyApplicationListTask = null;
    }
}
