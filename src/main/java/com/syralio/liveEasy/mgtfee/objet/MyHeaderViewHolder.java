/*
 * Looks up the title and property-id text views of a statement section header once, so binding
 * does not search the view tree again. StatementSection creates it for its header layout and sets
 * both texts.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public final class MyHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final TextView tvPropertyId;

    public MyHeaderViewHolder(View view) {
        super(view);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvPropertyId = (TextView) view.findViewById(R.id.tvPropertyId);
    }
}
