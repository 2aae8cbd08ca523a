package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

public class LocationSettingsListener implements DialogInterface.OnClickListener, OnFailureListener {
    public final Activity activity;

    public LocationSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Main's prompt: both location providers are off, so open the system location settings.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void onFailure(Exception e) {
        // The location-settings check failed. When the user can fix it, show the prompt; the
        // answer returns to the activity's onActivityResult with request code 104.
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, 104);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }
}
