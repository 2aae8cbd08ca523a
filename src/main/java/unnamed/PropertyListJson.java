/*
 * Parses a property-site list response: each element of the site array becomes a PropertySite that
 * holds a site code and the site's name in three language variants.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyListJson extends LoginStatus {
    public ArrayList<PropertySite> sites;

    public PropertyListJson(JSONObject obj) {
        try {
            // A missing or non-integer result throws here, before sites is created, so sites stays
            // null.
            int resultCode = obj.getInt("result");
            this.sites = new ArrayList<PropertySite>();
            JSONArray jsonArray = obj.getJSONArray("site");
            for (int i = 0; i < jsonArray.length(); i++) {
                PropertySite site = new PropertySite(jsonArray.getJSONObject(i));
                this.sites.add(site);
            }

        } catch (JSONException e) {
            Log.e("PropteryList", "JSONException: ", e);
        }
    }

    /**
     * The first missing key in the constructor leaves that field and every later one null, and the
     * error is logged under the same tag as the outer class.
     */
    public static class PropertySite {
        public String siteCode;
        public String siteNameEn;
        public String siteNameZht;
        public String siteNameZhs;

        public PropertySite(JSONObject obj) {
            try {
                this.siteCode = obj.getString("siteCode");
                this.siteNameEn = obj.getString("siteNameEn");
                this.siteNameZht = obj.getString("siteNameZht");
                this.siteNameZhs = obj.getString("siteNameZhs");
            } catch (JSONException e) {
                Log.e("PropteryList", "JSONException: ", e);
            }
        }
    }
}
