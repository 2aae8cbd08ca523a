/*
 * Builds the MgtFee screen. onCreate reads LoginSession to fill a property spinner and lay out a
 * row of action buttons. loadWebView then fills the area below them from a MgtFeeBalanceJson. For
 * a balance that is not an e-statement, a WebView loads the bundled "mgtfee" asset page and, once
 * the page finishes, passes the balance as JSON to its loadMgtfee function. For an e-statement, a
 * sectioned RecyclerView lists the statements instead. The spinner listener, the page callback and
 * the FPS click handler share the propertyId and finishLoading fields, and loadWebView must run
 * after onCreate because it reads the buttons and borderH that onCreate creates.
 */
package com.syralio.liveEasy.mgtfee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeBalanceJson;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeObject;
import com.syralio.liveEasy.mgtfee.objet.StatementSection;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.core.app.ActivityCompat;
import com.google.gson.Gson;
import unnamed.UiHelper;
import unnamed.Util;

public class MgtFee extends LoginBase {
    public static final String TAG = "MgtFee";
    /**
     * Only the non-e-statement path of loadWebView creates it, so it stays null before that and
     * for e-statement balances; the spinner listener checks for null before removing it.
     */
    public WebView webView;
    /**
     * The property currently shown. onCreate takes it from LoginSession, each spinner selection
     * replaces it, and the JavaScript hand-off, StatementSection and the FPS intent all read it
     * when they run, not when the page was built.
     */
    public String propertyId;
    public String s_id;

    public TextView txtOtherProperty,fpsBtn,autoPaymentSetting,eStatementSetting;

    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * View ids 4176, 4177 and 4178 (1024 plus 3152, 3153 and 3154). They are set on the buttons so
     * that RelativeLayout BELOW rules can anchor the fee frame and its content under them.
     */
    public short BTN_OTHER_RES_ID = 1024+3152;
    public short BTN_FPS_RES_ID = 1024+3153;
    public short BTN_E_STATEMENT_RES_ID = 1024+3154;
    /**
     * Stroke width of the fee frame. It is also the extra inset that keeps the WebView or list
     * inside that stroke.
     */
    public int borderH;
    /**
     * Request code that onRequestPermissionsResult matches to handle the storage-permission
     * answer.
     */
    public static final int CREATE_FILE = 1;

    /**
     * Set once the balance has been injected into the page, so later onPageFinished calls on the
     * same WebView don't call loadMgtfee again.
     */
    public boolean finishLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These fields are assigned before super.onCreate, so anything the base onCreate reads
        // from them already holds this screen's values.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.mgt_fee);

        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        // Keeps a propertyId that is already set; otherwise it falls back to the session's
        // property.
        if(propertyId == null){
            propertyId =  LoginSession.propertyId;
        }

        s_id = LoginSession.sessionId;


        borderH =  getIntPixel(1);

        // The session property comes first, followed by the carparks. Either source may be null
        // and is then skipped, so the spinner can end up with no entries.
        List<String> properties = new ArrayList<String>();
        String prop = LoginSession.propertyId;
        if (prop != null) properties.add( prop );

        List<String> carparks = LoginSession.carparkList;
        if (carparks != null) properties.addAll(carparks);
        final Spinner propertySpinner = new Spinner( MgtFee.this );
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>( MgtFee.this,
                R.layout.hs_spinner_item, properties);
        dataAdapter
                .setDropDownViewResource( R.layout.hs_spinner_dropdown_item);

        propertySpinner.setAdapter(dataAdapter);
        propertySpinner.setBackgroundColor(Color.TRANSPARENT);

        propertySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        UiHelper.newBuilder("spinner selected item: ").append(propertySpinner.getSelectedItem())
                                .append(", position: ").append(position).toString();

                        // The cast holds because the adapter was built over a List of String.
                        propertyId =  (String) propertySpinner
                                .getSelectedItem();

                        // Drop the loaded page so it is rebuilt for the newly selected property
                        if(webView != null ) {
                            // Cleared so that onPageFinished may inject the balance again once a
                            // page is built for the new property.
                            finishLoading = false;
                            layout.removeView(webView);
                        }


                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

        // Full screen width minus padding on both sides; for example, a 720 px screen with padding
        // 10 gives 700 px.
        RelativeLayout.LayoutParams btnLayoutParams3 = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        btnLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnLayoutParams3.addRule(RelativeLayout.BELOW, 1004);
        btnLayoutParams3.topMargin = padding * 2;
        layout.addView(propertySpinner, btnLayoutParams3);

        txtOtherProperty = LiveEasyUtil.createTextViewWithSetup(MgtFee.this,
                getString(R.string.mgt_other_property), AppConfig.marginLarge, Color.WHITE, Typeface.NORMAL);
        txtOtherProperty.setGravity(Gravity.CENTER);
        txtOtherProperty.setBackgroundColor(0xff358cc5);
        txtOtherProperty.setId(BTN_OTHER_RES_ID);
        btnLayoutParams3 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        btnLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnLayoutParams3.addRule(RelativeLayout.BELOW, 1004);
        btnLayoutParams3.topMargin = padding * 2;
        layout.addView(txtOtherProperty, btnLayoutParams3);

        autoPaymentSetting = LiveEasyUtil.createTextViewWithSetup(MgtFee.this,
                getString(R.string.auto_payment_setting), AppConfig.marginLarge, Color.WHITE, Typeface.NORMAL);
        autoPaymentSetting.setGravity(Gravity.CENTER);
        autoPaymentSetting.setBackgroundColor(0xffbce8dd);
        autoPaymentSetting.setId(BTN_OTHER_RES_ID);
        autoPaymentSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(context , AutopaySetting.class);
                // If AutopaySetting is already in the task, CLEAR_TOP brings that instance forward
                // and finishes the activities above it instead of stacking a copy.
                mainIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(mainIntent);
            }
        });
        btnLayoutParams3 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        btnLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnLayoutParams3.addRule(RelativeLayout.BELOW, 1004);
        // Ten paddings down from the anchor, against two for the views above; with padding 10 that
        // is 100 px versus 20 px.
        btnLayoutParams3.topMargin = padding * 10;
        layout.addView(autoPaymentSetting, btnLayoutParams3);


        Bitmap btnBitmap = LiveEasyUtil.loadRawBitmap( this, R.drawable.fps_button_302x58);
        Bitmap eStatementBtnBitmap = LiveEasyUtil.loadRawBitmap( this, R.drawable.estatement_reg_button_302x58);
        // Both the FPS and e-statement buttons are sized from the FPS bitmap, so the two share one
        // width and height.
        int btnW = LiveEasyUtil.widthTo640Px( btnBitmap.getWidth());
        int btnH2 =  LiveEasyUtil.heightToPx( btnBitmap.getHeight());
        fpsBtn = LiveEasyUtil.createTextViewWithSetup(MgtFee.this, getString(R.string.fps_qr_code), AppConfig.iconSizeMediumLarge,0xff347cac,Typeface.NORMAL);
        fpsBtn.setGravity( Gravity.CENTER_VERTICAL);
        fpsBtn.setId( BTN_FPS_RES_ID );
        // Left padding of a third of the width keeps the label clear of the left part of the
        // bitmap background; a 300 px button gives 100 px.
        fpsBtn.setPadding( btnW /3,0,0,0);
        fpsBtn.setBackground( new BitmapDrawable(getResources(),btnBitmap));
        // Hidden until loadWebView finds an FPS code image. INVISIBLE, unlike GONE, still reserves
        // the button's space in the row.
        fpsBtn.setVisibility( View.INVISIBLE );

        RelativeLayout.LayoutParams btnLayoutParams2 = new RelativeLayout.LayoutParams( btnW, btnH2 );
        btnLayoutParams2.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
        btnLayoutParams2.addRule( RelativeLayout.BELOW,BTN_OTHER_RES_ID);
        // The inner assignment sets rightMargin to padding, and topMargin becomes twice that;
        // padding 10 gives a right margin of 10 and a top margin of 20.
        btnLayoutParams2.topMargin = (btnLayoutParams2.rightMargin = padding) * 2;

        layout.addView( fpsBtn ,btnLayoutParams2 );

        eStatementSetting = LiveEasyUtil.createTextViewWithSetup(MgtFee.this, getString(R.string.e_statement_setting), AppConfig.iconSizeMediumLarge,0xff347cac,Typeface.NORMAL);
        eStatementSetting.setGravity( Gravity.CENTER_VERTICAL);
        eStatementSetting.setId( BTN_E_STATEMENT_RES_ID );
        // With btnW 300 and padding 10, the left padding is 75 minus 10, which is 65 px.
        eStatementSetting.setPadding( btnW /4 + 0 - padding ,0,0,0);
        eStatementSetting.setBackground( new BitmapDrawable(getResources(),eStatementBtnBitmap));
        eStatementSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eStatementUrl = "";
                // Picks the sign-on address by LoginSession.companyCode, compared
                // case-insensitively. Any code that matches neither branch gets the last address.
                if (LoginSession.companyCode.equalsIgnoreCase("0733")) {
                    eStatementUrl = "https://sso.resident-portal.example/logon/doCheck?url=https://www.estate-two.example/resident/estatetwo/my_home.do?company^estatetwo&loginPage=EstateTwo.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-two.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=https://www.estate-two.example/resident/servlet/logon.action.LoginGatewayServlet";
                } else if (LoginSession.companyCode.equalsIgnoreCase("0582")) {
                    eStatementUrl = "https://sso.resident-portal.example/logon/doCheck?url=http://www.estate-three.example/resident/estatethree/my_home.do?company^estatethree&loginPage=EstateThree.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-three.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=http://www.estate-three.example/resident/servlet/logon.action.LoginGatewayServlet";
                } else {
                    eStatementUrl = "https://sso.resident-portal.example/logon/doCheck?url=https://www.estate-one.example/resident/estateone/my_home.do?company^estateone&loginPage=EstateOne.Res&reqType=M&remoteHost=www&remoteDomain=www.estate-one.example&loginLang=Zh&cookieTimeout=1795&gatewayURL=https://www.estate-one.example/resident/servlet/logon.action.LoginGatewayServlet";
                }
                // ACTION_VIEW hands the address to whatever app handles web links, outside this
                // activity.
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(eStatementUrl));
                startActivity(myIntent);
            }
        });
        eStatementSetting.setVisibility( View.INVISIBLE );

        RelativeLayout.LayoutParams btnLayoutParams1 = new RelativeLayout.LayoutParams( btnW, btnH2 );
        btnLayoutParams1.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        btnLayoutParams1.addRule( RelativeLayout.BELOW,BTN_OTHER_RES_ID);
        // Mirror of the FPS button's layout: leftMargin becomes padding and topMargin twice that,
        // pinned to the left edge instead of the right.
        btnLayoutParams1.topMargin = (btnLayoutParams1.leftMargin = padding) * 2;

        layout.addView( eStatementSetting ,btnLayoutParams1 );

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebView(final MgtFeeBalanceJson mgtfee) {
        // Visibility is only ever raised to VISIBLE here, never reset, so a button shown by an
        // earlier call stays shown.
        if(mgtfee.isEStatement()){
            eStatementSetting.setVisibility( View.VISIBLE );
        }

        // The listener is attached only when an image exists, so the button never becomes visible
        // without a click action.
        if( !Util.isBlank(mgtfee.getFpsCodeImg()) ) {
            fpsBtn.setVisibility(View.VISIBLE);
            fpsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainIntent = new Intent(context , FPSCodeMain.class);
                    mainIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The extras use the keys "fpsCodeUrl", "propertyId" and "fpsCodePeriod", and
                    // propertyId is read at click time.
                    mainIntent.putExtra("fpsCodeUrl" , mgtfee.getFpsCodeImg());
                    mainIntent.putExtra("propertyId" , propertyId);
                    mainIntent.putExtra("fpsCodePeriod" , mgtfee.getFpsCodePeriod());
                    context.startActivity(mainIntent);
                }
            });
        }
        // When neither button shows, the content anchors under BTN_OTHER_RES_ID and takes over the
        // empty button row instead of leaving a gap.
        boolean isMgtFeeBtnsBothInvisible = false;
        if( fpsBtn.getVisibility() == View.INVISIBLE && eStatementSetting.getVisibility() == View.INVISIBLE)
            isMgtFeeBtnsBothInvisible = true;

        // The frame is a white rectangle with square corners and a grey stroke borderH wide, drawn
        // behind the content.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xffffffff); //inside color
        shape.setCornerRadius(0);
        shape.setStroke(borderH, 0xff9c9894);
        ImageView mgtFrame = new ImageView(this);
        mgtFrame.setBackground(shape);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Width is the full screen width, so the left and right margins push the right stroke
        // towards or past the edge; the vertical margins are twice the padding.
        frameParams.setMargins(padding,padding *2,padding,padding *2);
        if(isMgtFeeBtnsBothInvisible)
            frameParams.addRule(RelativeLayout.BELOW, BTN_OTHER_RES_ID);
        else
            frameParams.addRule(RelativeLayout.BELOW, BTN_E_STATEMENT_RES_ID);
        layout.addView(mgtFrame, frameParams);
        // A non-e-statement balance is rendered by the web page. An e-statement balance is
        // rendered as a native statement list.
        if(!mgtfee.isEStatement()) {
            webView = new WebView(this);

            // Inset by padding plus borderH on each side to sit inside the stroke; for example,
            // 720 minus (10 + 2) × 2 gives 696 px, with a top margin of 22 against the frame's 20.
            RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - (padding  + borderH  ) * 2,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            btnLayoutParams.topMargin = padding * 2 + borderH;
            btnLayoutParams.leftMargin = padding + borderH;
            btnLayoutParams.bottomMargin = padding * 2 + borderH;
            if(isMgtFeeBtnsBothInvisible)
                btnLayoutParams.addRule(RelativeLayout.BELOW, BTN_OTHER_RES_ID);
            else
                btnLayoutParams.addRule(RelativeLayout.BELOW, BTN_E_STATEMENT_RES_ID);
            layout.addView(webView, btnLayoutParams);

            // JavaScript must be on for the javascript: call that delivers the balance to
            // loadMgtfee.
            webView.getSettings().setJavaScriptEnabled(true);
            // Don't cache AssetPage
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(false);
            webView.setWebChromeClient(new JsWebChromeClient());

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url){

                    //Access the json and build data type to confirm
                    if (mgtfee != null && !finishLoading) {

                        UiHelper.newBuilder("mgtfeeStr: ").append(mgtfee.toString()).toString();

                        // MgtFeeObject is built from the balance and serialised with Gson. The
                        // JSON is spliced in unquoted as an object literal, while propertyId and
                        // the language code are passed as single-quoted strings.
                        MgtFeeObject mgtFeeFDO = new MgtFeeObject(MgtFee.this,mgtfee);
                        String json = new Gson().toJson( mgtFeeFDO );
                        UiHelper.concat("confirm json: ", json);
                        view.loadUrl(String.format("javascript:loadMgtfee(%s,'%s','%s')",json,propertyId,LiveEasyUtil.getLangCode()));
                        finishLoading = true;
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Logs the failing URL only when an error object is present.
                    if ( error != null ) {
                        UiHelper.newBuilder("URL:").append(error.getUrl()).toString();
                    }
                    // Never load a page whose certificate failed validation
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean ret = false;
                    if (url.startsWith("app://")) {

                        UiHelper.concat("url: ", url);
                        ret = true;
                    }
                    return ret;
                }
            });
            // Only starts the load; the balance is injected later, in onPageFinished.
            webView.loadUrl( AppConfig.getAssetPageUrl("mgtfee") );
        }else{
            sectionAdapter = new SectionedRecyclerViewAdapter();
            // A null or empty statement list adds no section, leaving an empty list inside the
            // frame.
            if(mgtfee.geteStmtList() != null && mgtfee.geteStmtList().size() > 0 ){
                StatementSection statementSection = new StatementSection(mgtfee.geteStmtList(),propertyId,context);
                sectionAdapter.addSection(statementSection);
            }

            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context ));
            recyclerView.setAdapter(sectionAdapter);
            RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - (padding  + borderH  ) * 2,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            btnLayoutParams.topMargin = padding * 2 + borderH;
            btnLayoutParams.leftMargin = padding + borderH;
            btnLayoutParams.bottomMargin = padding * 2 + borderH;
            if(isMgtFeeBtnsBothInvisible)
                btnLayoutParams.addRule(RelativeLayout.BELOW, BTN_OTHER_RES_ID);
            else
                btnLayoutParams.addRule(RelativeLayout.BELOW, BTN_E_STATEMENT_RES_ID);
            layout.addView(recyclerView, btnLayoutParams);

        }


    }

    /**
     * Replaces the page's JavaScript alert with the app's own dialog. The private constructor
     * means only this activity creates it.
     */
    public class JsWebChromeClient extends WebChromeClient {
        private JsWebChromeClient() {}

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if( LiveEasyUtil.isEmulator ){
                UiHelper.concat( "message: " , message );
            }

            // Blank messages show no dialog but are still confirmed below.
            if( !Util.isBlank(message)) {
                Dialog dlg = LiveEasyUtil.createAlertDialog(MgtFee.this, message, R.string.ok );
                dlg.show();
            }

            // Confirming at once lets the page's alert call return without waiting for the dialog.
            // Returning true stops WebView from showing its default alert as well.
            result.confirm();
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);

        // Only CREATE_FILE is handled; any other request code falls through with nothing beyond
        // the superclass call.
        switch (requestCode) {
            case CREATE_FILE: {
                // An empty result array, which happens when the request is interrupted, is treated
                // the same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    // A false rationale after a denial means the system will not ask again. The
                    // only way to grant storage access is then the app's settings page, which the
                    // positive button opens.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ){
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setMessage(  context.getString(R.string.without_storage_permission) );
                        dialog.setCancelable(false);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",  context.getPackageName(), null));
                                // NEW_TASK lets the settings screen start as its own task, and
                                // SINGLE_TOP reuses an instance already on top instead of opening
                                // a second one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });

                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no_thx), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //nothing to be done
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void reloadLang() {

    }


}
