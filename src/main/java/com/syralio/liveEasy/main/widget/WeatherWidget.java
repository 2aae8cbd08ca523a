/*
 * Builds a weather banner with site name, greeting, date, temperature block and an optional
 * member-code button, and adds it to a parent RelativeLayout, sized and placed from this view's
 * own measured size and layout position. The constructor checks location permission, except on
 * special sites. buildWeatherView must run after measure and layout, and it ends by starting a
 * weather load; setTemperature writes a value into temperatureText once that view exists. The
 * location client lives in static fields shared by every instance: initLocationClient builds it,
 * onConnected registers updates once, and each location update starts another load.
 */
package com.syralio.liveEasy.main.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.memberCode.MemberCodeMain;

import java.util.Calendar;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoadHkoResultTask;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.UiHelper;
import unnamed.WeatherWidgetCallback;
import unnamed.WeatherWidgetListener;

public class WeatherWidget extends AppCompatImageView implements WeatherWidgetCallback, WeatherWidgetListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Must be an Activity for the permission request and the member-code click, which cast it to
     * Activity and would throw ClassCastException otherwise.
     */
    public Context context;
    /**
     * Static, so one client and one request are shared by all WeatherWidget instances; building a
     * new widget's client replaces the previous one.
     */
    public static  GoogleApiClient mLocationClient;
    public static  LocationRequest mLocationRequest;
    /**
     * Static flag that stops onConnected from registering location updates a second time;
     * initLocationClient and setmUpdatesRequested reset it.
     */
    public static boolean mUpdatesRequested;
    /**
     * Allows only one reconnect from onConnectionFailed until the next successful onConnected
     * clears it.
     */
    private boolean mReconnectTried;
    public TextView temperatureText;
    public String dayName;
    public String dayOfMonth;
    public String monthName;
    /**
     * layoutTop and layoutLeft come from onLayout, measuredWidth and measuredHeight from
     * onMeasure; buildWeatherView derives every size and margin from these four.
     */
    public int layoutTop;
    public int measuredWidth;
    public int measuredHeight;
    public int layoutLeft;

    /**
     * Receives the finished banner; the banner is a sibling placed over this view using this
     * view's position as margins, not a child of it.
     */
    public RelativeLayout parentLayout;


    /**
     * Builds the client and request but does not connect; the caller must call connect on
     * mLocationClient, after which onConnected or onConnectionFailed runs.
     */
    public void initLocationClient()
    {
        this.mLocationClient = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // Reset so the first onConnected after a rebuild registers updates against the new client.
        this.mUpdatesRequested = false;
        this.mLocationRequest = new LocationRequest();
        this.mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are asked for every 30000 ms, that is every 30 seconds, and each one reaching
        // onLocationChanged starts a new weather load.
        this.mLocationRequest.setInterval(30000L);

    }


    /**
     * Needs onMeasure and onLayout to have run first, because every width, height and margin below
     * comes from measuredWidth, measuredHeight, layoutLeft and layoutTop. Before that they are 0
     * and line_height turns negative. The method ends by starting a weather load, after temperatureText exists
     * to receive it.
     */
    public void buildWeatherView()
    {
        Bitmap siteIconBitmap = LiveEasyUtil.loadBitmap(this.context, R.drawable.ico_site_unit);
        Bitmap weatherIconBitmap = LiveEasyUtil.loadBitmap(this.context, R.drawable.index_ico_weather_1);
        Bitmap memberCodeBitmap = LiveEasyUtil.loadBitmap(this.context, R.drawable.btn_index_member_code);
        // Icon sizes are scaled from the bitmaps' pixel sizes, so the on-screen size follows the
        // drawable resources.
        int vSitePicW = LiveEasyUtil.widthTo640Px(siteIconBitmap.getWidth());
        int vSitePicH = LiveEasyUtil.heightToPx(siteIconBitmap.getHeight());
        int weatherIconW = LiveEasyUtil.widthTo640Px(weatherIconBitmap.getWidth());
        int weatherIconH = LiveEasyUtil.heightToPx(weatherIconBitmap.getHeight());
        int memberCodeW = LiveEasyUtil.widthTo640Px(memberCodeBitmap.getWidth());
        int memberCodeH = LiveEasyUtil.heightToPx(memberCodeBitmap.getHeight());

        // Base spacing unit; most margins below are multiples or fractions of it, e.g. with
        // padding 10 the site name's top margin is 10*9/7 = 12 by integer division.
        int padding = dpToPx(5);
        String vSiteName = LoginSession.getPropertyName();
        LiveEasyUtil.getLocalizedName();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 give morning, 12 to 17 afternoon, and 18 to 23 evening; at hour 15 the
        // outer test fails, the inner one passes, and afternoon is chosen.
        String vTime = hour < 0 || hour >= 12 ? (hour >= 12 && hour < 18 ? this.context.getString(R.string.afternoon) : this.context.getString(R.string.evening)) : this.context.getString(R.string.morning);
        String wea_station = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("wea_station", "");
        String wea_temp = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("wea_temp", "");
        String weather_source_remark = this.context.getString(R.string.weather_source_remark);
        RelativeLayout lVWeatherLayout = new RelativeLayout(this.context);
        ImageView siteIcon = new ImageView(this.context);
        siteIcon.setImageBitmap(siteIconBitmap);
        // Fixed view ids let siblings point at each other with RelativeLayout rules: 3003 site
        // name, 3004 time, 3005 temperature, 3006 member code, 3007 temperature block.
        siteIcon.setId(3002);
        RelativeLayout.LayoutParams siteIconParams = new RelativeLayout.LayoutParams(vSitePicW, vSitePicH);
        siteIconParams.topMargin = (padding / 2);
        siteIconParams.leftMargin = padding;
        lVWeatherLayout.addView(siteIcon, siteIconParams);

        int memCodeLayoutID = 3006;
        boolean isShowMember = false;
        // The button appears only when both conditions hold; isShowMember later narrows the site
        // name so its text stops before the button.
        if (LoginSession.getServiceList().contains(Integer.toString(27)) && LoginSession.accountType == 2) {
            isShowMember = true;
            ImageView memberCodeImage = new ImageView(this.context);
            memberCodeImage.setImageBitmap(memberCodeBitmap);
            memberCodeImage.setId(memCodeLayoutID);
            memberCodeImage.setOnClickListener(new MemberCodeClickListener());
            RelativeLayout.LayoutParams lp = UiHelper.createParamsWithRule(memberCodeW, memberCodeH, RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = padding;
            lVWeatherLayout.addView(memberCodeImage, lp);
            TextView memCodeLabel = LiveEasyUtil.createTextViewWithSetup(this.context, this.context.getString(R.string.member_code), AppConfig.spacingXSmall, -1, Typeface.NORMAL);
            memCodeLabel.setEllipsize(TextUtils.TruncateAt.END);
            memCodeLabel.setMaxLines(2);
            memCodeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            memCodeLabel.setOnClickListener(new MemberCodeClickListener());
            RelativeLayout.LayoutParams lp_mem = new RelativeLayout.LayoutParams(memberCodeW, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_mem.addRule(RelativeLayout.BELOW, memCodeLayoutID);
            lp_mem.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A negative top margin pulls the label up by one padding so it sits against the
            // bottom of the button image.
            lp_mem.topMargin = -padding;
            lp_mem.rightMargin = padding;
            lVWeatherLayout.addView(memCodeLabel, lp_mem);
        }

        // The banner height is split into three text rows by integer division, e.g. measuredHeight
        // 300 and padding 10 give (300-20)/3 = 93.
        int line_height = (measuredHeight-padding*2) / 3;
        TextView vSiteNameTV = LiveEasyUtil.createTextViewWithSetup(this.context, vSiteName, AppConfig.fontSizeMediumLarge, -1, Typeface.NORMAL);
        vSiteNameTV.setEllipsize(TextUtils.TruncateAt.END);
        vSiteNameTV.setMaxLines(1);
        vSiteNameTV.setId(3003);
        vSiteNameTV.setGravity(Gravity.CENTER_VERTICAL);
        int isShowMember_int = 0;
        // Reserves the right-hand space for the site name: two paddings without the member button,
        // or the button's width with it.
        if (isShowMember == false) {
            isShowMember_int = padding*2;
        } else {
            isShowMember_int = memberCodeW;
        }
        // E.g. width 640, padding 10, site icon 40 and no member button give 640-20-40-20 = 560
        // pixels for the name.
        RelativeLayout.LayoutParams  vSiteNameRP = new RelativeLayout.LayoutParams(this.measuredWidth - isShowMember_int - vSitePicW - padding*2, line_height);
        vSiteNameRP.topMargin = padding * 9 / 7;
        // Starts the name one padding to the right of the site icon, offset by this view's own
        // left position.
        vSiteNameRP.leftMargin = this.layoutLeft + vSitePicW + padding;
        lVWeatherLayout.addView(vSiteNameTV, vSiteNameRP);

            // Special sites get no temperature block. temperatureText then stays null, which is why
            // setTemperature checks for null.
            if (!LiveEasyUtil.isSpecialSite()) {
                RelativeLayout tempLayout =  new RelativeLayout(this.context);
                tempLayout.setId(3007);
                tempLayout.setGravity(Gravity.CENTER_VERTICAL);

                System.out.println("HKO weather tmp init");
                // Starts as "--" until a value is set through setTemperature.
                this.temperatureText = LiveEasyUtil.createTextViewWithSetup(this.context, "--", AppConfig.fontSizeXLarge, -1, Typeface.BOLD);
                this.temperatureText.setEllipsize(TextUtils.TruncateAt.END);
                this.temperatureText.setMaxLines(1);
                this.temperatureText.setId(3005);
                RelativeLayout.LayoutParams vWeatherTempRP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                vWeatherTempRP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tempLayout.addView(this.temperatureText, vWeatherTempRP);


                ImageView vWeatherTempPic = new ImageView(this.context);
                vWeatherTempPic.setImageBitmap(weatherIconBitmap);
                RelativeLayout.LayoutParams vWeatherTempPicRP = new RelativeLayout.LayoutParams(weatherIconW, weatherIconH);
                // The weather icon sits left of the number, aligned to its bottom and lifted by
                // about 3 dp.
                vWeatherTempPicRP.addRule(RelativeLayout.ALIGN_BOTTOM, this.temperatureText.getId());
                vWeatherTempPicRP.addRule(RelativeLayout.LEFT_OF, this.temperatureText.getId());
                vWeatherTempPicRP.bottomMargin = dpToPx(3);
                vWeatherTempPicRP.rightMargin = padding/2;
                tempLayout.addView(vWeatherTempPic, vWeatherTempPicRP);



                TextView vWeatherTempUnitTV = LiveEasyUtil.createTextViewWithSetup(this.context, "°C", AppConfig.spacingXSmall, -1, Typeface.NORMAL);
                vWeatherTempUnitTV.setEllipsize(TextUtils.TruncateAt.END);
                vWeatherTempUnitTV.setMaxLines(1);
                RelativeLayout.LayoutParams vWeatherTempUnitRP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Baseline alignment keeps the smaller unit text on the same text line as the
                // larger number.
                vWeatherTempUnitRP.addRule(RelativeLayout.ALIGN_BASELINE, this.temperatureText.getId());
                vWeatherTempUnitRP.addRule(RelativeLayout.RIGHT_OF, this.temperatureText.getId());
                vWeatherTempUnitRP.leftMargin = padding/2;
                tempLayout.addView(vWeatherTempUnitTV, vWeatherTempUnitRP);


                TextView vWeatherTempTitleTV = LiveEasyUtil.createTextViewWithSetup(this.context, weather_source_remark, AppConfig.spacingMedium, -1, Typeface.NORMAL);
                vWeatherTempTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                vWeatherTempTitleTV.setEllipsize(TextUtils.TruncateAt.END);
                vWeatherTempTitleTV.setMaxLines(2);
                // The remark is a quarter of the banner wide minus two paddings, which fits inside
                // the left margin given to the time and date lines.
                RelativeLayout.LayoutParams vWeatherTempTitleRP = new RelativeLayout.LayoutParams(this.measuredWidth/4 - padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                vWeatherTempTitleRP.addRule(RelativeLayout.BELOW, 3005); // below
                vWeatherTempTitleRP.addRule(RelativeLayout.ALIGN_TOP);
                tempLayout.addView(vWeatherTempTitleTV, vWeatherTempTitleRP);


            // Two rows tall and placed under the site name, so the block runs beside both the time
            // row and the date row.
            RelativeLayout.LayoutParams  tempLayoutRP= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, line_height*2);
            tempLayoutRP.addRule(RelativeLayout.BELOW, 3003); // below

            tempLayoutRP.leftMargin = padding * 5 / 2;
            lVWeatherLayout.addView(tempLayout, tempLayoutRP);
        }


        TextView vTimeTV = LiveEasyUtil.createTextViewWithSetup(this.context, vTime, AppConfig.fontSizeMediumLarge, -1, Typeface.NORMAL);
        vTimeTV.setEllipsize(TextUtils.TruncateAt.END);
        vTimeTV.setMaxLines(1);
        vTimeTV.setId(3004);
        vTimeTV.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams vTimeRP = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, line_height, RelativeLayout.BELOW, 3003);
        // Without the temperature block the time lines up near the site icon, e.g. padding 10 and
        // icon 40 give layoutLeft + 35; otherwise it starts at measuredWidth/4 + 3 paddings, e.g.
        // 640/4 + 30 = 190, to clear the temperature block.
        vTimeRP.leftMargin = LiveEasyUtil.isSpecialSite() ? this.layoutLeft + vSitePicW - padding*1/2  : measuredWidth/4 + padding*3;
        lVWeatherLayout.addView(vTimeTV, vTimeRP);

        Calendar calendar = Calendar.getInstance();
        this.dayOfMonth = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        String dayOfWeek = "";

        // Calendar weekday constants are mapped to localized short names; dayName stays empty only
        // if none matches.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfWeek = this.context.getString(R.string.sun);
                break;
            case Calendar.MONDAY:
                dayOfWeek = this.context.getString(R.string.mon);
                break;
            case Calendar.TUESDAY:
                dayOfWeek = this.context.getString(R.string.tue);
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = this.context.getString(R.string.wed);
                break;
            case Calendar.THURSDAY:
                dayOfWeek = this.context.getString(R.string.thur);
                break;
            case Calendar.FRIDAY:
                dayOfWeek = this.context.getString(R.string.fri);
                break;
            case Calendar.SATURDAY:
                dayOfWeek = this.context.getString(R.string.sat);
                break;
        }
        this.dayName = dayOfWeek;

        // Calendar months count from 0, so adding 1 gives 1 to 12 for the cases below.
        switch (calendar.get(Calendar.MONTH) + 1) {
            case 1:
                this.monthName = this.context.getString(R.string.jan);
                break;
            case 2:
                this.monthName = this.context.getString(R.string.feb);
                break;
            case 3:
                this.monthName = this.context.getString(R.string.march);
                break;
            case 4:
                this.monthName = this.context.getString(R.string.apr);
                break;
            case 5:
                this.monthName = this.context.getString(R.string.may);
                break;
            case 6:
                this.monthName = this.context.getString(R.string.jun);
                break;
            case 7:
                this.monthName = this.context.getString(R.string.jul);
                break;
            case 8:
                this.monthName = this.context.getString(R.string.aug);
                break;
            case 9:
                this.monthName = this.context.getString(R.string.sep);
                break;
            case 10:
                this.monthName = this.context.getString(R.string.oct);
                break;
            case 11:
                this.monthName = this.context.getString(R.string.nov);
                break;
            case 12:
                this.monthName = this.context.getString(R.string.dec);
        }
        // English order is day, month, weekday, e.g. day 5 gives "5 " + monthName + ", " +
        // dayName.
        String dateString = this.dayOfMonth + " " + this.monthName + ", " + this.dayName;

        if (!LiveEasyUtil.isEnglish()) {
            // Other languages put the month first and add the date_unit string after the day
            // number.
            dateString = this.monthName + this.dayOfMonth + this.context.getString(R.string.date_unit) + ", " + this.dayName;
        }

        TextView vTimeDayTV = LiveEasyUtil.createTextViewWithSetup(this.context, dateString, AppConfig.fontSizeMediumLarge, -1, Typeface.NORMAL);
        vTimeDayTV.setEllipsize(TextUtils.TruncateAt.END);
        vTimeDayTV.setMaxLines(1);
        vTimeDayTV.setGravity(Gravity.CENTER_VERTICAL);
        // Placed below the time row (id 3004), so the date is the third text row.
        RelativeLayout.LayoutParams vTimeDayRP = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, line_height, RelativeLayout.BELOW, 3004);
        vTimeDayRP.leftMargin = LiveEasyUtil.isSpecialSite() ? this.layoutLeft + vSitePicW - padding*1/2  : measuredWidth/4 + padding*3;
        lVWeatherLayout.addView(vTimeDayTV, vTimeDayRP);

        // The banner takes this view's full measured size and is offset by its layout position
        // inside parentLayout, so it covers this view exactly when both share a parent origin.
        RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams(this.measuredWidth, this.measuredHeight);
        weatherLayoutParams.setMargins(this.layoutLeft, this.layoutTop, 0, 0);
        this.parentLayout.addView(lVWeatherLayout, weatherLayoutParams);


        // Started last so temperatureText, when shown, already exists.
        getWeatherInfo();

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null)
        {
            location = new Location("providername");

            location.setLatitude(22.301944);
            location.setLongitude(114.174167);

        }
        getWeatherInfo();

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // the message is built but not used
        UiHelper.newBuilder("mUpdatesRequested: ").append(WeatherWidget.mUpdatesRequested).toString();
        // A successful connection clears the retry guard, so a later failure may reconnect once
        // more.
        this.mReconnectTried = false;

        // Registers for updates only once per static flag; onLocationChanged is the callback.
        if (!this.mUpdatesRequested) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest,
                    this);
            this.mUpdatesRequested = true;

        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);


        LocationManager lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With neither GPS nor network provider enabled, onLocationChanged cannot be relied on, so
        // the load is started here instead.
        if (!(gps_enabled || network_enabled))
        {
            if (location == null)
            {
                location = new Location("providername");

                location.setLatitude(22.301944);
                location.setLongitude(114.174167);

            }

            getWeatherInfo();
        }
    }

    /**
     * Each call runs a new LoadHkoResultTask on the shared thread pool, so it does not wait behind
     * other AsyncTasks on the default serial executor. This widget is passed in, and it implements
     * WeatherWidgetCallback and WeatherWidgetListener.
     */
    private void getWeatherInfo()
    {

        int currentapiVersion = Build.VERSION.SDK_INT;
        new LoadHkoResultTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    /**
     * Static accessors for the shared client, request and updates flag; they act on all instances
     * at once.
     */
    public static GoogleApiClient getmLocationClient() {
        return mLocationClient;
    }

    public static LocationRequest getmLocationRequest() {
        return mLocationRequest;
    }

    public static void setmLocationClient(GoogleApiClient mLocationClient) {
        WeatherWidget.mLocationClient = mLocationClient;
    }

    public static void setmLocationRequest(LocationRequest mLocationRequest) {
        WeatherWidget.mLocationRequest = mLocationRequest;
    }

    public static void setmUpdatesRequested(boolean mUpdatesRequested) {
        WeatherWidget.mUpdatesRequested = mUpdatesRequested;
    }

    /**
     * Rounds the scaled value to the nearest whole pixel by adding 0.5 before truncating, e.g. 7.6
     * becomes 8 and 7.4 becomes 7.
     */
    public int dpToPx(int dp)
    {
        float scaled = toScaledDimension(dp);
        return (int)(scaled + 0.5D);
    }

    /**
     * The client is touched again only when at least one location provider is enabled, and only
     * once until a connection succeeds. Otherwise a failed connection is left as is.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LocationManager lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Retries only when a provider is enabled and no retry has been tried since the last
        // successful connection.
        if((gps_enabled || network_enabled) && !this.mReconnectTried)
        {
            this.mReconnectTried = true;
            if (this.mLocationClient != null)
                this.mLocationClient.connect();
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it returns false and asks
     * the user only when no rationale needs to be shown; the user's answer comes to the Activity
     * with request code 99, not back here.
     */
    public boolean checkLocationPermission()
    {

        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
        {
            if (!(ActivityCompat.shouldShowRequestPermissionRationale((Activity)this.context, "android.permission.ACCESS_FINE_LOCATION"))) {
                ActivityCompat.requestPermissions((Activity)this.context, new String[] {"android.permission.ACCESS_FINE_LOCATION"}, 99);
            }
            return false;

        } else {
            return true;
        }

    }

    /**
     * Converts dp to pixels through LiveEasyUtil's large-screen scaling and the shared density.
     */
    public float toScaledDimension(int dp)
    {
        return LiveEasyUtil.scaleByLargeScreen(this.context, LiveEasyUtil.density, dp);
    }


    /**
     * Special sites skip the permission check, and hasPermission stays true.
     */
    public  WeatherWidget(Context context, RelativeLayout rootLayout) {
        super(context);
        this.context = context;
        this.parentLayout = rootLayout;
        boolean hasPermission =  true;
        if (!(LiveEasyUtil.isSpecialSite()))
        {
            hasPermission = this.checkLocationPermission();


        }
        // When permission is missing, a weather load starts at once without waiting for location;
        // with permission granted no load starts here.
        if  (!hasPermission)
        {
            getWeatherInfo();
        }

    }

    /**
     * Does nothing before buildWeatherView or on special sites, since temperatureText is null then.
     */
    public void setTemperature(int temperature) {
        if (this.temperatureText != null)
        this.temperatureText.setText(String.valueOf(temperature));
    }


    @Override
    public void onConnectionSuspended(int cause) {
        if (this.mLocationClient != null)
            this.mLocationClient.connect();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.layoutLeft = left;
        this.layoutTop = top;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Used on both the member-code image and its label, so a tap on either opens the same screen.
     */
    public class MemberCodeClickListener
            implements OnClickListener
    {
        public MemberCodeClickListener()
        {
        }

        @Override
        public void onClick(View v)
        {
            LiveEasyUtil.logClick("ClubHouse", "click Member code");
            Intent intent = new Intent(WeatherWidget.this.context, MemberCodeMain.class);
            // Clears any copy of the member-code screen already above it in the task before
            // starting it again; finish then closes the host Activity, so back does not return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            WeatherWidget.this.context.startActivity(intent);
            ((Activity)WeatherWidget.this.context).finish();
        }
    }


}
