/*
 * Lists the user's pre-registration applications as stacked cards in a scroll view. onCreate
 * parses the "preRegList" extra into mRegListObj. prepareUI then builds one
 * PreRegEventItemRelativeLayout per application, chaining view ids from UI_VIEW_RES_ID so that
 * each card starts where the previous one stopped. Cards are placed one below another, with a thin
 * black line over the bottom edge of every card except the last. A card's QR button calls back
 * into onQrCodeButtonPressed, which opens the QR visitor list for that application.
 */
package com.syralio.liveEasy.prereg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI;

import java.util.ArrayList;

import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class PreRegListActivity extends LoginBase {

    public int padding= 0;

    //the response obj from Web API call; containing the list of application objects
    public PreRegWebAPI.PreRegLoadListAPIObj mRegListObj = null;
    public ArrayList<PreRegEventItemRelativeLayout> regListItemViews = null;//the views to be added
    /**
     * First id handed to the first card; later cards continue from the id it returns. For example,
     * a card with one visitor uses 10050 to 10056, and the next card starts at 10057.
     */
    public int UI_VIEW_RES_ID = 10050;

    public Bitmap personIcoBitmap = null;
    public Bitmap smsIcoBitmap = null;
    public RelativeLayout sLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.pre_reg_service);
        btnBackClass = null;
        // A non-empty "come_from" extra makes the back button return to PreRegVisitingMain;
        // otherwise btnBackClass stays null.
        String come_from = getIntent().getStringExtra("come_from");
        if(!Util.isEmptyText(come_from))
            btnBackClass = PreRegVisitingMain.class;

        super.onCreate(savedInstanceState);
        // btnH is the QR button height passed to every card and is set after super.onCreate.
        btnH = getIntPixel(40);

        this.padding = getIntPixel(5);

        // Must be parsed before prepareUI, which reads its application list.
        mRegListObj = PreRegWebAPI.parseReplyJson(this.getIntent().getStringExtra("preRegList"));
        regListItemViews = new ArrayList<PreRegEventItemRelativeLayout>();

        ScrollView sv = new ScrollView(this);
        sLayout = new RelativeLayout(this);
        sLayout.setBackgroundColor(0xFFF5F5F5);

        // Runs before the scroll view is attached; the cards only need sLayout and the parsed list
        // to exist.
        prepareUI();

        RelativeLayout.LayoutParams entireListLayoutParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        entireListLayoutParam.setMargins(padding, padding, padding, padding);//left,up,right,bottom

        entireListLayoutParam.addRule(RelativeLayout.BELOW,1004);
        RelativeLayout.LayoutParams sLayoutLayoutParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sv.addView(sLayout,sLayoutLayoutParam);

        layout.addView(sv, entireListLayoutParam);

        LiveEasyUtil.logClick("Visitor Preregistration", "view application");
    }



    /**
     * Finds the first application whose id equals the button's tag and sends it as JSON under the
     * "preRegApp" extra. If none matches, targetApp stays null and Gson writes the text "null".
     */
    public void onQrCodeButtonPressed(int targetTag)
    {
        final Gson jsonParser = new Gson();
        ArrayList<PreRegWebAPI.PreRegApplication> appList = mRegListObj.getAppList();
        PreRegWebAPI.PreRegApplication targetApp = null;
        for(int appIdx = 0; appIdx <appList.size(); appIdx++)
        {
            PreRegWebAPI.PreRegApplication tempApp = appList.get(appIdx);
            if(tempApp.getAppId() == targetTag)
            {
                targetApp = tempApp;
                break;
            }
        }
        String appObjStr="";

        appObjStr = jsonParser.toJson(targetApp);

        Intent qrVisitorListActivity = new Intent(this, PreQRVisitorListActivity.class);
        qrVisitorListActivity.putExtra("preRegApp",appObjStr);
        this.startActivity(qrVisitorListActivity);
    }



    public void prepareUI()
    {
        // Both icons are loaded once here and shared by every card.
        personIcoBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.ico_visitor_list);
        smsIcoBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.ico_pre_reg_sms);
        ArrayList<PreRegWebAPI.PreRegApplication> appList = mRegListObj.getAppList();

        //is the first resource id,
        int nextResId = UI_VIEW_RES_ID;

        //put in the application object list
        for(int idx = 0; idx < appList.size(); idx++)
        {

            PreRegWebAPI.PreRegApplication targetApp = appList.get(idx);

            PreRegEventItemRelativeLayout newItem = PreRegEventItemRelativeLayout.getVisitorView(this,getIntPixel(5), targetApp, nextResId, personIcoBitmap, smsIcoBitmap, btnH, 1);

            // Carries the next free id forward so that ids never overlap across cards.
            nextResId = newItem.getFirstUnusedResId();
            regListItemViews.add(newItem);


        }

        int prevRootLayoutId = 0;
        for(int idx=0; idx <regListItemViews.size(); idx++)
        {
            PreRegEventItemRelativeLayout tempVisitorUI = regListItemViews.get(idx);
            RelativeLayout tempRootLayout = tempVisitorUI.getRootLayout();
            int rootLayoutId = tempVisitorUI.getRootLayoutResourceId();
            UiHelper.newBuilder("Alex  : rootLayoutId is ").append(tempVisitorUI.getRootLayoutResourceId()).toString();
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(idx==0) {
                itemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            else{
                // Each card is placed below the previous card's root layout id, which is that
                // card's highest id.
                itemParams.addRule(RelativeLayout.BELOW,prevRootLayoutId );
            }

            sLayout.addView(tempRootLayout, itemParams);



            //add a divider line at the bottom of every item but the last
            if(idx < regListItemViews.size() -1)
            {
                ImageView grayDivider = new ImageView(context);
                grayDivider.setBackgroundColor(Color.BLACK);

                // One pixel high and aligned to the card's bottom, so the line covers the card's
                // last pixel row instead of adding space; the next card is still placed below the
                // card itself.
                RelativeLayout.LayoutParams grayDividerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                grayDividerParam.addRule(RelativeLayout.ALIGN_BOTTOM, rootLayoutId);
                sLayout.addView(grayDivider, grayDividerParam);
            }

            prevRootLayoutId = rootLayoutId;
        }//end-iterate all the items to be added to the scrolling view

    }



    /**
     * Empty, so no list content is reloaded on a language change.
     */
    @Override
    public void reloadLang() {

    }
}
