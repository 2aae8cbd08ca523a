/*
 * Abstract base activity for the app's screens. It builds its whole UI in code on one
 * RelativeLayout in onCreate, choosing a login background, the main-page title bar or the
 * inner-page title bar from flags a subclass must set before onCreate runs. On every resume it
 * re-checks the session against LoginSession and a 30-minute timer kept in
 * AppConfig.sessionStartTime, and shows a non-cancelable logout dialog when the check fails. The
 * navigation helpers (back, backMain, backLogin and the basket, payment and facility variants)
 * start the target with FLAG_ACTIVITY_CLEAR_TOP and finish this activity. Some first ask for
 * confirmation, and the basket variants first clear the BasketDao basket. State is shared through
 * the static fields of LoginSession and AppConfig, so clearLogin, isValidLogin and isExpired
 * affect every screen at once.
 */
package com.syralio.liveEasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.FacilityBookingMyBooking;
import com.syralio.liveEasy.handover.HandoverFloorPlan;
import com.syralio.liveEasy.inbox.InboxActivity;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;
import com.syralio.liveEasy.widget.PopupWebView;
import com.alrovik.shksdk.external.UnlockKey2Activity;
import com.alrovik.shksdk.external.UnlockKeyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BasketDao;
import unnamed.ClubOrder;
import unnamed.InboxListResult;
import unnamed.LiveEasyUtil;
import unnamed.LoginCheckTask;
import unnamed.LoginSession;
import unnamed.LoginStatus;
import unnamed.SideMenu;
import unnamed.UiHelper;
import unnamed.UnlockKeyItem;
import unnamed.Util;
import unnamed.VirtualKeyGroup;
import unnamed.VirtualKeyObject;
import unnamed.VirtualKeySet;
import unnamed.ActivityCallback;

public abstract class LoginBase extends FragmentActivity implements ActivityCallback {

    /**
     * Set in the instance initializer, so every listener and static helper that receives it gets
     * this activity. The casts to Activity, LoginBase and Main elsewhere depend on that.
     */
    public Context context = this;

    /**
     * Static copy of needRediectMain, refreshed in onCreate and onResume so the static
     * isValidLogin can read the flag of the screen most recently created or resumed.
     */
    public static boolean statNeedRediectMain;
    public boolean needRediectMain;
    public int headY;
    public TextView txtTitle;
    public TextView txtUnit;
    public ImageView imgLogo;
    public ImageView imgBack;
    public ImageView imgInbox;
    public ImageView imgInboxRedDox;
    public ImageView imgUnit;
    public Bitmap bmpBkg;
    public TextView buildingName;

    public Location mylocation;
    public static ClubOrder order;

    public Bitmap bmpArrow;
    /**
     * Height of the full-width arrow button, computed once in onCreate from btn_arrow at a width
     * of the screen minus two paddings. populateTitleBar uses its own local of the same name and
     * leaves this field unchanged.
     */
    public int btnH;
    /**
     * Scaled 5-unit spacing from getIntPixel(5), set in onCreate before any title bar is built, so
     * populateTitleBar and drawFloorPlanButton can use it.
     */
    public int padding;
    public int titleH;
    public int titleLineH;

    public double factorX, factorY;
    public boolean isLogin, isMain;
    public boolean hiddenBack;
    public boolean hiddenHome;
    /**
     * When true, populateTitleBar adds the coloured floor plan bar and drawFloorPlanButton draws
     * the button over it; when false, drawFloorPlanButton adds nothing.
     */
    public boolean showHoFloorPlan;
    public String titleStr;
    /**
     * Target of back(); when null, back() only re-checks the login and finishes.
     */
    public Class<? extends Activity> btnBackClass;
    public SideMenu mainMenu;
    /**
     * Set to true by a tap on the side-menu icon; while it is true, further taps do not build the
     * menu again.
     */
    public boolean mainMenuIsOpened = false;
    public static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    /**
     * Fixed view ids that let RelativeLayout rules (BELOW, RIGHT_OF, LEFT_OF) anchor views to each
     * other. The side-menu icon on the main page reuses BACK_RES_ID, so rules that refer to the
     * back button also work there.
     */
    public static final short TITLE_LINE_RES_ID = 1000;

    public static final short BACK_RES_ID = 1001;
    public static final short LOGO_RES_ID = 1002;
    public static final short TITLE_RES_ID = 1003;
    public static final short UNIT_RES_ID = 1004;
    public static final short FLOOR_PLAN_BAR_RES_ID = 1005;
    public static final short BUILDING_NAME_RES_ID = 1006;
    public static final short INBOX_RES_ID = 1007;
    public static final String TAG = "LoginBase";
    /**
     * When true, tapping the home logo goes through mainLeaveBasket, so a non-empty basket is
     * confirmed and cleared before Main opens.
     */
    public boolean isClubFoodOrder;
    public RelativeLayout layout;
    public GoogleApiClient googleApiClient;
    /**
     * Filled by inboxClickAction and read by inboxCount, so inboxCount only finds messages after
     * inboxClickAction has received a non-null result.
     */
    public ArrayList<InboxListResult.InboxItem> inboxList;
    public ArrayList<String> keyStringList;

    /**
     * Resets every shown LoginSession field and turns auto-login off. After this, isValidLogin
     * finds neither a preference nor a blank-free session triple, and the zero start time makes
     * isExpired return false.
     */
    public static void clearLogin(Context context) {
        LiveEasyUtil.setAutoLogin(context, false);
        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
        LoginSession.accountType = 0;
        LoginSession.sessionId = null;
        LoginSession.propertyId = null;
        LoginSession.siteCode = null;
        LoginSession.liveEasySiteCode = null;
        LoginSession.siteTextPrimary = null;
        LoginSession.siteTextSecondary = null;
        LoginSession.siteTextTertiary = null;
        LoginSession.propertyNameZhs = null;
        LoginSession.propertyNameZht = null;
        LoginSession.propertyNameEn = null;
        LoginSession.propertyTextPrimary = null;
        LoginSession.propertyTextSecondary = null;
        LoginSession.msoEmail = null;
        LoginSession.msoOpenHourEn = null;
        LoginSession.msoTextSecondary = null;
        LoginSession.msoTextTertiary = null;
        LoginSession.nameEn = null;
        LoginSession.nameZht = null;
        LoginSession.nameZhs = null;
        LoginSession.companyCode = null;
        LoginSession.todayOpenHrEn = null;
        LoginSession.todayOpenHrZht = null;
        LoginSession.todayOpenHrZhs = null;
        LoginSession.supportClubBooking = 0;
        LoginSession.memberId = null;
        LoginSession.siteNameEn = null;
        LoginSession.siteNameZht = null;
        LoginSession.siteNameZhs = null;
        // The three lists are replaced with new empty lists rather than set to null, so code that
        // iterates them after logout sees zero entries.
        LoginSession.carparkList = new ArrayList<>();
        LoginSession.serviceList = new ArrayList<>();
        LoginSession.lpList = new ArrayList<>();
        LoginSession.extraTextPrimary = null;
        LoginSession.extraTextSecondary = null;
        LoginSession.extraTextTertiary = null;
        LoginSession.additionalTextPrimary = null;
        LoginSession.additionalTextSecondary = null;
        LoginSession.additionalTextTertiary = null;
        LoginSession.supplementTextPrimary = null;
        LoginSession.supplementTextSecondary = null;
        LoginSession.supplementTextTertiary = null;
        LoginSession.isNewHwBinding = null;
        LoginSession.isVirtualKeyAccount = null;
        LoginSession.mobilePrefix = null;
        LoginSession.mobileNum = null;
        LoginSession.bindWithThePoint = false;
        LoginSession.multiLogin = false;
        LoginSession.loginId = null;
        LoginSession.email = null;
        LoginSession.isClub = false;
        LoginSession.featureEnabled = false;
        AppConfig.isInternalBuild = false;
        // Zero is the "not started" value that isExpired tests first.
        AppConfig.sessionStartTime = 0;
    }

    /**
     * Shows a non-cancelable expiry dialog using a caller-supplied context. OK clears the session
     * and then opens LoginActivity through contextBackLogin, which casts the context to Activity,
     * so the context must be one. The lock covers only building and showing the dialog; the OK
     * handler runs later on the UI thread.
     */
    public static synchronized void contextLogout(final Context context) {
        String msg = "logout s_id: " + LoginSession.sessionId;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getText(R.string.login_expire));
        builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginBase.clearLogin(context);
                LoginBase.contextBackLogin(context);
            }
        });
        builder.create().show();
    }

    /**
     * Returns true in any of three cases: the session reports logged in and has not expired;
     * auto-login is on; or session id, property id and property name are all non-blank.
     */
    public static boolean isValidLogin(Context context) {
        boolean hasPreference = LiveEasyUtil.isAutoLogin(context);
        // Only an auto-login user whose 30-minute window has passed starts the background
        // re-check. For example, with auto-login on and 40 minutes since the start mark, isExpired
        // is true, so the task runs and the method still returns true because hasPreference is
        // true.
        if (hasPreference && isExpired()) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // Runs the check on the shared thread pool, so this method returns without waiting for
            // it.
            new LoginCheckTask(context, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Static copy of needRediectMain set in onCreate and onResume. When it is on, Main is restarted and
            // the caller is finished, so context must be an Activity.
            if (statNeedRediectMain) {
                Intent intent = new Intent(context, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }

        // The auto-login preference alone makes the result true even after expiry, so only users
        // without auto-login reach the logout dialog in onResume, back and backMain.
        return (LoginSession.isLoggedIn() && !isExpired()) || hasPreference
                || (!Util.isBlank(LoginSession.sessionId) && !Util.isBlank(LoginSession.propertyId) && !Util.isBlank(LoginSession.getPropertyName()));
    }

    /**
     * Counts the items in the current basket and closes the DAO's database before deciding. An
     * empty basket goes straight to back(); otherwise a non-cancelable dialog asks first.
     */
    public void backLeaveBasket() {
        BasketDao dao = new BasketDao(LoginBase.this, LiveEasyUtil.getBasketId(this));
        int sum = dao.count();
        dao.database.close();
        if (sum > 0) {
            AlertDialog d = new AlertDialog.Builder(context).create();
            d.setCancelable(false);
            d.setMessage(getString(R.string.f_b_basket_msg));
            // OK opens a fresh DAO, because the first one is already closed, empties the basket,
            // closes it and then leaves through back(). Cancel keeps the basket and stays on the
            // screen.
            d.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear basket
                    BasketDao dao = new BasketDao(context, LiveEasyUtil.getBasketId(context));
                    dao.clearAll();
                    dao.database.close();

                    back();
                }
            });
            d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            d.show();
        } else {
            back();
        }
    }

    /**
     * Needs imgInbox and imgInboxRedDox, which only populateTitleBar(true) creates, so it must be
     * called on a main-page screen after onCreate. A null result keeps the previous inboxList but
     * still wires the inbox icon to InboxActivity.
     */
    public void inboxClickAction(InboxListResult inboxListResult) {
        if (inboxListResult != null) {
            inboxList = inboxListResult.inboxList;
            // Any item with status 0 makes the red dot visible. An empty list hides it. A
            // non-empty list with no status-0 item leaves its visibility as it was.
            if (inboxList.size() > 0) {
                for (InboxListResult.InboxItem group : inboxList) {
                    System.out.println(UiHelper.newBuilder("group.getStatus: ").append(group.status).toString());
                    if (group.status == 0) {
                        imgInboxRedDox.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                imgInboxRedDox.setVisibility(View.INVISIBLE);
            }

            imgInbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, InboxActivity.class);
                    context.startActivity(it);
                }
            });
        } else {
            imgInbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, InboxActivity.class);
                    context.startActivity(it);
                }
            });
        }

    }

    /**
     * Counts the status-0 items of inboxList and writes the count into the side-menu inbox label
     * as serviceName, a space, and number_of_message with "%s" replaced by the count.
     */
    public void inboxCount(String serviceName) {
        System.out.println("serviceName: " + serviceName);
        ArrayList<InboxListResult.InboxItem> newMsgList = new ArrayList<>();
        if (inboxList != null && inboxList.size() > 0) {
            for (InboxListResult.InboxItem group : inboxList) {
                System.out.println(UiHelper.newBuilder("group.getStatus: ").append(group.status).toString());
                if (group.status == 0) {
                    newMsgList.add(group);
                    System.out.println(UiHelper.newBuilder("newMsgList.size(): ").append(newMsgList.size()).toString());
                    System.out.println(UiHelper.buildString("msgNum: ", serviceName).append(context.getString(R.string.number_of_message).replace("%s", String.valueOf(newMsgList.size()))).toString());
                    if (newMsgList.size() > 0) {
                        // The label is rewritten after each status-0 item, so the last write
                        // carries the total; with three unread items it is set for 1, 2 and then
                        // 3. No unread items, or a null inboxList, leaves the label untouched.
                        mainMenu.setInboxName(UiHelper.buildString(serviceName, " ").append(context.getString(R.string.number_of_message).replace("%s", String.valueOf(newMsgList.size()))).toString());

                    }
                }
            }
        }

    }

    /**
     * Instance form of contextLogout: the same non-cancelable expiry dialog, with OK clearing the
     * session and going through backLogin, which finishes this activity.
     */
    public synchronized void logout() {
        String msg = "logout s_id: " + LoginSession.sessionId;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(getText(R.string.login_expire));
        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginBase.clearLogin(LoginBase.this.context);
                backLogin();
            }
        });

        builder.create().show();
    }

    /**
     * Same basket check as backLeaveBasket, but both the empty case and the OK button end in
     * backMain instead of back.
     */
    public void mainLeaveBasket() {
        BasketDao dao = new BasketDao(LoginBase.this, LiveEasyUtil.getBasketId(this));
        int sum = dao.count();
        dao.database.close();
        if (sum > 0) {
            AlertDialog d = new AlertDialog.Builder(context).create();
            d.setCancelable(false);
            d.setMessage(getString(R.string.f_b_basket_msg));
            d.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // clear basket
                    BasketDao dao = new BasketDao(context, LiveEasyUtil.getBasketId(context));
                    dao.clearAll();
                    dao.database.close();

                    backMain();
                }
            });
            d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            d.show();
        } else {
            backMain();
        }
    }

    /**
     * Adds the title bar views to layout, so layout must exist and screenWidth, padding, titleStr,
     * hiddenBack, hiddenHome and showHoFloorPlan must already be set. onCreate calls it after
     * setting them.
     */
    public void populateTitleBar(boolean isMainPage) {

        Bitmap bmpMenu = LiveEasyUtil.loadBitmap(this, R.drawable.btn_left_menu);
        Bitmap bmpBack = LiveEasyUtil.loadBitmap(this, R.drawable.btn_back);
        Bitmap bmpLogoKS = LiveEasyUtil.loadBitmap(this, R.drawable.logo_ks);
        Bitmap bmpTitleLine = LiveEasyUtil.loadBitmap(this, R.drawable.title_line);
        Bitmap bmpLogoLive = LiveEasyUtil.loadBitmap(this, R.drawable.logo_live);
        Bitmap bmpHelpBtn = LiveEasyUtil.loadBitmap(this, R.drawable.btn_faq);

        // Bar height comes from the logo_live bitmap and is reused as the height of the title view
        // on every branch.
        titleH = LiveEasyUtil.heightToPx(bmpLogoLive.getHeight());
        // The back button keeps its bitmap's aspect ratio; its width is converted from the
        // 640-pixel design width and its height follows from that width.
        int btnW = LiveEasyUtil.widthTo640Px(bmpBack.getWidth());
        int btnH = LiveEasyUtil.scaleHeightToWidth(bmpBack, btnW);

        int logoKSWidth = LiveEasyUtil.widthToPx(bmpLogoKS.getWidth());
        int logoKSHeight = LiveEasyUtil.scaleHeightToWidth(bmpLogoKS, logoKSWidth);
        int menuWidth = LiveEasyUtil.widthTo640Px(bmpMenu.getWidth());
        int menuHeight = LiveEasyUtil.scaleHeightToWidth(bmpMenu, menuWidth);
        int faqSize = LiveEasyUtil.widthToPx(bmpHelpBtn.getWidth());

        // Local spacing with the same value as the padding field, since both come from
        // getIntPixel(5).
        final int PADDING = getIntPixel(5);
        titleLineH = LiveEasyUtil.heightToPx(bmpTitleLine.getHeight());

        // Each offset centres an element vertically in a bar of height titleH plus two paddings.
        // For example, with PADDING 10, titleH 60 and a logo height of 40, (20 + 60 - 40) / 2 = 20
        // pixels from the top.
        int yOffsetLogo = (PADDING * 2 + titleH - logoKSHeight) / 2;
        int yOffsetMenu = (PADDING * 2 + titleH - menuHeight) / 2;
        int yOffsetBack = (PADDING * 2 + titleH - btnH) / 2;
        int yOffsetFAQ = (PADDING * 2 + titleH - faqSize) / 2;

        Bitmap bmpHome = LiveEasyUtil.loadBitmap(this, R.drawable.logo_home);
        // The home logo is drawn at 80 percent of its bitmap width before conversion to screen
        // pixels; its height follows the bitmap's aspect ratio.
        int logoW = LiveEasyUtil.widthTo640Px(bmpHome.getWidth() * 0.8F);
        int logoH = LiveEasyUtil.scaleHeightToWidth(bmpHome, logoW);
        imgLogo = new ImageView(this);
        imgLogo.setImageBitmap(bmpHome);
        imgLogo.setId(LOGO_RES_ID);
        // On inner pages the logo returns to Main, through the basket check when isClubFoodOrder
        // is set. On the main page it is hidden but still added at the right edge.
        if (!isMainPage) {
            imgLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginBase.this.isClubFoodOrder) {
                        mainLeaveBasket();
                    } else {
                        backMain();
                    }
                }
            });
        } else {
            imgLogo.setVisibility(View.GONE);

        }

        RelativeLayout.LayoutParams pLogo = new RelativeLayout.LayoutParams(logoW, logoH);
        pLogo.setMargins(0, yOffsetLogo, PADDING * 2, 0);
        pLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(imgLogo, pLogo);

        // title line
        {
            ImageView imgLine = new ImageView(this);
            imgLine.setImageBitmap(bmpTitleLine);
            imgLine.setId(TITLE_LINE_RES_ID);
            imgLine.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams pLine = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, titleLineH);
            // RelativeLayout resolves this rule by id at layout time, so the title view added
            // later in each branch with TITLE_RES_ID still places the line beneath it.
            pLine.addRule(RelativeLayout.BELOW, TITLE_RES_ID);
            layout.addView(imgLine, pLine);
        }

        if (isMainPage) {
            // side menu
            {
                ImageView imgMenu = new ImageView(this);
                imgMenu.setImageBitmap(bmpMenu);
                // Taking BACK_RES_ID lets the FAQ button's RIGHT_OF rule below anchor to this menu
                // icon.
                imgMenu.setId(BACK_RES_ID);
                imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // buildMenu runs only on the first tap while mainMenuIsOpened is false, so
                        // repeated taps do not add a second menu to layout.
                        if (!mainMenuIsOpened)
                            mainMenu.buildMenu(layout);
                        mainMenuIsOpened = true;
                    }
                });
                RelativeLayout.LayoutParams pBack = new RelativeLayout.LayoutParams(menuWidth, menuHeight);
                pBack.setMargins(PADDING * 2, yOffsetMenu, 0, 0);
                pBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layout.addView(imgMenu, pBack);
            }

            // app title
            ImageView imgTitle = new ImageView(this);
            imgTitle.setImageBitmap(bmpLogoLive);
            imgTitle.setId(TITLE_RES_ID);
            // Full width with the image centred horizontally, a top margin of one padding and the
            // same height as every other title variant.
            RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, titleH);
            pTitle.topMargin = PADDING;
            pTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(imgTitle, pTitle);

            //FAQ Help Button
            {
                ImageView faqBtn = new ImageView(this);
                faqBtn.setImageBitmap(bmpHelpBtn);
                faqBtn.setBackgroundColor(0);
                faqBtn.setId(View.generateViewId());
                // The icon and the text label beside it open the same FAQ page.
                faqBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMainFaqWebView();
                    }
                });
                RelativeLayout.LayoutParams pfaq = new RelativeLayout.LayoutParams(faqSize, faqSize);
                pfaq.addRule(RelativeLayout.RIGHT_OF, BACK_RES_ID);
                // Uses the padding field, not the local PADDING; both hold getIntPixel(5), so the
                // gap is half of that.
                pfaq.setMargins(padding / 2, yOffsetFAQ, 0, 0);
                layout.addView(faqBtn, pfaq);

                //Set Text for Help Buttons
                TextView helpText = LiveEasyUtil.createTextViewWithSetup(LoginBase.this, getString(R.string.faq), AppConfig.spacingMediumLarge, 0xff627341, Typeface.NORMAL);
                helpText.setId(View.generateViewId());
                helpText.setGravity(Gravity.CENTER_VERTICAL);
                helpText.setPadding(padding / 2, 0, 0, 0);
                helpText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMainFaqWebView();
                    }
                });
                RelativeLayout.LayoutParams phelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, faqSize);
                phelp.addRule(RelativeLayout.RIGHT_OF, faqBtn.getId());
                phelp.setMargins(0, yOffsetFAQ, 0, 0);
                layout.addView(helpText, phelp);

            }

            // virtual key
            if (LoginSession.getServiceList() != null && (LoginSession.getServiceList().contains(Integer.toString(28)) || LoginSession.getServiceList().contains(Integer.toString(39)))
                    && (LoginSession.accountType == 2) && (LoginSession.isVirtualKeyAccount.equalsIgnoreCase("Y"))) {

                // Only reached when the service list contains "28" or "39" as strings, the session
                // type is 2 and isVirtualKeyAccount equals "Y" in any letter case.
                View inboxView = LayoutInflater.from(context).inflate(R.layout.inbox_with_red_dox, null);
                inboxView.setBackgroundColor(Color.WHITE);
                RelativeLayout.LayoutParams inboxViewParams = new RelativeLayout.LayoutParams(getIntPixel(38), getIntPixel(38));
                inboxViewParams.setMargins(0, 18, 12, 0);
                inboxViewParams.addRule(RelativeLayout.LEFT_OF, INBOX_RES_ID);
                // Uses LEFT_OF INBOX_RES_ID, so this virtual key icon sits just left of the inbox
                // icon added below; the rule resolves at layout time even though the inbox view is
                // added later.
                layout.addView(inboxView, inboxViewParams);

                ImageView vkIcon = inboxView.findViewById(R.id.inboxIcon);

                Bitmap bmpVkIcon = LiveEasyUtil.loadBitmap(this, R.drawable.ico_img_virtual_key);
                int btnWidth = LiveEasyUtil.widthTo640Px(bmpVkIcon.getWidth());
                int btnHeight = LiveEasyUtil.scaleHeightToWidth(bmpVkIcon, btnWidth);
                vkIcon.setImageBitmap(bmpVkIcon);

                // The icon reuses the inbox layout and its inboxIcon view, and its tap runs
                // virtualKeyClickAction.
                vkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        virtualKeyClickAction();
                    }
                });
            }

            // inbox
            View inboxView = LayoutInflater.from(context).inflate(R.layout.inbox_with_red_dox, null);
            inboxView.setBackgroundColor(Color.WHITE);
            // This id is what the virtual key view's LEFT_OF rule points to.
            inboxView.setId(INBOX_RES_ID);
            RelativeLayout.LayoutParams inboxViewParams = new RelativeLayout.LayoutParams(getIntPixel(38), getIntPixel(38));
            inboxViewParams.setMargins(0, 18, PADDING * 2, 0);
            inboxViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(inboxView, inboxViewParams);

            // imgInbox and imgInboxRedDox are assigned only on this main-page path;
            // inboxClickAction dereferences both.
            imgInbox = inboxView.findViewById(R.id.inboxIcon);
            imgInboxRedDox = inboxView.findViewById(R.id.inboxRedDox);

            Bitmap bmpInboxIcon = LiveEasyUtil.loadBitmap(this, R.drawable.ico_img_inbox);
            imgInbox.setImageBitmap(bmpInboxIcon);


            // background grey
            {
                ImageView imgGrey = new ImageView(this);
                imgGrey.setBackgroundColor(0xfff0f0f0);
                // Grey fill from the title line down to the bottom of the screen, at full screen
                // width.
                RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.FILL_PARENT);
                bgParam.addRule(RelativeLayout.BELOW, TITLE_LINE_RES_ID);
                layout.addView(imgGrey, bgParam);
            }

        } else {
            // back
            imgBack = new ImageView(this);
            imgBack.setImageBitmap(bmpBack);
            imgBack.setId(BACK_RES_ID);
            // On inner pages the left slot holds a back button that runs back(), in place of the
            // side-menu icon.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            // hiddenBack and hiddenHome are read only here, so setting them after onCreate has no
            // effect on the bar.
            if (hiddenBack)
                imgBack.setVisibility(View.GONE);
            if (hiddenHome)
                imgLogo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams pBack = new RelativeLayout.LayoutParams(btnW, btnH);
            pBack.setMargins(PADDING * 2, yOffsetBack, 0, 0);
            pBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.addView(imgBack, pBack);

            // app title
            if (!Util.isBlank(titleStr)) {

                txtTitle = LiveEasyUtil.createTextViewWithSetup(this, titleStr, AppConfig.fontSizeXLarge, 0xff918a48, Typeface.NORMAL);
                txtTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                txtTitle.setId(TITLE_RES_ID);
                // Title width leaves room for the back button and home logo, which sit on either
                // side of the centred text; for example, a 1080-pixel screen with logoW 100 and
                // btnW 80 gives 900.
                RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - logoW - btnW, titleH);
                pTitle.topMargin = PADDING;
                pTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(txtTitle, pTitle);

                Bitmap bmpSiteMarker = LiveEasyUtil.loadBitmap(context, R.drawable.ico_site_unit);
                int w = LiveEasyUtil.widthTo640Px(bmpSiteMarker.getWidth());
                int h = LiveEasyUtil.scaleHeightToWidth(bmpSiteMarker, w);

                // unit
                txtUnit = LiveEasyUtil.createTextViewWithSetup(this, LoginSession.getPropertyName(), AppConfig.fontSizeMediumLarge, 0xffffffff, Typeface.NORMAL);
                txtUnit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                txtUnit.setBackgroundColor(0xff000000);
                // The left text padding clears the marker image placed at a left margin of two
                // paddings; for example, a 40-pixel marker with PADDING 10 starts the text 60
                // pixels from the bar's edge.
                txtUnit.setPadding(w + PADDING * 2, 0, 0, 0);
                txtUnit.setId(UNIT_RES_ID);
                // The bar is the marker height plus two paddings, and the marker gets a top margin
                // of one padding, so it sits centred: (h + 2P - h) / 2 = P.
                RelativeLayout.LayoutParams pUnit = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, h + PADDING * 2);
                pUnit.addRule(RelativeLayout.BELOW, TITLE_LINE_RES_ID);
                pUnit.setMargins(PADDING, 0, PADDING, 0);
                layout.addView(txtUnit, pUnit);

                // unit marker
                imgUnit = new ImageView(this);
                imgUnit.setImageBitmap(bmpSiteMarker);
                RelativeLayout.LayoutParams pUnitMarker = new RelativeLayout.LayoutParams(w, h);
                pUnitMarker.addRule(RelativeLayout.BELOW, TITLE_LINE_RES_ID);
                pUnitMarker.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                pUnitMarker.setMargins(PADDING * 2, PADDING, 0, 0);
                layout.addView(imgUnit, pUnitMarker);
            }

            // app title
            else {
                // With no title text the inner page shows the same logo image as the main page.
                ImageView imgTitle = new ImageView(this);
                imgTitle.setImageBitmap(bmpLogoLive);
                imgTitle.setId(TITLE_RES_ID);
                RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, titleH);
                pTitle.topMargin = PADDING;
                pTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout.addView(imgTitle, pTitle);
            }

            // Coloured full-width strip below the unit bar, as tall as the floor plan bitmap with
            // the same top margin of one padding. drawFloorPlanButton later places its button on
            // the strip's right end.
            if (showHoFloorPlan) {
                Bitmap bmpHeaderBtn = LiveEasyUtil.loadBitmap(this, R.drawable.handover_btn_floor_plan);
                int headerBtnH = LiveEasyUtil.heightToPx(bmpHeaderBtn.getHeight());
                ImageView imgHeader = new ImageView(this);
                imgHeader.setBackgroundColor(0xffa75434);
                imgHeader.setId(FLOOR_PLAN_BAR_RES_ID);
                RelativeLayout.LayoutParams pHeader = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, headerBtnH);
                pHeader.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
                pHeader.setMargins(0, padding, 0, 0);
                layout.addView(imgHeader, pHeader);

            }
        }
    }

    /**
     * Two independent service codes drive this. Service "28" opens one of two unlock screens from
     * the stored key set, and service "39" opens VirtualKeyBLE. With both codes and a valid set,
     * both screens are started in that order.
     */
    public void virtualKeyClickAction() {
        // getServiceList is dereferenced without a null check here, so this method relies on the
        // list being non-null.
        if (LoginSession.getServiceList().contains(Integer.toString(28))) {
            VirtualKeySet virtualKeySet = LiveEasyUtil.getVirtualKey(context);
            if (virtualKeySet != null) {
                // A set whose expiryTime is already past is handed to Main.onVirtualKeyExpired and
                // the method stops, skipping the "39" check as well. This cast requires that the
                // current activity is Main.
                if ((Calendar.getInstance().getTime().after(virtualKeySet.expiryTime))) {
                    ((Main) context).onVirtualKeyExpired();
                    return;
                } else {
                    // Holds plain key values for lock SDK type 1 and UnlockKeyItem entries for any
                    // other type; the list is passed as an ArrayList extra.
                    ArrayList<Object> keys_nameList = new ArrayList();
                    if (virtualKeySet.lockSdkType == 1) {
                        // Null groups and groups with a null key list are skipped, so only real
                        // keys are collected.
                        for (VirtualKeyGroup group : virtualKeySet.virtualKeys) {
                            String msg = "VirtualKeyGroup: " + group;
                            if (group != null) {
                                List<VirtualKeyObject> _keys = group.keys;
                                if (_keys != null) {
                                    for (VirtualKeyObject key : _keys) {
                                        msg = UiHelper.newBuilder("VirtualKey: ").append(key.keyValue).toString();
                                        keys_nameList.add(key.keyValue);
                                    }

                                }
                            }
                        }
                    } else {
                        for (VirtualKeyGroup group : virtualKeySet.virtualKeys) {
                            String msg = "VirtualKeyGroup: " + group;
                            if (group != null) {
                                List<VirtualKeyObject> _keys = group.keys;
                                if (_keys != null) {
                                    for (VirtualKeyObject key : _keys) {
                                        msg = UiHelper.newBuilder("VirtualKey: ").append(key.keyValue).toString();
                                        // The display name follows the device language:
                                        // traditional Chinese takes nameZht, other Chinese takes
                                        // nameZhs, anything else takes nameEn.
                                        if (LiveEasyUtil.isChinese()) {
                                            if (LiveEasyUtil.isTraditionalChinese())
                                                keys_nameList.add(new UnlockKeyItem(key.keyValue, key.nameZht));
                                            else
                                                keys_nameList.add(new UnlockKeyItem(key.keyValue, key.nameZhs));
                                        } else
                                            keys_nameList.add(new UnlockKeyItem(key.keyValue, key.nameEn));
                                    }
                                }
                            }
                        }
                    }
                    String msg = "key nameList: " + keys_nameList;
                    // With no collected keys nothing is started, but the "39" check below still
                    // runs.
                    if (keys_nameList.size() > 0) {
                        LiveEasyUtil.logClick("Virtual key", "Virtual key");
                        Intent intent;
                        // Type 1 sends the key values as "serial_numbers" to UnlockKeyActivity,
                        // and other types send the named items as "locks" to UnlockKey2Activity.
                        // Both pass "language_code" as zh_hk, zh_cn or en.
                        if (virtualKeySet.lockSdkType == 1) {
                            intent = new Intent(context, UnlockKeyActivity.class);
                            intent.putExtra("serial_numbers", keys_nameList);
                            if (LiveEasyUtil.isChinese()) {
                                if (LiveEasyUtil.isTraditionalChinese())
                                    intent.putExtra("language_code", "zh_hk");
                                else
                                    intent.putExtra("language_code", "zh_cn");
                            } else {
                                intent.putExtra("language_code", "en");
                            }
                        } else {
                            intent = new Intent(context, UnlockKey2Activity.class);
                            intent.putExtra("locks", keys_nameList);
                            if (LiveEasyUtil.isChinese()) {
                                if (LiveEasyUtil.isTraditionalChinese())
                                    intent.putExtra("language_code", "zh_hk");
                                else
                                    intent.putExtra("language_code", "zh_cn");
                            } else {
                                intent.putExtra("language_code", "en");
                            }
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            } else {
                // A missing key set ends the method here, so the "39" service is not opened
                // either.
                Log.e(TAG, "NO virtual key set found");
                return;
            }
        }

        // Reached when "28" is absent or its branch did not return early.
        if (LoginSession.getServiceList().contains(Integer.toString(39))) {
            Intent it = new Intent(context, VirtualKeyBLE.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }
    }

    /**
     * Opens LoginActivity with CLEAR_TOP and finishes the caller, which must therefore be an
     * Activity.
     */
    public static void contextBackLogin(final Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Milliseconds between now and AppConfig.sessionStartTime; the result is negative if the
     * device clock has moved back past the start mark.
     */
    public static long escapedTimeFromLastActivity() {
        UiHelper.newBuilder("currentTimeMillis: ").append(System.currentTimeMillis()).append("  lastActivityTimestamp: ").append(AppConfig.sessionStartTime).toString();
        return System.currentTimeMillis() - AppConfig.sessionStartTime;
    }

    /**
     * Scales a bitmap from the 640-pixel design width to the screen and keeps its aspect ratio.
     * For example, 100x50 on a 1080-pixel screen gives 168.75 by 84.375, returned as {169, 84} by
     * adding 0.5 and truncating.
     */
    public static int[] getProportionSize(Bitmap bitmap) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float nW = LiveEasyUtil.screenWidth * w / 640.0f;
        float hw = h / w;
        float nH = hw * nW;
        return new int[]{(int) (nW + 0.5), (int) (nH + 0.5)};
    }

    /**
     * A zero start mark means no session has been timed, so it never counts as expired.
     */
    public static boolean isExpired() {
        if (AppConfig.sessionStartTime == 0)
            return false;

        long diff = escapedTimeFromLastActivity();
        String msg = "Diff: " + diff + "  ACCOUNT_TIMEOUT: 1800000";
        // 30 min time out
        if (diff > 1800000L || diff < 0)
            return true;
        else
            return false;
    }

    /*callback for override*/
    public void changeLocale() {

    }

    /**
     * Opens PopupWebView with the URL that AppConfig.getLiveEasyPageUrl builds for "faq_inside",
     * passed as the "url" extra.
     */
    private void showMainFaqWebView() {
        Intent intent = new Intent(context, PopupWebView.class);
        intent.putExtra("url", AppConfig.getLiveEasyPageUrl("faq_inside"));
        context.startActivity(intent);
    }

    //PopWindow with no title
    public void alertWithNoTitle(String msg) {
        // Non-cancelable message dialog whose only button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * With btnBackClass set, that screen is started with CLEAR_TOP. Otherwise the login is
     * re-checked. This activity is finished here unless the logout dialog is shown, whose OK
     * finishes it instead.
     */
    public void back() {
        UiHelper.newBuilder("--- Back button pressed, btnBackClass: ").append(btnBackClass).append(" ---").toString();
        if (btnBackClass != null) {
            Intent intent = new Intent(context, btnBackClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (!isValidLogin(context)) {
            logout();
            return;
        } else {
            LiveEasyUtil.markStartTime();
        }
        finish();
    }

    /**
     * Confirms leaving a payment screen. OK runs back() and Cancel stays; the dialog cannot be
     * dismissed any other way.
     */
    public void backFBPayment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.f_b_order_payment_leave));
        builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                back();
            }
        });
        builder.setNegativeButton(context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Reads AppConfig.overlayShown as a flag. Only when it is false is the clubhouse dialog
     * shown; OK goes to FacilityBookingMyBooking.
     */
    public void backLeaveFacility() {
        if (!AppConfig.overlayShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.clubhouse_leave_payment_updated));
            builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppConfig.overlayShown = false;
                    Intent intent = new Intent(context, FacilityBookingMyBooking.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppConfig.overlayShown = false;
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        // Set after the dialog is shown, so a second call while the dialog is open finds the flag
        // true and shows nothing. OK, Cancel and the back key reset it to false.
        AppConfig.overlayShown = true;
    }

    /**
     * Opens LoginActivity with CLEAR_TOP and finishes this screen; logout's OK button uses it
     * after clearLogin.
     */
    public void backLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * An invalid login shows the logout dialog and keeps this screen until OK is pressed. A valid
     * one opens Main with CLEAR_TOP and finishes this screen.
     */
    public void backMain() {
        if (!isValidLogin(context)) {
            logout();
        } else {
            Intent intent = new Intent(context, Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Estimates the wrapped line count by measuring text with a default TextView paint. A new line
     * starts each time the run since the last break is wider than width, and an empty message
     * gives 1.
     */
    public int calNumOfLines(String msg, int width) {
        TextView t = new TextView(this);
        int numline = 1;

        int preEndIndex = 0;
        for (int i = 1; i <= msg.length(); i++) {
            String msgItem = "measureText: " + t.getPaint().measureText(msg, preEndIndex, i) + " width: " + width;
            // Trace with width 100 and 30-pixel characters in an 8-character message: runs reach
            // 120 at i=4 and again at i=8, so the result is 3.
            if (t.getPaint().measureText(msg, preEndIndex, i) > width) {
                numline++;
                preEndIndex = i;
            }
        }
        UiHelper.concatDiscard("Total Lines: ", numline);

        return numline;
    }

    /**
     * Draws only when showHoFloorPlan is true and must follow populateTitleBar, whose UNIT_RES_ID
     * view it is anchored below. The image and the text label get identical size and rules, so the
     * label lies over the image.
     */
    public void drawFloorPlanButton(final String floorPlanImgName, final String floorPlanUrl) {
        if (showHoFloorPlan) {
            Bitmap bmpHeaderBtn = LiveEasyUtil.loadBitmap(this, R.drawable.handover_btn_floor_plan);
            int btnH = LiveEasyUtil.heightToPx(bmpHeaderBtn.getHeight());
            // The button's height comes from its bitmap, and its width is derived from that height
            // with scaleWidthToHeight.
            int btnW = LiveEasyUtil.scaleWidthToHeight(bmpHeaderBtn, btnH);

            ImageView imgFP = new ImageView(this);
            imgFP.setBackground(new BitmapDrawable(getResources(), bmpHeaderBtn));
            RelativeLayout.LayoutParams pFP = new RelativeLayout.LayoutParams(btnW, btnH);
            pFP.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
            pFP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pFP.setMargins(0, padding, 0, 0);
            layout.addView(imgFP, pFP);

            // floor plan
            TextView txtFloorPlan = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_floor_plan), AppConfig.fontSizeMediumLarge, 0xffffffff, Typeface.NORMAL);
            txtFloorPlan.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The left text padding keeps the label clear of the first third of the button plus
            // two paddings.
            txtFloorPlan.setPadding(btnW / 3 + padding * 2, 0, padding, 0);
            // The label, not the image, takes the tap, and HandoverFloorPlan receives both the URL
            // and the image name as extras.
            txtFloorPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HandoverFloorPlan.class);
                    intent.putExtra("floorPlanUrl", floorPlanUrl);
                    intent.putExtra("floorPlanImgName", floorPlanImgName);
                    startActivity(intent);
                }
            });
            RelativeLayout.LayoutParams pFloorPlan = new RelativeLayout.LayoutParams(btnW, btnH);
            pFloorPlan.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
            pFloorPlan.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pFloorPlan.setMargins(0, this.padding, 0, 0);
            layout.addView(txtFloorPlan, pFloorPlan);
        }
    }


    /**
     * Rounds the scaled size to the nearest whole pixel for non-negative values; for example, 12.6
     * becomes 13 and 12.4 becomes 12.
     */
    public int getIntPixel(int size) {
        return (int) (getPixel(size) + 0.5);
    }

    /**
     * Converts a design size to pixels through scaleByLargeScreen with the screen density; this
     * needs LiveEasyUtil.density to be set, which onCreate arranges by calling initDisplay first.
     */
    public float getPixel(int size) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, size);
    }

    /**
     * Same confirmation as backFBPayment, but OK goes through backMain.
     */
    public void mainLeaveFBPayment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.f_b_order_payment_leave));
        builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                backMain();
            }
        });
        builder.setNegativeButton(context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Same flag guard as backLeaveFacility, but OK runs back() instead of opening the booking
     * list.
     */
    public void mainLeaveFacility() {
        if (!AppConfig.overlayShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.clubhouse_leave_payment_updated));
            builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppConfig.overlayShown = false;
                    dialog.cancel();
                    back();
                }
            });
            builder.setNegativeButton(context.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppConfig.overlayShown = false;
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        AppConfig.overlayShown = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every size below is derived from screenWidth, so the display metrics are loaded first
        // when they are still zero.
        if (LiveEasyUtil.screenWidth == 0)
            LiveEasyUtil.initDisplay(this);

        // initialize const
        headY = 0;
        // padding is set before populateTitleBar, which reads it for the FAQ and floor plan
        // margins.
        padding = getIntPixel(5);
        bmpArrow = Util.decodeRawResource(this, R.drawable.btn_arrow);
        btnH = LiveEasyUtil.scaleHeightToWidth(bmpArrow, LiveEasyUtil.screenWidth - padding * 2);

        // Copies this screen's flag into the static read by isValidLogin, so subclasses must set
        // needRediectMain before this line runs.
        statNeedRediectMain = needRediectMain;

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Applies the stored locale before any text view is created, so the title bar strings use
        // it.
        LiveEasyUtil.updateLocale(context);

        layout = new RelativeLayout(this);
        setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // background white
        {
            // Added first, so RelativeLayout draws it beneath every view added afterwards.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            ImageView imgWhite = new ImageView(this);
            imgWhite.setBackgroundColor(0xffffffff);
            imgWhite.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(imgWhite, param);
        }
        // The side menu is created before the title bar, because the menu icon's tap builds it
        // into layout.
        mainMenu = new SideMenu((LoginBase) context);
        // login background
        if (isLogin) {
            // isLogin takes precedence over isMain; a login screen gets the full-screen background
            // and no title bar.
            bmpBkg = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_login);
            ImageView imgBkg = new ImageView(this);
            imgBkg.setImageBitmap(bmpBkg);
            imgBkg.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            layout.addView(imgBkg, param);
        } else if (isMain) {
            populateTitleBar(true);
        } else {
            populateTitleBar(false);
        }

    }

    /**
     * The back key clears AppConfig.overlayShown before calling back(). Volume keys return
     * the framework's result so the system still handles them. All other keys are passed to super
     * but reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            // back() chooses the destination or the logout dialog itself.
            back();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        } else {
            super.onKeyDown(keyCode, event);
        }
        // Returning true for the back key keeps the framework's default from also finishing the
        // activity.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Display metrics are checked again, because they may still be zero when the activity
        // resumes.
        if (LiveEasyUtil.screenWidth == 0)
            LiveEasyUtil.initDisplay(this);

        // The flag is refreshed so the static isValidLogin uses this screen's value while it is in
        // front.
        statNeedRediectMain = needRediectMain;
        // Each resume re-checks the session. A failure shows the non-cancelable logout dialog;
        // success refreshes the session start mark, which restarts the 30-minute window.
        if (!isValidLogin(context)) {
            logout();
        } else {
            LiveEasyUtil.markStartTime();
        }
        // reloadLang runs after updateLocale, so it sees the locale that was just applied.
        LiveEasyUtil.updateLocale(this);
        reloadLang();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
