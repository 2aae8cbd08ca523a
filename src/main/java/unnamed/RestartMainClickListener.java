/*
 * Dialog click handler that closes the dialog and restarts Main from the login activity. It sets
 * the task's uri as data when one is present, then finishes the login activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.main.Main;

public class RestartMainClickListener implements DialogInterface.OnClickListener {

    public final LoginTask host;

    public RestartMainClickListener(LoginTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        Intent intent = new Intent(host.loginActivity, Main.class);
        if (host.uri != null) {
            intent.setData(host.uri);
        }
        System.out.println(UiHelper.newBuilder("data: ").append(host.uri).toString());
        // CLEAR_TOP removes the activities above an existing Main in the back stack instead of
        // stacking a new Main on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.host.loginActivity.startActivity(intent);
        this.host.loginActivity.finish();
    }
}
