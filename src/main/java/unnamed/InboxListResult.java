/*
 * Parses an inbox list response into InboxItem objects, one per element of the "inboxList" JSON
 * array, each carrying site names, contents and web links in three language variants. Getters
 * URL-decode the stored text as UTF-8 on every call rather than at parse time. JSON errors are
 * logged, not thrown, so a partly filled object can come back.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxListResult extends LoginStatus {
    /**
     * Null if "result" is missing, because that read throws before the list is created; empty if
     * the array is missing or has no elements.
     */
    public ArrayList<InboxItem> inboxList;

    /**
     * A non-static inner class, so each item is tied to an enclosing InboxListResult instance.
     */
    public class InboxItem {
        public int seqId;
        public String memberNum;
        public String siteNameEn;
        public String siteNameZht;
        public String siteNameZhs;
        public String inboxContentEn;
        public String inboxContentZht;
        public String inboxContentZhs;
        public String webLinkEn;
        public String webLinkZht;
        public String webLinkZhs;
        public String messageDate;
        public int status;

        /**
         * Keys are read in this order, and a missing or wrongly typed key throws at that key,
         * leaving it and every later field at null or 0.
         */
        public InboxItem(JSONObject responseJson) {
            try {
                this.seqId = responseJson.getInt("seqId");
                this.memberNum = responseJson.getString("memberNum");
                this.siteNameEn = responseJson.getString("siteNameEn");
                this.siteNameZht = responseJson.getString("siteNameZht");
                this.siteNameZhs = responseJson.getString("siteNameZhs");
                this.inboxContentEn = responseJson.getString("inboxContentEn");
                this.inboxContentZht = responseJson.getString("inboxContentZht");
                this.inboxContentZhs = responseJson.getString("inboxContentZhs");
                this.webLinkEn = responseJson.getString("webLinkEn");
                this.webLinkZht = responseJson.getString("webLinkZht");
                this.webLinkZhs = responseJson.getString("webLinkZhs");
                this.messageDate = responseJson.getString("messageDate");
                this.status = responseJson.getInt("status");
                // The value is discarded; a missing "url" only triggers the logged exception after
                // all other fields are set.
                responseJson.getString("url");
            } catch (JSONException e) {
                Log.e("InboxList", "JSONException: ", e);
            }
        }

        /**
         * URLDecoder turns "+" into a space and percent escapes into characters, so
         * "Hello+World%21" returns "Hello World!". UTF-8 is a charset every Java platform must
         * support, so the fallback to the raw value is not expected to run.
         */
        public String getInboxContentEn() {
            try {
                return URLDecoder.decode(this.inboxContentEn, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.inboxContentEn;
            }
        }

        /**
         * Decodes the same way as getInboxContentEn.
         */
        public String getInboxContentZhs() {
            try {
                return URLDecoder.decode(this.inboxContentZhs, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.inboxContentZhs;
            }
        }

        public String getInboxContentZht() {
            try {
                return URLDecoder.decode(this.inboxContentZht, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.inboxContentZht;
            }
        }

        /**
         * Decodes the same way as getInboxContentEn.
         */
        public String getSiteNameEn() {
            try {
                return URLDecoder.decode(this.siteNameEn, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.siteNameEn;
            }
        }

        public String getSiteNameZhs() {
            try {
                return URLDecoder.decode(this.siteNameZhs, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.siteNameZhs;
            }
        }

        public String getSiteNameZht() {
            try {
                return URLDecoder.decode(this.siteNameZht, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.out.println("encode name error");
                return this.siteNameZht;
            }
        }
    }

    /**
     * "result" is read only to require its presence; items are added in array order.
     */
    public InboxListResult(JSONObject jsonObject) {
        try {
            jsonObject.getInt("result");
            this.inboxList = new ArrayList<>();
            JSONArray array = jsonObject.getJSONArray("inboxList");
            for (int i = 0; i < array.length(); i++) {
                InboxItem item = new InboxItem(array.getJSONObject(i));
                this.inboxList.add(item);
            }
        } catch (JSONException e) {
            Log.e("InboxList", "JSONException: ", e);
        }
    }
}
