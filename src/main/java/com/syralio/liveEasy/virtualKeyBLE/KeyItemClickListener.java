/*
 * Handles a tap on a key row's unlock button. It logs the row position, shows the owning
 * activity's spinner and posts an UnlockRequestTask to the main looper with no delay, so the
 * unlock work runs after this click callback has returned.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.UiHelper;

public class KeyItemClickListener implements View.OnClickListener {
    public final VirtualKeyBLE.KeyListAdapter adapter;
    public final int position;

    public void onClick(View view) {
        System.out.println(UiHelper.newBuilder("item clicked: ").append(this.position).toString());
        this.adapter.owner.progressBar.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new UnlockRequestTask(this), 0);
    }

    public KeyItemClickListener(VirtualKeyBLE.KeyListAdapter keyListAdapter, int i) {
        this.adapter = keyListAdapter;
        this.position = i;
    }

}
