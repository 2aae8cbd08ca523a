/*
 * Loads the channel list for the VideoMenu screen. A progress dialog is shown first. The
 * background step GETs the channel endpoint through the lazily created static HttpClientHolder
 * client and parses the reply into a MovieList, leaving it null on any failure. onPostExecute
 * dismisses the dialog, then builds the menu content, shows a non-cancelable "service unavailable"
 * dialog, or shows an internet error.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.video.VideoMenu;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Async task that loads the channel list and shows it in the video menu
 */
public class MoviesListTask extends AsyncTask<String, Void, MovieList> {

	public final VideoMenu videoMenu;
	public ProgressDialog progressDialog;

	public MoviesListTask(VideoMenu videoMenu) {
		this.videoMenu = videoMenu;
	}

	@Override
	public void onPreExecute() {
		progressDialog = ProgressDialog.show(videoMenu, videoMenu.getText(R.string.msg_loading_title), videoMenu.getText(R.string.msg_loading_login));
	}

	@Override
	public MovieList doInBackground(String... params) {
		MovieList movieList = null;
		try {
			// Passed to the GET empty, so the request supplies no parameters.
			HashMap<String, String> paramsMap = new HashMap<>();
			// Set up the shared HTTPS client on first use
			if (HttpClientHolder.client == null) {
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}
			AppConfig.getMobileBaseUrl();
			String url = AppConfig.getMobileBaseUrl() + "liveeasy/api/channel_easy";
			
			String json = null;
			try {
				url = new String(url.getBytes("UTF-8"), "UTF-8");
				json = HttpClientHolder.client.get(url, paramsMap);
			
			} catch (Exception e) {
				Log.e("HttpClient", "Exception in getHttps: ", e);
			}
			// Parse errors here have no inner catch; they reach the outer catch, which logs them
			// and leaves movieList null.
			if (!Util.isBlank(json)) {
				JSONObject jsonObject = new JSONObject(json);
				movieList = new MovieList(jsonObject);
			}
		} catch (Exception e) {
			Log.e("MoviesListTask", "doInBackground, Exception: ", e);
		}

		return movieList;
	}

	@Override
	public void onPostExecute(MovieList movieList) {
		// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
		if (progressDialog != null && (videoMenu == null || !videoMenu.isDestroyed())) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// A finishing screen gets no dialog at all; a null videoMenu still passes this check.
		if (videoMenu == null || !videoMenu.isFinishing()) {
			AlertDialog alertDialog;
			if (movieList == null) {
				Log.e("MoviesListTask", "JSONObject is null");
				alertDialog = LiveEasyUtil.createAlertDialogWithTitle(videoMenu, R.string.error, R.string.msg_internet_error, R.string.ok);
			} else if (!movieList.isAvailable()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(videoMenu);
				// Not cancelable, so the user can only leave through the OK button, whose listener
				// is built with this task.
				builder.setCancelable(false);
				builder.setMessage(videoMenu.getString(R.string.service_unavailable));
				builder.setPositiveButton(videoMenu.getText(R.string.ok), new MainRedirectClickListener(this));
				alertDialog = builder.create();
			} else {
				// Content is built and the method returns without any dialog.
				videoMenu.buildContent(movieList);
				return;
			}
			alertDialog.show();
		}
	}

}
