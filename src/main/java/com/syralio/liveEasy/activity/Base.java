/*
 * Base activity for full-screen screens built in code rather than from layout XML. onCreate puts a
 * RelativeLayout root with a white backdrop in place. It then adds either the login background
 * image or a header row: a back button, a centred logo or title, a right-hand logo and a divider
 * line below them. Subclasses must set hideHeader, showLoginBackground, titleText and btnBackClass
 * before calling super.onCreate, because these fields are read while the screen is built. The
 * on-screen back button and the hardware Back key both go through back(). onResume refreshes
 * display metrics and locale, then calls reloadLang, which subclasses supply.
 */
package com.syralio.liveEasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.util.CropImageView;

import unnamed.ActivityCallback;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public abstract class Base extends FragmentActivity implements ActivityCallback {
    /**
     * Holds the activity itself, so dialogs, intents and listeners inside anonymous classes can
     * use it without writing Base.this.
     */
    public Context context = this;
    public boolean hideHeader, showLoginBackground;
    public RelativeLayout rootLayout;
    /**
     * Screen opened by back() before this one finishes; null means back() only finishes.
     */
    public Class<? extends Activity> btnBackClass;
    public String titleText;
    /**
     * Reset to 0 in every onCreate; nothing else in Base reads or writes it.
     */
    public int pageState;

    public Bitmap backgroundBitmap;

    public ImageView backButton, rightLogo, liveLogo;
    public TextView titleView;

    //primary pop up
    public void alertWithNoTitle(String msg) {
        // Not cancelable, so OK is the only way to close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(getText(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    /**
     * With btnBackClass set, the target is started first and this activity then finishes, so the
     * target takes its place on the back stack.
     */
    public void back() {
        UiHelper.newBuilder("--- Back button pressed, btnBackClass: ").append(btnBackClass).append(" ---").toString();
        if (btnBackClass != null) {
            Intent intent = new Intent(context, btnBackClass);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest instead of truncating: a scaled 7.6 becomes
     * 8.1 and then 8.
     */
    public int getIntPixel(int Pixel) {
        return (int) (getPixel(Pixel) + 0.5);
    }

    public float getPixel(int Pixel) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, Pixel);
    }

    // add back / logo / live logo
    public void addHeaderViews() {
        Bitmap backBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.btn_back);
        Bitmap syralioBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.logo_ks);
        Bitmap titleLineBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.title_line);
        Bitmap liveBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.logo_live);

        int logoHeight = LiveEasyUtil.heightToPx(liveBitmap.getHeight());

        int backButtonWidth = LiveEasyUtil.heightToPx(backBitmap.getWidth());
        int backButtonHeight = LiveEasyUtil.scaleHeightToWidth(backBitmap, backButtonWidth);
        int rightLogoWidth = LiveEasyUtil.heightToPx(syralioBitmap.getWidth());
        int rightLogoHeight = LiveEasyUtil.scaleHeightToWidth(syralioBitmap, rightLogoWidth);

        int padding = getIntPixel(5);
        int titleLineHeight = LiveEasyUtil.heightToPx(titleLineBitmap.getHeight());

        backButton = new ImageView(this);
        backButton.setImageBitmap(backBitmap);
        // Fixed ids 1000 to 1003 let RelativeLayout rules refer to these views; whichever of
        // liveLogo or titleView is built takes id 1003.
        backButton.setId(1001);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(backButtonWidth, backButtonHeight);
        // Centres the back button on the right logo's height. For example, with padding 5, logo
        // height 60 and button height 40, the top margin is 10 + 10 = 20.
        params.setMargins(padding * 2, padding * 2 + (rightLogoHeight - backButtonHeight) / 2, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootLayout.addView(backButton, params);

        // A blank title shows the live logo; any other title is shown as text in the same slot.
        if (Util.isBlank(titleText)) {
            liveLogo = new ImageView(this);
            liveLogo.setImageBitmap(liveBitmap);
            liveLogo.setId(1003);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight);
            params.topMargin = padding;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootLayout.addView(liveLogo, params);
        } else {
            titleView = LiveEasyUtil.createTextViewWithSetup(this, titleText, AppConfig.fontSizeXLarge, 0xff918a48, Typeface.BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setId(1003);
            // The title spans the screen width less both side images, so the text stays clear of
            // them.
            params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - rightLogoWidth - backButtonWidth, logoHeight);
            params.topMargin = padding * 2;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootLayout.addView(titleView, params);
        }

        rightLogo = new ImageView(this);
        rightLogo.setImageBitmap(syralioBitmap);
        // Login state is checked once, when the header is built. A logged-in user tapping the logo
        // goes to Main; otherwise the tap only closes this screen.
        if (LoginBase.isValidLogin(context)) {
            rightLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Main.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            rightLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        rightLogo.setId(1002);
        params = new RelativeLayout.LayoutParams(rightLogoWidth, rightLogoHeight);
        params.setMargins(0, padding * 2, padding * 2, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(rightLogo, params);

        ImageView titleLine = new ImageView(this);
        titleLine.setImageBitmap(titleLineBitmap);
        titleLine.setId(1000);
        titleLine.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, titleLineHeight);
        // Sits under whichever view holds id 1003, so the divider follows either the logo or the
        // title.
        params.addRule(RelativeLayout.BELOW, 1003);
        rootLayout.addView(titleLine, params);
    }

    @Override
    public void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        pageState = 0;
        // A zero width means display metrics were never loaded in this process; getPixel and the
        // header sizes depend on them.
        if (LiveEasyUtil.screenWidth == 0) {
            LiveEasyUtil.initDisplay(this);
        }
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LiveEasyUtil.updateLocale(context);

        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView bg = new ImageView(this);
        bg.setBackgroundColor(0xffffffff);
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first, so the white view lies beneath every view added later.
        rootLayout.addView(bg, params);

        // With the login background, no header views are built at all; hideHeader is only checked
        // on the other branch.
        if (showLoginBackground) {
            backgroundBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_login);
            CropImageView cropImageView = new CropImageView(this);
            cropImageView.setImageBitmap(backgroundBitmap);
            cropImageView.setOffsetPercent(0.5f, 0f);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(cropImageView, params);
        } else {
            if (!hideHeader)
                addHeaderViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always clears AppConfig.overlayShown before going back. Returning true stops
        // the system from handling the key again. Volume keys return the superclass result; other
        // keys are passed on but still reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            back();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        } else {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Metrics and locale are set up again on every resume, so reloadLang always sees current
        // values.
        if (LiveEasyUtil.screenWidth == 0) {
            LiveEasyUtil.initDisplay(this);
        }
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
