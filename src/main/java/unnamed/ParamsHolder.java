/*
 * Holds a parameter map by reference, so later changes to the caller's map show up here.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.Map;

public class ParamsHolder {
    public Map<String, Object> params;

    @KeepForSdk
    public ParamsHolder(String name, Map<String, Object> params) {
        this.params = params;
    }
}
