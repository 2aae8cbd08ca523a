/*
 * Wraps ContextCompat permission checks so callers can test one permission or filter an array down
 * to the ones not granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    public static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return !isPermissionDenied(context, permission);
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions){
        // A null context, a null array or an empty array each yield an empty result without
        // running any check.
        if (context == null || permissions == null || permissions.length == 0) {
            return new String[0];
        }
        List<String> deniedPermission = new ArrayList<>();
        // Input order is kept and duplicates stay: e.g. [CAMERA, CAMERA] with the camera
        // permission denied returns both entries.
        for(int i=0; i< permissions.length;i++){
            if(isPermissionDenied(context,permissions[i])){
                deniedPermission.add(permissions[i]);
            }
        }
        String[] array = new String[deniedPermission.size()];
        array = deniedPermission.toArray(array);
        return array;
    }
}
