/*
 * Shows saved payment cards as a sectioned list, with default cards and all others in separate
 * sections, plus a button that opens AddCard. onCreate builds the views once. Every onResume
 * starts a CardListTask with this activity as its CardListCallback. showCardList then either shows
 * a blocking error dialog on a null result or hands the cards to drawCardList, which rebuilds all
 * sections from scratch and toggles the empty-list text. The recycler is kept in a static field
 * shared across instances, and onDestroy clears it only when it belongs to this instance.
 */
package com.syralio.liveEasy.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.CardInfo;
import unnamed.CardListCallback;
import unnamed.CardListTask;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import unnamed.WalletCardAdapter;
import unnamed.WalletExitListener;

public class MyWallet extends LoginBase implements CardListCallback {

    public SectionedRecyclerViewAdapter cardAdapter;
    /**
     * When this holds a non-null card list, drawCardList uses that list instead of the one it is
     * given.
     */
    public CardInfo cardResponse;
    public TextView emptyText;
    /**
     * Static, so one recycler reference is shared by every MyWallet instance; onDestroy decides
     * when it is cleared.
     */
    public static RecyclerView cardRecycler;

    @Override
    public void reloadLang() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so these settings are already in place while the base
        // class's onCreate runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.wallet);
        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        txtUnit.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        emptyText = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.empty_card), AppConfig.iconSizeLarge, Color.BLACK, Typeface.NORMAL);
        emptyText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams adp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The empty text sits between the view with id 1004 and the add-card button (id 40001);
        // the ABOVE rule resolves at layout time, so it works even though the button is added
        // later.
        adp.addRule(RelativeLayout.BELOW, 1004);
        adp.addRule(RelativeLayout.ABOVE, 40001);
        layout.addView(emptyText, adp);

        TextView button = LiveEasyUtil.createTextViewWithSetup(this, context.getText(R.string.add_credit_card), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);

        button.setId(40001);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xFF358CC5);

        // Width leaves padding*4 on each side, e.g. screenWidth 1080 and padding 10 give a 1000
        // wide button with a 40 left margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 8, btnH);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = padding * 4;
        lp.bottomMargin = padding * 2;
        layout.addView(button, lp);

        cardAdapter = new SectionedRecyclerViewAdapter();

        cardRecycler = new RecyclerView(context);
        cardRecycler.setLayoutManager(new LinearLayoutManager(context));
        cardRecycler.setAdapter(cardAdapter);

        adp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The inner assignment sets topMargin to padding and bottomMargin to twice that, e.g.
        // padding 10 gives 10 on top and 20 below.
        adp.bottomMargin = (adp.topMargin = padding) * 2;
        adp.addRule(RelativeLayout.BELOW, 1004);
        adp.addRule(RelativeLayout.ABOVE, 40001);
        // Added after the empty text in the same band, so the list is drawn over it.
        layout.addView(cardRecycler, adp);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextOf(MyWallet.this), AddCard.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; other keys go to LoginBase, which lets the volume keys through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from AddCard, so the list is fetched again rather
        // than kept from before.
        new CardListTask(this, this).execute();
    }

    @Override
    public void onDestroy() {
        // Clears the static recycler only if it was built with this instance's context, so
        // destroying an older wallet screen does not drop a newer one's list.
        if (cardRecycler != null && cardRecycler.getContext() == context)
            cardRecycler = null;
        super.onDestroy();
    }

    @Override
    public void showCardList(CardInfo result) {

        // A null result means the fetch failed: a non-cancelable dialog is shown, its only button
        // handled by WalletExitListener, and the list is left as it was.
        if (result == null)
        {
            String msg = context.getString(R.string.msg_internet_error);
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(context.getString(R.string.error));
            alertDialog.setMessage(msg);
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new WalletExitListener(this));
            alertDialog.show();
            return;
        }

        drawCardList(result.cards);
    }

    public void drawCardList(ArrayList<CardInfo.Card> cards)
    {
        // Sections are rebuilt from scratch on every call, so repeated resumes do not duplicate
        // cards.
        cardAdapter.removeAllSections();

        if (cardResponse != null && cardResponse.cards != null)
            cards = cardResponse.cards;

        ArrayList<CardInfo.Card> defs = new ArrayList<>();
        ArrayList<CardInfo.Card> others = new ArrayList<>();

        // With a null or empty list no section is added and the empty text is shown.
        if (cards != null && cards.size() > 0)
        {
            for (CardInfo.Card card : cards)
            {
                // Only isDefault equal to 1 counts as default; e.g. cards with isDefault 1, 0 and
                // 2 give one default card and two others.
                if (card.isDefault == 1)
                    defs.add(card);
                else
                    others.add(card);
            }

            // The list is non-empty on this branch, so at least one of the two sections is added
            // and the empty text always ends up hidden.
            if (defs.size() > 0)
            {
                WalletCardAdapter adapter = new WalletCardAdapter(defs, getString(R.string.default_card), context, others.size());
                cardAdapter.addSection(adapter);
                emptyText.setVisibility(View.GONE);
            }

            if (others.size() > 0)
            {
                WalletCardAdapter adapter = new WalletCardAdapter(others, getString(R.string.other_card), context, others.size());
                cardAdapter.addSection(adapter);
                emptyText.setVisibility(View.GONE);
            }

            // Only the notify step is posted to the UI thread; the section changes above run on
            // the caller's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cardAdapter.notifyDataSetChanged();
                }
            });

        }
        else
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyText.setVisibility(View.VISIBLE);
                    cardAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Static accessor for the wallet's context, used by the add-card click listener to build its
     * Intent; contextOfWallet returns the same value.
     */
    public static Context contextOf(MyWallet wallet)
    {
        return wallet.context;
    }
    public static Context contextOfWallet(MyWallet wallet)
    {
        return wallet.context;
    }
}
