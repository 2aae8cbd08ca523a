/*
 * Holds the views of one e-statement row: the period text, the title text that StatementSection
 * makes open the PDF viewer, and the share image that starts a download.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class MyItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView tvPeriod;
    public final TextView tvTitle;
    public final ImageView imgShare;

    public MyItemViewHolder(View view) {
        super(view);
        rootView = view;
        tvPeriod = (TextView) view.findViewById(R.id.tvPeriod);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // The image field is found under the id tvShare. The cast needs that id to belong to an
        // ImageView in the row layout, or a ClassCastException is thrown here.
        imgShare = (ImageView) view.findViewById(R.id.tvShare);
    }
}
