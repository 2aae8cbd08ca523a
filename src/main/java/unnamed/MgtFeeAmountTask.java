/*
 * Fetches the management fee due for the session's property and for each car park, sums the
 * amounts off the UI thread and shows the total on a FunctionWidget. doInBackground sends its
 * first parameter as s_id with every request. It returns a formatted currency string, "-" when the
 * total is not positive, or null on failure. onPostExecute turns null or a logged-out state into a
 * failed-update display.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.widget.FunctionWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MgtFeeAmountTask extends AsyncTask<String, String, String>
{

    public Context context;
    public FunctionWidget widget;

    public MgtFeeAmountTask(Context contextValue, FunctionWidget functionWidget)
    {
        context = contextValue;
        widget = functionWidget;
    }

    @Override
    public void onPreExecute()
    {

    }

    @Override
    public String doInBackground(String... params)
    {
        String response = null;
        try
        {
            String loadMgtApiUrlPath = "mgtfee/mgtfee_amount_due";

            // The session's property always comes first; car park ids are appended only when that
            // list exists.
            List<String> propertyList = new ArrayList();
            propertyList.add(LoginSession.propertyId);
            if (null != LoginSession.carparkList)
            {
                propertyList.addAll(LoginSession.carparkList);
            }

            double sum = 0.0;
            for (String id : propertyList)
            {
                // A new parameter map is built for each id; only p_id changes between requests.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("s_id", params[0]);
                parameters.put("p_id", id);

                StringBuilder sb = new StringBuilder();
                sb.append("pId: ").append(id);


                /*
                 * Initialize HTTP Utility Class
                 */
                if (HttpClientHolder.client == null)
                {
                    // The client is shared through HttpClientHolder and created only once. A
                    // creation failure is only logged, and the request below then falls into its
                    // catch with a null response.
                    try
                    {
                        HttpClientHolder.tlsSetup = new TlsSetup();
                        HttpClientHolder.client = new HttpUtil();
                    }
                    catch (Exception e)
                    {
                        Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                    }
                }

                StringBuilder urlBuilder = new StringBuilder();
                AppConfig.getMobileBaseUrl();
                String fullUrl = urlBuilder.append(AppConfig.getMobileBaseUrl()).append(loadMgtApiUrlPath).toString();
                try
                {
                    byte[] utf8Bytes = fullUrl.getBytes("UTF-8");
                    fullUrl = new String(utf8Bytes, "UTF-8");
                    // A failed request gives a null response, which the blank check below skips,
                    // so that property adds nothing to the sum instead of failing the task.
                    response = HttpClientHolder.client.get(fullUrl, parameters);
                }
                catch (Exception e)
                {
                    Log.e("HttpClient", "Exception in getHttps: ",  e);
                    response = null;
                }


                String responseLog = "LoadMgtTask response: " + response;
                // Blank responses are skipped. A response that is not JSON, or that lacks the
                // field for the current language, ends the whole task with null.
                if(!Util.isBlank(response))
                {
                    JSONObject obj;
                    try
                    {
                        obj = new JSONObject(response);
                    }
                    catch (JSONException e)
                    {
                        Log.e("LoadMgtTask", "doInBackground, " + response + ", JSONException: ", e);
                        return null;
                    }
                    try
                    {
                         DecimalFormat decFormat = new DecimalFormat("#,###.00");
                         String amountStr;
                         // Picks the amount field for the app language, strips the HK$ prefix and
                         // parses the grouped number; for example, "HK$1,200.50" gives 1200.5.
                         if (LiveEasyUtil.appLang == AppLanguage.AppLangZht) {
                             amountStr   = obj.getString("amountDueZh").replace("HK$", "");
                             sum += decFormat.parse(amountStr).doubleValue();
                         } else if (LiveEasyUtil.appLang == AppLanguage.AppLangZhs) {
                             amountStr = obj.getString("amountDueZhs").replace("HK$", "");
                             sum += decFormat.parse(amountStr).doubleValue();
                         } else {
                             amountStr   = obj.getString("amountDueEn").replace("HK$", "");
                             sum += decFormat.parse(amountStr).doubleValue();
                         }

                     } catch (Exception e) {
                         Log.e("LoadMgtTask", "amountDue Exception: ", e);
                         return null;
                     }
                }
            }
            // For example, amounts of 1,200.50 and 300.00 sum to 1500.5 and become the currency
            // string followed by "1,500.50", while a total of zero gives "-". This value replaces
            // the last raw response.
            response = sum > 0.0 ? context.getString(R.string.currency) + new DecimalFormat("#,##0.00").format(sum) : "-";
        }
        catch (Exception e)
        {
            Log.e("LoadMgtTask", "doInBackground, Exception: ", e);
            response = null;
        }

        return response;
    }

    @Override
    public void onPostExecute(String result)
    {
        // A logged-out state takes priority over the result: with a widget the task shows a failed
        // update, and without one it logs the context out.
        if(LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
        {
            if(widget != null)
            {
                widget.showUpdateFailed();
            }
            else
            {
                LoginBase.contextLogout(context);
            }
        }
        else if(Util.isBlank(result)){
            widget.showUpdateFailed();
        }
        else
        {
            // On success the start time is marked before the widget shows the total.
            LiveEasyUtil.markStartTime();
            widget.setStatusText(result);
        }
    }
}
