/*
 * Builds a slide-in side drawer inside a given RelativeLayout and fills it with service entries.
 * buildMenu adds, in stacking order, a half-transparent black overlay, a white panel holding the
 * account header, an optional shop panel and a ListView, and then a touch layer to the right of
 * the panel. The list rows come from menuItems through MenuAdapter, and the click listener reads
 * the same list by position. buildMenu must run first: the adapter reads menuItems, and
 * setInboxName needs a label that getView has already created.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.activity.Setting;
import com.syralio.liveEasy.chatbot.Chatbot;
import com.syralio.liveEasy.addMember.AddMemberStep1;
import com.syralio.liveEasy.ar.ArManualWebView;
import com.syralio.liveEasy.catering.CateringMain;
import com.syralio.liveEasy.club.ActivityBookingMain;
import com.syralio.liveEasy.club.FacilityBookingMain;
import com.syralio.liveEasy.club.SwimmingPoolBookingMain;
import com.syralio.liveEasy.club.food.ClubFoodOrderMain;
import com.syralio.liveEasy.contactUs.Comment;
import com.syralio.liveEasy.eReward.eRewardList;
import com.syralio.liveEasy.eShop.EShop;
import com.syralio.liveEasy.ferry.FerryService;
import com.syralio.liveEasy.handover.HandoverMain;
import com.syralio.liveEasy.homeService.HomeServiceMain;
import com.syralio.liveEasy.inbox.InboxActivity;
import com.syralio.liveEasy.laundry.LaundryMain;
import com.syralio.liveEasy.leisure.LeisureMain;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.MgtFeeBalance;
import com.syralio.liveEasy.notice.MyNoticeList;
import com.syralio.liveEasy.prereg.PreRegVisitingMain;
import com.syralio.liveEasy.residenceCard.ResidenceCardApply;
import com.syralio.liveEasy.shuttle.ComboShuttleList;
import com.syralio.liveEasy.shuttle.HCShuttle;
import com.syralio.liveEasy.shuttle.Kmb;
import com.syralio.liveEasy.shuttle.LimousineScheduleList;
import com.syralio.liveEasy.shuttle.PYComboShuttleList;
import com.syralio.liveEasy.shuttle.ShuttleList;
import com.syralio.liveEasy.theUltimate.TheUltimateView;
import com.syralio.liveEasy.video.VideoMenu;
import com.syralio.liveEasy.wallet.MyWallet;

import java.util.ArrayList;
import java.util.List;

public class SideMenu{
    /**
     * Host activity. It supplies the context for every view, receives inboxCount calls from the
     * adapter and has mainMenuIsOpened cleared when the drawer closes. Item clicks cast it to
     * Main, so a host of another type fails at the first click on an entry that has an activity
     * class.
     */
    public LoginBase activity;
    /**
     * Panel width in pixels, set by buildMenu to four fifths of the screen. Multiplying before
     * dividing keeps integer precision: a 1080 px screen gives 1080 * 4 / 5 = 864. It is both the
     * panel's layout width and the distance the open and close animations travel.
     */
    public int menuWidth;
    /**
     * Read by buildMenu to decide whether to play the opening slide, and by the touch layer to
     * decide whether a touch closes the drawer; it starts false.
     */
    public boolean menuOpen;
    /**
     * Reassigned by every getView call, so it refers to the label of the row built last, which
     * need not be the inbox row.
     */
    public TextView inboxNameView;
    /**
     * Copied from the session once, when the object is created; it selects the header icon, the
     * header text colour and whether the shop panel is built.
     */
    public boolean boundToThePoint = LoginSession.bindWithThePoint;
    /**
     * Entries in display order. Adapter positions map straight onto indexes of this list, which is
     * why the click listener can look an entry up by pos.
     */
    public List<AnalyticsNotifier> menuItems;
    public ListView listView;
    public RelativeLayout touchLayer, headerPanel, menuPanel;
    public ImageButton overlayButton;

    public SideMenu( LoginBase activity ){
        this.activity = activity;
    }

    /**
     * Builds every view and the entry list in one pass; calling it again adds a second set of
     * views to parent and replaces menuItems. Later children draw over earlier ones, so the panel
     * sits above the overlay and the touch layer, added last, lies over the overlay beside the
     * panel.
     */
    public void buildMenu( final  RelativeLayout parent ){

        //build background
        menuWidth = LiveEasyUtil.screenWidth * 4 / 5;

        // The overlay fills the whole parent in 50% black and is added first, so it lies behind
        // the panel and dims the content while the drawer is shown.
        overlayButton = new ImageButton( activity );
        overlayButton.setBackgroundColor(Color.BLACK);
        overlayButton.setAlpha(0.5f);
        int overlayButtonId = 1100;
        overlayButton.setId(overlayButtonId);

        RelativeLayout.LayoutParams params;

        params =  new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(overlayButton, params);

        ImageView iv01;

        //build menu panel
        menuPanel = new RelativeLayout(activity);
        menuPanel.setBackgroundColor(Color.WHITE);
        // The touch layer is placed RIGHT_OF this id, so it covers exactly the area beside the
        // panel.
        int menuPanelId = 1101;
        menuPanel.setId(menuPanelId);

        params =  new RelativeLayout.LayoutParams(
                menuWidth ,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(menuPanel, params);

        //build header panel
        Bitmap iconBitmap;
        // The bound and unbound states use different account icons; the header text colours below
        // follow the same flag.
        if (boundToThePoint) {
            iconBitmap = LiveEasyUtil.loadBitmap( activity,
                    R.drawable.ico_side_menu_login_acc );
        }else {
            iconBitmap = LiveEasyUtil.loadBitmap( activity,
                    R.drawable.ico_sidemenu_account );
        }

        //icon aspect ratio
        float iconW = iconBitmap.getWidth() * 1.1f;
        // The icon is drawn 10% wider than its bitmap, for example 100 px becomes 110 before
        // widthToPx converts it, and the height is then derived from the bitmap's own ratio so the
        // icon is not stretched.
        int w = LiveEasyUtil.widthToPx( iconW );
        int h = LiveEasyUtil.scaleHeightToWidth( iconBitmap, w);

        headerPanel = new RelativeLayout(activity);
        // The list is placed BELOW this id, so the header's 80 dp height decides where the list
        // starts.
        int headerPanelId = 1102;
        headerPanel.setId(headerPanelId);
        headerPanel.setBackgroundColor( Color.WHITE );
        RelativeLayout.LayoutParams headerPanelParams = new RelativeLayout.LayoutParams(
                menuWidth, dpToPx(80));
        menuPanel.addView(headerPanel, headerPanelParams);
        ImageView headerPanelImage = new ImageButton( activity );

        headerPanelImage.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), iconBitmap));
        // The sub-header with the login id is positioned RIGHT_OF this id, 10 dp from the icon.
        int imageViewId = 1103;
        headerPanelImage.setId(imageViewId);

        //add icon
        params = new RelativeLayout.LayoutParams( w, h );
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = dpToPx(15);
        headerPanel.addView(headerPanelImage, params);

        //setup sub header panel
        RelativeLayout subHeaderPanel = new RelativeLayout( activity );
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, imageViewId);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = dpToPx(10);
        headerPanel.addView(subHeaderPanel, params);

        TextView v = LiveEasyUtil.createTextViewWithSetup(activity, LoginSession.loginId, AppConfig.fontSizeMediumLarge, (boundToThePoint)? 0xffc6b49a : 0xff559884, Typeface.BOLD);
        // generateViewId gives an id that does not clash with resource ids; the member-type line
        // below uses it in its BELOW rule so it sits under the login id.
        int loginIdId = v.generateViewId();
        v.setId( loginIdId );
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subHeaderPanel.addView(v, params);

        // Account type 2 is labelled as a sub member; every other value is labelled as a main
        // member.
        v = LiveEasyUtil.createTextViewWithSetup( activity, (LoginSession.accountType == 2) ? activity.getString(R.string.sub_member) : activity.getString(R.string.main_member),
                AppConfig.fontSizeMedium, (boundToThePoint)? 0xffc6b49a : 0xff559884, Typeface.NORMAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, loginIdId);
        subHeaderPanel.addView(v, params);

        //setup switch account button
        if (LoginSession.isMultiLogin()) {
            // The switch button appears only for multi-login sessions, sits at the header's right
            // edge 10 dp in, and hands this menu to SwitchAccountClickListener.
            v = LiveEasyUtil.createTextViewWithSetup(activity, activity.getString(R.string.switch_ac), AppConfig.fontSizeMediumLarge, 0xffffffff, Typeface.NORMAL);
            v.setBackgroundColor(0xffc6b49a);
            v.setPadding(dpToPx(12), dpToPx(5), dpToPx(12), dpToPx(5));
            v.setOnClickListener(new SwitchAccountClickListener(this));
            params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, 0, dpToPx(10), 0);
            headerPanel.addView(v, params);
        }

        //build menu header divider
        v = new TextView(activity);
        // A 6 dp grey strip along the header's bottom separates it from the list.
        v.setBackgroundColor(0xffe7e7e7);
        params =  new RelativeLayout.LayoutParams(menuWidth, dpToPx(6));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerPanel.addView(v, params);


        //build shop app panel
        int shopPanelId = 1104;
        // The list uses shopPanelId in its ABOVE rule; the panel carrying that id is only created
        // when bound, and is aligned to the bottom of the menu panel with a 1 dp divider on top.
        if ( boundToThePoint ){
            RelativeLayout shopPanel = new RelativeLayout( activity );
            shopPanel.setId(shopPanelId);
            params = new RelativeLayout.LayoutParams(menuWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            menuPanel.addView(shopPanel, params);

            //add divider
            v = new TextView( activity );
            v.setBackgroundColor(0xff5c5343);
            params = new RelativeLayout.LayoutParams( menuWidth , dpToPx(1) );
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            shopPanel.addView(v, params);

            //add shop app icon
            Bitmap b = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_side_menu_shpmallsapp );
            // The shop icon keeps its bitmap ratio, gets 15 dp of margin on each side, and its
            // clicks go to ShopAppClickListener with this menu.
            w = LiveEasyUtil.widthToPx(b.getWidth());
            h = LiveEasyUtil.scaleHeightToWidth( b, w);
            iv01 = new ImageView( activity );
            iv01.setImageBitmap(b);
            iv01.setOnClickListener(new ShopAppClickListener(this));
            params =  new RelativeLayout.LayoutParams(
                    w, h);
            params.setMargins(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
            shopPanel.addView(iv01, params);
        }

        //build context menu
        menuItems = new ArrayList<>();

        // Entries are appended in this order: the fixed leading entries, the session's services,
        // insurance, then contact us, setting and logout, which therefore always end the list.
        AnalyticsNotifier inbox;
        // Only accounts whose type is not 2 can add members, so for type 2 the inbox or channel
        // entry comes first.
        if ( LoginSession.accountType != 2 ) {
            //Add Member Account
            inbox = new AnalyticsNotifier();
            inbox.serviceId = 97;
            inbox.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_add_member_1);
            inbox.titleResId=R.string.add_member_account;
            inbox.highlightColor=0xfff6ecdd;
            inbox.activityClass = AddMemberStep1.class;
            menuItems.add(inbox);
        }

        // This entry depends on the AppConfig flag rather than on the session's service list.
        if (AppConfig.skipLoginCheck ) {
            //channel easy
            inbox = new AnalyticsNotifier();
            inbox.serviceId = 96;
            inbox.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.icon_channel_easy);
            inbox.titleResId = R.string.channel_easy;
            inbox.highlightColor = 0xffbce8dd;
            inbox.activityClass = VideoMenu.class;
            menuItems.add(inbox);
        }

        //inbox
        inbox = new AnalyticsNotifier();
        inbox.serviceId = 101;
        inbox.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_inbox);
        inbox.titleResId=R.string.inbox;
        inbox.highlightColor=0xffbce8dd;
        inbox.activityClass = InboxActivity.class;
        menuItems.add(inbox);

        //wallet
        AnalyticsNotifier wallet = new AnalyticsNotifier();
        wallet.serviceId = 102;
        wallet.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_my_wallet);
        wallet.titleResId = R.string.wallet;
        wallet.highlightColor=0xffbce8dd;
        wallet.activityClass = MyWallet.class;
        menuItems.add(wallet);

        //e-rewards
        if (LoginSession.getServiceList().contains(Integer.toString(34))) {
            // Service 34 is placed here among the fixed entries; the loop below discards code 34
            // so it does not appear twice.
            AnalyticsNotifier rewards = new AnalyticsNotifier();
            rewards.serviceId = 34;
            rewards.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_e_rewards);
            rewards.titleResId = R.string.e_rewards;
            rewards.highlightColor = 0xffbce8dd;
            rewards.activityClass = eRewardList.class;
            menuItems.add(rewards);
        }

        //about us
        AnalyticsNotifier aboutUs = new AnalyticsNotifier();
        // Both about entries open LoginWebActivity and differ only in serviceId, icon and title,
        // so the negative serviceId is what tells them apart in the entry handed to openService.
        aboutUs.serviceId = -2;
        aboutUs.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_about_us);
        aboutUs.titleResId = R.string.about_us;
        aboutUs.highlightColor =0xffbce8dd;
        aboutUs.activityClass = LoginWebActivity.class;
        menuItems.add(aboutUs);

        //about property
        AnalyticsNotifier aboutProperty = new AnalyticsNotifier();
        aboutProperty.serviceId = -1;
        aboutProperty.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_about_property );
        aboutProperty.titleResId=R.string.about_property;
        aboutProperty.highlightColor=0xffbce8dd;
        aboutProperty.activityClass = LoginWebActivity.class;
        menuItems.add(aboutProperty);

        //Make dynamic menu
        for (String sId : LoginSession.getServiceList()) {
            // Each id is parsed with Integer.valueOf, so an entry that is not a decimal integer
            // throws NumberFormatException and stops the whole build. The order of the session's
            // service list becomes the order of these entries.
            int serviceCode = Integer.valueOf(sId);

            if (serviceCode == 27 || serviceCode == 28 ||
                    serviceCode == 39 ||
                    serviceCode == 37) {
                //these services get no menu item
                continue;
            }

            if (serviceCode == 40 && LoginSession.accountType != 2 ) {
                //only type 2 users get the e-shop item
                continue;
            }



            AnalyticsNotifier menuItem = new AnalyticsNotifier();
            // Default highlight for service entries; cases 2, 3, 4 and 18 override it with the
            // lighter green used by the fixed entries.
            menuItem.highlightColor = 0xffa5cee7;
            menuItem.serviceId = serviceCode;



            // Cases that leave activityClass null, namely 6, 8, 9, 10, 11, 12 and any unknown
            // code, still produce a visible entry, but clicking it only highlights the row. Of
            // these, all but 6 also leave icon null, so their rows show no icon.
            switch( serviceCode ){
                case 12:{
                    menuItem.icon = null;
                    menuItem.titleResId= R.string.mini_store_pickip_booing;
                    menuItem.activityClass = null;
                    break;
                }
                case 8:{
                    menuItem.icon = null;
                    menuItem.titleResId= R.string.news_mag_subscription;
                    menuItem.activityClass = null;
                    break;
                }
                case 1:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_laundry_service);
                    menuItem.titleResId=R.string.laundry_service;
                    menuItem.activityClass = LaundryMain.class;
                    break;
                }
                case 2:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_mgtfee);
                    menuItem.titleResId=R.string.mgt_fee;
                    menuItem.highlightColor=0xffbce8dd;
                    menuItem.activityClass = MgtFeeBalance.class;
                    break;
                }
                case 7:{
                    // Service 7 opens facility booking only when supportClubBooking is 1; any
                    // other value turns the same icon into an about-club web page.
                    if (LoginSession.supportClubBooking == 1) {
                        menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_facilities_booking);
                        menuItem.titleResId = R.string.facility_booking;
                        menuItem.activityClass = FacilityBookingMain.class;
                    } else {
                        menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_facilities_booking);
                        menuItem.titleResId = R.string.about_club;
                        menuItem.activityClass = LoginWebActivity.class;}
                    break;
                }
                case 16:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_activities_booking);
                    menuItem.titleResId=R.string.activity_booking;
                    menuItem.activityClass = ActivityBookingMain.class;
                    break;
                }
                case 5:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_catering);
                    menuItem.titleResId=R.string.catering_service;
                    menuItem.activityClass = CateringMain.class;
                    break;
                }
                case 6:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_setting);
                    menuItem.titleResId=R.string.housekeeping_service;
                    menuItem.activityClass = null;
                    break;
                }
                case 35:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_catering);
                    menuItem.titleResId=R.string.food_ordering;
                    menuItem.activityClass = LoginWebActivity.class;
                    break;
                }
                // Codes 3 and 4 build identical notice entries, so a session listing both shows
                // two of them.
                case 3:
                case 4 : {
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_notice);
                    menuItem.titleResId=R.string.mso_club_notice;
                    menuItem.highlightColor=0xffbce8dd;
                    menuItem.activityClass = MyNoticeList.class;
                    break;
                }
                case 25:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_pre_reg);
                    menuItem.titleResId=R.string.pre_reg_service;
                    menuItem.activityClass = PreRegVisitingMain.class;
                    break;
                }
                case 9:{
                    menuItem.icon = null;
                    menuItem.titleResId = R.string.local_lim;
                    menuItem.activityClass = null;
                    break;
                }
                case 10:{
                    menuItem.icon = null;
                    menuItem.titleResId = R.string.airport_lim;
                    menuItem.activityClass = null;
                    break;
                }
                case 11:{
                    menuItem.icon = null;
                    menuItem.titleResId = R.string.china_lim;
                    menuItem.activityClass = null;
                    break;
                }
                case 24:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_limousine);
                    menuItem.titleResId = R.string.lim_service;
                    menuItem.activityClass = LimousineScheduleList.class;
                    break;
                }
                case 19:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_shuttle);
                    menuItem.titleResId=R.string.shuttle_bus;
                    menuItem.activityClass = ShuttleList.class;
                    break;
                }
                case 21:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_shuttle);
                    menuItem.titleResId=R.string.shuttle_bus_kmb;
                    menuItem.activityClass = ComboShuttleList.class;
                    break;
                }
                case 32: {
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_shuttle);
                    menuItem.titleResId = R.string.shuttle_bus;
                    menuItem.activityClass = HCShuttle.class;
                    break;
                }

                case 30: {
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_shuttle);
                    menuItem.titleResId = R.string.shuttle_bus_kmb;
                    menuItem.activityClass = PYComboShuttleList.class;
                    break;
                }

                case 22:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_shuttle);
                    menuItem.titleResId=R.string.bus;
                    menuItem.activityClass = Kmb.class;
                    break;
                }
                case 13: {
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_home_services);
                    menuItem.titleResId = R.string.home_service_booking;
                    menuItem.activityClass = HomeServiceMain.class;
                    break;
                }
                case 29: {
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_home_appliances);
                    menuItem.titleResId = R.string.home_appliances_manual;
                    menuItem.activityClass = ArManualWebView.class;
                    break;
                }

                case 33:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_swimming_pool_booking);
                    menuItem.titleResId=R.string.swimming_pool_booking;
                    menuItem.activityClass = SwimmingPoolBookingMain.class;
                    break;
                }
                case 18:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_leisure);
                    menuItem.titleResId=R.string.leisure_information;
                    menuItem.highlightColor=0xffbce8dd;
                    menuItem.activityClass = LeisureMain.class;
                    break;
                }
                case 20:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_handover);
                    menuItem.titleResId=R.string.handover;
                    menuItem.activityClass = HandoverMain.class;
                    break;
                }
                case 23:{
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_newsletter);
                    menuItem.titleResId=R.string.the_ultimate;
                    menuItem.activityClass = TheUltimateView.class;
                    break;
                }
                case 14:{
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_residence_card);
                    menuItem.titleResId = R.string.res_card_applicaiton;
                    menuItem.activityClass = ResidenceCardApply.class;
                    break;
                }
                case 15:{
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_catering);
                    menuItem.titleResId = R.string.club_food_ordering;
                    menuItem.activityClass = ClubFoodOrderMain.class;
                    break;
                }
                case 17:{
                    menuItem.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_chatbot);
                    menuItem.titleResId = R.string.chatbot;
                    menuItem.activityClass = Chatbot.class;
                    break;
                }

                case 38:
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_ferry);
                    menuItem.titleResId=R.string.ferry_service;
                    menuItem.activityClass = FerryService.class;
                    break;

                case 40: {
                    menuItem.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_e_shop);
                    menuItem.titleResId=R.string.e_shop;
                    menuItem.activityClass = EShop.class;
                    break;
                }

                // An unknown code gets the app name as its title, no icon and no target.
                default:{
                    menuItem.icon = null;
                    menuItem.titleResId=R.string.app_name;
                    menuItem.activityClass = null;
                    break;
                }
            }

            // The ignore check runs after the switch, so entries for these codes are built and
            // then discarded: 34 and 31 are added outside the loop instead, while 18, 26 and 36
            // get no entry at all.
            int ignoreItemList[] = {
                    26,
                    36,
                    18,
                    31,
                    34};

            boolean ignore = false;
            for ( int item : ignoreItemList) {
                if ( serviceCode == item) {
                    ignore = true;
                    break;
                }
            }

            if (!ignore) {
                menuItems.add(menuItem);
            }

        }

        // Insurance is placed after all service entries rather than in service-list order, which
        // is why the loop discards code 31.
        if (LoginSession.getServiceList().contains(Integer.toString(31))) {
            AnalyticsNotifier insurance = new AnalyticsNotifier();
            insurance.serviceId = 31;
            insurance.icon = LiveEasyUtil.loadBitmap(activity, R.drawable.ico_menu_insurance);
            insurance.titleResId = R.string.house_insurance;
            insurance.highlightColor = 0xffa5cee7;
            insurance.activityClass = LoginWebActivity.class ;
            menuItems.add(insurance);
        }

        //contact us
        AnalyticsNotifier contact= new AnalyticsNotifier();
        // Ids 98, 99 and 100 mark the three trailing entries.
        contact.serviceId = 98;
        contact.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_contact_us);
        contact.titleResId=R.string.contact_us;
        contact.highlightColor=0xffbce8dd;
        contact.activityClass = Comment.class;
        menuItems.add(contact);


        //setting
        AnalyticsNotifier setting = new AnalyticsNotifier();
        setting.serviceId = 99;
        setting.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_setting);
        setting.titleResId=R.string.setting;
        setting.highlightColor=0xffa5cee7;
        setting.activityClass = Setting.class;
        menuItems.add(setting);

        //logout
        AnalyticsNotifier logout = new AnalyticsNotifier();
        logout.serviceId = 100;
        logout.icon = LiveEasyUtil.loadBitmap( activity, R.drawable.ico_menu_logout);
        logout.titleResId=R.string.logout;
        logout.highlightColor=0xffa5cee7;
        // Logout is routed through openService like any other entry, with LoginActivity as its
        // target.
        logout.activityClass = LoginActivity.class;
        menuItems.add(logout);

        System.out.println("menuList: " + menuItems);

        MenuAdapter adapter = new MenuAdapter();

        listView = new ListView( activity );
        listView.setDrawSelectorOnTop( true );
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        // Clicks reset the background of every row currently present as a child, then paint the
        // clicked row in its entry's highlight colour, so only one row shows as selected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                UiHelper.concatDiscard("item clicked: ", pos);

                //clear the selection
                for( int i = 0 ; i < parent.getChildCount() ; ++i ){
                    parent.getChildAt(i).setBackgroundColor( 0 );
                }

                // pos is also the index into menuItems, because the adapter maps positions one to
                // one.
                v.setBackgroundColor(menuItems.get(pos).highlightColor);

                // Entries without an activity class stop here, leaving only the highlight.
                if ( menuItems.get(pos).activityClass != null ) {
                    ((Main) activity).openService(menuItems.get(pos));
                }
            }
        });

        // With BELOW the header and ABOVE the shop panel, the MATCH_PARENT height is trimmed to
        // the space between them; when unbound, no sibling carries the shop id.
        params = new RelativeLayout.LayoutParams(menuWidth, RelativeLayout.LayoutParams.MATCH_PARENT );
        params.addRule(RelativeLayout.BELOW, headerPanelId);
        params.addRule(RelativeLayout.ABOVE, shopPanelId);
        menuPanel.addView(listView, params);

        //touch layer to close drawer
        touchLayer = new RelativeLayout( activity );
        // Returning false leaves the touch unconsumed, so it can still reach the overlay beneath;
        // the close only needs the first event of the touch.
        touchLayer.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SideMenu instance = SideMenu.this;
                if (menuOpen) {
                    // Slides the panel from its place to minus its own width, fully past the left
                    // edge, over 500 ms; fillAfter keeps it there once the animation ends, and
                    // FadeOutListener is given this menu and the parent.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, -menuWidth, 0, 0);
                    translateAnimation.setDuration(500);

                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(translateAnimation);
                    set.setFillAfter(true);
                    set.setAnimationListener(new FadeOutListener(instance, parent));
                    instance.menuPanel.startAnimation(set);
                    // The activity's flag is cleared when the close starts, not when the animation
                    // ends.
                    activity.mainMenuIsOpened = false;
                }
                return false;
            }
        });
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, menuPanelId);
        parent.addView(touchLayer, params);

        //animation
        if (!menuOpen) {
            // On first build menuOpen is false, so the panel slides in from minus its width to 0
            // over 500 ms and stays there through fillAfter; AnimationStateListener receives this
            // menu.
            TranslateAnimation translateAnimation = new TranslateAnimation(-menuWidth, 0, 0, 0);
            translateAnimation.setDuration(500);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translateAnimation);
            set.setFillAfter(true);
            set.setAnimationListener(new AnimationStateListener(this));
            menuPanel.startAnimation(set);
        }
    }

    /**
     * Builds a fresh row for each position straight from menuItems; convertView is never reused,
     * so scrolling creates new views each time.
     */
    public class MenuAdapter extends BaseAdapter {

        public MenuAdapter() {
            super();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public AnalyticsNotifier getItem( int position ) {


            // Returns null only when the list is empty; any other out-of-range position throws
            // from List.get.
            if ( menuItems.size() == 0 ) {
                return null;
            }


            return menuItems.get( position );
        }

        @Override
        public long getItemId( int position ) {
            return position;
        }

        /**
         * Every row's icon box uses the size of item 0's icon, so icons line up in one column;
         * item 0 must therefore have a non-null icon, which the possible first entries built by
         * buildMenu each load.
         */
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {

            RelativeLayout layout = new RelativeLayout( activity );
            // One dpToPx margin serves both the icon's left offset and the gaps around the label.
            int margin = dpToPx(5);

            //margin
            RelativeLayout.LayoutParams params;

            //icon
            int iw = getItem(0).icon.getWidth();
            int w = LiveEasyUtil.widthTo640Px(iw);
            int h = LiveEasyUtil.scaleHeightToWidth( getItem( 0 ).icon, w);
            ImageView iv = new ImageView( activity );
            // Rows without an icon keep an empty ImageView of the same size, so their labels stay
            // aligned with the others.
            if ( getItem( position ).icon != null ) {
                iv.setBackground(
                        new BitmapDrawable(
                                activity.getResources(), getItem( position ).icon ));
            }
            params = new RelativeLayout.LayoutParams( w, h );
            params.leftMargin = margin;
            layout.addView(iv, params);

            //text
            inboxNameView = new TextView(activity);
            inboxNameView.setText(activity.getString(getItem(position).titleResId));

            // the inbox label is passed on to the activity
            if (inboxNameView.getText().toString().equalsIgnoreCase(activity.getString(R.string.inbox))) {
                // Matching is case-insensitive against the inbox string, and the call repeats each
                // time the inbox row is rebuilt.
                activity.inboxCount(inboxNameView.getText().toString());
            }

            inboxNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            inboxNameView.setTextColor(Color.BLACK);
            inboxNameView.setTypeface(Typeface.DEFAULT);
            inboxNameView.setBackgroundColor(0);

            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    h );

            // The label starts after the icon plus a margin on each side: with a 10 px margin and
            // a 60 px icon it begins at 10 + 10 + 60 = 80 px, and it takes the icon's height so
            // its vertically centred text lines up with the icon.
            params.leftMargin = margin + margin + w;
            layout.addView(inboxNameView, params);

            // The add-member row, id 97, is drawn in its highlight colour whenever it is built;
            // other rows start with no background.
            if ( getItem( position ).serviceId == 97 )
                layout.setBackgroundColor( getItem( position ).highlightColor );

            return layout;
        }

    }

    /**
     * Scales dp through scaleByLargeScreen, then adds 0.5 before the int cast so non-negative
     * results round to nearest, for example 14.6 becomes 15.1 and then 15.
     */
    public int dpToPx( int dp ){
        return (int)(LiveEasyUtil.scaleByLargeScreen(activity, LiveEasyUtil.density,dp) + 0.5);
    }

    // Sets the text of the most recently created menu label
    public void setInboxName(final String inboxNewName) {
        // Writes straight to inboxNameView, which only getView assigns, so it throws
        // NullPointerException if no row has been built yet.
        System.out.println("inboxNewName: " + inboxNewName);
        inboxNameView.setText(inboxNewName);
    }
}
