/*
 * Loads the floor plan image for the current property in the background and hands it to the defect
 * form. onPreExecute shows a progress dialog over the form. doInBackground asks the server for the
 * floor plan path, builds a full URL, and downloads and caches the bitmap under a per-property
 * name unless a cached copy already loads. onPostExecute dismisses the dialog and, if the form is
 * still active, stores the URL and name on the form and draws its floor plan button. The logout
 * status is a shared static flag that the background step sets and the UI step checks.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.HandoverCreateDefectForm;
import com.syralio.liveEasy.handover.HandoverFloorPlan;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverGetFloorPlanTask extends AsyncTask<String, Void, String> {
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker thread's
     * writes visible to the UI-thread callback.
     */
    public String floorPlanUrl;
    public String fileName;
    public HandoverCreateDefectForm form;
    public ProgressDialog progressDialog;

    public HandoverGetFloorPlanTask(HandoverCreateDefectForm form) {
        this.form  = form;
    }

    @Override
    public void onPreExecute() {
        // Shown before the request starts and kept in a field so onPostExecute can dismiss it.
        this.progressDialog = ProgressDialog.show(this.form, this.form.getText(R.string.msg_loading_title), this.form.getText(R.string.msg_loading_login));
    }

    @Override
    public void onPostExecute(String imageName) {
        HandoverCreateDefectForm handoverDefectForm = this.form;
        ProgressDialog progressDialog = this.progressDialog;
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && ((handoverDefectForm == null) || (!handoverDefectForm.isDestroyed()))) {
            progressDialog.dismiss();
            this.progressDialog = null;
        }

        // A finishing form gets neither the logout redirect nor the floor plan, so nothing touches
        // a closing screen.
        if ((handoverDefectForm == null) || (!handoverDefectForm.isFinishing())) {
            // A server logout code seen in doInBackground is acted on here, on the UI thread,
            // before any form field is changed.
            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(this.form);
                return;
            }

            // Null means the request, status check or JSON parsing failed; any other value, even
            // one for which no image was cached, reaches drawFloorPlanButton.
            if (imageName == null) {
                Log.e("HandoverGetFloorPlanTask", "fileName == null");
            } else {
                LiveEasyUtil.markStartTime();
                String url = this.floorPlanUrl;

                form.floorPlanUrl =  url;
                this.form.floorPlanImgName = imageName;
                this.form.drawFloorPlanButton(imageName, url);
            }
        }
    }

    @Override
    public String doInBackground(String[] params) {
        try {
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("", params[0]);
            postParams.put("property_id", LoginSession.propertyId);
            // Lazily create the shared HTTP client
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            String result = null;

            String path = "liveeasy/ho/get_floor_plan";
            StringBuilder url = new StringBuilder();
            AppConfig.getMobileBaseUrl();
            url.append(AppConfig.getMobileBaseUrl());
            url.append(path);
            try {
                String encodedUriString = new String(url.toString().getBytes("UTF-8"), "UTF-8");
                result = HttpClientHolder.client.get(encodedUriString, postParams);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
            }

            String str = "HandoverGetFloorPlanTask response: " + result;

            if (Util.isBlank(result)) {
                Log.e("HandoverGetFloorPlanTask", "JSONObject is null");
                return null;

            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // The server's status code is compared against enum ordinals, so the
                    // declaration order of the login status constants must match the server's
                    // codes.
                    if (json.getInt("result") != LoginSession.LoginStatus.SUCCESS.ordinal()) {
                        if (json.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                            // Only the shared flag is set here because this runs off the UI
                            // thread; onPostExecute performs the actual logout.
                            LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                        }

                        return null;

                    } else {
                        this.fileName = "";
                        // getString throws JSONException when the key is missing, which lands in
                        // the catch below and returns null.
                        String floorPlanPath = json.getString("floorPlanUrl");
                        if (!Util.isBlank(floorPlanPath)) {
                            StringBuilder urlSb = new StringBuilder();
                            urlSb.append(AppConfig.getSecureBaseUrl());
                            urlSb.append("/liveEasy/mobile");
                            // The returned path is appended to the secure base URL plus a fixed
                            // mobile prefix; a blank path leaves floorPlanUrl unchanged.
                            this.floorPlanUrl = urlSb.append(floorPlanPath).toString();
                        }

                        File fileCacheDir = LiveEasyUtil.getFloorPlanCacheDir(this.form);
                        if (!Util.isBlank(this.floorPlanUrl)) {
                            // One cache file per property; for example, property 42 gives
                            // cache_42, so a different property never reuses this name.
                            this.fileName = "cache_" + LoginSession.propertyId;
                            Bitmap bitmap = HandoverFloorPlan.loadFloorPlanBitmap(this.fileName, this.form);
                            if (bitmap == null) {

                                try {
                                    String downloadUrl = this.floorPlanUrl;
                                    // Rechecked because the earlier lazy creation may have failed
                                    // and left the client null.
                                    if (HttpClientHolder.client == null) {
                                        try {
                                            HttpClientHolder.tlsSetup = new TlsSetup();
                                            HttpClientHolder.client = new HttpUtil();
                                        } catch (Exception e) {
                                            Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                                        }
                                    }

                                    byte[] byteArr;
                                    try {
                                        byteArr = HttpClientHolder.client.downloadBytes(downloadUrl);
                                    } catch (Exception e) {
                                        Log.e("HttpClient", "Exception in getHttpsBinary: ", e);
                                        byteArr = null;
                                    }
                                    Bitmap decoded = null;
                                    if (byteArr != null) {
                                        decoded = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, Util.getRgb565Options());
                                    }

                                    // The copy yields a mutable RGB_565 bitmap, which is what gets
                                    // compressed into the cache.
                                    bitmap = decoded.copy(Bitmap.Config.RGB_565, true);
                                    String savingMessage = "saving " + this.fileName + " to cache dir";
                                    // Saved as JPEG at quality 90 into the floor plan cache
                                    // directory under the per-property name.
                                    LiveEasyUtil.saveBitmapToCache(bitmap, Bitmap.CompressFormat.JPEG, 90, fileCacheDir, this.fileName);

                                } catch (Exception e) {
                                    // A failed download, decode or save is only logged; the method
                                    // still returns the cache name below.
                                    Log.e("HandoverGetFloorPlanTask", "floorPlanImg Exception: ", e);
                                }
                            }
                        }
                        return this.fileName;
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here, and the method falls through to
                    // return null.
                    Log.e("HandoverGetFloorPlanTask", "doInBackground, " + result + ", JSONException: ", e);
                }
            }
            return null;

        } catch (Exception e) {
            // Any other failure, such as calling execute with no argument so that params[0]
            // throws, is logged and yields null.
            Log.e("HandoverGetFloorPlanTask", "doInBackground, Exception: ", e);
        }
        return null;
    }
}
