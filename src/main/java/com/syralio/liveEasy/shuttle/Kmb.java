/*
 * Shows a two-tab header and a WebView whose page address is fetched in the background and then
 * extended with the device position when one can be had. onCreate lays out the tabs, a spinner
 * layer and the WebView, then starts KmbUrlTask with the session id. setBaseUrl keeps the base
 * address in a static field and either starts a location client straight away or asks for
 * fine-location permission. loadKmbUrl is reached after the client connects, after the connection
 * fails, or after permission is refused. The client lives in the static apiClient field and is
 * disconnected in onStop.
 */
package com.syralio.liveEasy.shuttle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.Locale;

import unnamed.AppConfig;
import unnamed.CustomWebViewClient;
import unnamed.KmbUrlTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.UiHelper;
import unnamed.Util;

public class Kmb extends LoginBase implements ConnectionCallbacks, OnConnectionFailedListener {
    public RelativeLayout progressLayout;
    public WebView webView;
    public static GoogleApiClient apiClient;
    public static String baseUrl;
    public Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.kmb);
        btnBackClass = null;
        if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            if (getIntent().getStringExtra("come_from").equals("combo_shuttle_list")) {
            }
        }

        // With no come_from extra the title switches to the bus string and btnBackClass becomes
        // Main. When the extra is present, the title stays kmb and btnBackClass stays null.
        if (Util.isBlank(getIntent().getStringExtra("come_from"))) {
            btnBackClass = Main.class;
            titleStr = getString(R.string.bus);
        }

        super.onCreate(savedInstanceState);

        Bitmap tabBmp = Util.decodeRawResource(this, R.drawable.shuttle_tab_1);
        final Bitmap tabBmp2 = Util.decodeRawResource(this, R.drawable.shuttle_tab_2);
        int width = LiveEasyUtil.screenWidth;
        // tabWidth is each tab's width and tabHeight its height, used by both tab LayoutParams
        // below.
        int tabWidth = UiHelper.computeQuotient(padding, 3, width, 2);
        int tabHeight = LiveEasyUtil.scaleHeightToWidth(tabBmp, tabWidth);

        TextView textView = LiveEasyUtil.createTextViewWithSetup(context, this.getString(R.string.shttle_bus_py),AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        textView.setBackground(new BitmapDrawable(this.getResources(), tabBmp));
        // A left padding of a quarter tab width shifts the centred label to the right. Both tabs
        // use the same padding, so their labels match.
        textView.setPadding(tabWidth/4, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setId(14000);
        // Tapping the left tab opens ComboShuttleList and finishes this activity, so switching
        // tabs replaces this screen instead of stacking it on the back stack.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Kmb.this, ComboShuttleList.class);
                Kmb.this.startActivity(intent);
                Kmb.this.finish();
            }
        });

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
        param.addRule(RelativeLayout.BELOW,1004);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.leftMargin = param.topMargin = padding;
        this.layout.addView(textView, param);

        // The right tab (id 14001) gets no click listener, so tapping it does nothing.
        TextView textView2 = LiveEasyUtil.createTextViewWithSetup(context, this.getString(R.string.kmb), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        textView2.setBackground(new BitmapDrawable(this.getResources(), tabBmp2));
        textView2.setPadding(tabWidth/4, padding, padding, padding);
        textView2.setGravity(Gravity.CENTER);
        textView2.setId(14001);

        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
        param2.addRule(RelativeLayout.BELOW,1004);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param2.rightMargin = param2.topMargin = padding;
        this.layout.addView(textView2, param2);



        //progress
        progressLayout = new RelativeLayout(context);

        ProgressBar progressBar =new ProgressBar(context);
        RelativeLayout.LayoutParams layoutParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        progressLayout.addView(progressBar, layoutParams);

        param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*padding, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = param.topMargin = padding;
        // The spinner layer and the WebView both anchor below the left tab (id 14000). Both tabs
        // share tabHeight and the same top margin, so this places the content under the whole tab
        // row.
        param.addRule(RelativeLayout.BELOW,14000);
        layout.addView(progressLayout, param);

        //webView
        webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        CustomWebViewClient webViewClient = new CustomWebViewClient(context,webView,progressLayout);

        webView.setWebViewClient(webViewClient);
        param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*padding, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = param.topMargin = padding;
        param.addRule(RelativeLayout.BELOW,14000);
        layout.addView(webView, param);


        String token = LoginSession.sessionId;
        // From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared serial queue.
        // executeOnExecutor with the thread pool lets this request run without waiting behind
        // other tasks, while older releases already run execute on a pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new KmbUrlTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{token});
        } else {
            new KmbUrlTask(this).execute(new String[]{token});
        }
    }

    @Override
    public void reloadLang() {
    }


    /**
     * Stores the base address in the static field that loadKmbUrl reads. With permission already
     * granted it starts the location client. Otherwise checkLocationPermission has just raised the
     * permission request, and onRequestPermissionsResult carries on from there.
     */
    public void setBaseUrl(String url) {
        this.baseUrl = url;
        if (checkLocationPermission()) {
            buildApiClient();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConnected(Bundle arg0) {
        // getLastLocation can return null when no position is cached, and then the page loads
        // without coordinates.
        location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (location != null) {
            // Rounds each coordinate to six decimals by formatting and parsing it back, so
            // 22.3456789 becomes 22.345679. Locale.US forces a dot as the decimal separator; in a
            // locale that formats with a comma, parseDouble would throw NumberFormatException on
            // the text.
            double lat = Double.parseDouble(String.format(Locale.US, "%.6f", new Object[]{Double.valueOf(this.location.getLatitude())}));
            double lng = Double.parseDouble(String.format(Locale.US, "%.6f", new Object[]{Double.valueOf(this.location.getLongitude())}));
            this.location.setLatitude(lat);
            this.location.setLongitude(lng);
        }
        // The page is loaded here after the client connects, or without a location when permission
        // is denied or the connection fails.
        loadKmbUrl();
    }

    /**
     * Returns true only if fine location is already granted. Otherwise it starts a request with
     * code 99, which onRequestPermissionsResult matches, and returns false so the caller waits for
     * that callback.
     */
    public boolean checkLocationPermission(){
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 99);
            return false;
        }
        return true;
    }


    /**
     * Builds a new client on each call and stores it in the static field, so onStop disconnects
     * whichever client was built last. connect() returns at once, and its outcome arrives later in
     * onConnected or onConnectionFailed.
     */
    public void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
    }

    /**
     * Appends a lang parameter to baseUrl and, when a location is stored, lat and lng. With base
     * B, English and a location of 22.345679, 114.123456, the result is
     * B?lang=en&lat=22.345679&lng=114.123456; with no location the URL ends after lang. baseUrl
     * must already be set by setBaseUrl before this runs.
     */
    public void loadKmbUrl() {
        String url = baseUrl + "?lang=";
        if (LiveEasyUtil.isEnglish()) {
            url = url + "en";
        } else {
            if (LiveEasyUtil.isTraditionalChinese()) {
                url = url + "tc";
            } else {
                url = url + "tc";
            }
        }
        if (this.location != null) {
            url = url + "&lat=" + location.getLatitude();
            url = url + "&lng=" + location.getLongitude();
        }
        UiHelper.concatDiscard("kmbUrl: ", url);
        webView.loadUrl(url);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch(requestCode) {
            case 99:
                // A cancelled request arrives with an empty grantResults array. It falls into the
                // else branch and loads the page without a location, the same as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is read again before the client is built.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        buildApiClient();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
                    loadKmbUrl();
                }
                return;
        }
    }

    /**
     * A failed connection still shows the page, only without coordinates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        loadKmbUrl();
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }



    /**
     * Disconnects the shared client before the base onStop runs. onStart only calls super, so
     * nothing in this class reconnects the client when the screen returns.
     */
    @Override
    public void onStop() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onStop();
    }


}
