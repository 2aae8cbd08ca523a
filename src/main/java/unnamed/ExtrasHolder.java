/*
 * Process-wide single holder for a BleScanner and a Bundle; withState stores the scanner in the
 * shared instance and returns that same instance.
 */
package unnamed;

import android.os.Bundle;

public class ExtrasHolder {
    public static ExtrasHolder INSTANCE = new ExtrasHolder();

    public BleScanner state;
    public Bundle extras;

    public ExtrasHolder() {
        this.state = null;
        this.extras = null;
    }

    public static ExtrasHolder withState(BleScanner state) {
        // A null state leaves the stored state untouched and returns null instead of the instance.
        if(state == null) {
            return null;
        }
        ExtrasHolder extrasHolder = INSTANCE;
        extrasHolder.state = state;
        return extrasHolder;
    }

	public static ExtrasHolder getInstance() {
		return INSTANCE;
	}
}
