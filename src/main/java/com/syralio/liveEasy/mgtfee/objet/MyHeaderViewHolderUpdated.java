/*
 * Looks up four header text views once at construction: title, setting, account and autopay
 * setting. findViewById returns null for any id the inflated layout does not contain, so a field
 * can be null with a layout that lacks it.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public class MyHeaderViewHolderUpdated extends RecyclerView.ViewHolder {
    public final TextView tvMgtTitle;
    public final TextView tvSetting;
    public final TextView tvMyAC;
    public final TextView tvAutopaySetting;

    public MyHeaderViewHolderUpdated(View view) {
        super(view);
        tvMgtTitle =  view.findViewById(R.id.tvMgtTitle);
        tvSetting =  view.findViewById(R.id.tvSetting);
        tvMyAC = view.findViewById(R.id.tvMyAC);
        tvAutopaySetting = view.findViewById(R.id.tvAutopaySetting);
    }
}
