/*
 * Handles an incoming link that binds a member's accounts to this device. loadLinkData takes the
 * link path, Base64-decodes and AES-decrypts it and, if the comma-separated payload is valid,
 * stores the member fields and starts MemberPropertyListTask with the encrypted token. Without a
 * device id it asks for READ_PHONE_STATE first, and onRequestPermissionsResult retries. onResult
 * then picks a property code for this device and either signs in through linkUpPoint or calls
 * buildViews and shows the account list or a no-account message. buildViews must run before
 * showAccountList or any code that touches the view fields, which start null.
 */
package com.syralio.liveEasy.sso;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.LiveEasyApplication;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;

import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.ExitDialogClickListener;
import unnamed.LoginSession;
import unnamed.LoginStatus;
import unnamed.LookupResult;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import unnamed.MemberBindingTask;
import unnamed.MemberPropertyListTask;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PropertySectionAdapter;
import unnamed.ResultListener;
import unnamed.SsoLoginTask;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * The fields are shared by the link parsing, the result callback and the button handlers; every
 * view field stays null until buildViews runs.
 */
public class ThePointLinkUp extends Base implements ResultListener {
    /**
     * Set by loadLinkData from the decrypted link: memberNum from field 2 and hashMobileNum from
     * field 1. encryptedToken is the raw path text, which the confirm button reuses.
     */
    public String memberNum, hashMobileNum, encryptedToken;
    public Uri intentUri;
    /**
     * deviceId comes from LiveEasyUtil.getDeviceId; propertyCode is chosen in onResult from the
     * first usable account.
     */
    public String deviceId, propertyCode;
    public ImageView agreeCheckbox;
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter adapter;
    public RelativeLayout bottomLayout;
    public TextView descText, confirmButton, cancelButton, memberNumText, agreementText, noAccountText;
    public LookupResult accountInfo;

    @Override
    public void onResult(LookupResult accountInfo) {
        // A null result shows a non-cancelable error dialog whose only button is handled by
        // ExitDialogClickListener, and no views are built.
        if (accountInfo == null) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(context.getString(R.string.error));
            dialog.setMessage(context.getString(R.string.msg_internet_error));
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new ExitDialogClickListener(this));
            dialog.show();
            return;
        }
        this.accountInfo = accountInfo;
        ArrayList<LookupResult.PropertyItem> list = accountInfo.accounts;
        String s = "list.size: " + list.size();

        // Picks the first account in list order that is available and either has no bound device
        // or is bound to this device, compared ignoring case. If none qualifies, propertyCode
        // keeps its earlier value, which is null on a fresh page and sends linkUpPoint down its
        // fallback path.
        for (LookupResult.PropertyItem account : list) {
            if (account.available) {
                if (Util.isBlank(account.boundDeviceId) || (!Util.isBlank(deviceId) && deviceId.equalsIgnoreCase(account.boundDeviceId))) {
                    this.propertyCode = account.propertyCode;
                    s = "showPropertyList: " + this.propertyCode + ":" + this.deviceId + ":" + account.boundDeviceId;
                    break;
                }
            }
        }

        // A member already linked with a token skips the binding screen and tries to sign in
        // directly; views are built only on the other paths.
        if (accountInfo.linked && !Util.isBlank(accountInfo.token)) {
            linkUpPoint(accountInfo.token);
        } else {
            buildViews();

            // The list is shown only for an unlinked member with at least one account. A linked
            // member without a token, or an empty list, falls through to the no-account message.
            if (!accountInfo.linked && list.size() > 0) {
                // The %s in the description is replaced by the member's display name.
                descText.setText(getString(R.string.link_up_the_point_desc).replace("%s", accountInfo.displayName));
                recyclerView.setVisibility(View.VISIBLE);
                noAccountText.setVisibility(View.GONE);
                showAccountList();
            } else {
                // %s becomes the display name and %no becomes the localized no word, which is then
                // coloured red.
                String no = getString(R.string.no);
                String noAccountMsg = getString(R.string.no_valid_account_for_login)
                        .replace("%s", accountInfo.displayName)
                        .replace("%no", getString(R.string.no));

                SpannableString highlightedMsg = new SpannableString(noAccountMsg);
                // Where the red span goes depends on the language. In English it covers the first
                // no.length() characters. Otherwise it starts at the display name's length plus 6,
                // so a 5-character name and a 2-character word colour characters 11 to 13 (end
                // exclusive).
                if (LiveEasyUtil.isEnglish()) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    highlightedMsg.setSpan(redSpan, 0, no.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    highlightedMsg.setSpan(redSpan, (accountInfo.displayName.length() + 6), (accountInfo.displayName.length() + 6) + no.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                descText.setText(highlightedMsg);
                descText.setPadding(getIntPixel(40), getIntPixel(40), getIntPixel(40), getIntPixel(40));
                // On this path the message, the no-account text and the cancel button remain
                // visible.
                agreeCheckbox.setVisibility(View.GONE);
                agreementText.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noAccountText.setVisibility(View.VISIBLE);

                // Setting the legend's height to 0 collapses it, so the cancel button, anchored
                // above it, drops to the bottom.
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = 0;
                bottomLayout.setLayoutParams(params);
                bottomLayout.requestLayout();
            }
        }
    }

    /**
     * Signs in only when the property code, device id and token are all non-blank. They go to
     * SsoLoginTask in that order, together with the activity's current intent data.
     */
    public void linkUpPoint(String token) {
        Uri intentData = ((Activity) context).getIntent().getData();
        if (!Util.isBlank(propertyCode) && !Util.isBlank(deviceId) && !Util.isBlank(token)) {
            new SsoLoginTask(context, intentData).execute(propertyCode, token, deviceId);
        } else {
            // Otherwise the session is marked logged out and the page falls back to an
            // informational view.
            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
            // Views are built only when none of the four exist yet, so a call after buildViews
            // doesn't add a second set of views to rootLayout.
            if (agreeCheckbox == null && agreementText == null && confirmButton == null && descText == null) {
                buildViews();
                showAccountList();
            }

            // The agreement and confirm controls are hidden, which leaves cancel as the way out,
            // and the description says the account is already linked.
            agreeCheckbox.setVisibility(View.GONE);
            agreementText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            descText.setText(getString(R.string.already_link_up_the_point_desc).replace("%s", this.accountInfo.displayName));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class's setup sees them: no login background,
        // an empty title and no back target.
        showLoginBackground = false;
        titleText = "";
        btnBackClass = null;

        super.onCreate(savedInstanceState);

        // With the back button and the right logo hidden, the page is left only through its own
        // buttons and dialogs.
        backButton.setVisibility(View.GONE);
        rightLogo.setVisibility(View.GONE);

        // Parsing the link here starts the chain of calls that ends in onResult.
        loadLinkData();

        // Any analytics exception is swallowed so that it can't stop the page from opening.
        try {
            LiveEasyApplication.firebaseAnalytics.setCurrentScreen(this, "SSO Binding Page", null);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Lays out one legend cell in bottomLayout, with unequal widths placed side by side. Index 0
     * gets screenWidth/3, index 1 gets 4*screenWidth/9 and index 2 gets 2*screenWidth/9. With
     * screenWidth 1080, the widths are 360, 480 and 240 at left margins 0, 360 and 840, which
     * together cover exactly 1080.
     */
    public final void addAccountItem(int index, int layoutHeight, int imageWidth, int imageHeight, Bitmap image, String text) {
        RelativeLayout tmpLayout = new RelativeLayout(this);
        // Operator precedence applies /9 only to the inner choice: the width is screenWidth/3 for
        // index 0, otherwise 2 or 4 times screenWidth, divided by 9.
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                (index == 0 ? (LiveEasyUtil.screenWidth / 3) : (index == 2 ? (LiveEasyUtil.screenWidth * 2) : (LiveEasyUtil.screenWidth * 4)) / 9),
                layoutHeight
        );
        // Each left margin is the sum of the earlier cells' widths, so the cells touch without
        // overlapping.
        int margin = (index == 1 ? (LiveEasyUtil.screenWidth / 3) : (index == 2 ? (((LiveEasyUtil.screenWidth * 4) / 9) + (LiveEasyUtil.screenWidth / 3)) : 0));
        rlLp.leftMargin = margin;

        bottomLayout.addView(tmpLayout, rlLp);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(image);
        rlLp = UiHelper.createParamsWithRule(imageWidth, imageHeight, RelativeLayout.CENTER_VERTICAL);
        margin = getIntPixel(8);
        rlLp.leftMargin = margin;
        margin = getIntPixel(5);
        rlLp.rightMargin = margin;
        tmpLayout.addView(iv, rlLp);

        // The label uses AppConfig.spacingSmall as its size argument and begins after the icon,
        // offset by the icon width plus getIntPixel(10).
        TextView tv = LiveEasyUtil.createTextViewWithSetup(this, text, AppConfig.spacingSmall, 0xff5c5343, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        rlLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL);
        margin = getIntPixel(10);
        margin += imageWidth;
        rlLp.leftMargin = margin;
        tmpLayout.addView(tv, rlLp);
    }

    /**
     * Static accessor for the inherited context, used by the dialog listeners below, where this
     * refers to the listener.
     */
    public static Context contextOf(ThePointLinkUp activity) {
        return activity.context;
    }

    public final void loadLinkData() {
        // Without a device id nothing is parsed. The else branch asks for READ_PHONE_STATE, and
        // onRequestPermissionsResult calls this method again once the permission is granted.
        this.deviceId = LiveEasyUtil.getDeviceId(this.context);
        if (!Util.isBlank(deviceId)) {
            this.intentUri = getIntent().getData();
            if (this.intentUri != null && !Util.isBlank(this.intentUri.getPath())) {
                // The token is the path without its leading slash: path /abc gives abc.
                this.encryptedToken = this.intentUri.getPath().substring(1);
                String decryptedMsg = null;
                try {
                    String strToDecrypt = "strToDecrypt: " + this.encryptedToken;
                    // Base64-decodes the token and decrypts it with AES/CBC/PKCS5PADDING using the
                    // key and IV built here. Any exception is printed and leaves decryptedMsg
                    // null, which leads to exitPage below.
                    AlgorithmParameterSpec iv = new IvParameterSpec("<AES_IV_PLACEHOLDER>".getBytes());
                    SecretKeySpec skeySpec = new SecretKeySpec("<AES_KEY_PLACEHOLDER>".getBytes(), "AES");

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

                    byte[] original = cipher.doFinal(Base64.decode(this.encryptedToken, Base64.DEFAULT));

                    decryptedMsg = new String(original);
                } catch (Exception ex) {
                    System.out.println("Error while decrypting: " + ex.toString());
                }
                String s = "decryptedMsg: " + decryptedMsg;
                // The plaintext is a comma-separated record. It is accepted only with at least
                // four fields and a first field equal to 1 (ignoring case); otherwise the page
                // closes. Field 1 goes to hashMobileNum, field 2 to memberNum, and field 3 is read
                // as expiredAt.
                String[] ret = decryptedMsg != null ? decryptedMsg.split(",") : null;
                if (ret != null && ret.length >= 4 && ret[0].equalsIgnoreCase("1")) {
                    String expiredAt = ret[3];

                    this.memberNum = ret[2];
                    this.hashMobileNum = ret[1];
                    String s1 = "savedMemberNum: " + this.memberNum;
                    String s2 = "savedHashMobileNum: " + this.hashMobileNum;

                    // The lookup receives the encrypted token, not the decrypted fields, and gets
                    // this activity as both its context and its ResultListener.
                    new MemberPropertyListTask(this, this).execute(this.encryptedToken);
                } else {
                    exitPage();
                }
            }
            // Clearing the intent data means a later call of this method finds no path, so it
            // doesn't decrypt or start the lookup again.
            getIntent().setData(null);
        } else {
            String permission = Manifest.permission.READ_PHONE_STATE;

            // The permission is requested only when it isn't yet granted; if it is granted but the
            // device id is still blank, nothing more happens here. Request code 100 must match the
            // check in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this.context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) this.context,
                        new String[]{permission},
                        100
                );
            }
        }
    }

    /**
     * Closes the page; called when the link payload fails to decrypt or validate.
     */
    public final void exitPage() {
        ThePointLinkUp.this.finish();

    }

    /**
     * Creates every view the page uses and stores them in the fields. Views are stacked with ABOVE
     * and BELOW rules, so each id is set before later views refer to it. From the bottom up: the
     * legend, cancel, confirm and the hidden agreement row; the list and the hidden no-account
     * text sit below the description.
     */
    public final void buildViews() {
        Bitmap checkBoxImageOn = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_1);
        Bitmap checkBoxImageOff = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_2);
        // The checkbox width is scaled from 7/6 of the bitmap width, so a 60-wide bitmap gives 70
        // before widthTo640Px.
        int chkBoxWidth = LiveEasyUtil.widthTo640Px(checkBoxImageOn.getWidth() * 7 / 6);
        int chkBoxHeight = LiveEasyUtil.heightToPx(checkBoxImageOn.getHeight());

        Bitmap itemImage1 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_bound_current_mobile);
        Bitmap itemImage2 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_bound_other_mobile);
        Bitmap itemImage3 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_not_bound_account);

        int itemImageWidth = LiveEasyUtil.widthTo640Px(itemImage1.getWidth());
        int itemImageHeight = LiveEasyUtil.heightToPx(itemImage1.getHeight());
        // All spacing in this method is a multiple of this local getIntPixel(5) value.
        int padding = getIntPixel(5);

        TextView accountTitle = LiveEasyUtil.createTextViewWithSetup(this.context,
                getString(R.string.link_up_the_point_account),
                AppConfig.fontSizeMediumLarge,
                0xff5c5343,
                Typeface.NORMAL
        );
        RelativeLayout.LayoutParams accountTitleParams = UiHelper.setIdAndCreateParams(accountTitle, R.id.tvLinkUpAccTitle, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountTitleParams.topMargin = 5 * padding;
        accountTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        accountTitleParams.addRule(RelativeLayout.BELOW, R.id.llBottomBanner);
        rootLayout.addView(accountTitle, accountTitleParams);
        // Shows memberNum as set by loadLinkData, so buildViews has to run after the link is
        // parsed.
        this.memberNumText = LiveEasyUtil.createTextViewWithSetup(this.context, this.memberNum,
                AppConfig.iconSizeLarge,
                0xff916a2c,
                Typeface.NORMAL
        );
        RelativeLayout.LayoutParams tvLp = UiHelper.setIdAndCreateParams(this.memberNumText, R.id.tvLinkUpAccNo, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = 3 * padding;
        tvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvLp.addRule(RelativeLayout.BELOW, R.id.tvLinkUpAccTitle);
        rootLayout.addView(this.memberNumText, tvLp);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setStroke(1, 0xff898989);
        // White bordered box whose text is set later, by onResult or linkUpPoint.
        this.descText = LiveEasyUtil.createTextViewWithSetup(this, "",
                AppConfig.fontSizeMediumLarge,
                0xff5c5343,
                Typeface.NORMAL
        );
        this.descText.setBackground(gradientDrawable);
        this.descText.setGravity(Gravity.CENTER);
        descText.setPadding(4 * padding, 2 * padding, 4 * padding, 2 * padding);
        this.descText.setId(R.id.tvLinkUpAccDesc);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (6 * padding),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        rlLp.addRule(RelativeLayout.BELOW, R.id.tvLinkUpAccNo);
        rlLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLp.topMargin = 4 * padding;
        rootLayout.addView(this.descText, rlLp);

        bottomLayout = new RelativeLayout(this.context);
        bottomLayout.setBackgroundColor(0xfff0f0f0);
        bottomLayout.setId(R.id.rlBottomBtn);            // set id
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(bottomLayout, bottomParams);

        String txt = getString(R.string.account_bound);
        // Legend cells here are four icon heights tall.
        addAccountItem(0, (4 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage1, txt);
        txt = getString(R.string.account_not_bound);
        addAccountItem(1, (4 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage2, txt);
        txt = getString(R.string.account_non_bound);
        addAccountItem(2, (4 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage3, txt);

        this.cancelButton = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.cancel),
                AppConfig.fontSizeLarge,
                0xffffffff,
                Typeface.BOLD
        );
        this.cancelButton.setId(R.id.tvLinkUpAccCancel);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setBackgroundColor(0xff828282);
        this.cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click label gets the site code as a prefix when one is present: S1 gives S1
                // Binding Cancel, otherwise the label is just Binding Cancel.
                String btnSeg = Util.isBlank(LoginSession.siteCode) ? "" : (LoginSession.siteCode + " ");
                btnSeg += "Binding Cancel";
                LiveEasyUtil.logClick("SSO", btnSeg);

                ThePointLinkUp.this.finish();
            }
        });
        rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (6 * padding),
                getIntPixel(40)
        );
        rlLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLp.addRule(RelativeLayout.ABOVE, R.id.rlBottomBtn);
        rlLp.bottomMargin = 2 * padding;
        rootLayout.addView(this.cancelButton, rlLp);

        this.confirmButton = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.confirm),
                AppConfig.fontSizeLarge,
                0xffffffff,
                Typeface.BOLD
        );
        this.confirmButton.setId(R.id.tvLinkUpAccConfirm);
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setBackgroundColor(0xff358cc5);
        this.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnSeg = Util.isBlank(LoginSession.siteCode) ? "" : (LoginSession.siteCode + " ");
                btnSeg += "Binding Confirm";
                LiveEasyUtil.logClick("SSO", btnSeg);

                // Binding runs only when the link supplied a token, which is passed along with the
                // string false as the second argument.
                if (!Util.isBlank(encryptedToken)) {
                    new MemberBindingTask(ThePointLinkUp.this).execute(encryptedToken, "false");
                }
            }
        });
        rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (6 * padding),
                getIntPixel(40)
        );
        rlLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlLp.addRule(RelativeLayout.ABOVE, R.id.tvLinkUpAccCancel);
        rlLp.bottomMargin = 2 * padding;
        rootLayout.addView(this.confirmButton, rlLp);

        this.agreeCheckbox = new ImageView(this);
        // Starts unselected with checkBoxImageOn. Each tap flips the selected state and shows the
        // other bitmap, so a selected box shows checkBoxImageOff.
        this.agreeCheckbox.setImageBitmap(checkBoxImageOn);
        this.agreeCheckbox.setBackgroundColor(0x00000000);
        this.agreeCheckbox.setId(R.id.ivLinkUpAccChkbox);
        this.agreeCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCheckbox.setSelected(!agreeCheckbox.isSelected());
                if (agreeCheckbox.isSelected()) {
                    agreeCheckbox.setImageBitmap(checkBoxImageOff);
                } else {
                    agreeCheckbox.setImageBitmap(checkBoxImageOn);
                }
            }
        });
        rlLp = UiHelper.createParamsWithRule(chkBoxWidth, chkBoxHeight, RelativeLayout.ABOVE, R.id.tvLinkUpAccConfirm);
        rlLp.bottomMargin = 4 * padding;
        rlLp.leftMargin = 3 * padding;
        rootLayout.addView(this.agreeCheckbox, rlLp);

        this.agreementText = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.link_up_the_point_agreement),
                AppConfig.iconSizeMediumLarge,
                0xff5c5343,
                Typeface.NORMAL
        );
        this.agreementText.setGravity(Gravity.CENTER_VERTICAL);
        this.agreementText.setId(R.id.tvLinkUpAccAgreement);
        rlLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                chkBoxHeight + padding
        );
        rlLp.addRule(RelativeLayout.ABOVE, R.id.tvLinkUpAccConfirm);
        rlLp.addRule(RelativeLayout.RIGHT_OF, R.id.ivLinkUpAccChkbox);
        rlLp.bottomMargin = 4 * padding - getIntPixel(2);
        rlLp.leftMargin = 2 * padding;
        rlLp.topMargin = 2 * padding;
        rootLayout.addView(this.agreementText, rlLp);

        // The agreement row starts hidden but still anchors the list through its id.
        this.agreeCheckbox.setVisibility(View.GONE);
        this.agreementText.setVisibility(View.GONE);

        // The adapter is created here, so showAccountList must run after buildViews.
        this.adapter = new SectionedRecyclerViewAdapter();
        this.recyclerView = new RecyclerView(this.context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);

        rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (4 * padding),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rlLp.topMargin = 4 * padding;
        rlLp.bottomMargin = 2 * padding;
        rlLp.leftMargin = padding;
        // The list fills the space between the description box and the agreement row.
        rlLp.addRule(RelativeLayout.ABOVE, this.agreeCheckbox.getId());
        rlLp.addRule(RelativeLayout.BELOW, R.id.tvLinkUpAccDesc);
        rootLayout.addView(this.recyclerView, rlLp);

        this.noAccountText = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.link_up_sso_desc2),
                AppConfig.fontSizeMediumLarge,
                0xff5c5343,
                Typeface.NORMAL
        );
        this.noAccountText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.noAccountText.setPadding(4 * padding, 0, 4 * padding, 0);

        rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (6 * padding),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        rlLp.topMargin = 2 * padding;
        rlLp.addRule(RelativeLayout.BELOW, R.id.tvLinkUpAccDesc);
        rlLp.addRule(RelativeLayout.ABOVE, R.id.tvLinkUpAccCancel);
        rlLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        rootLayout.addView(this.noAccountText, rlLp);
        // Stays hidden until onResult takes the no-account path.
        this.noAccountText.setVisibility(View.GONE);
    }

    @Override
    public void reloadLang() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 100, the one used in loadLinkData, is handled.
        if (requestCode != 100) {

            //other permission

        } else {

            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLinkData();
                return;
            }

            // After a denial, false usually means the system won't show the prompt again, so the
            // dialog offers the app's settings page instead of asking again.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_PHONE_STATE);
            AlertDialog dialog = new AlertDialog.Builder(context).create();

            String text = context.getString(R.string.without_imei_permission);

            dialog.setMessage(text);
            dialog.setCancelable(false);
            if (!showRationale) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.go_permission_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Opens this app's details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", contextOf(ThePointLinkUp.this).getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            } else {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks again with the same request code, so the answer comes back to this
                        // method.
                        ActivityCompat.requestPermissions((Activity) contextOf(ThePointLinkUp.this),
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                100
                        );
                    }
                });
            }
            // Cancel closes the page in either case.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ThePointLinkUp.this.finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds one PropertySectionAdapter per run of consecutive accounts that share a mobile
     * number, ignoring case. Numbers A, A, B give the sections [A, A] and [B]. It needs the
     * adapter created by buildViews.
     */
    public final void showAccountList() {
        ArrayList<LookupResult.PropertyItem> list = new ArrayList<>();
        if (this.accountInfo != null && this.accountInfo.accounts != null) {
            list = this.accountInfo.accounts;
        }

        if (list != null && list.size() > 0) {
            ArrayList<LookupResult.PropertyItem> tmpList = new ArrayList<>();

            String tmpPhoneNo = "";
            for (LookupResult.PropertyItem e : list) {
                // Different Mobile No
                if (!Util.isBlank(tmpPhoneNo)) {
                    if (!tmpPhoneNo.equalsIgnoreCase(e.mobileNo)) {
                        PropertySectionAdapter section = new PropertySectionAdapter(tmpList, this.context);
                        this.adapter.addSection(section);
                        tmpList = new ArrayList<>();
                        tmpPhoneNo = e.mobileNo;
                    }
                } else {
                    tmpPhoneNo = e.mobileNo;
                }
                tmpList.add(e);
            }

            // Adds the final run, which the loop leaves pending.
            if (tmpList.size() > 0) {
                PropertySectionAdapter section = new PropertySectionAdapter(tmpList, this.context);
                this.adapter.addSection(section);
            }

            // The refresh is posted only when at least one section was added.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThePointLinkUp.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
