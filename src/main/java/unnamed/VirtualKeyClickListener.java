package unnamed;

import android.content.DialogInterface;

import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;

public class VirtualKeyClickListener implements DialogInterface.OnClickListener {

    /**
     * The VirtualKeyBLE argument is not stored, and clicks change no state.
     */
    public VirtualKeyClickListener(VirtualKeyBLE virtualKeyBLE) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
