/*
 * Looks up the views of a balance row once at construction: description, FPS and background
 * images, outstanding label and amount, pay label and button, autopay indicator and balance
 * background. Like all findViewById lookups, a field is null if its id is missing from the
 * inflated layout.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public class MyItemViewHolderUpdated extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView tvDescription;
    public final ImageView tvFPS;
    public final ImageView tvRoundBkg;
    public final View balanceLayout;
    public final TextView tvOutstandingTxt;
    public final TextView tvOutstandingAmt;
    public final TextView tvPay;
    public final ImageView tvPayBtn;
    public final ImageView tvAutopayEnabled;
    public final ImageView tvBalanceBkg;

    public MyItemViewHolderUpdated(View view) {
        super(view);
        rootView = view;
        tvDescription = view.findViewById(R.id.tvDescription);
        tvFPS = view.findViewById(R.id.tvFPS);
        tvRoundBkg = view.findViewById(R.id.tvRoundBkg);
        // balanceLayout is the row's root view itself, the same object as rootView, not a child
        // found by id. Visibility or listeners set on it affect the whole row.
        balanceLayout = view;
        tvOutstandingTxt = view.findViewById(R.id.tvOutstandingTxt);
        tvOutstandingAmt = view.findViewById(R.id.tvOutstandingAmt);
        tvPay = view.findViewById(R.id.tvPay);
        tvPayBtn = view.findViewById(R.id.tvPayBtn);
        tvAutopayEnabled = view.findViewById(R.id.tvAutopayEnabled);
        tvBalanceBkg = view.findViewById(R.id.tvBalanceBkg);
    }
}
