// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services
// location), the type of LocationServices.FusedLocationApi. The stand-in provider works on the
// Android LocationManager (see LocationServices).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /** The newest last-known location of the enabled providers, or null. */
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
