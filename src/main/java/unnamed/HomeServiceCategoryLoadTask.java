/*
 * Loads the home service categories with a GET request and builds one HomeServiceCategoryJson for
 * each element of the reply's catList array. For each category whose icon cannot be loaded
 * locally, it downloads the image, decodes it as RGB_565 and saves it as a PNG in the icon cache
 * folder. Icon errors are only logged, so the list is still returned. onPostExecute hands the list
 * to the screen's service grid. A null list leads to logout or an internet error, depending on the
 * shared static `LoginStatus.loginSts` flag.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.HomeServiceMain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that loads the home service categories from the server and caches their icons
 */
public class HomeServiceCategoryLoadTask extends AsyncTask<String, Void, List<HomeServiceCategoryJson>> {

	/**
	 * Holds the category parsed last; each loop pass overwrites it.
	 */
	public HomeServiceCategoryJson currentCategory;
	/**
	 * Filled by doInBackground, and this same list is what it returns.
	 */
	public List<HomeServiceCategoryJson> categories = new ArrayList<HomeServiceCategoryJson>();
	
	public HomeServiceMain activity;
	public ProgressDialog progressDialog;
	
	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, activity.getText(R.string.msg_loading_title), activity
				.getText(R.string.msg_loading_login));
	}

	@Override
	public List<HomeServiceCategoryJson> doInBackground(String... params) {
		try {
			String s_id = params[0];

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("s_id", s_id);

			// The client is created lazily and shared through a static holder. If creation fails,
			// the get call below throws, jsonStr stays null and null is returned.
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

			AppConfig.getMobileBaseUrl();
			String url = AppConfig.getMobileBaseUrl() + "liveeasy/hs/hs_list_category";
			String jsonStr = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				jsonStr = HttpClientHolder.client.get(url, paramMap);
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}

			String log = "HomeServiceBookingServicesTask response: " + jsonStr;

			if (!Util.isBlank(jsonStr)) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// The result code is compared with LoginSession.LoginStatus ordinals, so
					// changing that enum's order changes how replies are read.
					if(jsonObj.getInt("result") == LoginSession.LoginStatus.SUCCESS.ordinal()) {
						// A missing catList throws JSONException, caught below, and the task
						// returns null. A catList that is not an array throws ClassCastException,
						// caught by the outer catch, and also returns null.
						JSONArray jAry = (JSONArray) jsonObj.get("catList");
						for(int i=0; i < jAry.length(); i++){
							JSONObject categoryJson = (JSONObject) jAry.get(i);
							currentCategory = new HomeServiceCategoryJson(categoryJson);
							categories.add(currentCategory);
						}
					} else {
						// Only a LOGOUT code sets the shared flag. Any other failure code just
						// returns null.
						if(jsonObj.getInt("result") == LoginSession.LoginStatus.LOGOUT.ordinal()){
							LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
						}
						return null;
					}
				} catch (JSONException e) {
					Log.e("HomeServiceBookingServicesTask", "doInBackground, " + jsonStr + ", JSONException: ", e);
					return null;
				}
			} else {
				Log.e("HomeServiceBookingServicesTask", "JSONObject is null");
				return null;
			}

			// A separate try, so an exception here stops the remaining downloads but the parsed
			// categories are still returned.
			try {
				File iconFolder = LiveEasyUtil.getIconCacheDir(activity);

				// download files
				for (HomeServiceCategoryJson category : categories) {
					Bitmap loadedIconBitmap = category.loadBitmap(activity);
					// A null bitmap means the icon is not in the cache or cannot be read, so it is
					// fetched from the category's imgUrl.
					if (loadedIconBitmap == null) {
						// try to get from server
						String fileUrl = category.imgUrl;

						if (HttpClientHolder.client == null) {
							try {
								HttpClientHolder.tlsSetup = new TlsSetup();
								HttpClientHolder.client = new HttpUtil();
							} catch (Exception e) {
								Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
							}
						}

						byte[] imgFile = null;
						try {
							imgFile = HttpClientHolder.client.downloadBytes(fileUrl);
						} catch (Exception e) {
							Log.e("HttpClient", "Exception in getHttpsBinary: ", e);
						}

						// Bytes that are null or cannot be decoded leave resBitmap null, and
						// nothing is cached for that category.
						Bitmap resBitmap = imgFile == null ? null : BitmapFactory.decodeByteArray(imgFile, 0, imgFile.length, Util.getRgb565Options());
						if (resBitmap != null) {
							// Makes a mutable RGB_565 copy, which is then written to the cache.
							resBitmap = resBitmap.copy(Bitmap.Config.RGB_565, true);
							String cacheFileName = category.getCacheFileName();
							// PNG compression is lossless, so Bitmap.compress ignores the quality
							// value of 90.
							LiveEasyUtil.saveBitmapToCache(resBitmap, Bitmap.CompressFormat.PNG, 90, iconFolder, cacheFileName);
						}
					}
				}
			} catch (Exception e) {
				Log.e("HomeServiceBookingServicesTask", "doInBackground, Exception: ", e);
			}
			return categories;
		} catch (Exception e) {
			Log.e("HomeServiceBookingServicesTask", "doInBackground, Exception: ", e);
			return null;
		}
	}

	@Override
	public void onPostExecute(List<HomeServiceCategoryJson> categoryList) {
		if (progressDialog != null && !activity.isDestroyed()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// While the screen is finishing, neither the alert nor the grid is shown.
		if (activity == null || !activity.isFinishing()) {
			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT) {
				LoginBase.contextLogout(this.activity);
			} else if (categoryList == null) {
				LiveEasyUtil.createAlertDialogWithTitle(activity, R.string.error, R.string.msg_internet_error, R.string.ok).show();
			} else {
				LiveEasyUtil.markStartTime();
				activity.buildServiceGrid(categoryList);
			}
		}
	}
	
	public HomeServiceCategoryLoadTask(HomeServiceMain activity) {
		this.activity = activity;
	}	
}
