/*
 * Shows shuttle information under a two-by-two grid of tabs. Each tab click sets shuttleType
 * through setShuttleType, and rebuildLayout swaps the content area below the tabs. The two minibus
 * types (3 and 1) start a ShuttleListTask on a background executor and draw route rows into a
 * ScrollView in onResult, or a bare header in onFailure, with a Timer refreshing them every
 * minute. The KMB type (2) chains KmbUrlPrefixTask, onUrlLoaded, the location permission check,
 * the Google API client and onConnected before loadPageUrl opens the page in a WebView; the
 * Huanggang type (4) loads a fixed page. shuttleType, refreshTimer and the static baseUrl and
 * googleApiClient are the shared state, and onResult, onFailure and the location callbacks
 * re-check shuttleType because the tab may have changed while work was pending.
 */
package com.syralio.liveEasy.shuttle;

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
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UrlCallback;
import unnamed.CustomWebViewClient;
import unnamed.KmbUrlPrefixTask;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.RouteListCallback;
import unnamed.RouteListResponse;
import unnamed.ShuttleListTask;
import unnamed.ShuttleRefreshTask;
import unnamed.Util;
import unnamed.UiHelper;

/**
 * Shuttle list with tabs for red minibus, KMB, green minibus and Huanggang port.
 * The content below the tabs changes with the selected type.
 */
public class PYComboShuttleList extends LoginBase implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, UrlCallback, RouteListCallback
{
   /**
    * Static, so one client is shared by all instances. connectGoogleApi disconnects the previous
    * client before building a new one, and onDestroy releases it only when it was built with the
    * activity being destroyed.
    */
   public static GoogleApiClient googleApiClient;
   /**
    * URL prefix delivered by onUrlLoaded and read by loadPageUrl. Because it is static, it keeps
    * the last value received by any instance.
    */
   public static String baseUrl;

   /** 1=green minibus / 2=KMB / 3=red minibus / 4=Huanggang port */
   public int shuttleType;

   /**
    * The no-argument Handler binds to the looper of the thread that creates the activity, the main
    * thread. The Timer tasks in onResume post to it so that refreshes and view changes run on the
    * UI thread rather than on the timer thread.
    */
   public final Handler handler = new Handler();
   public RelativeLayout loadingContainer;
   public ScrollView scrollView;
   public RelativeLayout routeLayout;
   /**
    * Non-null means a periodic refresh is wanted. The initial Timer makes the first onResume fetch
    * red minibus data. Switching to KMB or Huanggang, or pressing back or the logo, sets it to
    * null, so later resumes neither fetch nor schedule. A cancelled Timer cannot schedule again,
    * so every restart creates a new one.
    */
   public Timer refreshTimer = new Timer();
   public WebView webView;
   /**
    * Bottom text line with id 13002, filled from a route response's explainDetails and cleared on
    * each rebuildLayout.
    */
   public TextView explainText;
   /**
    * Last known position from onConnected, rounded to six decimals. When it is null, the KMB URL
    * is built without coordinates.
    */
   public Location location;

   /**
    * Static accessor used by the back-button listener in reloadLang to read btnBackClass.
    */
   public static Class getBackClass(PYComboShuttleList activity)
   {
      return activity.btnBackClass;
   }

   /**
    * The flag has no effect: every call runs fetchData, which starts a task only for types 1, 2
    * and 3.
    */
   public static void refreshData(PYComboShuttleList activity, boolean forceRefresh)
   {
      activity.fetchData();
   }

   /** Refreshes the data and schedules the next run one minute later. */
   public final Runnable refreshTask = new Runnable()
   {
      public void run()
      {
         refreshData( PYComboShuttleList.this, false );
         handler.postDelayed( refreshTask, 60000L );
      }
   };

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      // Red minibus (type 3) is the tab shown first. Of the two titleStr assignments, the second
      // one, the KMB title, is the one left in place.
      shuttleType = 3;
      isLogin = false;
      isMain = false;
      titleStr = getString( R.string.shuttle_bus );
      btnBackClass = null;
      titleStr = getString( R.string.shuttle_bus_kmb );
      super.onCreate( savedInstanceState );

      // A blank come_from extra makes the back actions return to Main. With any other value
      // btnBackClass stays null, and back only finishes this activity.
      Intent comeIntent = getIntent();
      String comeFrom = comeIntent.getStringExtra("come_from");
      if (Util.isBlank(comeFrom))
      {
         btnBackClass = Main.class;
      }

      Bitmap redMiniBitmap = Util.decodeRawResource( this, R.drawable.shuttle_tab_redminibus );
      Bitmap huanggangBitmap = Util.decodeRawResource( this, R.drawable.shuttle_tab_huanggangport );
      Bitmap kmbBitmap = Util.decodeRawResource( this, R.drawable.shuttle_tab_kmb );
      Bitmap greenMiniBitmap = Util.decodeRawResource( this, R.drawable.shuttle_tab_greenminibus );
      // All four tabs share this width and the height taken from the red minibus bitmap at that
      // width, so the tab images line up in a grid.
      int btnWidth = UiHelper.computeQuotient( padding, 3, LiveEasyUtil.screenWidth, 2);
      int buttonHeight = LiveEasyUtil.scaleHeightToWidth( redMiniBitmap, btnWidth );

      // Tabs form two rows. Red minibus (id 15003) sits left and KMB (15002) right, both under
      // view 1004; green minibus (15001) sits left and Huanggang (15004) right, under the red tab.
      // A text color of -1 is 0xFFFFFFFF, opaque white.
      TextView btn1 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.red_mini_bus), AppConfig.fontSizeLarge, -1, Typeface.BOLD);
      btn1.setBackground(new BitmapDrawable( getResources(), redMiniBitmap ) );
      btn1.setId( 15003 );
      // Left padding of ten times the base padding shifts the label text right inside the tab
      // background.
      btn1.setPadding( padding*10, 0, 0, 0 );
      btn1.setGravity( Gravity.CENTER_VERTICAL );
      btn1.setOnClickListener( new View.OnClickListener()
      {
         public void onClick(View v)
         {
            PYComboShuttleList.setShuttleType( PYComboShuttleList.this, 3 );
         }
      } );
      RelativeLayout.LayoutParams relCombo = new RelativeLayout.LayoutParams( btnWidth, buttonHeight );
      // BELOW places the first tab row under the view with id 1004.
      relCombo.addRule( RelativeLayout.BELOW, 1004 );
      relCombo.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
      relCombo.topMargin = padding;
      relCombo.leftMargin = padding;
      layout.addView( btn1,   relCombo );
      TextView btn3 = LiveEasyUtil.createTextViewWithSetup( context, getString(R.string.kmb), AppConfig.fontSizeLarge, -1, Typeface.BOLD);
      btn3.setBackground(new BitmapDrawable( getResources(), kmbBitmap ) );
      btn3.setId( 15002 );
      btn3.setPadding( padding*10, 0, 0, 0 );
      btn3.setGravity( Gravity.CENTER_VERTICAL );
      btn3.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            PYComboShuttleList.setShuttleType( PYComboShuttleList.this, 2 );
         }
      } );
      RelativeLayout.LayoutParams relCombo2  = new RelativeLayout.LayoutParams( btnWidth, buttonHeight );
      relCombo2.addRule( RelativeLayout.BELOW, 1004 );
      relCombo2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
      relCombo2.topMargin = padding;
      relCombo2.rightMargin = padding;
      layout.addView( btn3, relCombo2 );
      TextView btn2 = LiveEasyUtil.createTextViewWithSetup( context, getString( R.string.green_mini_bus ), AppConfig.fontSizeLarge, -1, Typeface.BOLD);
      btn2.setBackground(new BitmapDrawable( getResources(), greenMiniBitmap  ) );
      btn2.setId( 15001 );
      btn2.setPadding( padding*10, 0, 0, 0 );
      btn2.setGravity( Gravity.CENTER_VERTICAL );
      btn2.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            PYComboShuttleList.setShuttleType( PYComboShuttleList.this, 1 );
         }
      } );
      RelativeLayout.LayoutParams relCombo3 = new RelativeLayout.LayoutParams( btnWidth, buttonHeight );
      // Aligning under btn1 puts the second row below the first. Content views later anchor under
      // id 15004, the right tab of this row.
      relCombo3.addRule( RelativeLayout.BELOW, btn1.getId() );
      relCombo3.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
      relCombo3.topMargin = padding;
      relCombo3.leftMargin = padding;
      layout.addView( btn2, relCombo3 );
      TextView btn4 = LiveEasyUtil.createTextViewWithSetup( context, getString( R.string.huanggang ), AppConfig.fontSizeLarge, -1, Typeface.BOLD);
      btn4.setBackground(new BitmapDrawable( getResources(), huanggangBitmap ) );
      btn4.setId( 15004 );
      btn4.setPadding( padding*10, 0, 0, 0 );
      btn4.setGravity( Gravity.CENTER_VERTICAL );
      btn4.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            PYComboShuttleList.setShuttleType( PYComboShuttleList.this, 4 );
         }
      } );
      RelativeLayout.LayoutParams relCombo_btn = new RelativeLayout.LayoutParams( btnWidth, buttonHeight );
      relCombo_btn.addRule( RelativeLayout.BELOW, btn1.getId() );
      relCombo_btn.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
      relCombo_btn.topMargin = padding;
      relCombo_btn.rightMargin = padding;
      layout.addView( btn4, relCombo_btn );
      explainText = LiveEasyUtil.createTextViewWithSetup( context, "", AppConfig.fontSizeMedium, Color.BLACK, Typeface.NORMAL);
      explainText.setGravity( Gravity.LEFT | Gravity.BOTTOM );
      explainText.setId( 13002 );
      RelativeLayout.LayoutParams relCombo_btn1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
      // ALIGN_PARENT_BOTTOM pins the text to the parent's bottom. Content areas use ABOVE on id
      // 13002 to stay above it.
      relCombo_btn1.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
      relCombo_btn1.bottomMargin = padding;
      relCombo_btn1.rightMargin = padding;
      relCombo_btn1.leftMargin = padding;
      layout.addView( explainText, relCombo_btn1 );
      // Builds the content area for the initial type 3 without fetching anything. The first fetch
      // comes from onResume because refreshTimer starts non-null.
      rebuildLayout();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      if ( keyCode == KeyEvent.KEYCODE_BACK )
      {
         // Back always clears the shared overlay flag, stops the refresh timer and finishes. The
         // back target activity is started first only when one is set.
         AppConfig.overlayShown = false;
         if( btnBackClass != null )
         {
            if( null != refreshTimer )
            {
               refreshTimer.cancel();
               refreshTimer = null;
            }
            Intent back = new Intent( this, btnBackClass );
            startActivity( back );
         }else{
            if( null != refreshTimer )
            {
               refreshTimer.cancel();
               refreshTimer = null;
            }
         }

         finish();
      }
      else
      {
         return super.onKeyDown( keyCode, event );
      }
      // Back is reported as handled; other keys return what super returns.
      return true;
   }

   /** Requests the fine location permission if it is not granted yet. */
   public boolean checkLocationPermission()
   {
      // Request code 99 ties this request to the case handled in onRequestPermissionsResult.
      // Returning false tells onUrlLoaded not to connect yet; the connection, or a page load
      // without location, follows from the permission result.
      int permsGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
      if (permsGranted != PackageManager.PERMISSION_GRANTED)
      {
         ActivityCompat.requestPermissions((Activity)context, new String[] {
               "android.permission.ACCESS_FINE_LOCATION"
         }, 99);
         return false;
      }

      return true;
   }

   public void connectGoogleApi()
   {
      // Disconnecting first keeps an older client from staying connected after the static field is
      // replaced.
      if( googleApiClient != null )
         googleApiClient.disconnect();
      // The builder registers this activity for both connection callbacks, so onConnected or
      // onConnectionFailed continues the KMB page load once connect() completes.
      googleApiClient = new GoogleApiClient.Builder(this).addApi( LocationServices.API ).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
      googleApiClient.connect();
   }

   public void loadPageUrl()
   {
      // build pageUrl from baseUrl and locale info
      String pageUrl = new StringBuilder().append(baseUrl).append("?lang=").toString();
      // Only English gets "en"; Traditional Chinese and every other locale get "tc". With baseUrl
      // B, English, and a location of 22.283457, 114.158912, the result is
      // B?lang=en&lat=22.283457&lng=114.158912.
      if( true == LiveEasyUtil.isEnglish())
         pageUrl += "en";
      else if( true == LiveEasyUtil.isTraditionalChinese())
         pageUrl += "tc";
      else
         pageUrl += "tc";
      if (location != null)
      {
         pageUrl += "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
      }
      UiHelper.concatDiscard("kmbUrl: ", pageUrl );
      // Loads into the WebView built by rebuildLayout for the KMB tab. Callers check shuttleType
      // == 2 first, since on the minibus tabs webView is null.
      webView.loadUrl( pageUrl );
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
         // Only request 99, sent by checkLocationPermission, is handled here.
         case 99: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

               int permsGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
               if (permsGranted == PackageManager.PERMISSION_GRANTED) {
                  // The location flow resumes only when permission is granted, and onConnected
                  // then loads the page with coordinates.
                  connectGoogleApi();
               }
            } else {
               ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, "android.permission.ACCESS_FINE_LOCATION");
               // When permission is denied, the KMB page still loads without lat and lng, provided
               // the KMB tab is still selected.
               if( shuttleType == 2 )
                  loadPageUrl();
            }
         }
      }
   }

   @Override
   public void onResume() {
      // A zero screenWidth means the display metrics were not initialized. It is set before
      // super.onResume and before any layout sizes here are derived from it.
      if( LiveEasyUtil.screenWidth == 0 )
      {
         LiveEasyUtil.initDisplay(this);
      }

      super.onResume();

      // The timer exists only while a minibus tab wants refreshes. On the KMB and Huanggang tabs
      // it is null, so nothing is fetched or scheduled here.
      if (refreshTimer != null) {
         // refresh the data right away
         fetchData();

         // 消除之前設定計時器
         refreshTimer.cancel();
         refreshTimer = null;

         // 重新設定 1 分鐘 後，重新整理資料
         refreshTimer = new Timer();
         // Timer threads must not touch views, so the task only posts the refresh to handler. Any
         // exception from that refresh is logged on the main thread instead of crashing the app.
         final TimerTask refreshTimerTask = new TimerTask()
         {
            @Override
            public void run()
            {
               handler.post(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     try
                     {
                        refreshData(PYComboShuttleList.this, false);
                     }
                     catch( Exception e )
                     {
                        Log.e( "PYComboShuttleList", e.toString() );
                     }
                  }
               } );
            }
         };
         // Delay and period are both 60,000 ms (1 × 1000 × 60). After the immediate fetch above,
         // the next refresh runs one minute later and every minute after that.
         refreshTimer.schedule( refreshTimerTask, 1 * 1000 * 60, 1 * 1000 * 60 );
      }

      // Rebinds the back and logo listeners on every resume, and setShuttleType does the same
      // after each tab switch.
      reloadLang();
   }

   @Override
   public void onPause() {
      // The reference is kept so onResume fetches again and schedules a new timer.
      if( null != refreshTimer )
         refreshTimer.cancel();
      super.onPause();
   }

   @Override
   public void onDestroy() {
      // The static client may have been built by another instance. getContext() matches only a
      // client created by connectGoogleApi in this activity, so clients owned by other instances
      // are left connected.
      if( googleApiClient != null && googleApiClient.getContext() == this )
      {
         googleApiClient.disconnect();
         googleApiClient = null;
      }
      super.onDestroy();
   }

   @Override
   public void reloadLang()
   {
      // Starts the back target when one is set, then drops the refresh timer and finishes.
      imgBack.setOnClickListener( new View.OnClickListener()
      {
         public void onClick(View v)
         {
            UiHelper.newBuilder( "--- Back button pressed, btnBackClass: " ).append( getBackClass( PYComboShuttleList.this ) ).append( " ---" ).toString();
            if( btnBackClass != null )
            {
               Intent back = new Intent( context, btnBackClass );
               startActivity( back );
            }
            if( null != refreshTimer )
            {
               refreshTimer.cancel();
               refreshTimer = null;
            }
            finish();
         }
      } );

      // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing Main instance in the task,
      // so the logo returns to Main rather than stacking a new copy. The refresh timer is stopped
      // first.
      imgLogo.setOnClickListener( new View.OnClickListener()
      {
         public void onClick( View v )
         {
            if( null != refreshTimer )
            {
               refreshTimer.cancel();
               refreshTimer = null;
            }
            Intent toHome = new Intent( context, Main.class );
            toHome.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( toHome );
            finish();
         }
      } );
   }

   public final void fetchData()
   {
      UiHelper.newBuilder( "runTask called! " ).append( shuttleType ).toString();

      // Both minibus types share one request keyed by site code, and onResult filters the routes
      // by type. KMB requests its URL prefix with the session id, and Huanggang starts nothing
      // because its page URL is fixed. THREAD_POOL_EXECUTOR runs these tasks in parallel instead
      // of queueing them on the serial AsyncTask executor.
      if( shuttleType == 3 || shuttleType == 1 )
      {
         int sdk = Build.VERSION.SDK_INT;
         new ShuttleListTask( context, this ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new String[]
               { LoginSession.siteCode } );
      }
      else if ( shuttleType == 2 )
      {
         String loginToken = LoginSession.sessionId;
         int sdk = Build.VERSION.SDK_INT;
         new KmbUrlPrefixTask( context, this ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new String[]
               { loginToken } );
      }
   }

   /** Builds the route rows of the minibus list from the response. */
   @Override
   public void onResult(RouteListResponse response)
   {
      // The spinner is hidden even when the response is ignored below.
      if ( loadingContainer != null )
         loadingContainer.setVisibility( View.GONE );
      // Only handle route-type response
      if( shuttleType != 3 && shuttleType != 1 ) return;
      if ( routeLayout != null )
      {
         // Old rows are removed first, so each refresh redraws the whole list from this response.
         routeLayout.removeAllViews();

         ArrayList<RouteListResponse.Route> routeList = response.routes;
         // Red minibus uses the _4 artwork and green uses _3. titleHeight is the title bitmap
         // scaled to full screen width, and the schedule button is scaled to that same height.
         Bitmap routeTitleBkg = LiveEasyUtil.loadRawBitmap( this, ( shuttleType == 3) ? R.drawable.shuttle_route_title_bkg_4 : R.drawable.shuttle_route_title_bkg_3 );
             int titleHeight = LiveEasyUtil.scaleHeightToWidth( routeTitleBkg, LiveEasyUtil.screenWidth);
             Bitmap timeScheduleBtnBitmap = LiveEasyUtil.loadRawBitmap( this, ( shuttleType == 3) ? R.drawable.shuttle_time_schedule_btn_4 : R.drawable.shuttle_time_schedule_btn_3 );
             int timeScheduleBtnWidth = LiveEasyUtil.scaleWidthToHeight( timeScheduleBtnBitmap, titleHeight );
             // Blank text leaves the label unchanged, so an earlier explanation stays until the
             // next rebuildLayout clears it.
             if( false == Util.isBlank( response.explainDetails ) )
             {
                explainText.setText( response.explainDetails );
             }
             // Running y position inside routeLayout. Each route advances it past its header and
             // its waiting-time rows.
             int topOffset = 0;
         for( int i = 0; i < routeList.size(); i++ )
         {
            RouteListResponse.Route route = response.routes.get(i);
            // Routes 600 and 601 go to the green minibus tab and all other routes to the red one,
            // so one response feeds both tabs.
            if( shuttleType == 3 && ( route.routeId == 600 || route.routeId == 601 )) continue;
            if( shuttleType == 1 && ( route.routeId != 600 && route.routeId != 601 )) continue;
            // Per-route row
            int rowY = topOffset + padding;
            // Worked example: with padding 10, titleHeight 80 and two waiting times, the first
            // header sits at 10 and its rows at 90 and 170. topOffset ends at 250, and the next
            // route's header starts at 260.
            ImageView headerBg = new ImageView(this);
            headerBg.setBackground(new BitmapDrawable( getResources(), routeTitleBkg ) );

            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth, titleHeight );
            headerParams.topMargin = rowY;
            routeLayout .addView( headerBg, headerParams );

            TextView startAddress = LiveEasyUtil.createTextViewWithSetup(this, route.startAddress, AppConfig.fontSizeMediumLarge, -8619143, Typeface.BOLD);
            startAddress.setGravity( Gravity.LEFT );
            startAddress.setGravity( Gravity.CENTER_VERTICAL ); // 垂直置中
            // The start address spans a third of the width less getIntPixel(25), starting at
            // getIntPixel(50). The end address starts at half the width plus getIntPixel(5). Both
            // use the header's height.
            RelativeLayout.LayoutParams startAddressParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth / 3 - getIntPixel( 25 ), titleHeight  );
            startAddressParams.leftMargin = getIntPixel( 50 );
            startAddressParams.topMargin = rowY;
            routeLayout .addView( startAddress, startAddressParams );

            // "時間編排" button
            TextView timeScheduleBtnView = LiveEasyUtil.createTextViewWithSetup(context, getString( R.string.time_schedule ), AppConfig.spacingSmall, -1, Typeface.BOLD);
            timeScheduleBtnView.setBackground(new BitmapDrawable( getResources(), timeScheduleBtnBitmap ) );
                timeScheduleBtnView.setPadding(padding / 2, titleHeight / 2, padding / 2, padding / 2);
            timeScheduleBtnView.setGravity( Gravity.CENTER_HORIZONTAL );
            // Passes isRedMini from the type selected at click time, with isPYShuttle always true.
            timeScheduleBtnView.setOnClickListener( new View.OnClickListener() {
               public void onClick( View v )
               {
                  Intent intent = new Intent( PYComboShuttleList.this, ShuttleTimeSchedule.class );
                  intent.putExtra( "isPYShuttle", true );
                  if ( shuttleType == 3 )
                     intent.putExtra( "isRedMini", true );
                  else
                     intent.putExtra( "isRedMini", false );
                  startActivity( intent );
               }
            });

            RelativeLayout.LayoutParams timeScheduleParams = new RelativeLayout.LayoutParams( timeScheduleBtnWidth, titleHeight );
            timeScheduleParams.topMargin = rowY;
            // Puts the button's right edge at screenWidth - 2*padding, the width given to the
            // ScrollView. For example, width 1080, padding 20 and button 200 give leftMargin 840
            // and a right edge at 1040.
            timeScheduleParams.leftMargin = ( LiveEasyUtil.screenWidth -  timeScheduleBtnWidth - padding*2 );

            routeLayout .addView( timeScheduleBtnView, timeScheduleParams );

            TextView endAddress = LiveEasyUtil.createTextViewWithSetup(this, route.endAddress, AppConfig.fontSizeMediumLarge, -8619143, Typeface.BOLD);
            endAddress.setGravity( Gravity.LEFT );
            endAddress.setGravity( Gravity.CENTER_VERTICAL ); // 垂直置中
            RelativeLayout.LayoutParams endAddressParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth / 3 - getIntPixel( 25 ), titleHeight  );
            endAddressParams.leftMargin = getIntPixel( 5 ) + LiveEasyUtil.screenWidth / 2;
            endAddressParams.topMargin = rowY;
            routeLayout .addView( endAddress, endAddressParams );
            topOffset = rowY + titleHeight;

            Bitmap recordBkg = LiveEasyUtil.loadRawBitmap( this, R.drawable.shuttle_route_record_bkg );
            // Computed the same way as titleHeight, so each record row is as tall as the header.
            int recordHeight = LiveEasyUtil.scaleHeightToWidth( routeTitleBkg, LiveEasyUtil.screenWidth );
            // One full-width row is drawn per display string. An empty list leaves only the header
            // for that route.
            for ( String waitingTime : route.waitingTimeDisplayStrs )
            {
               ImageView waitingTimeView = new ImageView(this);
               waitingTimeView.setBackground(new BitmapDrawable( getResources(), recordBkg ) );
               RelativeLayout.LayoutParams waitingTimeImgParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth, titleHeight  );
               waitingTimeImgParams.topMargin = topOffset;
               routeLayout .addView( waitingTimeView, waitingTimeImgParams );

               TextView waitingTimeTextView = LiveEasyUtil.createTextViewWithSetup(this, waitingTime, AppConfig.fontSizeMediumLarge, -8619143, Typeface.BOLD);
               waitingTimeTextView.setGravity( Gravity.LEFT);
               waitingTimeTextView.setGravity( Gravity.FILL_VERTICAL );
               RelativeLayout.LayoutParams waitingTimeParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - getIntPixel( 50 ), recordHeight  );
               waitingTimeParams.leftMargin = getIntPixel( 50 );
               waitingTimeParams.topMargin = topOffset;
               routeLayout .addView( waitingTimeTextView, waitingTimeParams );

               topOffset = topOffset + recordHeight;
            }
         }
      }
      else
         Log.e("PYComboShuttleList", "ShuttleListActivity layout is null");
   }

   public static void setShuttleType( PYComboShuttleList activity, int newType )
   {
      // Selecting the current tab does nothing, so repeated taps neither rebuild nor refetch.
      if ( activity.shuttleType != newType )
      {
         activity.shuttleType = newType;
         activity.rebuildLayout();

         // Minibus tabs fetch at once and get a fresh Timer that fires ShuttleRefreshTask after
         // one minute and every minute after. Any previous timer is cancelled first, so only one
         // schedule runs.
         if ( activity.shuttleType == 3 || activity.shuttleType == 1 )
         {
            activity.fetchData();
            if ( activity.refreshTimer != null )
            {
               activity.refreshTimer.cancel();
               activity.refreshTimer = null;
               activity.refreshTimer = new Timer();
            }
            TimerTask refreshTask = new ShuttleRefreshTask(activity );
            if ( activity.refreshTimer == null )
               activity.refreshTimer = new Timer();
            activity.refreshTimer.schedule( refreshTask, 1 * 1000 * 60, 1 * 1000 * 60 );
         }
         else if ( activity.shuttleType == 2 )
         {
            // KMB and Huanggang keep no timer, so later resumes skip fetching. KMB's load has
            // already begun in rebuildLayout through KmbUrlPrefixTask.
            if ( activity.refreshTimer != null )
            {
               activity.refreshTimer.cancel();
               activity.refreshTimer = null;
            }
         }
         else if ( activity.refreshTimer != null )
         {
            activity.refreshTimer.cancel();
            activity.refreshTimer = null;
         }
         activity.reloadLang();
      }
   }

   @Override
   public void onUrlLoaded(String result) {
      // The static baseUrl keeps the prefix for loadPageUrl, which runs only after location is
      // resolved or refused.
      baseUrl = result;

      // Without permission, a dialog is shown and onRequestPermissionsResult continues the flow.
      if( checkLocationPermission() == true )
         connectGoogleApi();
   }

   @Override
   public void onFailure() {
      // On a failed route request, only the header band and the time-schedule button are drawn at
      // y = padding, so schedules stay reachable without live data. Non-route tabs are left as
      // they are apart from the hidden spinner.
      if (loadingContainer != null) {
         loadingContainer.setVisibility(View.GONE);
      }
      if (shuttleType != 3 && shuttleType != 1)
         return;
      if (routeLayout != null) {
         routeLayout.removeAllViews();
         Bitmap routeTitleBkg = LiveEasyUtil.loadRawBitmap(this, shuttleType == 3 ? R.drawable.shuttle_route_title_bkg_4 : R.drawable.shuttle_route_title_bkg_3);
         int titleHeight = LiveEasyUtil.scaleHeightToWidth(routeTitleBkg, LiveEasyUtil.screenWidth);
         Bitmap timeScheduleBtnBitmap = LiveEasyUtil.loadRawBitmap(this, shuttleType == 3 ? R.drawable.shuttle_time_schedule_btn_4 : R.drawable.shuttle_time_schedule_btn_3);
         int timeScheduleBtnWidth = LiveEasyUtil.scaleWidthToHeight(timeScheduleBtnBitmap, titleHeight);
         int rowY = 0 + padding;
         ImageView headerBg = new ImageView(this);
         headerBg.setBackground(new BitmapDrawable(getResources(), routeTitleBkg));
         RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, titleHeight);
         headerParams.topMargin = rowY;
         routeLayout.addView(headerBg, headerParams);
         TextView timeScheduleBtnView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.time_schedule), AppConfig.spacingSmall, -1, Typeface.BOLD);
         timeScheduleBtnView.setBackground(new BitmapDrawable(getResources(), timeScheduleBtnBitmap));
         timeScheduleBtnView.setPadding(padding / 2, titleHeight / 2, padding / 2, padding / 2);
         timeScheduleBtnView.setGravity(Gravity.CENTER_HORIZONTAL);
         timeScheduleBtnView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               Intent intent = new Intent(PYComboShuttleList.this, ShuttleTimeSchedule.class);
               intent.putExtra("isPYShuttle", true);
               if (shuttleType == 3) {
                  intent.putExtra("isRedMini", true);
               } else {
                  intent.putExtra("isRedMini", false);
               }
               startActivity(intent);
            }
         });
         RelativeLayout.LayoutParams timeScheduleParams = new RelativeLayout.LayoutParams(timeScheduleBtnWidth, titleHeight);
         timeScheduleParams.topMargin = rowY;
         timeScheduleParams.leftMargin = (LiveEasyUtil.screenWidth - timeScheduleBtnWidth - padding * 2);
         routeLayout.addView(timeScheduleBtnView, timeScheduleParams);
      } else {
         Log.e("PYComboShuttleList", "ShuttleListActivity layout is null");
      }
   }

   @Override
   public void onConnected(Bundle connectionHint) {
      // getLastLocation can return null when no location is cached, and the page then loads
      // without coordinates.
      location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient );
      if( location != null )
      {
         // round to 6 decimals; fixed locale so the formatted number can be parsed back
         location.setLatitude(Double.parseDouble(String.format(Locale.US, "%.6f", location.getLatitude())));
         // For example, 22.2834567 formats to "22.283457" and parses back to 22.283457, which is
         // the value loadPageUrl appends.
         location.setLongitude(Double.parseDouble(String.format(Locale.US, "%.6f", location.getLongitude())));
      }
      // The page is loaded only if the KMB tab is still selected when the location arrives.
      if( shuttleType == 2 )
      {
         loadPageUrl();
      }
   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
      // A failed connection still loads the KMB page, without coordinates.
      if( shuttleType == 2 )
      {
         loadPageUrl();
      }
   }

   @Override
   public void onConnectionSuspended(int cause) {

   }

   /** Removes the current content views and builds the ones for the selected shuttle type. */
   public final void rebuildLayout()
   {
      // Remove old views
      if ( scrollView != null )
      {
         // Each previous content view is removed and its field set to null. The old routeLayout
         // needs no separate removal because it lives inside scrollView.
         layout.removeView( scrollView );
         scrollView = null;
      }
      if ( webView != null )
      {
         layout.removeView( webView );
         webView = null;
      }
      if ( loadingContainer != null )
      {
         layout.removeView( loadingContainer );
         loadingContainer = null;
      }
      explainText.setText( "" );

      // On the minibus tabs, the ScrollView fills the space between the tab rows (below 15004) and
      // the explanation line (above 13002). Its width is screenWidth less both side paddings. A
      // size of -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
      if ( shuttleType == 3 || shuttleType == 1 )
      {
         routeLayout = new RelativeLayout( this );
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );

         scrollView = new ScrollView( this );
         scrollView.setBackgroundColor( Color.WHITE );
         scrollView.addView( routeLayout, layoutParams );

         RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - (padding * 2), -1 );
         p.addRule( RelativeLayout.BELOW, 15004 );
         p.addRule( RelativeLayout.ABOVE, 13002 );
         p.bottomMargin = padding;
         p.leftMargin = padding;
         layout.addView( scrollView, p );

         // loading indicator
         loadingContainer = new RelativeLayout( context );
         ProgressBar progressBar = new ProgressBar( context );
         RelativeLayout.LayoutParams progressBarParams = UiHelper.createParamsWithRule( -2, -2, 13 );
         loadingContainer.addView( progressBar, progressBarParams );

         RelativeLayout.LayoutParams loadingContainerParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - ( padding * 2 ), -1 );
         loadingContainerParams.topMargin = padding;
         loadingContainerParams.leftMargin = padding;
         loadingContainerParams.addRule( RelativeLayout.BELOW, 15004 );
         layout.addView( loadingContainer, loadingContainerParams );
      }
      else
      {
         // On the web tabs, the spinner container is added before the WebView, which covers the
         // same area and receives the container through CustomWebViewClient.
         this.loadingContainer = new RelativeLayout( context );
         ProgressBar progressBar = new ProgressBar( context );
         RelativeLayout.LayoutParams progressBarParams = UiHelper.createParamsWithRule( -2, -2, 13 );
         this.loadingContainer.addView( progressBar, progressBarParams );
         RelativeLayout.LayoutParams loadingContainerParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - ( padding * 2 ), -1 );
         loadingContainerParams.topMargin = padding;
         loadingContainerParams.leftMargin = padding;
         loadingContainerParams.addRule( RelativeLayout.BELOW, 15004 );
         this.layout.addView( this.loadingContainer, loadingContainerParams );
         this.webView = new WebView( this.context );
         // Background color 0 is fully transparent.
         this.webView.setBackgroundColor( 0 );
         this.webView.getSettings().setJavaScriptEnabled( true );
         // The page is fetched fresh on every load.
         this.webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);
         this.webView.getSettings().setSupportZoom( false );
         CustomWebViewClient webViewClient = new CustomWebViewClient(context, webView, this.loadingContainer);
         this.webView.setWebViewClient(webViewClient);
         RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - ( padding * 2 ), -1 );
         webViewParams.topMargin = padding;
         webViewParams.leftMargin = padding;
         webViewParams.addRule( RelativeLayout.BELOW, 15004 );
         this.layout.addView( this.webView, webViewParams );


         // The KMB URL arrives asynchronously through onUrlLoaded. The Huanggang page has a
         // fixed URL and needs no location.
         if ( shuttleType == 2 )
         {
            String loginToken = LoginSession.sessionId;
            int sdk = Build.VERSION.SDK_INT;
            new KmbUrlPrefixTask( context, this ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, new String[]
                  { loginToken } );
         }
         else if ( shuttleType == 4 )
         {
            // Huanggang needs neither a prefix request nor location; its URL comes from AppConfig
            // by page key.
            webView.
            loadUrl(AppConfig.getLiveEasyPageUrl("py_shuttle_bus_huanggangport") );

         }
      }
   }
}
