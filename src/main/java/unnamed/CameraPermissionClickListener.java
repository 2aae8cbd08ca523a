/*
 * Click handler for the booking screen's image picker that first checks camera and
 * external-storage write permissions. On API 23 and above, if either is missing, it asks for both
 * with request code 100 instead of opening the picker. The held booking's context must be an
 * Activity, since the request casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class CameraPermissionClickListener implements View.OnClickListener {
    public final HomeServiceBooking booking;

    @Override
    public void onClick(View view) {
        final String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Below API 23 this short-circuits to false, so the picker opens without any check.
        boolean lackPermission = Build.VERSION.SDK_INT >= 23
                && (ContextCompat.checkSelfPermission(HomeServiceBooking.getActivityContext(booking), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(booking.context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED);
        if (lackPermission) {
            ActivityCompat.requestPermissions((Activity) booking.context, permissions, 100);
        } else {
            HomeServiceBooking.openImagePicker(booking);
        }
    }

    public CameraPermissionClickListener(HomeServiceBooking booking) {
        this.booking = booking;
    }
}
