/*
 * Lists routes in a scrolling panel, with an explanatory text pinned to the bottom of the screen,
 * and keeps the list current while the screen is visible. onResume starts a LimousineScheduleTask
 * for the session's site code with the progress flag on; a Timer then repeats the same fetch every
 * minute with the flag off, moving onto the main thread through handler. showSchedules and
 * showTimeScheduleButton each clear routeLayout and rebuild it. The first draws a title row plus
 * waiting-time rows for every route, and the second draws a single button. Every time-schedule
 * button opens ShuttleTimeSchedule with an isLimousine extra and a direction extra.
 */
package com.syralio.liveEasy.shuttle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.LimousineScheduleTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.RouteResponse;
import unnamed.Util;

public class LimousineScheduleList extends LoginBase {
    public TextView explainText;
    public RelativeLayout routeLayout;

    public ScrollView scrollView;

    /**
     * Created along with the activity on the main thread, so runnables posted to it run on the UI
     * thread. The timer task depends on this to reach views.
     */
    public final Handler handler = new Handler();
    /**
     * Runs a silent refresh and re-posts itself 60000 ms later, so once posted it repeats until it
     * is removed from handler.
     */
    public final Runnable refreshRunnable =new Runnable() {

        @Override
        public void run() {
            fetchSchedule(false);
            handler.postDelayed(refreshRunnable, 60000);
        }
    };

    /**
     * Shared by onResume, onPause and onKeyDown. Back cancels it and sets it to null, and onResume
     * swaps in a new Timer before scheduling on it.
     */
    public Timer timer = new Timer();


    /**
     * Rows are placed by absolute topMargin values in routeLayout, with yOffset holding the next
     * free position. Each route gets a padding gap, then a title row with the start address, the
     * time-schedule button and the end address, then one row per waiting time. With padding 10,
     * row height 80 and two waiting times, the title sits at 10, the rows at 90 and 170, and the
     * next route's title at 260.
     */
    public void showSchedules(RouteResponse routeResponse) {
        if (routeLayout != null) {
            // Earlier rows are removed first, so each refresh replaces the list instead of
            // appending below it.
            routeLayout.removeAllViews();
            ArrayList<RouteResponse.Route> routes = routeResponse.routes;
            int i;
            int yOffset = 0;
            RelativeLayout.LayoutParams layoutParams;
            ImageView imageView;
            TextView textView;

            Bitmap bitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_route_title_bkg_2);
            int shuttleTitleBkgHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, LiveEasyUtil.screenWidth);

            final Bitmap timeScheduleBitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_time_schedule_btn);
            int timeScheduleWidth = LiveEasyUtil.scaleWidthToHeight(timeScheduleBitmap, shuttleTitleBkgHeight);

            // A blank explainDetails leaves in place whatever text an earlier response set.
            if (!Util.isBlank(routeResponse.explainDetails)) {
                explainText.setText(routeResponse.explainDetails);
            }

            for (i = 0; i < routes.size(); i++) {
                RouteResponse.Route route = routeResponse.routes.get(i);

                yOffset += padding;

                imageView = new ImageView(this);
                imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
                layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, shuttleTitleBkgHeight);
                layoutParams.topMargin = yOffset;
                routeLayout.addView(imageView, layoutParams);

                textView = LiveEasyUtil.createTextViewWithSetup(this, route.startAddress,AppConfig.fontSizeMediumLarge, Color.rgb(123, 94, 68), Typeface.BOLD);
                textView.setGravity(Gravity.LEFT);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // The start address takes a third of the screen width from a left inset of
                // getIntPixel(50). The end address column starts getIntPixel(8) past mid-screen.
                layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 3, shuttleTitleBkgHeight);
                layoutParams.leftMargin = getIntPixel(50);
                layoutParams.topMargin = yOffset;
                routeLayout.addView(textView, layoutParams);

                TextView timeScheduleTextView = LiveEasyUtil.createTextViewWithSetup(context, this.getString(R.string.time_schedule), AppConfig.spacingSmall, Color.WHITE, Typeface.BOLD);
                timeScheduleTextView.setBackground(new BitmapDrawable(this.getResources(), timeScheduleBitmap));
                timeScheduleTextView.setPadding(padding/2, shuttleTitleBkgHeight/2, padding/2, padding/2);
                timeScheduleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                // The tag carries the route's 1-based position as text, so the first route's
                // button sends direction 1 and the second sends 2. The listener reads the tag back
                // from the tapped view because the loop counter is reassigned and cannot be
                // captured by the anonymous class.
                timeScheduleTextView.setTag(new Integer(i + 1).toString());
                timeScheduleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(LimousineScheduleList.this, ShuttleTimeSchedule.class);
                        intent.putExtra("isLimousine", "true");
                        String direction = (String) view.getTag();
                        String message = "Jordan Setting direction to " + direction;
                        intent.putExtra("direction", direction);
                        LimousineScheduleList.this.startActivity(intent);
                    }
                });
                layoutParams = new RelativeLayout.LayoutParams(timeScheduleWidth, shuttleTitleBkgHeight);
                layoutParams.topMargin = yOffset;
                // This margin puts the button's right edge at screenWidth - 2*padding, the scroll
                // view width set in onCreate, so the button sits flush right. For example, a 1080
                // screen, padding 20 and a 200-wide button give a margin of 840 and a right edge
                // at 1040.
                layoutParams.leftMargin = (LiveEasyUtil.screenWidth - timeScheduleWidth) - padding*2;

                routeLayout.addView(timeScheduleTextView, layoutParams);

                textView = LiveEasyUtil.createTextViewWithSetup(this, route.endAddress, AppConfig.fontSizeMediumLarge, Color.rgb(123, 94, 68), Typeface.BOLD);
                textView.setGravity(Gravity.LEFT);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 3, shuttleTitleBkgHeight);
                layoutParams.leftMargin = (LiveEasyUtil.screenWidth / 2) + getIntPixel(8);
                layoutParams.topMargin = yOffset;
                routeLayout.addView(textView, layoutParams);


                yOffset += shuttleTitleBkgHeight;
                // shuttleRouteRecordHeight is computed from the title bitmap, so it equals
                // shuttleTitleBkgHeight, and the background and text of each record row share one
                // height.
                final Bitmap shuttleRouteRecordBitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_route_record_bkg);
                final int shuttleRouteRecordHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, LiveEasyUtil.screenWidth);

                // An empty waitingTimes list leaves only the title row for that route.
                for (String waitingTime : route.waitingTimes) {
                    imageView = new ImageView(this);
                    imageView.setBackground(new BitmapDrawable(this.getResources(), shuttleRouteRecordBitmap));
                    layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, shuttleTitleBkgHeight);
                    layoutParams.topMargin = yOffset;
                    routeLayout.addView(imageView, layoutParams);

                    textView = LiveEasyUtil.createTextViewWithSetup(this, waitingTime , AppConfig.fontSizeMediumLarge, Color.rgb(123, 94, 68), Typeface.BOLD);
                    textView.setGravity(Gravity.LEFT);
                    textView.setGravity(Gravity.FILL_VERTICAL);
                    layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - getIntPixel(50), shuttleRouteRecordHeight);
                    layoutParams.leftMargin = getIntPixel(50);
                    layoutParams.topMargin = yOffset;
                    routeLayout.addView(textView, layoutParams);
                    yOffset += shuttleRouteRecordHeight;
                }
            }


        } else {
            // Without routeLayout nothing is drawn and only an error is logged.
            Log.e("LimousineScheduleList", "ShuttleListActivity layout is null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        RelativeLayout.LayoutParams scrollViewParams;
        isLogin = false;
        isMain = false;
        btnBackClass = null;
        titleStr = getString(R.string.lim_service);
        super.onCreate(savedInstanceState);

        // btnBackClass is still null while super.onCreate runs and is set to Main here only when
        // come_from is blank. onKeyDown reads it at back-press time, so it sees this value.
        if (Util.isBlank(getIntent().getStringExtra("come_from"))) {
            btnBackClass = Main.class;
        }

        // explainText is pinned to the bottom with id 15001 so the scroll view can anchor above
        // it. It starts empty and showSchedules fills it.
        explainText = LiveEasyUtil.createTextViewWithSetup(context, "", AppConfig.fontSizeMedium, Color.BLACK, Typeface.NORMAL);
        explainText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        explainText.setId(15001);
        scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scrollViewParams.bottomMargin = padding;
        scrollViewParams.rightMargin = padding;
        scrollViewParams.leftMargin = padding;
        layout.addView(explainText, scrollViewParams);

        if (this.scrollView != null) {
            layout.removeView(this.scrollView);
            this.scrollView = null;
        }

        // routeLayout sits inside the ScrollView with WRAP_CONTENT height, so it grows with its
        // rows and the panel scrolls once they pass its height.
        this.routeLayout = new RelativeLayout(this);
        scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.scrollView = new ScrollView(this);
        this.scrollView.setBackgroundColor(Color.WHITE);
        this.scrollView.addView(this.routeLayout, scrollViewParams);
        // The scroll view runs from below view 1004 down to above explainText, and its width
        // leaves padding on both sides of the screen.
        scrollViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*padding, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewParams.addRule(RelativeLayout.BELOW,1004);
        scrollViewParams.addRule(RelativeLayout.ABOVE,15001);
        scrollViewParams.leftMargin = scrollViewParams.bottomMargin = padding;
        layout.addView(this.scrollView, scrollViewParams);

    }

    /**
     * Each call starts a new task for the session's site code, even while an earlier one is still
     * running. From Honeycomb on it runs on the thread pool instead of the serial default queue.
     * The flag is true for the first load in onResume and false for the timed refreshes.
     */
    public final void fetchSchedule(boolean showProgressDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LimousineScheduleTask(this, showProgressDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LoginSession.siteCode);
        } else {
            new LimousineScheduleTask(this, showProgressDialog).execute(LoginSession.siteCode);
        }
    }

    /**
     * Clears routeLayout and draws a single title row with one time-schedule button. That button
     * opens ShuttleTimeSchedule with direction 0, unlike the 1-based directions that showSchedules
     * gives each route.
     */
    public void showTimeScheduleButton() {
        if (routeLayout != null) {
            routeLayout.removeAllViews();

            int yOffset = 0;
            RelativeLayout.LayoutParams layoutParams;
            ImageView imageView;
            TextView timeScheduleTextView;

            Bitmap bitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_route_title_bkg_2);
            int shuttleTitleBkgHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, LiveEasyUtil.screenWidth);

            Bitmap timeScheduleBitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_time_schedule_btn);
            int timeScheduleWidth = LiveEasyUtil.scaleWidthToHeight(timeScheduleBitmap, shuttleTitleBkgHeight);

            yOffset += padding;

            imageView = new ImageView(this);
            imageView.setBackground(new BitmapDrawable(this.getResources(), bitmap));
            layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, shuttleTitleBkgHeight);
            layoutParams.topMargin = yOffset;
            routeLayout.addView(imageView, layoutParams);

            timeScheduleTextView = LiveEasyUtil.createTextViewWithSetup(context, this.getString(R.string.time_schedule), AppConfig.spacingSmall, Color.WHITE, Typeface.BOLD);
            timeScheduleTextView.setBackground(new BitmapDrawable(this.getResources(), timeScheduleBitmap));
            timeScheduleTextView.setPadding(padding/2, shuttleTitleBkgHeight/2, padding/2,  padding/2);
            timeScheduleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            timeScheduleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(LimousineScheduleList.this, ShuttleTimeSchedule.class);
                    intent.putExtra("isLimousine", "true");
                    intent.putExtra("direction", "0");
                    LimousineScheduleList.this.startActivity(intent);
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(timeScheduleWidth, shuttleTitleBkgHeight);
            layoutParams.topMargin = yOffset;
            layoutParams.leftMargin = (LiveEasyUtil.screenWidth - timeScheduleWidth) - padding*2;
            routeLayout.addView(timeScheduleTextView, layoutParams);

        } else {
            Log.e("LimousineScheduleList", "ShuttleListActivity layout is null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears overlayShown, stops the refresh timer, opens
        // btnBackClass if set, and finishes. Other keys return what LoginBase returns, so the
        // volume keys get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            if (btnBackClass == null) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startActivity(new Intent(this, btnBackClass));
            }

            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onResume() {
        // Every width on this screen derives from screenWidth, so the display values are set up
        // again here if it is still 0.
        if (LiveEasyUtil.screenWidth == 0) {
            LiveEasyUtil.initDisplay(this);
        }

        super.onResume();

        // The first load asks for the progress display; the timed refreshes below run without it.
        fetchSchedule(true);

        // Both the Timer created with the field and one cancelled in onPause are replaced before
        // scheduling, because scheduling on a cancelled Timer throws IllegalStateException.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        TimerTask timerTask;
        // The TimerTask runs on the Timer's own background thread, so it only posts to handler,
        // and the fetch itself happens on the main thread. The catch logs any exception instead of
        // letting it escape the main-thread callback.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            fetchSchedule(false);
                        } catch (Exception e)
                        {
                            Log.e("LimousineScheduleList",e.toString());
                        }
                    }
                });
            }
        };

        // The first timed refresh comes 60000 ms after resume and then repeats every 60000 ms,
        // since the immediate load has already started above.
        timer.schedule(timerTask, 60000, 60000);

        reloadLang();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume replaces the cancelled timer with a fresh one.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Left empty, so the call at the end of onResume changes nothing on this screen.
     */
    @Override
    public void reloadLang() {

    }
}
