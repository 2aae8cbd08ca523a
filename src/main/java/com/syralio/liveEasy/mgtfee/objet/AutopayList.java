/*
 * Parses a server reply that holds a result code and a "property" array into a list of
 * per-property autopay records. The constructor reads the result first, then creates the list and
 * fills it with one inner PropertyJson record for each array element, in array order. Parse errors
 * are logged and not rethrown, so the caller always gets an object, but it may be only partly
 * filled.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginStatus;

public class AutopayList extends LoginStatus {
    public int result;
    public ArrayList<PropertyJson> propertyArray;
    public static final String TAG = "AutopayList";

    /**
     * The order of steps matters here: if "result" is missing or not an int, the exception fires
     * before the list is created and propertyArray stays null. If an element of the array is not a
     * JSON object, the loop stops and keeps only the records added before it.
     */
    public AutopayList(JSONObject valueJson){
        try{
            this.result = valueJson.getInt("result");
            propertyArray = new ArrayList<>();
            JSONArray arrayJson = valueJson.getJSONArray("property");
            for (int i=0; i<arrayJson.length(); i++) {
                PropertyJson json = new PropertyJson(arrayJson.getJSONObject(i));
                propertyArray.add(json);
            }
        }catch (JSONException ex){
            Log.e(TAG, "JSONException: ", ex);
        }
    }

    /**
     * PropertyJson is an inner, non-static class, so it needs an enclosing AutopayList to be
     * built, and it logs under the outer TAG. Its fields are read in declaration order, and the
     * first missing key stops the rest. For example, if "confirmationStatus" is absent,
     * autopayStatus is set but confirmationStatus and type stay 0.
     */
    public class PropertyJson{
        public String propertyId;
        public int autopayStatus, confirmationStatus, type;

        public PropertyJson(JSONObject json){
            try {
                propertyId = json.getString("propertyId");
                autopayStatus = json.getInt("autopayStatus");
                confirmationStatus = json.getInt("confirmationStatus");
                type = json.getInt("type");

            }catch (JSONException ex){
                Log.e(TAG, "JSONException: ", ex);
            }
        }

        public int getAutopayStatus() {
            return autopayStatus;
        }

        public int getConfirmationStatus() {
            return confirmationStatus;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public int getType() {
            return type;
        }

        public void setAutopayStatus(int autopayStatus) {
            this.autopayStatus = autopayStatus;
        }

        public void setConfirmationStatus(int confirmationStatus) {
            this.confirmationStatus = confirmationStatus;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * Counts the records that were parsed, not the raw JSON array length. The two match whenever
     * every element was an object.
     */
    public int getArraysize(){
        return propertyArray.size();
    }

    public int getResult() {
        return result;
    }

    public ArrayList<PropertyJson> getPropertyArray() {
        return propertyArray;
    }

    public void setPropertyArray(ArrayList<PropertyJson> propertyArray) {
        this.propertyArray = propertyArray;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
