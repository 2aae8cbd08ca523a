/*
 * Card-selection screen for paying the booking named by the "refno" extra. It lists saved cards
 * much like the wallet screen, and confirmCard asks before payWithCard runs ClubhousePaymentTask
 * with the session id, reference and card id. checkOctopusApp and startOctopusPayment look for the
 * Octopus app by package name: when it is present they start a PaymentTask or open the payment URL
 * for a result under request code 40003, and otherwise they send the user to the store listing. A
 * cancelled result for that request starts OctopusPaymentRecordTask. The hardware back key, the
 * back image and the logo all leave through backLeaveFacility.
 */
package com.syralio.liveEasy.wallet;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingMyBooking;
import com.syralio.liveEasy.main.Main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.CardInfo;
import unnamed.CardListCallback;
import unnamed.CardListTask;
import unnamed.ClubhousePaymentTask;
import unnamed.LoginSession;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import unnamed.OctopusPaymentRecordTask;
import unnamed.PaymentResult;
import unnamed.PaymentTask;
import unnamed.ViewCardAdapter;
import unnamed.WalletDialogClickListener;

public class MyWalletView extends LoginBase implements CardListCallback {

    public SectionedRecyclerViewAdapter cardAdapter;
    public CardInfo cardResponse;
    public TextView emptyText;
    /**
     * Static and shared by every MyWalletView instance, the same way as on the plain wallet
     * screen.
     */
    public static RecyclerView cardRecycler;
    /**
     * Booking reference from the "refno" intent extra, null when the extra is missing; it is
     * passed to every payment task started here.
     */
    public String refNo;
    public TextView addCardButton;

    @Override
    public void reloadLang() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("MyWalletView onCreate");
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.wallet);
        btnBackClass = Main.class;

        // The fields above are assigned first so they are in place while the base class's onCreate
        // runs.
        super.onCreate(savedInstanceState);

        txtUnit.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        Intent i = getIntent();
        // PaymentMethod.openWalletView supplies this extra.
        refNo = i.getStringExtra("refno");

        emptyText = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.empty_card), AppConfig.iconSizeLarge, Color.BLACK, Typeface.NORMAL);
        emptyText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams adp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adp.addRule(RelativeLayout.BELOW, 1004);
        adp.addRule(RelativeLayout.ABOVE, 40001);
        layout.addView(emptyText, adp);

        // Kept as a field; its id 40001 anchors both the empty text and the list above it.
        addCardButton = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.add_credit_card), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);

        addCardButton.setId(40001);
        addCardButton.setGravity(Gravity.CENTER);
        addCardButton.setBackgroundColor(0xFF358CC5);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 8, btnH);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = padding * 4;
        lp.bottomMargin = padding * 2;
        layout.addView(addCardButton, lp);

        cardAdapter = new SectionedRecyclerViewAdapter();

        cardRecycler = new RecyclerView(context);
        cardRecycler.setLayoutManager(new LinearLayoutManager(context));
        cardRecycler.setAdapter(cardAdapter);

        adp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // topMargin becomes padding and bottomMargin twice padding, e.g. 10 and 20.
        adp.bottomMargin = (adp.topMargin = padding) * 2;
        adp.addRule(RelativeLayout.BELOW, 1004);
        adp.addRule(RelativeLayout.ABOVE, 40001);
        layout.addView(cardRecycler, adp);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image and the logo both route through static helpers to
                // backLeaveFacility, the same exit the hardware back key uses.
                backLeave(MyWalletView.this);
            }
        });
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLeaveFromLogo(MyWalletView.this);
            }
        });
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cards are added through AddCardMPGS on this screen, not AddCard as on the plain
                // wallet screen.
                Intent intent = new Intent(contextOf(MyWalletView.this), AddCardMPGS.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always leaves through backLeaveFacility; other keys go to LoginBase, which lets
            // the volume keys through.
            backLeaveFacility();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, e.g. after AddCardMPGS returns, so a newly added card
        // appears.
        new CardListTask(this, this).execute();
    }

    @Override
    public void onDestroy() {
        // Clears the shared recycler only if this instance created it, so destroying an older
        // screen leaves a newer one's list intact.
        if (cardRecycler != null && cardRecycler.getContext() == context)
            cardRecycler = null;
        super.onDestroy();
    }

    @Override
    public void showCardList(CardInfo result) {

        // A failed fetch shows a non-cancelable dialog whose button is handled by
        // WalletDialogClickListener, and the list is left unchanged.
        if (result == null)
        {
            String msg = context.getString(R.string.msg_internet_error);
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(context.getString(R.string.error));
            alertDialog.setMessage(msg);
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new WalletDialogClickListener(this));
            alertDialog.show();
            return;
        }

        drawCardList(result.cards);
    }

    public void drawCardList(ArrayList<CardInfo.Card> cards)
    {
        // All sections are removed first, so each call rebuilds the list without duplicates.
        cardAdapter.removeAllSections();

        // A non-null cardResponse list replaces the cards passed in.
        if (cardResponse != null && cardResponse.cards != null)
            cards = cardResponse.cards;

        ArrayList<CardInfo.Card> defs = new ArrayList<>();
        ArrayList<CardInfo.Card> others = new ArrayList<>();

        // A ViewCardAdapter with no cards and no title is always added as the first section, so
        // the adapter never ends up with zero sections.
        ViewCardAdapter adapter = new ViewCardAdapter(null, null, this, 1);
        cardAdapter.addSection(adapter);

        // Hidden unconditionally, so this screen never shows the empty text, even when there are
        // no cards.
        emptyText.setVisibility(View.GONE);

        if (cards != null && cards.size() > 0)
        {
            for (CardInfo.Card card : cards)
            {
                // isDefault 1 marks a default card; every other value goes into the other section.
                if (card.isDefault == 1)
                    defs.add(card);
                else
                    others.add(card);
            }

            if (defs.size() > 0)
            {
                ViewCardAdapter adapter1 = new ViewCardAdapter(defs, getString(R.string.default_card), this, others.size());
                cardAdapter.addSection(adapter1);
                emptyText.setVisibility(View.GONE);
            }

            if (others.size() > 0)
            {
                ViewCardAdapter adapter1 = new ViewCardAdapter(others, getString(R.string.other_card), this, others.size());
                cardAdapter.addSection(adapter1);
                emptyText.setVisibility(View.GONE);
            }
        }

        // Notify is posted to the UI thread whether or not any cards were found.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Asks before charging: Cancel only dismisses the dialog, while Confirm calls payWithCard with
     * the same card.
     */
    public void confirmCard(CardInfo.Card card)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MyWalletView.this);
        // Shows only the last four digits, e.g. cardNumber "4242" gives "**** **** **** 4242"
        // between the two strings.
        builder.setMessage(getString(R.string.confirm_card) + " **** **** **** " + card.cardNumber + getString(R.string.for_payment));
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payWithCard(card);
            }
        });
        builder.show();
    }
    public final void payWithCard(CardInfo.Card card)
    {
        // ClubhousePaymentTask gets its arguments in the order session id, booking reference, card
        // id.
        String sessionId = LoginSession.sessionId;
        new ClubhousePaymentTask(this).execute(sessionId, refNo, card.cardId);
    }
    public static Context contextOf(MyWalletView cls)
    {
        return cls.context;
    }
    /**
     * Static wrapper that starts a payment directly, with no confirmation dialog.
     */
    public static void payCard(MyWalletView cls, CardInfo.Card card)
    {
        cls.payWithCard(card);
    }
    public static void backLeave(MyWalletView cls)
    {
        cls.backLeaveFacility();
    }
    public static void backLeaveFromLogo(MyWalletView cls)
    {
        cls.backLeaveFacility();
    }
    /**
     * Returns the same context as contextOf.
     */
    public static Context contextOfView(MyWalletView cls)
    {
        return cls.context;
    }

    /**
     * Opens the bookings screen marked come_from=success_pay; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing bookings instance in the task, and finish closes this screen.
     * openBookingAfterPay does the same.
     */
    public void openBookingSuccess()
    {
        Intent intent = new Intent(context, FacilityBookingMyBooking.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("come_from", "success_pay");
        startActivity(intent);
        finish();
    }

    public void checkOctopusApp() {
        final PackageManager pm = getPackageManager();
        // getInstalledPackages(0) returns the visible packages without extra details, and the loop
        // walks the whole list.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        Boolean installed = false;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Substring match, so any package whose name contains this text counts as installed;
            // scanning continues after a match.
            if (packageInfo.packageName.contains("com.octopuscards.nfc_reader")) {
                installed = true;
            }
        }
        if (installed) {
            String sessionId = LoginSession.sessionId;
            // With the app present, a PaymentTask starts with the session id and booking
            // reference.
            new PaymentTask(MyWalletView.this).execute(sessionId, refNo);
        } else {
            try {
                // Tries the store app's market link first; if no activity handles that scheme, the
                // web store page opens instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.octopuscards.nfc_reader")));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.octopuscards.nfc_reader")));
            }
        }
    }

    public void openBookingAfterPay() {
        Intent intent = new Intent(context, FacilityBookingMyBooking.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("come_from", "success_pay");
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        {
            String requestText = "requestCode: " + requestCode;
            String resultText = "resultCode: " + resultCode;
            // 40003 is the request code used when launching the Octopus app
            if (requestCode == 40003) {
                // Only RESULT_CANCELED for request 40003 records the Octopus payment; any other
                // result code or request code does nothing here.
                if (resultCode == RESULT_CANCELED) {
                    String sessionId = LoginSession.sessionId;
                    new OctopusPaymentRecordTask(MyWalletView.this).execute(sessionId, refNo);
                }
            }
        }
    }
    public void startOctopusPayment(PaymentResult result) {
        final PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        Boolean installed = false;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.contains("com.octopuscards.nfc_reader")) {
                installed = true;
            }
        }
        if (installed) {
            try {
                // The encoded return address is appended after "&return=", which presumes
                // paymentUrl already has a query string; e.g. paymentUrl P becomes
                // P&return=openliveeasy%3A%2F%2Foctopus.
                String octopus = result.paymentUrl + "&return=";
                String octopusText = "octopus: " + octopus;
                String encodedReturnUrl = URLEncoder.encode("openliveeasy://octopus", "UTF-8");
                String encryptedText = "encryptedString: " + encodedReturnUrl;
                String octopusURL = octopus + encodedReturnUrl;
                String octopusURLText = "octopusURL: " + octopusURL;
                Intent octopusIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(octopusURL));
                // Started for a result under 40003, so onActivityResult hears back when the
                // Octopus app returns.
                startActivityForResult(octopusIntent, 40003);
            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                // Reached when no app handles the payment URL or UTF-8 encoding fails; the user is
                // sent to the store listing with the same web fallback.
                try {
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.octopuscards.nfc_reader")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.octopuscards.nfc_reader")));
                }
            }
        } else {
            // App not installed: the same store-link fallback as in checkOctopusApp.
            try {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.octopuscards.nfc_reader")));
            } catch (android.content.ActivityNotFoundException anfe) {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.octopuscards.nfc_reader")));
            }
        }

    }
}
