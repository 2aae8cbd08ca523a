package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared static helpers (a merged class): the application context, screen sizes, texts looked up
 * by resource name, the network state and the SHA-256 digest that signs requests; for the bundled
 * injector, reflection and resource lookups; argument checks for the bundled libraries.
 */
public class ClassHierarchy {

    /** The application context, set by the screens that use these helpers. */
    public static Context context;

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** dp to whole pixels at the screen's density, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * The text of the string resource with this name, such as "key_flash_description_en"; "" when
     * there is none.
     */
    public static String prepare(String name) {
        if (context == null || name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** A looked-up text ready to show: written "\n" sequences become line breaks; null becomes "". */
    public static String render(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\n", "\n");
    }

    /** True when a network connection is up (or coming up). */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Lower-case hex SHA-256 of the text's UTF-8 bytes (64 characters). */
    public static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns reference, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /** Throws ArrayIndexOutOfBoundsException unless offset..offset+byteCount lies within size. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A string value of the application's manifest meta-data; null when absent. */
    public static String getManifestMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(name) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The id resource with this name; 0 when there is none. */
    public static int getIdByName(Context context, String name) {
        return getIdByType(context, "id", name);
    }

    /** The resource of this type ("id", "string", ...) and name; 0 when there is none. */
    public static int getIdByType(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** boolean, or also Boolean when boxed is true. */
    public static boolean isBooleanType(Class<?> type, boolean boxed) {
        return type == boolean.class || (boxed && type == Boolean.class);
    }

    /** int, or also Integer when boxed is true. */
    public static boolean isIntegerType(Class<?> type, boolean boxed) {
        return type == int.class || (boxed && type == Integer.class);
    }

    public static boolean isStringType(Class<?> type) {
        return type == String.class;
    }

    public static boolean isArrayType(Class<?> type) {
        return type.isArray();
    }

    /** The class and its superclasses, most derived first, without Object. */
    public static ArrayList<Class<?>> getHierarchy(Class<?> type) {
        ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            hierarchy.add(current);
        }
        return hierarchy;
    }

    /** PreferenceFragment.findPreference, looked up once from the first target's class. */
    public static Method findPreferenceMethod;

    /** The annotation's elements by name, read through its methods. */
    public static HashMap<String, Object> annotationValues(Annotation annotation) throws Exception {
        HashMap<String, Object> values = new HashMap<String, Object>();
        for (Method method : annotation.annotationType().getDeclaredMethods()) {
            values.put(method.getName(), method.invoke(annotation));
        }
        return values;
    }
}
