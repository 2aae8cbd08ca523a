package com.alrovik.shksdk.internal.view.dialog;

import android.os.Parcelable;

/**
 * Receives the button taps of an AlertDialogFragment. It travels in the fragment's arguments, so it
 * is Parcelable.
 */
public interface AlertDialogListener extends Parcelable {
    void onPositiveClick();

    void onNegativeClick();
}
