package unnamed;

import android.os.SystemClock;

public class RealtimeClock implements Clock {
    @Override
    public long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }
}
