/*
 * Runs on each timer tick and posts a list reload to the shuttle screen's handler, so requestData
 * runs on that handler's thread, not the timer thread. Any exception is only logged.
 */
package unnamed;

import android.util.Log;

import com.syralio.liveEasy.shuttle.ComboShuttleList;

import java.util.TimerTask;

public class ShuttleListRefreshTask extends TimerTask {

	public final ComboShuttleList shuttleList;
	
	public ShuttleListRefreshTask(ComboShuttleList shuttleList) {
		super();
		this.shuttleList = shuttleList;
	}
	
	@Override
	public void run() {
		shuttleList.handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					ComboShuttleList.requestData(shuttleList, false);
				} catch (Exception e) {
					Log.e("ComboShuttleList", e.toString());
				}
			}
			
		});
	}

}
