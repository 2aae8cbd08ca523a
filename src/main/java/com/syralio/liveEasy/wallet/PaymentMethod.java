/*
 * Lets the user choose how to pay for the booking named by the "refno" extra, using a credit-card
 * button with an Octopus button stacked below it under the header. The credit-card button passes
 * refno on to MyWalletView, where the card payment runs. The back key, the back image and the logo
 * all leave through backLeaveFacility.
 */
package com.syralio.liveEasy.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;

public class PaymentMethod extends LoginBase {

    public TextView creditCardButton, octopusButton;
    /**
     * Held only to pass on to MyWalletView; null when the launching Intent has no "refno" extra.
     */
    public String refNo;

    @Override
    public void reloadLang() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so they are set while the base class's onCreate runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.wallet);
        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        txtUnit.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        Intent i = getIntent();
        refNo = i.getStringExtra("refno");

        creditCardButton = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.credit_card), AppConfig.iconSizeXXL, Color.WHITE, Typeface.NORMAL);
        creditCardButton.setGravity(Gravity.CENTER_VERTICAL);
        creditCardButton.setBackgroundColor(0xFF0000FF);
        // Id 42001 lets the Octopus button position itself below this one.
        creditCardButton.setId(42001);

        RelativeLayout.LayoutParams button1 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        button1.addRule(RelativeLayout.BELOW, 1004);
        button1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // setMargins takes raw pixels, so the 100 gap here and the 70 gap below do not scale with
        // screen density.
        button1.setMargins(0, 100, 0, 0);
        layout.addView(creditCardButton, button1);

        octopusButton = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.octopus), AppConfig.iconSizeXXL, Color.WHITE, Typeface.NORMAL);
        octopusButton.setGravity(Gravity.CENTER_VERTICAL);
        octopusButton.setBackgroundColor(0xFF0000FF);

        RelativeLayout.LayoutParams button2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        button2.addRule(RelativeLayout.BELOW, 42001);
        button2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button2.setMargins(0, 70, 0, 0);
        layout.addView(octopusButton, button2);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLeave(PaymentMethod.this);
            }
        });
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLeaveFromLogo(PaymentMethod.this);
            }
        });
        creditCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWalletViewFor(PaymentMethod.this);
            }
        });
        octopusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Starts MyWalletView through the base class's context with refno copied across; this screen
     * is not finished, so it stays beneath the card list.
     */
    public final void openWalletView() {
        Intent intent = new Intent(context, MyWalletView.class);
        intent.putExtra("refno", refNo);
        context.startActivity(intent);
    }
    /**
     * Static wrapper called by the credit-card click listener.
     */
    public static void openWalletViewFor(PaymentMethod cls)
    {
        cls.openWalletView();
    }
    /**
     * The back image and the logo both exit the same way as the hardware back key.
     */
    public static void backLeave(PaymentMethod cls)
    {
        cls.backLeaveFacility();
    }
    public static void backLeaveFromLogo(PaymentMethod cls)
    {
        cls.backLeaveFacility();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves through backLeaveFacility and stops here; other keys go to LoginBase.
            backLeaveFacility();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
