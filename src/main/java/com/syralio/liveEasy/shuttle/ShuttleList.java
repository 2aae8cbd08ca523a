/*
 * Lists the shuttle route segments, each as a clickable row showing start and end addresses. Each
 * row opens ShuttleDetail with that segment's ids. onCreate builds a timetable button on a grey
 * strip, a route title bar beneath it, and a scrolling container below that. The data is fetched
 * when reloadLang runs ShuttleListLoadTask, and showRoutes is public so results can be placed into
 * routeContainer.
 */
package com.syralio.liveEasy.shuttle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.ShuttleListLoadTask;
import unnamed.ShuttleSegment;
import unnamed.Util;

public class ShuttleList extends LoginBase {

    public TextView routeTitle;
    public Button timeTableButton;

    public RelativeLayout routeContainer;

    /**
     * Clears and rebuilds all rows on each call; an empty list leaves only the grey scroll
     * background.
     */
    public void showRoutes(List<ShuttleSegment> routeList) {
        if (routeContainer == null) {
            Log.e("ShuttleList", "ShuttleListActivity layout is null");
        } else {
            routeContainer.removeAllViews();

            Bitmap logo = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_route_arrow);
            int fullWidth = LiveEasyUtil.screenWidth;
            int itemHeight = LiveEasyUtil.scaleHeightToWidth(logo, fullWidth);
            int itemHeightMargin = 0;

            BitmapDrawable drawable;
            ImageView image;
            RelativeLayout.LayoutParams imgParams;

            TextView from;
            TextView to;
            RelativeLayout.LayoutParams fromParams;
            RelativeLayout.LayoutParams toParams;


            for (ShuttleSegment segs : routeList) {
                //add bg image
                image = new ImageView(this);
                drawable = new BitmapDrawable(getResources(), logo);
                image.setBackground(drawable);
                // The enhanced-for variable is a fresh effectively-final value on each pass, so
                // each row's listener captures its own segment. The text views added over the row
                // have no listeners of their own.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent localIntent = new Intent(getRouteContext(), ShuttleDetail.class);
                        // ShuttleDetail reads routeId and segmentId as strings, hence the
                        // String.valueOf conversions. The two address extras are sent as well.
                        localIntent.putExtra("routeId", String.valueOf(segs.routeId));
                        localIntent.putExtra("segmentId", String.valueOf(segs.segmentId));
                        localIntent.putExtra("startAddress", segs.startAddress);
                        localIntent.putExtra("endAddress", segs.endAddress);

                        startActivity(localIntent);
                    }
                });
                imgParams = new RelativeLayout.LayoutParams(fullWidth, itemHeight);
                imgParams.topMargin = itemHeightMargin;
                routeContainer.addView(image, imgParams);

                from = LiveEasyUtil.createTextViewWithSetup(this, segs.startAddress, AppConfig.fontSizeMediumLarge,
                        0xFF7B5E44, Typeface.BOLD);
                from.setGravity(Gravity.LEFT);
                from.setGravity(Gravity.CENTER_VERTICAL);
                // Start and end text each take a third of the screen width. With a width of 1080
                // both are 360 wide, the start text begins getIntPixel(50) from the left, and the
                // end text begins at 540 plus getIntPixel(20).
                fromParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 3, itemHeight);
                fromParams.leftMargin = getIntPixel(50);
                fromParams.topMargin = itemHeightMargin;
                routeContainer.addView(from, fromParams);

                to = LiveEasyUtil.createTextViewWithSetup(this, segs.endAddress, AppConfig.fontSizeMediumLarge,
                        0xFF7B5E44, Typeface.BOLD);
                to.setGravity(Gravity.LEFT);
                to.setGravity(Gravity.CENTER_VERTICAL);
                toParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 3, itemHeight);
                toParams.leftMargin = getIntPixel(20) + LiveEasyUtil.screenWidth / 2;
                toParams.topMargin = itemHeightMargin;
                routeContainer.addView(to, toParams);

                itemHeightMargin += itemHeight;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.shuttle_bus);
        btnBackClass = null;
        if (LoginSession.siteCode.equalsIgnoreCase("PY")) {
            titleStr = getString(R.string.shttle_bus_py);
        }

        super.onCreate(savedInstanceState);

        // A blank come_from sends Back to Main. When ShuttleKmbMain launched this screen,
        // btnBackClass stays null, so Back only finishes and returns to that screen.
        String come_from = getIntent().getStringExtra("come_from");
        if (Util.isBlank(come_from)) {
            btnBackClass = Main.class; //NOT back to  shuttle_kmb_main
        }

        Bitmap timeBtnBg = LiveEasyUtil.loadBitmap(this,
                R.drawable.btn_time_schedule);
        // The timetable button takes half the screen width, and its height is the bitmap scaled to
        // that width. The grey strip behind it uses the same height across the full width.
        int timeBtnWidth = LiveEasyUtil.screenWidth / 2;
        int timeBtnHeight = LiveEasyUtil.scaleHeightToWidth(timeBtnBg, timeBtnWidth);

        //add background
        ImageView bg = new ImageView(this);
        bg.setBackgroundColor(0xFF8B877E);
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                timeBtnHeight);
        bgParam.addRule(RelativeLayout.BELOW, 1004);
        bgParam.topMargin = padding;
        bgParam.leftMargin = padding;
        layout.addView(bg, bgParam);

        timeTableButton = new Button(this);
        LiveEasyUtil.setupTextView(timeTableButton, getString(R.string.time_table_btn_string), AppConfig.fontSizeMedium,
                0xFFFFFFFF, Typeface.NORMAL);
        // Id 10000 anchors the route title below the button, and id 10001 anchors the scroll view
        // below the title, so these ids must stay unique in the layout.
        timeTableButton.setId(10000);
        timeTableButton.setPadding(getIntPixel(30), 0, getIntPixel(10), 0);
        timeTableButton.setBackground(new BitmapDrawable(getResources(), timeBtnBg));
        timeTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent timeTableIntent = new Intent(getTimeTableContext(), ShuttleTimeSchedule.class);
                startActivity(timeTableIntent);
            }
        });
        RelativeLayout.LayoutParams timeTableParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2, timeBtnHeight);
        timeTableParam.addRule(RelativeLayout.BELOW, 1004);
        timeTableParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeTableParam.topMargin = padding;
        timeTableParam.rightMargin = getIntPixel(10) + padding;
        layout.addView(timeTableButton, timeTableParam);

        routeTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.route_title_string), AppConfig.fontSizeMedium, 0xFFFFFFFF, Typeface.BOLD);
        routeTitle.setId(10001);
        routeTitle.setGravity(Gravity.LEFT);
        routeTitle.setGravity(Gravity.FILL_VERTICAL);
        routeTitle.setPadding(getIntPixel(10), 0, getIntPixel(10), 0);
        routeTitle.setBackgroundColor(0xFFB7AFA4);

        RelativeLayout.LayoutParams routeTitleParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                timeBtnHeight + padding * 2);
        routeTitleParam.addRule(RelativeLayout.BELOW, 10000);
        routeTitleParam.leftMargin = padding;
        layout.addView(routeTitle, routeTitleParam);

        routeContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xFFE7E7E7);
        scrollView.addView(
                this.routeContainer,
                scrollParams);

        RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll view fills everything from the title bar down to padding above the bottom.
        linearParam.addRule(RelativeLayout.BELOW, 10001);
        linearParam.bottomMargin = padding;
        linearParam.leftMargin = padding;
        this.layout.addView(scrollView, linearParam);
    }

    private Context getTimeTableContext() {
        return context;
    }

    private Context getRouteContext() {
        return context;
    }

    @Override
    public void reloadLang() {
        ShuttleListLoadTask shuttleListLoadTask = new ShuttleListLoadTask(this);
        shuttleListLoadTask.execute(new String[0]);
    }

}
