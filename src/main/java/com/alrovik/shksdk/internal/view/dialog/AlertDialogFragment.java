package com.alrovik.shksdk.internal.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Alert with a title, a message and two buttons, built from its arguments: "title", "message",
 * "positiveButtonText", "negativeButtonText" and "listener" (an AlertDialogListener, told which
 * button was tapped). A missing text leaves that part out.
 */
public class AlertDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system restores is not shown: its listener does not outlive the process, and
        // the screen that showed it asks again when it resumes.
        setShowsDialog(savedInstanceState == null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        final AlertDialogListener listener = arguments.getParcelable("listener");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("title"));
        builder.setMessage(arguments.getString("message"));
        if (arguments.getString("positiveButtonText") != null) {
            builder.setPositiveButton(arguments.getString("positiveButtonText"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onPositiveClick();
                }
            });
        }
        if (arguments.getString("negativeButtonText") != null) {
            builder.setNegativeButton(arguments.getString("negativeButtonText"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNegativeClick();
                }
            });
        }
        return builder.create();
    }
}
