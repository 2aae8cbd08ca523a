/*
 * Fetches a weather feed in the background, picks the temperature reported for the place named
 * Hong Kong Observatory, and hands it to a WeatherWidget on the UI thread. doInBackground creates
 * the shared HttpClientHolder client if needed, issues a GET to the configured feed URL, then
 * walks the temperature.data array. Every failure path yields null. onPostExecute dismisses the
 * progress dialog if one has been set, then calls setTemperature only for a non-null result and
 * otherwise just logs.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.main.widget.WeatherWidget;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadHkoResultTask extends AsyncTask<String, Void, Integer> {
    public final WeatherWidget widget;
    public ProgressDialog progressDialog;
    /**
     * Read once when the task is constructed, so a task already created keeps the feed URL it saw
     * then.
     */
    public String weatherUrl = AppConfig.getWeatherFeedUrl();

    public LoadHkoResultTask(WeatherWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onPreExecute()
    {}

    @Override
    public Integer doInBackground(String... params) {
        try {
            HashMap<String, String> postData = new HashMap<String, String>();

            // The client is created on first use and shared through static fields. If creation
            // throws, the error is logged and client stays null, so the get below fails inside its
            // try and counts as a failed request.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }

            }

            String response;
            try {
                String url = new String(weatherUrl.getBytes("UTF-8"), "UTF-8");
                response = HttpClientHolder.client.get(url, postData);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttps: ", e);
                response = null;
            }
            if (!Util.isBlank(response) && !Util.isBlank(response)) {
                JSONObject jsonObj = null;

                try {
                    jsonObj = new JSONObject(response);
                    JSONObject temp = jsonObj.getJSONObject("temperature");
                    // Without a data array there is nothing to search, so no temperature is
                    // reported.
                    if (temp == null || !temp.has("data")) {
                        return null;
                    }
                    JSONArray dataArrary = temp.getJSONArray("data");
                    String logInfo = "data: " + dataArrary;

                    if (dataArrary != null && dataArrary.length() > 0) {
                        // Entries are scanned in order and the first whose place equals Hong Kong
                        // Observatory ignoring case wins. For example, data [{place:"King's
                        // Park",value:27},{place:"hong kong observatory",value:28}] returns 28.
                        // getInt truncates a fractional value, so 28.6 also gives 28.
                        for (int i = 0; i < dataArrary.length(); i++) {
                            JSONObject jpbWeatherInfo = dataArrary.getJSONObject(i);
                            // place and value are read before the has checks, so an entry lacking
                            // either one throws and ends the whole scan with null.
                            String place = jpbWeatherInfo.getString("place");
                            int value = jpbWeatherInfo.getInt("value");

                            logInfo = "place: " + place + ", value: " + value;
                            if (jpbWeatherInfo.has("place")) {
                                if (place.equalsIgnoreCase("Hong Kong Observatory")) {
                                    if (jpbWeatherInfo.has("value")) {
                                        return value;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or an incomplete entry lands here. The raw response is
                    // logged and the method falls through to return null.
                    Log.e("LoadHKOResultTask", "doInBackground, " + response + ", JSONException: ", e);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("LoadHKOResultTask", "doInBackground, Exception: ", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Integer temperature) {
        // Runs on the UI thread. A null widget skips everything, including dismissing the dialog.
        if (widget != null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // null stands for every failure in doInBackground, so setTemperature is simply not
            // called.
            if (temperature == null) {
                Log.e("LoadHKOResultTask", "HKO weather data null");
            } else {
                String logInfo = "value: " + temperature;
                System.out.println("HKO weather data got");
                widget.setTemperature(temperature);
                logInfo = "temp value: " + temperature;
            }

        }
    }
}
