/*
 * Callback contract: onResult receives a parsed JSON object, while onError signals failure.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result);
    void onError();
}
