/*
 * Does the version check in two stages: doInBackground reads the installed versionName and sends
 * it with fixed app and os_type codes to the le_check_version servlet, returning the raw reply or
 * null; onPostExecute on the main thread parses it and decides. Only a reply whose result equals
 * SUCCESS's ordinal and whose version compares above the installed one raises the dialog; any
 * other outcome calls routeToNextScreen. currentVersion is shared between the two stages: set in
 * the background and read in the comparison.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-version check at launch. It sends the installed version and reads the latest one. When
 * the server has a newer version, a dialog offers the store (CancelDialogListener) or going on
 * (CancelClickListener). When no update is needed, or the check fails, StartActivity goes on to
 * routeToNextScreen at once.
 */
public class CheckUpdateTask extends AsyncTask<String, Void, String> {
    public final StartActivity activity;
    public String currentVersion;

    public CheckUpdateTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            try {
                // versionName can be null or blank; then no request is sent and the launch goes
                // straight on.
                currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CheckUpdateTask", "NameNotFoundException: ", e);
            }
            if (Util.isBlank(currentVersion)) {
                return null;
            }

            Map<String, String> map = new HashMap<>();
            map.put("app", "8");
            map.put("os_type", "2");
            map.put("version", currentVersion);

            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String link = AppConfig.getSecureBaseUrl() + "/liveeasycms/servlet/le_check_version";
            String response = null;
            try {
                response = HttpClientHolder.client.get(link, map);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }
            if (Util.isBlank(response)) {
                return null;
            }
            return response;
        } catch (Exception e) {
            Log.e("CheckUpdateTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(String json) {
        if (activity.isFinishing()) {
            return;
        }

        String latestVersion = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                    // optString gives "" when version is absent; "" splits into one empty part,
                    // parsed as 0, so against "1.2" it compares as older and the launch continues.
                    latestVersion = jsonObject.optString("version");
                }
            } catch (JSONException e) {
                Log.e("CheckUpdateTask", "onPostExecute, " + json + ", JSONException: ", e);
            }
        }

        // A null latestVersion covers a failed request, a non-SUCCESS result and a parse error.
        // Equal versions return 0 and also continue, e.g. "2.1" against "2.1.0", where the missing
        // third part counts as 0.
        if (latestVersion == null || compareVersions(latestVersion, currentVersion) <= 0) {
            activity.routeToNextScreen();
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.new_version_available));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getText(R.string.update_now), new CancelDialogListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getText(R.string.cancel), new CancelClickListener(this));
        dialog.show();
    }

    /**
     * Compares dotted version names number by number ("2.10" is newer than "2.9"); a missing or
     * non-numeric part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // For "2.10" against "2.9" it compares 2 with 2, then 10 with 9, and returns 1 at the
        // first differing part; later parts are not read.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? parsePart(pa[i]) : 0;
            int nb = i < pb.length ? parsePart(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    public static int parsePart(String part) {
        try {
            // Spaces are trimmed first; a part such as "3-beta" fails to parse and becomes 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "Cancel" on the update dialog: the app goes on without updating. */
    public static void onCancelClicked(CheckUpdateTask task) {
        task.activity.routeToNextScreen();
    }

    /** "Update" on the update dialog: opens the app's page in the store and closes the app. */
    public static void launchStore(CheckUpdateTask task) {
        String packageName = task.activity.getPackageName();
        try {
            task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        // finish follows startActivity, so on this path the launch screen closes and
        // routeToNextScreen is not called.
        task.activity.finish();
    }
}
