package unnamed;

import android.os.Bundle;

/**
 * Receives the outcome of a BLE lock operation: 0 for success, otherwise an error code, and a
 * bundle of details (may be empty).
 */
public abstract class RequestHandler {
    public abstract void onResult(int resultCode, Bundle bdl);
}
