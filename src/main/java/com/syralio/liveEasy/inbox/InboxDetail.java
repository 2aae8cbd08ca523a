/*
 * Shows one inbox message in full, rebuilt from the JSON InboxActivity puts under the "inboxJson"
 * extra. The layout is built in code inside a ScrollView: the date at top left, the site name at
 * top right, the content text below the date with web addresses made clickable, and the message's
 * web link below that. Each text is picked for the app language, English, then Traditional
 * Chinese, else Simplified Chinese. Views are stacked by the numeric ids given when their layout
 * params are created, so the id passed for one view must match the BELOW rule of the next.
 * reloadLang does nothing here.
 */
package com.syralio.liveEasy.inbox;

import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.InboxListResult.InboxItem;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import android.graphics.Typeface;

public class InboxDetail extends LoginBase {
    public RelativeLayout contentLayout;
    public TextView propertyView;
    public TextView dateView;
    public TextView linksView;
    public TextView urlView;
    public InboxItem inboxItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.inbox);
        // The back button opens InboxActivity again, which reloads the list, since InboxActivity
        // finished itself when it opened this screen.
        btnBackClass = InboxActivity.class;
        super.onCreate(savedInstanceState);
        txtUnit.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        String inboxJson = getIntent().getStringExtra("inboxJson");
        Gson gson = new Gson();
        // Precondition: the activity must be started with a valid "inboxJson" extra; Gson returns
        // null for a null string, and the field reads below would then fail.
        inboxItem = gson.fromJson(inboxJson, InboxItem.class);

        ScrollView scrollView = new ScrollView(this);
        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params_c =  UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW,R.id.rlFunctions);
        // Margins are left, top, right, bottom: padding on every side except the right.
        params_c.setMargins(padding,padding,0,padding);

        RelativeLayout.LayoutParams params_v = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, params_v);
        layout.addView(scrollView,params_c);

        // date setting
        dateView = LiveEasyUtil.createTextView(this, inboxItem.messageDate, AppConfig.fontSizeMediumLarge,
                -8224126, Typeface.NORMAL);
        dateView.setGravity(Gravity.LEFT | Gravity.CENTER);
        // The id 4182 given here is what the content view's BELOW rule refers to.
        RelativeLayout.LayoutParams params_dateView = UiHelper.setIdAndCreateParams(dateView,
                4182, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_dateView.addRule(RelativeLayout.BELOW,R.id.rlFunctions);
        params_dateView.setMargins(getIntPixel(15), 0, 0, 0);
        contentLayout.addView(dateView,params_dateView);

        // property name setting
        String propertyName = "";
        if (LiveEasyUtil.isEnglish()) {
            // English
            propertyName = inboxItem.getSiteNameEn();
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            // Traditional Chinese
            propertyName = inboxItem.getSiteNameZht();
        } else {
            // Simplified Chinese
            propertyName = inboxItem.getSiteNameZhs();
        }
        propertyView = LiveEasyUtil.createTextView(this, propertyName, AppConfig.fontSizeMediumLarge,
                -8224126, Typeface.NORMAL);
        // Along with ALIGN_PARENT_RIGHT below, this puts the site name on the same top line as the
        // date, but on the right.
        propertyView.setGravity(Gravity.RIGHT | Gravity.CENTER);
        RelativeLayout.LayoutParams params_propertyView = UiHelper.setIdAndCreateParams(propertyView,
                4183, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_propertyView.addRule(RelativeLayout.BELOW,R.id.rlFunctions);
        params_propertyView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_propertyView.setMargins(0, 0, getIntPixel(15), 0);
        contentLayout.addView(propertyView, params_propertyView);

        // inbox content setting
        String links = "";
        if (LiveEasyUtil.isEnglish()) {
            // English
            links = inboxItem.getInboxContentEn();
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            // Traditional Chinese
            links = inboxItem.getInboxContentZht();
        } else {
            // Simplified Chinese
            links = inboxItem.getInboxContentZhs();
        }
        linksView = LiveEasyUtil.createTextView(this, links, AppConfig.iconSizeLarge,
                -8224126, Typeface.NORMAL);
        // Turns web addresses inside the message text into clickable links.
        Linkify.addLinks(linksView, Linkify.WEB_URLS);
        linksView.setGravity(Gravity.LEFT | Gravity.CENTER);
        // The id 4184 given here is what the link view's BELOW rule refers to, placing the link
        // under the content.
        RelativeLayout.LayoutParams params_linksView = UiHelper.setIdAndCreateParams(linksView,
                4184, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_linksView.addRule(RelativeLayout.BELOW,4182);
        params_linksView.setMargins(getIntPixel(15), getIntPixel(15), getIntPixel(15), 0);
        contentLayout.addView(linksView, params_linksView);

        String url = "";
        // This per-language choice is only written to the log; the view below picks its text again
        // by language.
        if (LiveEasyUtil.isEnglish()) {
            // English
            url = inboxItem.webLinkEn;
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            // Traditional Chinese
            url = inboxItem.webLinkZht;
        } else {
            // Simplified Chinese
            url = inboxItem.webLinkZhs;
        }

        System.out.println("inboxObj.getUrl(): " + url);

        urlView = new TextView(this);
        // The auto-link mask must be set before setText, because links are applied when the text
        // is set.
        urlView.setAutoLinkMask(Linkify.WEB_URLS);
        // When all three link fields hold the text null (any letter case), the view is left empty;
        // each field must be non-null, or equalsIgnoreCase throws.
        if (inboxItem.webLinkEn.equalsIgnoreCase("null") &&
                inboxItem.webLinkZht.equalsIgnoreCase("null") && inboxItem.webLinkZhs.equalsIgnoreCase("null")) {
            urlView.setText("");
        } else {
            if (LiveEasyUtil.isEnglish()) {
                // English
                urlView.setText(inboxItem.webLinkEn, TextView.BufferType.SPANNABLE);
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                // Traditional Chinese
                urlView.setText(inboxItem.webLinkZht, TextView.BufferType.SPANNABLE);
            } else {
                // Simplified Chinese
                urlView.setText(inboxItem.webLinkZhs, TextView.BufferType.SPANNABLE);
            }
        }
        // The size is applied in density-independent pixels, so it scales with screen density.
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppConfig.iconSizeLarge);
        RelativeLayout.LayoutParams params_urlView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_urlView.addRule(RelativeLayout.BELOW,4184);
        params_urlView.setMargins(getIntPixel(15), getIntPixel(15), getIntPixel(15), 0);
        contentLayout.addView(urlView, params_urlView);
    }

    /**
     * Left empty: the screen is built once in onCreate and does no reload here.
     */
    @Override
    public void reloadLang() {
    }
}
