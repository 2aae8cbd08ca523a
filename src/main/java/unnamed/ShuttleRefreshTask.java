/*
 * Timer task that refreshes the shuttle list on a schedule. It hands the work to the list's
 * handler, so refreshData runs on that handler's thread, not the timer's, and its exceptions are
 * logged there.
 */
package unnamed;

import android.util.Log;

import com.syralio.liveEasy.shuttle.PYComboShuttleList;

import java.util.TimerTask;

public class ShuttleRefreshTask extends TimerTask {
    public final PYComboShuttleList shuttleList;

    public ShuttleRefreshTask(final PYComboShuttleList shuttleList) {
        this.shuttleList = shuttleList;
    }

    @Override
    public void run() {
        shuttleList.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PYComboShuttleList.refreshData(shuttleList, false);
                } catch (Exception e) {
                    Log.e("PYComboShuttleList", e.toString());
                }
            }
        });
    }
}
