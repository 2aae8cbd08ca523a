/*
 * When any dialog button is clicked, this opens Main with FLAG_ACTIVITY_CLEAR_TOP, which clears
 * the activities above it, and then finishes the wallet screen. The button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.wallet.MyWalletView;

public class WalletDialogClickListener implements DialogInterface.OnClickListener {

public final MyWalletView wallet;

public WalletDialogClickListener(final MyWalletView wallet) {
    this.wallet = wallet;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(MyWalletView.contextOfView(wallet), Main.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    wallet.startActivity(intent);
    wallet.finish();
}
}
