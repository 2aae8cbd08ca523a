// Stand-in for com.google.android.gms.location.LocationServices (Google Play services location),
// whose real fused provider and settings check need the Google Play services APK. Here the fused
// provider is the Android LocationManager of the client's context: a request's priority picks the
// providers (high accuracy: gps and network; balanced and low power: network; no power: passive),
// updates come on the main looper, and a client that has disconnected gets no more of them.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProvider();

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    /** The providers of this LocationManager that a request of this priority uses. */
    static List<String> providersFor(LocationManager manager, int priority) {
        List<String> providers;
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                providers = new ArrayList<>(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
                break;
            case LocationRequest.PRIORITY_NO_POWER:
                providers = new ArrayList<>(Collections.singletonList(LocationManager.PASSIVE_PROVIDER));
                break;
            default:
                providers = new ArrayList<>(Collections.singletonList(LocationManager.NETWORK_PROVIDER));
                break;
        }
        providers.retainAll(manager.getAllProviders());
        return providers;
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class FusedLocationProvider implements FusedLocationProviderApi {

        private final Map<LocationListener, Registration> registrations = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || isNewer(location, newest))) {
                    newest = location;
                }
            }
            return newest == null ? null : new Location(newest);
        }

        private static boolean isNewer(Location a, Location b) {
            if (a.getElapsedRealtimeNanos() != 0 && b.getElapsedRealtimeNanos() != 0) {
                return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
            }
            return a.getTime() > b.getTime();
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = locationManager(client);
            removeLocationUpdates(client, listener);
            Registration registration = new Registration(client, manager, listener);
            registrations.put(listener, registration);
            for (String provider : providersFor(manager, request.getPriority())) {
                // Here updates always arrive on the main looper, but the real
                // requestLocationUpdates without a looper argument calls the listener on the
                // calling thread, which must already be a prepared looper thread. The interval is
                // passed to the LocationManager as its minimum time between updates, with a
                // minimum distance of zero.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, registration, Looper.getMainLooper());
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Registration registration = registrations.remove(listener);
            if (registration != null) {
                registration.manager.removeUpdates(registration);
            }
        }

        private final class Registration implements android.location.LocationListener {
            final GoogleApiClient client;
            final LocationManager manager;
            final LocationListener listener;

            Registration(GoogleApiClient client, LocationManager manager, LocationListener listener) {
                this.client = client;
                this.manager = manager;
                this.listener = listener;
            }

            @Override
            public void onLocationChanged(Location location) {
                if (!client.isConnected()) {
                    manager.removeUpdates(this);
                    registrations.remove(listener, this);
                    return;
                }
                listener.onLocationChanged(location);
            }
        }
    }
}
