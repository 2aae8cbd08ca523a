/*
 * Holds one notice parsed from a JSON object and builds its image URL. The JSON constructor copies
 * selected keys into fields, and getImageUrl later combines the stored image path with the notice
 * type.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfo extends LoginStatus {
    public String eventDate;
    public String eventTime;
    public String imagePath;
    public String noticeId;
    /**
     * Starts non-null so that getImageUrl can call equalsIgnoreCase even when the JSON has no
     * noticeType key.
     */
    public String noticeType = "";
    public String promotion;
    public String releaseDate;
    public String title;

    public NoticeInfo() {
    }

    public NoticeInfo(JSONObject json) {
        // Keys are read in order with getString, which throws on a missing key, and the exception
        // is only logged. The first missing key stops the rest: a missing address, for example,
        // leaves imagePath and promotion null while title through eventTime are set. Values that
        // are read but not stored must still be present.
        try {
            if (json.has("titleIndex")) {
                json.getString("titleIndex");
            }
            if (json.has("noticeType")) {
                this.noticeType = json.getString("noticeType");
            }
            this.title = json.getString("title");
            this.noticeId = json.getString("noticeId");
            this.releaseDate = json.getString("releaseDate");
            json.getString("lastest");
            this.eventDate = json.getString("eventDate");
            this.eventTime = json.getString("eventTime");
            json.getString("address");
            json.getString("reason");
            json.getString("detail");
            json.getString("titlePath");
            this.imagePath = json.getString("");
            json.getString("thumbPath");
            json.getString("refNo");
            if (json.has("promotionMain")) {
                this.promotion = json.getString("promotionMain");
            }
        } catch (JSONException exception) {
            Log.e("NoticeJson", "JSONException: ", exception);
        }
    }

    public String getImageUrl() {
        if (this.noticeType.equalsIgnoreCase("") || this.noticeType.equalsIgnoreCase("")) {
            try {
                return URLDecoder.decode(this.imagePath, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException ignored) {

            }
        }
        return AppConfig.getSecureBaseUrl() + this.imagePath;
    }

}
