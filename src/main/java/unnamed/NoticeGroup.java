/*
 * Holds one notice parsed from a JSON object and builds its display strings. The constructor
 * copies a fixed set of string keys plus the optional "file" and "fileDesc" arrays. The getters
 * for title path, picture, thumbnail and reason read noticeType: for type "p" they URL-decode the
 * stored value and return it as it is, otherwise the paths are joined to the secure base URL. The
 * constructor never sets noticeType, so it must be assigned before any of those getters runs or
 * they throw NullPointerException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeGroup extends LoginStatus {
    public String title;
    public String noticeId;
    public String releaseDate;
    public String eventDate;
    public String eventTime;
    public String address;
    public String reason;
    public String detail;
    public Bitmap image;
    public String titlePath;
    public String picPath;
    public String thumbPath;
    public ArrayList<String> imageList;
    public String refNo;
    public String noticeType;
    /**
     * Created before parsing, so both lists are non-null and possibly empty even when the JSON is
     * incomplete.
     */
    public final List<String> fileList;
    public final List<String> fileDescList;

    public NoticeGroup(JSONObject filterObject) {
        fileList = new ArrayList<>();
        fileDescList = new ArrayList<>();
        // getString throws on the first missing key, which ends parsing: fields read earlier keep
        // their values and later ones stay null, e.g. a missing "address" leaves eventTime set but
        // reason, detail and both lists unfilled.
        try {
            String titleIndex = filterObject.getString("titleIndex");
            this.title = filterObject.getString("title");

            this.noticeId = filterObject.getString("noticeId");
            this.releaseDate = filterObject.getString("releaseDate");
            String lested = filterObject.getString("lastest");
            this.eventDate = filterObject.getString("eventDate");
            this.eventTime = filterObject.getString("eventTime");
            this.address = filterObject.getString("address");
            this.reason = filterObject.getString("reason");
            this.detail = filterObject.getString("detail");
            this.titlePath = filterObject.getString("titlePath");
            this.picPath = filterObject.getString("picPath");
            this.thumbPath = filterObject.getString("thumbPath");
            this.refNo = filterObject.getString("refNo");
            // isNull is true for an absent key and for JSON null, so either leaves the list empty.
            if (!filterObject.isNull("file")) {
                JSONArray jsonArrayFileList = filterObject.getJSONArray("file");
                for (int i = 0; i < jsonArrayFileList.length(); i++) {
                    String file = jsonArrayFileList.getString(i);
                    fileList.add(file);
                }
            }

            if (!filterObject.isNull("fileDesc")) {
                JSONArray jsonArrayFileDescList = filterObject.getJSONArray("fileDesc");
                for (int i = 0; i < jsonArrayFileDescList.length(); i++) {
                    String fileDesc = jsonArrayFileDescList.getString(i);
                    fileDescList.add(fileDesc);
                }
            }

            String reasonLog = "reason: " + reason;

        } catch (JSONException e) {
            Log.e("NoticeGroupList", "JSONException: ", e);
        }
    }

    /**
     * Returns the field itself, so callers share and can change the same list.
     */
    public List<String> getFiles() {
        return fileList;
    }

    public String getTitlePath() {
        String path = titlePath;

        // For type "p" the stored path is URL-encoded and returned decoded without the base URL,
        // e.g. "a%20b.jpg" becomes "a b.jpg".
        if (noticeType.equalsIgnoreCase("p")) {
            try {
                return URLDecoder.decode(path, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                // falls back to the base-url form below
            }
        }
        // A blank path gives "" instead of the base URL alone.
        boolean check = Util.isBlank(path);
        if (!check)
            path = AppConfig.getSecureBaseUrl() + path;
        else
            path = "";

        return path;
    }


    public String getReason() {
        String str = UiHelper.newBuilder("noticeType").append(noticeType).toString();
        if (noticeType.equalsIgnoreCase("p")){
            try {
                String str2 = reason;
                String test = URLDecoder.decode(str2, StandardCharsets.UTF_8.name());
                str2 = test;
                return str2;

            } catch (UnsupportedEncodingException e) {
                // falls back to the raw reason below
            }
        }

        // Other notice types, and a failed decode, return the raw stored reason.
        return reason;
    }

    public String getPicUrl() {
        String path = picPath;
        if (noticeType.equalsIgnoreCase("p")) {
            try {
                return URLDecoder.decode(path, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                // falls back to the base-url form below
            }
        }
        // Same rule as the title path: blank gives "", otherwise the base URL is prefixed.
        if (Util.isBlank(path)) {
            path = "";
        } else
            path = AppConfig.getSecureBaseUrl() + path;
        return path;
    }


    public String getThumbUrl() {
        String path = thumbPath;
        if (noticeType.equalsIgnoreCase("p")){
            try {
                return URLDecoder.decode(path, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                // falls back to the base-url form below
            }
        }
        // Thumbnails follow the picture rules, so "p" notices skip the base URL here too.
        if (Util.isBlank(path)) {
            path = "";
        } else
            path = AppConfig.getSecureBaseUrl() + path;
        return path;
    }

}
