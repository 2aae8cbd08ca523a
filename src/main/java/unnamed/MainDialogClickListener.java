/*
 * Dialog button listener whose click handler takes no action for any button and which keeps no
 * reference to the screen passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.syralio.liveEasy.main.Main;

public class MainDialogClickListener implements DialogInterface.OnClickListener {
        public MainDialogClickListener(Main main) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
