/*
 * Shows the outcome of an unlock on the UI thread. Code 0 opens VirtualKeyUnlockSuccessful, code
 * 48 shows a short "Result Error Timer Out" toast built with the application context, and any
 * other code shows a toast with the number, for example "Failure:-165" for a device that was not
 * found.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import unnamed.UiHelper;

public class UnlockResultPost implements Runnable {
    public final UnlockResultCallback callback;
    public final int resultCode;


    public void run() {
        if (resultCode == 0) {
            // The intent is built from the activity's context field and started from the activity
            // itself.
            Intent intent = new Intent( VirtualKeyBLE.contextForIntent(callback.task.item.adapter.owner), VirtualKeyUnlockSuccessful.class);
            callback.task.item.adapter.owner.startActivity(intent);
        } else if (resultCode == 48) {
            Toast.makeText(callback.task.item.adapter.owner.getApplicationContext(), "Result Error Timer Out", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(callback.task.item.adapter.owner, UiHelper.newBuilder("Failure:").append(resultCode).toString(), Toast.LENGTH_SHORT).show();
        }

    }

    public UnlockResultPost(UnlockResultCallback unlockResultCallback, int resultCode) {
        this.callback = unlockResultCallback;
        this.resultCode = resultCode;
    }
}
