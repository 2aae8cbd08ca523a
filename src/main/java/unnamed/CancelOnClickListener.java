package unnamed;

import android.content.DialogInterface;

public class CancelOnClickListener implements DialogInterface.OnClickListener {

		public CancelOnClickListener(DialogFactory owner) {
		}

		/**
		 * Called when a button is clicked on the dialog.
		 * Calls cancel() on dialog.
		 * @param dialog dialog that triggered the event
		 * @param whichButton click
		 */
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
		    dialog.cancel();
		}
	}
