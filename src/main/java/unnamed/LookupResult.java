package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The reply of the member property lists (MemberPropertyList for a The Point member,
 * MemberPropertyListByLeSession for the logged-in member): the The Point member number and name,
 * whether the member is already linked (with the mapping token to log in with), and the LiveEasy
 * accounts of the member, in reply order. The screens group the accounts by mobile number.
 */
public class LookupResult {

    public String memberNum;
    public String displayName;
    public boolean linked;
    public String token;
    public ArrayList<PropertyItem> accounts = new ArrayList<>();

    public LookupResult(JSONObject json) throws JSONException {
        memberNum = json.optString("memberNum");
        displayName = json.optString("displayName");
        linked = json.optBoolean("linked");
        token = json.optString("thePointMappingToken");
        JSONArray array = json.optJSONArray("accounts");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                accounts.add(new PropertyItem(array.getJSONObject(i)));
            }
        }
    }

    /**
     * One LiveEasy account: its member id and login name, the mobile number it is registered
     * with, its property, the device it is bound to (blank when none) and whether it can be used
     * to log in.
     */
    public static class PropertyItem {
        public String memberId;
        public String name;
        public String mobileNo;
        public String propertyCode;
        public String propertyName;
        public String boundDeviceId;
        public boolean available;

        public PropertyItem(JSONObject json) {
            memberId = json.optString("memberId");
            name = json.optString("loginId");
            mobileNo = json.optString("mobileNo");
            propertyCode = json.optString("propertyCode");
            propertyName = json.optString("propertyName");
            boundDeviceId = json.optString("boundDeviceId");
            available = json.optBoolean("available");
        }

        /** The header of the section the account is listed in: its mobile number. */
        public String getSectionName() {
            return mobileNo;
        }
    }
}
