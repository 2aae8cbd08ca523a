/*
 * Shows the account-management screen. onCreate builds an optional header, a three-cell legend
 * pinned to the bottom and a list between them, then starts SwitchAccountListTask with this
 * activity as its callback. onResult receives the LookupResult, puts the member number in the
 * header and splits the accounts into adapter sections, one per run of consecutive items that
 * share a mobile number. The adapter must exist before the task starts, because onResult adds
 * sections to it. A null result shows an error dialog instead.
 */
package com.syralio.liveEasy.sso;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AccountSwitchAdapter;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.LookupResult;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import unnamed.LookupResultCallback;
import unnamed.SwitchAccountListTask;
import unnamed.SwitchAccountOkListener;
import unnamed.SwitchAccountRefreshTask;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Implementing LookupResultCallback gives the list task its entry point, onResult, into this
 * activity.
 */
public class SwitchAccount extends LoginBase implements LookupResultCallback {
    public RecyclerView recyclerView;
    public SectionedRecyclerViewAdapter adapter;
    public RelativeLayout bottomLayout;
    /**
     * Holds the last non-null result passed to onResult and stays null until the lookup task
     * answers.
     */
    public LookupResult accountInfo;
    /**
     * Created in onCreate only when LoginSession.bindWithThePoint is set, so it stays null
     * otherwise and onResult checks it before use.
     */
    public TextView descText;

    @Override
    public void onResult(LookupResult accountInfo) {
        // A null result counts as a failed lookup. The dialog can't be dismissed by back or an
        // outside touch, so its OK button, handled by SwitchAccountOkListener, is the way out, and
        // no sections are added.
        if (accountInfo == null) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(context.getString(R.string.error));
            dialog.setMessage(context.getString(R.string.msg_internet_error));
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new SwitchAccountOkListener(this));
            dialog.show();
            return;
        }

        this.accountInfo = accountInfo;
        // Starts empty, so the grouping below is skipped when the result carries no account list.
        ArrayList<LookupResult.PropertyItem> list = new ArrayList<>();

        if (this.descText != null) {
            this.descText.setText(this.accountInfo.memberNum);
        }

        if (this.accountInfo != null && this.accountInfo.accounts != null) {
            list = this.accountInfo.accounts;
        }

        // Items are grouped by runs, not by distinct numbers. Mobile numbers A, A, B, A give three
        // sections: [A, A], [B] and [A]. The comparison ignores case, and a run closes whenever
        // the next number differs from the current one.
        if (list.size() > 0) {
            ArrayList<LookupResult.PropertyItem> tmpList = new ArrayList<>();

            // Holds the mobile number of the run being collected. While Util.isBlank treats it as
            // blank, the next item just adopts its own number without closing a section.
            String tmpPhoneNo = "";
            for (LookupResult.PropertyItem e : list) {

                // Different Mobile No
                if (!Util.isBlank(tmpPhoneNo)) {
                    if (!tmpPhoneNo.equalsIgnoreCase(e.mobileNo)) {
                        AccountSwitchAdapter section = new AccountSwitchAdapter(tmpList, accountInfo.memberNum, this.context);
                        this.adapter.addSection(section);
                        tmpList = new ArrayList<>();
                        tmpPhoneNo = e.mobileNo;
                    }
                } else {
                    tmpPhoneNo = e.mobileNo;
                }
                tmpList.add(e);
            }

            // add the last group
            if (tmpList.size() > 0) {
                AccountSwitchAdapter section = new AccountSwitchAdapter(tmpList, accountInfo.memberNum, this.context);
                this.adapter.addSection(section);
            }

            // Posted only after every section is added, so the refresh sees the complete list.
            // With no accounts, nothing is posted.
            runOnUiThread(new SwitchAccountRefreshTask(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so the base class's setup already sees
        // them; the back button leads to Main.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.ac_management);
        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        txtUnit.setVisibility(View.GONE);

        Bitmap itemImage1 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_bound_current_mobile);
        Bitmap itemImage2 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_bound_other_mobile);
        Bitmap itemImage3 = LiveEasyUtil.loadBitmap(this, R.drawable.ico_not_bound_account);

        // All three legend icons are sized from the first bitmap's dimensions.
        int itemImageWidth = LiveEasyUtil.widthTo640Px(itemImage1.getWidth());
        int itemImageHeight = LiveEasyUtil.heightToPx(itemImage1.getHeight());

        // The title and the member-number text are added only in this mode; the list's top anchor
        // further down depends on the same flag.
        if (LoginSession.bindWithThePoint) {
            TextView accountTitle = LiveEasyUtil.createTextViewWithSetup(
                    this.context,
                    getString(R.string.link_up_the_point_account),
                    AppConfig.fontSizeMediumLarge,
                    0xff5c5343,
                    Typeface.NORMAL
            );
            RelativeLayout.LayoutParams accountTitleParams = UiHelper.setIdAndCreateParams(accountTitle, R.id.tvSwitchAccTitle, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            accountTitleParams.topMargin = 6 * padding;
            accountTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            accountTitleParams.addRule(RelativeLayout.BELOW, R.id.rlBack);
            layout.addView(accountTitle, accountTitleParams);

            // Text starts empty and is set to accountInfo.memberNum when onResult runs.
            descText = LiveEasyUtil.createTextViewWithSetup(this.context, "",
                    AppConfig.iconSizeLarge,
                    0xff916a2c,
                    Typeface.NORMAL
            );
            RelativeLayout.LayoutParams tvLp = UiHelper.setIdAndCreateParams(descText, R.id.tvSwitchAccDesc, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvLp.topMargin = 6 * padding;
            tvLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvLp.addRule(RelativeLayout.BELOW, R.id.tvSwitchAccTitle);
            layout.addView(descText, tvLp);
        }

        // Legend bar pinned to the parent's bottom; its id lets the list be placed ABOVE it.
        bottomLayout = new RelativeLayout(this.context);
        bottomLayout.setBackgroundColor(0xfff0f0f0);
        bottomLayout.setId(R.id.rlSwitchAccBtn);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(bottomLayout, rlLp);

        String txt = getString(R.string.account_bound);
        // Each legend cell is three icon heights tall; the index chooses which third of the screen
        // width the cell occupies.
        addAccountItem(0, (3 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage1, txt);
        txt = getString(R.string.account_not_bound);
        addAccountItem(1, (3 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage2, txt);
        txt = getString(R.string.account_non_bound);
        addAccountItem(2, (3 * itemImageHeight), itemImageWidth, itemImageHeight, itemImage3, txt);

        // Created before the task starts because onResult adds sections to this adapter.
        this.adapter = new SectionedRecyclerViewAdapter();
        this.recyclerView = new RecyclerView(this.context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter);

        RelativeLayout.LayoutParams rvLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - (4 * padding),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Sits under the member-number text when the header exists and under rlBack otherwise,
        // with a top gap of 6 paddings instead of 2 in the header case.
        rvLp.topMargin = (LoginSession.bindWithThePoint ? 6 : 2) * padding;
        rvLp.leftMargin = padding;
        rvLp.bottomMargin = 2 * padding;
        rvLp.addRule(RelativeLayout.BELOW, (LoginSession.bindWithThePoint ? R.id.tvSwitchAccDesc : R.id.rlBack));
        rvLp.addRule(RelativeLayout.ABOVE, this.bottomLayout.getId());
        layout.addView(this.recyclerView, rvLp);

        // Started last so that the adapter, the list and descText are already in place when
        // onResult runs.
        new SwitchAccountListTask(this, this).execute();
    }

    /**
     * Adds one legend cell to bottomLayout, which must already exist. The cell is a container a
     * third of the screen wide, shifted by index thirds, holding the icon on the left and the
     * label after it. For example, screenWidth 1080 gives 360-wide cells at left margins 0, 360
     * and 720 for indexes 0, 1 and 2.
     */
    public final void addAccountItem(int index, int layoutHeight, int imageWidth, int imageHeight, Bitmap image, String text) {
        int margin;
        RelativeLayout tmpLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth / 3,
                layoutHeight
        );
        margin = index * (LiveEasyUtil.screenWidth / 3);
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

        TextView tv = LiveEasyUtil.createTextViewWithSetup(this, text,
                AppConfig.spacingMediumLarge,
                0xff5c5343,
                Typeface.NORMAL
        );
        tv.setGravity(Gravity.CENTER_VERTICAL);
        rlLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL);
        margin = getIntPixel(10);
        // The label's left margin clears the icon: the icon width plus getIntPixel(10), slightly
        // more than the icon's own getIntPixel(8) left margin.
        margin += imageWidth;
        rlLp.leftMargin = margin;
        tmpLayout.addView(tv, rlLp);
    }

    @Override
    public void reloadLang() {
    }

    /**
     * Static accessor that returns the activity's inherited context field.
     */
    public static Context contextOf(SwitchAccount activity) {
        return activity.context;
    }
}
