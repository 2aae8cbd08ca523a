/*
 * Converts the payload segment of a JSON Web Token into nested Java maps and lists. parseClaims
 * splits the token, Base64url-decodes element 1, and passes the UTF-8 text to parseJsonObject.
 * parseJsonObject builds the result with toMap, and toMap and toList call each other to convert
 * nested objects and arrays at any depth.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzah;
import com.google.android.gms.internal.firebase_auth.zzau;
import com.google.android.gms.internal.firebase_auth.zzax;
import com.google.android.gms.internal.firebase_auth.zzbl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the claims of JSON Web Tokens.
 */

public final class JwtParser {

    public static final Logger logger = new Logger("JSONParser");

    /**
     * Parse claims from JSON Web Token.
     *
     * @param jwtToken JSON Web Token
     * @return map of the token's claims, empty if the token cannot be parsed.
     */
    public  static Map<String, Object> parseClaims(String jwtToken) {
        // A null or empty token is rejected here before any splitting.
        Preconditions.checkNotEmpty(jwtToken);
        zzah matcher = new zzah();
        zzau splitter = new zzau(new zzax(matcher));
        List<String> split = splitter.a(jwtToken);
        // Element 1 of the split is the payload. A token that splits into fewer than two parts is
        // logged and gets the same fallback as a failed decode.
        if (split.size() >= 2) {
            String part = split.get(1);
            try {
                Map<String, Object> jsonData = parseJsonObject(
                        new String(part == null ? null : Base64.decode(part, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
                // parseJsonObject returns null for empty text, so that case also gets the fallback
                // value.
                return (jsonData == null) ? zzbl.d() : jsonData;
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                logger.e("Unable to decode token", e);
            }
        } else {
            String valueOf = String.valueOf(jwtToken);
            logger.e(valueOf.length() != 0 ? "Invalid idToken ".concat(valueOf) : new String("Invalid idToken "));
        }

        return zzbl.d();
    }

    @VisibleForTesting
    public static List<Object> toList(final JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            // Values other than arrays and objects (strings, numbers, booleans, JSONObject.NULL)
            // are stored as get() returns them.
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    @VisibleForTesting
    public static Map<String, Object> toMap(final JSONObject object) throws JSONException {
        Map<String, Object> map = new ArrayMap<>();
        for (Iterator<String> keysItr = object.keys(); keysItr.hasNext(); ) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static Map<String, Object> parseJsonObject(String jsonStr) {
        // An empty or null input gives null instead of an empty map.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject != JSONObject.NULL) {
                return toMap(jsonObject);
            }
            return null;
        } catch (Exception ex) {
            // Parse errors are rethrown unchecked as WrappedRuntimeException.
            throw new WrappedRuntimeException(ex);
        }
    }
}
