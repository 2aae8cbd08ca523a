/*
 * Dialog button handler that opens the main screen, closes any screens above an existing main
 * screen, and finishes the wallet.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.wallet.MyWallet;

public class WalletExitListener implements DialogInterface.OnClickListener {

    public final MyWallet wallet;

    public WalletExitListener(MyWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(MyWallet.contextOfWallet(wallet), Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        wallet.startActivity(intent);
        wallet.finish();
    }
}
