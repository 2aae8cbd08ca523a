/*
 * Clock reporting milliseconds since boot, including deep sleep, via SystemClock.elapsedRealtime.
 */
package unnamed;

import android.os.SystemClock;

public class RealtimeClock implements Clock {
    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
