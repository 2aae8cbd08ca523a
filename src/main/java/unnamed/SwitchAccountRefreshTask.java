/*
 * Runnable that tells the SwitchAccount screen's adapter its data changed. Because it is a
 * Runnable, it can be posted to the UI thread, where Android expects adapter notifications.
 */
package unnamed;

import com.syralio.liveEasy.sso.SwitchAccount;

public class SwitchAccountRefreshTask implements Runnable {
    public final SwitchAccount activity;

    public SwitchAccountRefreshTask(SwitchAccount switchAccount) {
        this.activity = switchAccount;
    }

    @Override
    public void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
