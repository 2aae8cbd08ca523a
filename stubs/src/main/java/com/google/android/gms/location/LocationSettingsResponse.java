// Stand-in for com.google.android.gms.location.LocationSettingsResponse (Google Play services
// location): the result of a successful SettingsClient.checkLocationSettings. The app reads nothing
// from it.
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
