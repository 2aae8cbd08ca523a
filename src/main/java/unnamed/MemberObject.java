/*
 * A member record filled from a JSON object. It builds a display name that prefers the Chinese
 * name in non-English mode and otherwise joins the last and first names.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberObject {

    public String lastName;
    public String firstName;
    public String chineseName;
    public String mobile;
    public String liveEasyStatus;
    public String memberId;

    public MemberObject(JSONObject response) {

        // Keys are read in order and each is required. The first missing key logs an exception and
        // leaves that field and all later fields null.
        try {
            this.lastName = response.getString("lastName");
            this.firstName = response.getString("firstName");
            this.chineseName = response.getString("chineseName");
            this.mobile = response.getString("mobile");
            this.liveEasyStatus = response.getString("liveEasyStatus");
            this.memberId = response.getString("memberId");

        } catch (JSONException e) {
            Log.e("MemberObject", "JSONException: ", e);
        }
    }

    /**
     * In non-English mode a non-blank Chinese name wins. If both the last and first names are
     * blank, the Chinese name is returned, or "" when it is blank. Otherwise the result is "Chan
     * Tai Man", or "Chan " when only the last name is present.
     */
    public String getFullName() {
        if (!LiveEasyUtil.isEnglish() && !Util.isBlank(this.getChineseName())){
            return this.getChineseName();
        } else if (Util.isBlank( Util.isBlank(this.lastName)?"":this.lastName ) && Util.isBlank( Util.isBlank(this.firstName)?"":this.firstName)){
            return this.getChineseName();
        } else {
            return (Util.isBlank(this.lastName)?"":this.lastName) + " " + (Util.isBlank(this.firstName)?"":this.firstName);
        }
    }

    public String getChineseName() {
        return Util.isBlank(this.chineseName)?"":this.chineseName;
    }
}
