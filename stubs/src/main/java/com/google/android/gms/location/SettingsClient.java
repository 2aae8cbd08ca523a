// Stand-in for com.google.android.gms.location.SettingsClient (Google Play services location). The
// check runs on the Android LocationManager: each location request needs one of the providers its
// priority uses (see LocationServices) to be enabled. If one lacks that, the Task fails with a
// ResolvableApiException (RESOLUTION_REQUIRED) whose resolution opens the system location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest locationRequest : request.locationRequests) {
            boolean satisfied = false;
            for (String provider : LocationServices.providersFor(manager, locationRequest.getPriority())) {
                satisfied |= manager.isProviderEnabled(provider);
            }
            if (!satisfied) {
                PendingIntent resolution = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied", resolution)));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
