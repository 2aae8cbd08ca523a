/*
 * Shows ferry departures for two route groups, each made of one header and two schedule blocks,
 * stacked inside a scroll view. onCreate inflates these views and keeps their text views in
 * fields. updateSchedule fills those fields from a FerryScheduleParser, using the first two routes
 * of each of the first two groups. onResume fetches once and starts a Timer that posts a new fetch
 * to the main thread every 60 seconds; the back button, the logo button and onDestroy cancel it.
 * Each header's schedule button opens FerryTimeSchedule with direction "CL" or "TW".
 */
package com.syralio.liveEasy.ferry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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

import unnamed.FerryScheduleParser;
import unnamed.GetFerryScheduleTask;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class FerryService extends LoginBase {
    public ImageView arrowImage;
    public View centralHeader;
    public TextView centralPointTwo;
    public View firstCentralBlock;
    public TextView firstCentralFrom;
    public TextView firstCentralSeats;
    public TextView firstCentralTime1;
    public TextView firstCentralTime2;
    public View firstTsuenwanBlock;
    public TextView firstTsuenwanFrom;
    public TextView firstTsuenwanSeats;
    public TextView firstTsuenwanTime1;
    public TextView firstTsuenwanTime2;
    /**
     * Assigned twice in onCreate, first for the central header and then for the Tsuenwan header.
     * After onCreate it refers to the Tsuenwan header's view, and the central one is reachable
     * only through centralHeader.
     */
    public TextView pointOneText;
    public RelativeLayout scheduleContainer;
    /**
     * Assigned twice in the same way as pointOneText and arrowImage, so it ends up holding the
     * Tsuenwan header's link.
     */
    public TextView scheduleLink;
    public View secondCentralBlock;
    public TextView secondCentralFrom;
    public TextView secondCentralSeats;
    public TextView secondCentralTime1;
    public TextView secondCentralTime2;
    public View secondTsuenwanBlock;
    public TextView secondTsuenwanFrom;
    public TextView secondTsuenwanSeats;
    public TextView secondTsuenwanTime1;
    public TextView secondTsuenwanTime2;
    public View tsuenwanHeader;
    public TextView tsuenwanPointTwo;
    /**
     * The back and logo buttons set this to null. onResume only fetches and restarts the timer
     * while it is non-null, so after either button has run, no fetch or timer is started on a
     * later resume.
     */
    public Timer refreshTimer = new Timer();
    /**
     * Created on the thread that constructs the activity, the main thread, so anything posted to
     * it runs on that thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Once posted, it fetches and then reposts itself 60000 ms (one minute) later on mainHandler,
     * repeating until its callbacks are removed.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            FerryService.refreshSchedule(FerryService.this, false);
            FerryService.this.mainHandler.postDelayed(this, 60000);
        }
    };

    public static Class getBackClass(FerryService ferryService) {
        return ferryService.btnBackClass;
    }

    /**
     * Both the timer path in onResume and refreshTask go through this method to start a fetch.
     */
    public static void refreshSchedule(FerryService ferryService, boolean unusedFlag) {
        ferryService.fetchSchedule();
    }

    public final void fetchSchedule() {
        // Each call starts a new fetch task and hands it this activity.
        new GetFerryScheduleTask(this).execute(new String[0]);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the base class's onCreate sees them. txtUnit and layout
        // are used only after that call.
        this.isLogin = false;
        this.isMain = false;
        this.titleStr = this.getString(R.string.ferry_service);
        this.btnBackClass = Main.class;
        super.onCreate(bundle);
        this.txtUnit.setVisibility(View.GONE);

        // The container sits in a ScrollView so the four blocks can run past the screen height.
        RelativeLayout container = new RelativeLayout(this);
        this.scheduleContainer = container;

        // WRAP_CONTENT height lets the container grow with its six children, which gives the
        // ScrollView something to scroll.
        RelativeLayout.LayoutParams param_scrollContain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(scheduleContainer, param_scrollContain);

        // Placed below view 1004, at screen width minus padding on both sides.
        RelativeLayout.LayoutParams param_scrollView = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        param_scrollView.addRule(RelativeLayout.BELOW, 1004);
        param_scrollView.leftMargin = padding;

        layout.addView(scrollView, param_scrollView);

        // One arrow bitmap and one button bitmap are shared by both headers.
        Bitmap arrowBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.arrow_ferry);
        Bitmap scheduleButtonBitmap = LiveEasyUtil.loadRawBitmap(this, R.drawable.pi_ferry_time_schedule_btn);

        View centralHeader = LayoutInflater.from(this).inflate(R.layout.pi_ferry_header, null);
        this.centralHeader = centralHeader;
        // The ids chain the views through BELOW rules in this order: header 50001, block 50003,
        // block 50004, header 50002, block 50005, block 50006. Changing an id means updating the
        // rule that points at it.
        this.centralHeader.setId(50001);

        TextView pointOneText = this.centralHeader.findViewById(R.id.tvPoint1);
        this.pointOneText = pointOneText;
        // Both headers show park_island as their first point; the second point comes from the
        // group name in updateSchedule.
        this.pointOneText.setText(R.string.park_island);

        ImageView arrowImage = this.centralHeader.findViewById(R.id.imgArrow);
        this.arrowImage = arrowImage;
        this.arrowImage.setImageBitmap(arrowBitmap);

        TextView centralPointTwo = this.centralHeader.findViewById(R.id.tvPoint2);
        this.centralPointTwo = centralPointTwo;

        TextView scheduleLink = this.centralHeader.findViewById(R.id.tvSchedule);
        this.scheduleLink = scheduleLink;
        this.scheduleLink.setText(R.string.time_schedule);
        this.scheduleLink.setBackground(new BitmapDrawable(this.getResources(), scheduleButtonBitmap));
        // Opens FerryTimeSchedule. That screen loads a page only when "isFerry" is the string
        // "true", and "CL" selects the central ferry page.
        this.scheduleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FerryService.this, FerryTimeSchedule.class);
                intent.putExtra("isFerry", "true");
                intent.putExtra("direction", "CL");
                FerryService.this.startActivity(intent);
            }
        });

        // Headers are 51 and blocks 137, both converted by getIntPixel; each spans the screen
        // width minus padding on both sides.
        RelativeLayout.LayoutParams param_Header = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(51));
        param_Header.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param_Header.addRule(RelativeLayout.BELOW, 1004);
        param_Header.topMargin = padding;

        // A header's schedule link is the only tappable control in these blocks.
        this.scheduleContainer.addView(this.centralHeader, param_Header);

        View firstCentralBlock = LayoutInflater.from(this).inflate(R.layout.pi_ferry_schedule, null);
        this.firstCentralBlock = firstCentralBlock;
        this.firstCentralBlock.setId(50003);

        TextView firstCentralFrom = this.firstCentralBlock.findViewById(R.id.tvFrom);
        this.firstCentralFrom = firstCentralFrom;

        TextView firstCentralTime1 = this.firstCentralBlock.findViewById(R.id.tvDepartureTime1);
        this.firstCentralTime1 = firstCentralTime1;

        TextView firstCentralSeats = this.firstCentralBlock.findViewById(R.id.tvRemainingSeat);
        this.firstCentralSeats = firstCentralSeats;

        TextView firstCentralline1 = this.firstCentralBlock.findViewById(R.id.tvLine1);

        TextView firstCentralTime2 = this.firstCentralBlock.findViewById(R.id.tvDepartureTime2);
        this.firstCentralTime2 = firstCentralTime2;

        TextView firstCentralline2 = this.firstCentralBlock.findViewById(R.id.tvLine2);

        RelativeLayout.LayoutParams param_FirstCentral = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(137));
        param_FirstCentral.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param_FirstCentral.addRule(RelativeLayout.BELOW, 50001);
        // Top margin is a quarter of padding, using integer division; for example, padding 30
        // gives 7 px.
        param_FirstCentral.setMargins(0, padding / 4, 0, 0);
        this.scheduleContainer.addView(this.firstCentralBlock, param_FirstCentral);

        View secondCentralBlock = LayoutInflater.from(this).inflate(R.layout.pi_ferry_schedule, null);
        this.secondCentralBlock = secondCentralBlock;
        this.secondCentralBlock.setId(50004);

        TextView secondCentralFrom = this.secondCentralBlock.findViewById(R.id.tvFrom);
        this.secondCentralFrom = secondCentralFrom;

        TextView secondCentralTime1 = this.secondCentralBlock.findViewById(R.id.tvDepartureTime1);
        this.secondCentralTime1 = secondCentralTime1;

        TextView secondCentralseats = this.secondCentralBlock.findViewById(R.id.tvRemainingSeat);
        this.secondCentralSeats = secondCentralseats;

        TextView secondCentralline1 = this.secondCentralBlock.findViewById(R.id.tvLine1);
        TextView secondCentralTime2 = this.secondCentralBlock.findViewById(R.id.tvDepartureTime2);
        this.secondCentralTime2 = secondCentralTime2;

        TextView secondCentralline2 = this.secondCentralBlock.findViewById(R.id.tvLine2);

        RelativeLayout.LayoutParams param_SecondCentral = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(137));
        param_SecondCentral.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param_SecondCentral.addRule(RelativeLayout.BELOW, 50003);
        // In a RelativeLayout, a view placed BELOW this block also gets this block's bottomMargin.
        // The Tsuenwan header therefore sits widthToPx(30) plus its own topMargin of padding below
        // this block.
        param_SecondCentral.bottomMargin = LiveEasyUtil.widthToPx(30.0F);
        scheduleContainer.addView(secondCentralBlock, param_SecondCentral);

        View tsuenwanHeader = LayoutInflater.from(this).inflate(R.layout.pi_ferry_header, null);
        this.tsuenwanHeader = tsuenwanHeader;
        this.tsuenwanHeader.setId(50002);

        TextView tsuenwanPointOneText = this.tsuenwanHeader.findViewById(R.id.tvPoint1);
        // Overwrites the field that held the central header's text view; see the field comment.
        this.pointOneText = tsuenwanPointOneText;
        this.pointOneText.setText(R.string.park_island);

        ImageView tsuenwanArrowImage = this.tsuenwanHeader.findViewById(R.id.imgArrow);
        this.arrowImage = tsuenwanArrowImage;
        this.arrowImage.setImageBitmap(arrowBitmap);

        TextView tsuenwanPointTwo = this.tsuenwanHeader.findViewById(R.id.tvPoint2);
        this.tsuenwanPointTwo = tsuenwanPointTwo;

        TextView tsuenwanScheduleLink = this.tsuenwanHeader.findViewById(R.id.tvSchedule);
        this.scheduleLink = tsuenwanScheduleLink;
        this.scheduleLink.setText(R.string.time_schedule);
        this.scheduleLink.setBackground(new BitmapDrawable(this.getResources(), scheduleButtonBitmap));
        this.scheduleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FerryService.this, FerryTimeSchedule.class);
                intent.putExtra("isFerry", "true");
                // "TW" selects the Tsuenwan ferry page in FerryTimeSchedule.
                intent.putExtra("direction", "TW");
                FerryService.this.startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams param_TsuenwanHeader = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(51));
        param_TsuenwanHeader.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored to 50004, so the Tsuenwan group starts after the second central block.
        param_TsuenwanHeader.addRule(RelativeLayout.BELOW, 50004);
        param_TsuenwanHeader.topMargin = padding;
        this.scheduleContainer.addView(this.tsuenwanHeader, param_TsuenwanHeader);

        View firstTsuenwanBlock = LayoutInflater.from(this).inflate(R.layout.pi_ferry_schedule, null);
        this.firstTsuenwanBlock = firstTsuenwanBlock;
        this.firstTsuenwanBlock.setId(50005);

        TextView firstTsuenwanFrom = this.firstTsuenwanBlock.findViewById(R.id.tvFrom);
        this.firstTsuenwanFrom = firstTsuenwanFrom;

        TextView firstTsuenwanTime1 = this.firstTsuenwanBlock.findViewById(R.id.tvDepartureTime1);
        this.firstTsuenwanTime1 = firstTsuenwanTime1;

        TextView firstTsuenwanSeats = this.firstTsuenwanBlock.findViewById(R.id.tvRemainingSeat);
        this.firstTsuenwanSeats = firstTsuenwanSeats;

        TextView firstTsuenwanLine1 = this.firstTsuenwanBlock.findViewById(R.id.tvLine1);

        TextView firstTsuenwanTime2 = this.firstTsuenwanBlock.findViewById(R.id.tvDepartureTime2);
        this.firstTsuenwanTime2 = firstTsuenwanTime2;

        TextView firstTsuenwanLine2 = this.firstTsuenwanBlock.findViewById(R.id.tvLine2);

        RelativeLayout.LayoutParams param_FirstTsuenwan = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(137));
        param_FirstTsuenwan.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param_FirstTsuenwan.addRule(RelativeLayout.BELOW, 50002);
        // Same quarter-padding gap as the first central block.
        param_FirstTsuenwan.setMargins(0, padding / 4, 0, 0);

        this.scheduleContainer.addView(this.firstTsuenwanBlock, param_FirstTsuenwan);

        View secondTsuenwanBlock = LayoutInflater.from(this).inflate(R.layout.pi_ferry_schedule, null);
        this.secondTsuenwanBlock = secondTsuenwanBlock;
        this.secondTsuenwanBlock.setId(50006);

        TextView secondTsuenwanFrom = this.secondTsuenwanBlock.findViewById(R.id.tvFrom);
        this.secondTsuenwanFrom = secondTsuenwanFrom;

        TextView secondTsuenwanTime1 = this.secondTsuenwanBlock.findViewById(R.id.tvDepartureTime1);
        this.secondTsuenwanTime1 = secondTsuenwanTime1;

        TextView secondTsuenwanSeats = this.secondTsuenwanBlock.findViewById(R.id.tvRemainingSeat);
        this.secondTsuenwanSeats = secondTsuenwanSeats;

        TextView secondTsuenwanLine1 = this.secondTsuenwanBlock.findViewById(R.id.tvLine1);

        TextView secondTsuenwanTime2 = this.secondTsuenwanBlock.findViewById(R.id.tvDepartureTime2);
        this.secondTsuenwanTime2 = secondTsuenwanTime2;

        TextView secondTsuenwanLine2 = this.secondTsuenwanBlock.findViewById(R.id.tvLine2);

        RelativeLayout.LayoutParams param_secondTsuenwan = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.getIntPixel(137));
        param_secondTsuenwan.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored to 50005, the last block in the chain.
        param_secondTsuenwan.addRule(RelativeLayout.BELOW, 50005);
        param_secondTsuenwan.bottomMargin = LiveEasyUtil.widthToPx(30.0F);
        this.scheduleContainer.addView(this.secondTsuenwanBlock, param_secondTsuenwan);
    }

    @Override
    public void onResume() {
        // A screenWidth of 0 means the display values are not set up, so they are initialised
        // before the base class resumes.
        if(LiveEasyUtil.screenWidth == 0) {
            LiveEasyUtil.initDisplay(this);
        }

        super.onResume();
        if(this.refreshTimer != null) {
            // Fetches at once, then replaces the timer. A cancelled Timer cannot accept new tasks,
            // so a new one is created on every resume, and the earlier timer is cancelled each
            // time.
            this.fetchSchedule();
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.refreshTimer = new Timer();
            TimerTask refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread. Posting to mainHandler moves
                    // the fetch onto the main thread.
                    FerryService.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FerryService.refreshSchedule(FerryService.this, false);
                            } catch (Exception e) {
                                Log.e("FerryService", e.toString());
                            }

                        }
                    });
                }
            };
            // The first timed run is 60000 ms after scheduling and then every 60000 ms. Together
            // with the immediate fetch, data loads at 0 s, 60 s, 120 s and so on while the
            // activity is resumed.
            this.refreshTimer.schedule(refreshTimerTask, 60000L, 60000L);
        }

        // Installs the back and logo listeners again on every resume.
        this.reloadLang();
    }

    @Override
    public void onDestroy() {
        // The null check is needed because the back or logo button may already have cleared the
        // timer.
        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void reloadLang() {
        // Replaces the back listener so that leaving also stops the refresh timer.
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringBuilder message = UiHelper.newBuilder("--- Back button pressed, btnBackClass: ");
                message.append(FerryService.getBackClass(FerryService.this)).toString();
                message.append(" ---").toString();
                // Navigates only when a back class is set; onCreate sets it to Main.
                if(FerryService.this.btnBackClass != null) {
                    Intent intent = new Intent(FerryService.this.context, FerryService.getBackClass(FerryService.this));
                    FerryService.this.startActivity(intent);
                }

                // The timer is cancelled and cleared before finish(), so no timed fetch is posted
                // after the user leaves this way.
                if(FerryService.this.refreshTimer != null) {
                    FerryService.this.refreshTimer.cancel();
                    FerryService.this.refreshTimer = null;
                }

                FerryService.this.finish();
            }
        });
        this.imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the refresh before going to Main, in the same way as the back button.
                if(FerryService.this.refreshTimer != null) {
                    FerryService.this.refreshTimer.cancel();
                    FerryService.this.refreshTimer = null;
                }

                Intent intent = new Intent(FerryService.this.context, Main.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Main.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                FerryService.this.startActivity(intent);
                FerryService.this.finish();
            }
        });
    }

    // seat level 1, 2 and 3 colour the remaining-seat text green, orange and red
    public void updateSchedule(FerryScheduleParser parser) {
        // Assumes at least two groups, each with at least two routes; fewer makes get throw
        // IndexOutOfBoundsException. Group 0 fills the central views and group 1 fills the
        // Tsuenwan views.
        ArrayList groups = parser.groups;
        ArrayList centralRoutes = ((FerryScheduleParser.FerryGroup)groups.get(0)).routes;
        ArrayList tsuenwanRoutes = ((FerryScheduleParser.FerryGroup)groups.get(1)).routes;

        CharSequence text = ((FerryScheduleParser.FerryGroup)groups.get(0)).groupName;
        this.centralPointTwo.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).routeFromName;
        this.firstCentralFrom.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).departureDetail1;
        this.firstCentralTime1.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).departureDetail2;
        this.firstCentralTime2.setText(text);

        // A blank seatLevelName hides the seat text with INVISIBLE, which keeps its space in the
        // block. A seatLevel other than 1, 2 or 3 sets the text but leaves its colour unchanged.
        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).seatLevelName)) {
            text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).seatLevelName;
            this.firstCentralSeats.setText(text);

            if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).seatLevel == 1) {
                this.firstCentralSeats.setTextColor(-14968816);
            } else if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).seatLevel == 2) {
                this.firstCentralSeats.setTextColor(-432128);
            } else if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(0)).seatLevel == 3) {
                this.firstCentralSeats.setTextColor(-1638400);
            }
        } else {
            this.firstCentralSeats.setVisibility(View.INVISIBLE);
        }

        // The second central route follows the same steps as the first.
        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).routeFromName;
        this.secondCentralFrom.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).departureDetail1;
        this.secondCentralTime1.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).departureDetail2;
        // For central routes departureDetail2 is always set, even when blank; only the Tsuenwan
        // routes hide a blank second time.
        this.secondCentralTime2.setText(text);

        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).seatLevelName)) {
            text = ((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).seatLevelName;
            this.secondCentralSeats.setText(text);

            if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).seatLevel == 1) {
                this.secondCentralSeats.setTextColor(-14968816);
            } else if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).seatLevel == 2) {
                this.secondCentralSeats.setTextColor(-432128);
            } else if(((FerryScheduleParser.FerryRouteInfo)centralRoutes.get(1)).seatLevel == 3) {
                this.secondCentralSeats.setTextColor(-1638400);
            }
        } else {
            this.secondCentralSeats.setVisibility(View.INVISIBLE);
        }

        // Group 1's name fills the second point of the Tsuenwan header.
        text = ((FerryScheduleParser.FerryGroup)groups.get(1)).groupName;
        this.tsuenwanPointTwo.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).routeFromName;
        this.firstTsuenwanFrom.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).departureDetail1;
        this.firstTsuenwanTime1.setText(text);
        // A blank second departure hides that line with INVISIBLE instead of showing empty text.
        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).departureDetail2)) {
            text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).departureDetail2;
            this.firstTsuenwanTime2.setText(text);
        } else {
            this.firstTsuenwanTime2.setVisibility(View.INVISIBLE);
        }

        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).seatLevelName)) {
            text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).seatLevelName;
            this.firstTsuenwanSeats.setText(text);

            if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).seatLevel == 1) {
                this.firstTsuenwanSeats.setTextColor(-14968816);
            } else if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).seatLevel == 2) {
                this.firstTsuenwanSeats.setTextColor(-432128);
            } else if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(0)).seatLevel == 3) {
                this.firstTsuenwanSeats.setTextColor(-1638400);
            }
        } else {
            this.firstTsuenwanSeats.setVisibility(View.INVISIBLE);
        }

        text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).routeFromName;
        this.secondTsuenwanFrom.setText(text);

        text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).departureDetail1;
        this.secondTsuenwanTime1.setText(text);

        // Same rule as the first Tsuenwan route: a blank departureDetail2 hides the second time.
        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).departureDetail2)) {
            text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).departureDetail2;
            this.secondTsuenwanTime2.setText(text);
        } else {
            this.secondTsuenwanTime2.setVisibility(View.INVISIBLE);
        }

        // Seat text and colour follow the same rules as the other three blocks.
        if(!Util.isBlank(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).seatLevelName)) {
            text = ((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).seatLevelName;
            this.secondTsuenwanSeats.setText(text);

            if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).seatLevel == 1) {
                this.secondTsuenwanSeats.setTextColor(-14968816);
            } else if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).seatLevel == 2) {
                this.secondTsuenwanSeats.setTextColor(-432128);
            } else if(((FerryScheduleParser.FerryRouteInfo)tsuenwanRoutes.get(1)).seatLevel == 3) {
                this.secondTsuenwanSeats.setTextColor(-1638400);
            }
        } else {
            this.secondTsuenwanSeats.setVisibility(View.INVISIBLE);
        }

    }
}
