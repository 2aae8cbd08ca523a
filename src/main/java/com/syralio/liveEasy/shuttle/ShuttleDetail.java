/*
 * Shows the shuttle timetable for one route segment, reloading it every minute while the screen is
 * visible. onCreate reads the route and segment ids from the launching Intent and builds a header
 * label, a footer label and a scrolling container between them. loadSchedule hands the ids to
 * ShuttleDetailTask, and showRoutes and the setTopText/setBottomText setters let results be placed
 * on screen. onResume loads at once and starts a Timer whose ticks are posted through handler to
 * the main thread; onPause, the Back key and the title-bar buttons cancel that timer.
 */
package com.syralio.liveEasy.shuttle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.BusWaitingInfo;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.ShuttleDetailTask;
import unnamed.UiHelper;

public class ShuttleDetail extends LoginBase {

    public TextView topLabel;
    public TextView bottomLabel;
    
    public String routeId;
    public String segmentId;

    public RelativeLayout routeContainer;

    /**
     * Rebuilds the list from scratch on every call, so repeated refreshes never stack old rows. An
     * empty list leaves the container blank.
     */
    public void showRoutes(List<BusWaitingInfo> infoList) {
        if (routeContainer == null) {
            Log.e("ShuttleDetail", "ShuttleDetailActivity layout is null");
        } else {
            routeContainer.removeAllViews();

            Bitmap logo = LiveEasyUtil.loadRawBitmap(this, R.drawable.shuttle_route_noarrow);
            int fullWidth = LiveEasyUtil.screenWidth;
            // Row height comes from scaling the row background bitmap to full screen width. Every
            // row shares this one bitmap and height.
            int itemHeight = LiveEasyUtil.scaleHeightToWidth(logo, fullWidth);
            int itemHeightMargin = 0;

            BitmapDrawable drawable;
            ImageView image;
            RelativeLayout.LayoutParams imgParams;

            TextView route;
            RelativeLayout.LayoutParams routeParams;


            // Rows are stacked by top margin inside the RelativeLayout: with itemHeight 120 the
            // rows sit at 0, 120, 240, and so on. The background image is added before the text
            // view so the text draws on top of it.
            for (BusWaitingInfo info : infoList) {
                //add bg image
                image = new ImageView(this);
                drawable = new BitmapDrawable(getResources(), logo);
                image.setBackground(drawable);
                imgParams = new RelativeLayout.LayoutParams(fullWidth, itemHeight);
                imgParams.topMargin = itemHeightMargin;
                routeContainer.addView(image, imgParams);

                route = LiveEasyUtil.createTextViewWithSetup(this, info.displayStr, AppConfig.fontSizeMediumLarge,
                        0xFF7B5E44, Typeface.BOLD);
                route.setGravity(Gravity.LEFT);
                route.setGravity(Gravity.FILL_VERTICAL);
                // The text is inset getIntPixel(50) from the left, and its width is reduced by the
                // same amount so it still ends at the screen edge.
                routeParams = new RelativeLayout.LayoutParams(fullWidth - getIntPixel(50), itemHeight);
                routeParams.leftMargin = getIntPixel(50);
                routeParams.topMargin = itemHeightMargin;
                routeContainer.addView(route, routeParams);

                itemHeightMargin += itemHeight;
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class fields are assigned before super.onCreate, so the base setup already
		// sees this screen's title and back target. A null btnBackClass means Back only finishes
		// this screen.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.shuttle_bus);
		btnBackClass = null;
		if(LoginSession.siteCode.equalsIgnoreCase("PY")){
			titleStr = getString(R.string.shttle_bus_py);
		}

		super.onCreate(savedInstanceState);

		// getStringExtra returns null when the launcher omitted an extra, and that null is then
		// passed on to loadSchedule.
		routeId = getIntent().getStringExtra("routeId");
		segmentId = getIntent().getStringExtra("segmentId");

		Bitmap timeBtnBg = LiveEasyUtil.loadBitmap(this,
                R.drawable.btn_time_schedule);
        int timeBtnWidth = timeBtnBg.getWidth();
        // The button bitmap is scaled to its own width, so timeBtnHeight is only used here to size
        // the header label.
        int timeBtnHeight = LiveEasyUtil.scaleHeightToWidth(timeBtnBg, timeBtnWidth);
		
		topLabel = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xFFFFFFFF, Typeface.BOLD);
		// Ids 12000 and 12001 are the anchors the scroll view uses below, so they must stay unique
		// within the layout.
		topLabel.setId(12000);
		topLabel.setGravity(Gravity.LEFT);
		topLabel.setGravity(Gravity.CENTER_VERTICAL);
		topLabel.setPadding(getIntPixel(10), 0, 0, 0);
		topLabel.setBackgroundColor(0xFF8B877E);

		RelativeLayout.LayoutParams topLabelParam = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2,
				timeBtnHeight + padding * 4);
		topLabelParam.addRule(RelativeLayout.BELOW, 1004);
		topLabelParam.topMargin = padding;
		topLabelParam.leftMargin = padding;
		layout.addView(topLabel, topLabelParam);
		
		bottomLabel = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.spacingSmall, 0xFF867F79, Typeface.BOLD);
		bottomLabel.setId(12001);
		bottomLabel.setGravity(Gravity.LEFT);
		bottomLabel.setGravity(Gravity.FILL_VERTICAL);
		bottomLabel.setBackgroundColor(0xFFE7E7E7);
		bottomLabel.setPadding(getIntPixel(10), getIntPixel(10), getIntPixel(10), getIntPixel(10));
		
		RelativeLayout.LayoutParams bottomLabelParam = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLabelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLabelParam.bottomMargin = padding;
		bottomLabelParam.leftMargin = padding;
		layout.addView(bottomLabel, bottomLabelParam);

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
		// BELOW the header and ABOVE the footer makes the scrolling route list fill exactly the
		// space between the two labels.
		linearParam.addRule(RelativeLayout.BELOW, 12000);
		linearParam.addRule(RelativeLayout.ABOVE, 12001);
		linearParam.leftMargin = padding;
        this.layout.addView(scrollView, linearParam);
	}

    public void setTopText(String value) {
        topLabel.setText(value);
    }

    public void setBottomText(String value) {
        bottomLabel.setText(value);
    }

	/**
	 * A new task object is created on every call, both for the first load and for each timer tick.
	 * It gets a two-element array holding routeId and then segmentId.
	 */
	public final void loadSchedule() {
		ShuttleDetailTask shuttleDetailTask = new ShuttleDetailTask(this);
		String param[] = new String[2];
		param[0] = routeId;
		param[1] = segmentId;
		shuttleDetailTask.execute(param);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The refresh timer is cancelled so no reload fires after
		// finish(). Other keys return what super returns.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Both branches cancel and clear the timer before finish(). Only a non-null
				// btnBackClass also opens another screen first.
				AppConfig.overlayShown = false;
				if (btnBackClass == null) {
					if (refreshTimer != null) {
						refreshTimer.cancel();
						refreshTimer = null;
					}
				} else {
					if (refreshTimer != null) {
						refreshTimer.cancel();
						refreshTimer = null;
					}
					startActivity(new Intent(this, btnBackClass));
				}
				finish();
				break;

			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onResume() {
		// Screen width is initialised again when it reads 0, because every width and height in
		// this class is derived from it.
		if (LiveEasyUtil.screenWidth == 0) {
			LiveEasyUtil.initDisplay(this);
		}

		super.onResume();

		// The first load happens immediately; the timer below only covers later refreshes.
		loadSchedule();

		// Any earlier timer is cancelled first, so repeated resumes never leave two timers firing.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		refreshTimer = new Timer();

		TimerTask refreshTimerTask = new TimerTask() {
			public void run() {
				// TimerTask runs on the Timer's own thread. Posting through handler, created with
				// the activity on the main thread, makes refresh and its view updates run there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try{
							refresh();
						}catch(Exception e){
							Log.e("ShuttleDetail", e.toString());
						}
					}
				});

			}
		};

		// The first timed reload comes 60 s after resume and then repeats every 60 s until the
		// timer is cancelled.
		refreshTimer.schedule(refreshTimerTask, 60000L, 60000L);

		reloadLang();
	}

	public final Handler handler = new Handler();
	public Timer refreshTimer = new Timer();
	public final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refresh();
			handler.postDelayed(refreshTask, 60000L);
		}
	};

	@Override
	public void onPause() {
		// Cancelling here stops background reloads while the screen is not visible; onResume
		// creates a fresh timer.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onPause();
	}

	private void refresh() {
		loadSchedule();
	}

	@Override
	public void reloadLang() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.newBuilder("--- Back button pressed, btnBackClass: ")
						.append(btnBackClass).append(" ---").toString();
				if (btnBackClass != null) {
					startActivity(new Intent(context, btnBackClass));
				}
				refreshTimer.cancel();
				refreshTimer = null;
				finish();
			}
		});
		imgLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshTimer.cancel();
				refreshTimer = null;
				Intent homeScreen = new Intent(context, Main.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Main instance and removes the
				// screens stacked above it, instead of adding another Main.
				homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeScreen);
				finish();
			}
		});
	}
}
