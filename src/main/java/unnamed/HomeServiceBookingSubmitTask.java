/*
 * Submits a home service booking from the preview screen as a multipart POST and shows the
 * outcome. doInBackground sends the session id and booking fields, with the photo, if any, saved
 * as a JPEG cache file. It returns the reply JSON only for result codes "1", "20" and "21"; a
 * LOGOUT code sets the shared LoginStatus.loginSts instead. onPostExecute logs out, shows an error
 * dialog for "20", "21" or no JSON, or opens HomeServiceBookingSuccessful with the booking
 * reference and messages.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.HomeServiceBookingPreview;
import com.syralio.liveEasy.homeService.HomeServiceBookingSuccessful;
import com.syralio.liveEasy.homeService.object.HomeServiceBookingObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceBookingSubmitTask extends AsyncTask {
	
	public final HomeServiceBookingPreview activity;
	public ProgressDialog progressDialog;
    public HomeServiceBookingObject booking;

	public HomeServiceBookingSubmitTask(HomeServiceBookingPreview activity, HomeServiceBookingObject booking) {
		this.activity = activity;
        this.booking = booking;
	}
	
	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, 
				activity.getText(R.string.msg_loading_title),
				activity.getText(R.string.msg_loading_login));
	}
    
    @Override
    public Object doInBackground(Object... params) {
        try {
            // params[0] must be the session id as a String.
            String[] args = {(String) params[0]};
            Map<String, String> param = new HashMap<String, String>();
            param.put("s_id", args[0]);
            param.put("job_details", booking.getJobDetail());
            param.put("title", String.valueOf(booking.getTitleCode()));
            param.put("name", booking.getCustomerName());
            param.put("mobile", booking.getMobileNo());
            param.put("cat_id", booking.getCategoryId());
            param.put("book_date", booking.getDate());
            param.put("book_start_hod", booking.getStartHour());
            param.put("lang", LiveEasyUtil.getLangCode());
            String file_name = "";
            File file = null;
            
            // The photo goes to one fixed cache file, image_file, rewritten on each submission:
            // createNewFile leaves an existing file in place and FileOutputStream truncates it.
            if (booking.getPhoto() != null) {
            	file_name= "image_file";
            	file = new File(activity.getCacheDir(), file_name);
        		file.createNewFile();
        		
        		Bitmap bitmap = booking.getPhoto();
        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //100-best quality
        		byte[] bitmapdata = bos.toByteArray();

        		
        		FileOutputStream fos;
        		fos = new FileOutputStream(file);
        		fos.write(bitmapdata);
        		fos.flush();
        		fos.close();
        	}
            
            HttpUtil httpClient = new HttpUtil();
            JSONObject json = null;
            List<String> result = null;
            AppConfig.getMobileBaseUrl();
            String domain = AppConfig.getMobileBaseUrl() + "liveeasy/" + "hs/hs_mp_booking";

            // Only the first string of the returned list is parsed as the reply.
            result = httpClient.postMultipart(domain, param, file_name, file);

          String msg = "HomeServiceBookingSubmitTask response: " + result;
            if (!Util.isEmptyList(result)) {
                try {
                    JSONObject response = new JSONObject(result.get(0));
                    // Codes are compared as text first, and only then is result read as an int
                    // against the LOGOUT ordinal. A non-numeric code throws there, is logged, and
                    // leaves json null.
                    if (response.getString("result").equalsIgnoreCase("1")
                    		|| response.getString("result").equalsIgnoreCase("20")
                    		|| response.getString("result").equalsIgnoreCase("21")) {
                    	json = response;
                    } else if (response.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    } 
                } catch (JSONException e) {
                    Log.e("HomeServiceBookingSubmitTask", "doInBackground, " + result
                            + ", JSONException: ", e);
                }
            } else {
                Log.e("HomeServiceBookingSubmitTask", "JSONObject is null");
            }
            // null here means no usable reply, an unknown code or a LOGOUT reply.
            return json;
            
        } catch (Exception e) {
            Log.e("HomeServiceBookingSubmitTask", "doInBackground, Exception: ", e);
            return null;
        }
    }
    @Override
    public void onPostExecute(Object result) {
        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if (progressDialog != null && (activity == null || !activity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (activity == null || !activity.isFinishing()) {
            JSONObject json = (JSONObject)result;

            if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                LoginBase.contextLogout(activity);
            } else {
                if (json != null) {
                
                	try {
                		// Code "20" shows the slot_use message and "21" the network error message,
                		// and both stop before the success screen; a JSONException in this check
                		// is ignored and falls through to it.
                		if (json.getString("result").equalsIgnoreCase("20")) {
                			AlertDialog dialog = LiveEasyUtil
                                    .createAlertDialogWithTitle(activity, R.string.error,
                                    		R.string.slot_use, R.string.ok);
                    			dialog.show();
                			return;
                		} else if (json.getString("result").equalsIgnoreCase("21")) {
                			AlertDialog dialog = LiveEasyUtil
                                    .createAlertDialogWithTitle(activity, R.string.error,
                                    		R.string.msg_internet_error, R.string.ok);
                    			dialog.show();
                			return;
                		}
					} catch (JSONException e) {
				}
                    
                    LiveEasyUtil.markStartTime();
                    
                    if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
                    	activity.logout();
                    } else {
                    	Intent intent;
                    	intent = new Intent(activity, HomeServiceBookingSuccessful.class);
                    	
                    	try {
							// A missing key skips the extras after it, but the success screen
							// still opens with titleStr set.
							intent.putExtra("ref_no", json.getString("hmBookingID"));
							intent.putExtra("msg", json.getString("successMsg"));
							intent.putExtra("remark_msg", json.getString("remarkMsg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                    intent.putExtra("titleStr", activity.getString(R.string.home_service_booking));
	                    activity.startActivity(intent);
                    }
                } else {
                    // Reached for no reply, an unparsable reply or any code other than 1, 20, 21
                    // and LOGOUT.
                    AlertDialog dialog = LiveEasyUtil
                            .createAlertDialogWithTitle(activity, R.string.error,
                                    R.string.msg_internet_error, R.string.ok);
                    dialog.show();
                }
            }

        }
    }

}
