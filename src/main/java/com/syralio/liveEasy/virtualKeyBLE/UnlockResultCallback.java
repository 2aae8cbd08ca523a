/*
 * Receives an unlock result code. It logs the code, hides the owning activity's spinner and runs
 * an UnlockResultPost with that code on the UI thread. UnlockRequestTask calls it directly for
 * failures before connecting and also wraps it as the connection callback.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import android.os.Bundle;
import android.view.View;

import unnamed.RequestHandler;

public class UnlockResultCallback extends RequestHandler {
    public final UnlockRequestTask task;

    @Override
    public void onResult(int resultCode, Bundle bdl) {
        System.out.println("send ret=" + resultCode);
        this.task.item.adapter.owner.progressBar.setVisibility(View.INVISIBLE);
        this.task.item.adapter.owner.runOnUiThread(new UnlockResultPost(this, resultCode));
    }

    public UnlockResultCallback(UnlockRequestTask unlockRequestTask) {
        this.task = unlockRequestTask;
    }
}
