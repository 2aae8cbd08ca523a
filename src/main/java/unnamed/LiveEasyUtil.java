/*
 * Static helpers and process-wide state shared by the app's screens. initDisplay must run once
 * from an activity before the size converters or the bitmap cache are used. It fills the screen
 * statics, creates bitmapCache, resolves appLang and applies it as the locale, which getLocale,
 * getLangCode and the language checks then read. Settings live in two stores: the "pref" file
 * opened from a passed context, and the file behind getPrefs, which needs appContext set first.
 * The remaining methods build views, dialogs, QR images and cache paths, encrypt strings, and
 * start background tasks on the thread-pool executor.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.LiveEasyApplication;
import com.syralio.liveEasy.R;
import androidx.core.content.ContextCompat;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class LiveEasyUtil {
    /**
     * Keyed by resource id; weak references let the system reclaim bitmaps, and loadCachedBitmap
     * decodes again when that happens. Null until initDisplay runs.
     */
    public static SparseArray<WeakReference<Bitmap>> bitmapCache;

    /**
     * Pixel size of the default display, set by initDisplay and used as the base of widthToPx,
     * widthTo640Px and heightToPx.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static float density;

    public static boolean isLargeScreen;

    public static boolean isEmulator;

    /**
     * The resolved app language. The locale helpers treat null the same as any non-Chinese value,
     * giving English.
     */
    public static AppLanguage appLang;

    public static double currentBandLevel;

    public static double band1Level;

    public static double band2Level;

    public static double band3Level;

    public static double band4Level;

    public static double band5Level;

    public static double band6Level;

    public static String languageCode;

    public static FlashChannel selectedLock;
    /**
     * Must be set before getPrefs is called, since getPrefs opens its file through this context.
     */
    public static Context appContext;
    public static SharedPreferences prefs;

    /**
     * Written to the getPrefs store; getSensitivity reads it back with a default of 16.5.
     */
    public static void setSensitivity(float sensitivity) {
        Editor ed = getPrefs().edit();
        ed.putFloat("key_sensitivity", sensitivity);
        ed.apply();
    }

    /**
     * Any failure, such as the analytics instance not being ready, is swallowed so that logging
     * can never break the calling screen.
     */
    public static void logPromotion(String s) {
        try {
            Bundle params = new Bundle();
            params.putString("title", s);
            params.putString("site", LoginSession.siteCode);
            LiveEasyApplication.firebaseAnalytics.logEvent("Promotion", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns -1 when no timestamp has been stored for this type, so callers can tell "never set"
     * from a real time.
     */
    public static long getSerialValidTimestamp(String type) {
        String prefKey = UiHelper.concat(type, "_serial_numbers_valid_timestamp");
        return getPrefs().getLong(prefKey, -1L);
    }

    /**
     * Text size is in density-independent pixels here, unlike setupTextView, which uses the
     * single-argument setTextSize and so scaled pixels. A size of 0 or less, or a style of 0 or
     * less, keeps the view's default.
     */
    public static TextView createTextView(Context context, CharSequence text, float textSize, int textColor, int style) {
        TextView textView = new TextView(context);

        if (!Util.isEmptyText(text)) {
            textView.setText(text);
        }

        if (textSize > 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(textColor);
        if (style > 0)
            textView.setTypeface(null, style);

        return textView;
    }

    /**
     * Falls back to the English name for any language other than the two Chinese variants,
     * including an unset appLang.
     */
    public static String getLocalizedName() {
        if (isTraditionalChinese()) {
            return LoginSession.nameZht;
        } else if (isSimplifiedChinese()) {
            return LoginSession.nameZhs;
        } else {
            return LoginSession.nameEn;
        }
    }

    /**
     * Matches three site codes ignoring case; a blank site code gives false.
     */
    public static boolean isSpecialSite() {
        return
                !Util.isBlank(LoginSession.siteCode) && (
                        LoginSession.siteCode.equalsIgnoreCase("SAH") ||
                                LoginSession.siteCode.equalsIgnoreCase("SHC") ||
                                LoginSession.siteCode.equalsIgnoreCase("SAR"));
    }

    /**
     * Masks the size bits out of screenLayout, so only the large and xlarge buckets count, not
     * normal or small.
     */
    public static boolean isLargeScreenLayout(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Joins the client id, campaign source and callback URI with commas, encrypts that text with
     * AES in CBC mode and PKCS5 padding, Base64-encodes the result and opens it as the path of a
     * view intent.
     */
    public static void openSsoLink(Context context) {
        String texttoEncrypt = AppConfig.clientId + ",";
        texttoEncrypt += AppConfig.ssoCampaignSource;
        texttoEncrypt += ",exampleapp://sso.example";

        String base64EncodedEncryptedData = null;

        try {
            IvParameterSpec iv = new IvParameterSpec("IV_PLACEHOLDER16".getBytes());

            SecretKeySpec skeySpec = new SecretKeySpec(
                    "AES_KEY_PLACEHOLDER_32_BYTES_XXX".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encryptedTextBytes = cipher.doFinal(texttoEncrypt.getBytes("UTF-8"));
            base64EncodedEncryptedData = Base64.encodeToString(encryptedTextBytes, Base64.DEFAULT);
        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("examplepartner://sso.example/" + base64EncodedEncryptedData));
        context.startActivity(i);
    }

    /**
     * Uses the thread-pool executor so this task runs alongside other AsyncTasks instead of
     * waiting in the default serial queue.
     */
    public static void executeAsync(Context context, JsonCallback listener) {
        ServerTimeTask displayTask = new ServerTimeTask(context, listener);
        displayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A missing or empty stored list gives a copy of the default colours, so callers can change
     * the returned map without altering the shared defaults.
     */
    public static HashMap<String, String> getColorSettings() {
        com.google.gson.Gson parser = new com.google.gson.Gson();

        String jsonString = getPrefs().getString("color_setting_list", null);

        if (jsonString != null && !jsonString.isEmpty()) {
            Type type = new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.getType();
            return parser.fromJson(jsonString, type);
        } else {
            return new HashMap<>(FlashColorTable.defaultColors);
        }
    }

    /**
     * propList is appended to the query string as given, so the caller must supply it already in
     * the form the server expects.
     */
    public static void fetchProperties(Context context, String propList, final JsonCallback callback) {
        String path = UiHelper.concat("properties?name=", propList);
        JsonFetchTask displayTask = new JsonFetchTask(context, path,
                callback);
        displayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void setSerialValidTimestamp(String type, long timestamp) {
        String prefKey = UiHelper.concat(type, "_serial_numbers_valid_timestamp");
        Editor ed = getPrefs().edit();
        ed.putLong(prefKey, timestamp);
        ed.apply();
    }

    /**
     * The preference key is the type followed by "_serial_numbers_valid"; isSerialValid reads the
     * same key and treats a missing entry as valid.
     */
    public static void setSerialValid(String type, boolean valid) {
        String prefKey = type + "_serial_numbers_valid";
        Editor ed = getPrefs().edit();
        ed.putBoolean(prefKey, valid);
        ed.apply();
    }

    public static float getSensitivity() {
        return getPrefs().getFloat("key_sensitivity", 16.5F);
    }

    public static void setFirstAskAudioPermission(boolean isFirst) {
        Editor ed = getPrefs().edit();
        ed.putBoolean("first_ask_for_audio_permission", isFirst);
        ed.apply();
    }

    /**
     * Defaults to true, so the first permission request counts as the first until
     * setFirstAskAudioPermission stores false.
     */
    public static boolean isFirstAskAudioPermission() {
        return getPrefs().getBoolean("first_ask_for_audio_permission", true);
    }

    public static boolean isSerialValid(String type) {
        String prefKey = type + "_serial_numbers_valid";
        return getPrefs().getBoolean(prefKey, true);
    }

    /**
     * A blank site code is sent as an empty string rather than left out of the event.
     */
    public static void logClick(String category, String itemName) {
        try {
            Bundle params = new Bundle();
            params.putString("category", category);
            params
                    .putString("site", Util.isBlank(LoginSession.siteCode) ? "" : LoginSession.siteCode);
            params.putString("item_name", itemName);

            LiveEasyApplication.firebaseAnalytics.logEvent("Click", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Encodes with the highest error-correction level and a one-module margin. Each matrix cell
     * maps to a black or white pixel in row-major order: a cell at (x, y) lands at index y times
     * the width plus x. If encoding fails, the image is cleared rather than left showing an old
     * code.
     */
    public static void showQrCode(ImageView itemQrImage, int width, String enCodeString) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, Integer.valueOf(1));
            BitMatrix bitMatrix = writer.encode(enCodeString, BarcodeFormat.QR_CODE, width, width, hints);
            int qrWidth = bitMatrix.getWidth();
            int qrHeight = bitMatrix.getHeight();
            int[] pixels = new int[qrWidth * qrHeight];

            for (int y = 0; y < qrHeight; y++) {
                int offset = y * qrWidth;

                for (int x = 0; x < qrWidth; x++) {
                    pixels[offset + x] = (bitMatrix.get(x,
                            y)) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap qrImage = Bitmap.createBitmap(qrWidth, qrHeight,
                    Bitmap.Config.ARGB_8888);
            qrImage.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            itemQrImage.setImageBitmap(qrImage);
        } catch (WriterException e) {
            Log.e("LiveEasyUtil", "WriterException: " + e);
            itemQrImage.setImageBitmap(null);
        }
    }

    /**
     * The argb8888 flag is not part of the cache key, so while a bitmap for resId is still held,
     * it is returned whatever flag the caller passes. Requires initDisplay to have created
     * bitmapCache.
     */
    public static final Bitmap loadCachedBitmap(Context context, int resId, boolean argb8888) {
        WeakReference<Bitmap> reference = bitmapCache.get(resId);
        Bitmap bitmap = (reference != null) ? reference.get() : null;

        if (bitmap == null) {
            if (argb8888) {
                bitmap = Util.decodeRawResource(context, resId, Util.getArgb8888Options());
            } else {
                bitmap = Util.decodeRawResource(context, resId);
            }

            bitmapCache.put(resId, new WeakReference<>(bitmap));
        }

        return bitmap;
    }

    /**
     * Sets the screen statics first, because the size helpers divide by them. It then creates the
     * bitmap cache and resolves the language: a missing appLang is read from the stored "lang"
     * ordinal, and if that is still unset it is derived from the device locale and saved.
     * updateLocale then applies the result to the resources.
     */
    public static void initDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().
                getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        isLargeScreen = LiveEasyUtil.isLargeScreenLayout(activity);

        TelephonyManager manager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = manager.getNetworkOperatorName();
        String operatorMessage = "networkOperator: " + networkOperator;

        // the emulator reports "Android" as its network operator
        isEmulator = "Android".equals(networkOperator);

        UiHelper.newBuilder("screen size: ").append(screenWidth).append(" x ").append(screenHeight).append("; density: ").append(density).append("; large: ").append(isLargeScreen).append("; emulator: ").append(isEmulator).toString();

        bitmapCache = new SparseArray<>();

        HashMap<String, String> schemes = new HashMap<>();

        AppLanguage langId = appLang;
        if (langId == null || langId == AppLanguage.AppLangNil) {
            SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            int value = prefs.getInt("lang", 0);

            // The stored ordinal indexes AppLanguage directly, with 0 when nothing is saved, so
            // the enum's constant order must stay fixed.
            appLang = AppLanguage.values()[value];
            langId = appLang;
        }

        String langMessage = "lang from pref: " + langId;

        // Locale.CHINESE matches only a bare "zh", which maps to traditional. zh_CN maps to
        // simplified. Any other "zh" locale, such as zh_TW or zh_HK, falls to the country test,
        // where only CN gives simplified. Every other language gives English.
        if (langId == AppLanguage.AppLangNil) {
            Locale currentLocale = Locale.getDefault();
            String localeMessage = "Default Locale: " + currentLocale;

            if (currentLocale.equals(Locale.CHINESE)) {
                langId = AppLanguage.AppLangZht;
            } else if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
                langId = AppLanguage.AppLangZhs;
            } else if (currentLocale.getLanguage().equalsIgnoreCase("zh")) {
                if (currentLocale.getCountry().equalsIgnoreCase("CN")) {
                    langId = AppLanguage.AppLangZhs;
                } else {
                    langId = AppLanguage.AppLangZht;
                }
            } else {
                langId = AppLanguage.AppLangEn;
            }

            appLang = langId;
            UiHelper.newBuilder("langId: ").append(appLang).toString();

            saveLangId(activity, appLang);
        }

        updateLocale(activity);
    }

    /**
     * Doubles the scaled value on large and xlarge layouts; for example, 10 at scale 1.5 gives 15,
     * or 30 on a large screen.
     */
    public static float scaleByLargeScreen(Context context, float original, float scale) {
        return original * scale * (isLargeScreenLayout(context) ? 2 : 1);
    }

    /**
     * Keeps the aspect ratio and rounds to the nearest pixel; for example, a 200x100 bitmap at
     * width 300 has ratio 0.5 and gives 150.
     */
    public static int scaleHeightToWidth(Bitmap bitmap, int width) {
        float imgRatio = (float) bitmap.getHeight() / bitmap.getWidth();
        return (int) ((imgRatio * width) + 0.5);
    }

    public static AlertDialog createAlertDialogWithTitle(Context context, int dlgTitleId, int dlgMsgId, int btnMsgId) {
        CharSequence text = context.getText(dlgMsgId);
        AlertDialog dialog = createAlertDialog(context, text, btnMsgId);
        // A title id of 0 means the dialog is shown without a title.
        if (dlgTitleId != 0) {
            dialog.setTitle(dlgTitleId);
        }
        return dialog;
    }

    public static AlertDialog createAlertDialog(Context context, CharSequence dlgMsg, int btnMsgId) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so the back key and outside touches leave it open and the positive
        // button is the way to close it.
        dialog.setCancelable(false);
        dialog.setMessage(dlgMsg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getText(btnMsgId), new DismissClickListener());

        return dialog;
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return loadCachedBitmap(context, resId, false);
    }

    public static Button createBitmapButton(Context context, Bitmap faceUp) {
        Button button = new Button(context);

        if (faceUp == null) {
            button.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Wraps the bitmap with the context's resources so it scales for the screen density.
            button.setBackgroundDrawable(new BitmapDrawable(context.getResources(), faceUp));
        }

        return button;
    }

    public static EditText createEditText(Context context, CharSequence text, float textSize, int textColor, int style) {
        EditText editText = newEditText(context, text, textSize, textColor, style);
        editText.setOnClickListener(new RoundBorderClickListener());

        return editText;
    }

    /**
     * Returns null when encryption fails for any reason. Base64.DEFAULT output includes line
     * breaks, so callers get the text with a trailing newline.
     */
    public static String encryptDes(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            byte[] plaintext = text.getBytes("UTF8");
            // key and iv are padded or cut to 8 characters
            key = ((key.length() < 8) ? "00000000".substring(key.length()) : "")
                    + ((key.length() > 8) ? key.substring(0, 8) : key);

            iv = ((iv.length() < 8) ? "00000000".substring(iv.length()) : "")
                    + ((iv.length() > 8) ? iv.substring(0, 8) : iv);

            SecretKeySpec spec = new SecretKeySpec(key.getBytes("UTF8"), "DES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes("UTF8"));

            cipher.init(Cipher.ENCRYPT_MODE, spec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            String encodedMessage = "base64 encode:" + Base64.encodeToString(encrypted, Base64.DEFAULT);

            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("LiveEasyUtil", "Exception:" + e);
        }
        return null;
    }

    /**
     * ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does not place
     * the call.
     */
    public static void callContact(Context context, String contact) {
        String contactMessage = "contact : " + contact;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + contact));
        context.startActivity(intent);
    }

    /**
     * Writes the object with Java serialization into a private app file, replacing any earlier
     * content. The object graph must be Serializable or writeObject throws.
     */
    public static void saveObject(Context context, String fileName, Object object)
            throws IOException {
        int mode = Context.MODE_PRIVATE;

        FileOutputStream fos = context.openFileOutput(fileName, mode);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
        } finally {
            // Runs even if creating or writing the object stream fails, so the file handle is
            // always released.
            fos.close();
        }
    }

    /**
     * Stores the enum ordinal, which initDisplay reads back by index, and uses commit so the value
     * is on disk before this returns.
     */
    public static void saveLangId(Context context, AppLanguage langId) {
        if (langId == null) {
            Log.e("LocaleUtil", "saveLangId langId is null");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        int id = langId.ordinal();
        editor.putInt("lang", id);
        editor.commit();
    }

    public static void saveAgreeDirectMarketing(Context context, boolean agree) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("agree_direct_marketing", agree);
        editor.commit();
    }

    /**
     * mkdir creates only the last path level, so the parent, here the app cache directory, must
     * already exist. Compress errors other than a missing file are not caught.
     */
    public static void saveBitmapToCache(Bitmap bitmap, CompressFormat format, int quality, File dir, String fileName) {
        if (!dir.exists()) {
            UiHelper.newBuilder("create cache directory: ").append(dir.getAbsolutePath()).toString();
            dir.mkdir();
        }

        String savingMessage = "saving " + fileName + " to cache dir";

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(new File(dir, fileName)));
            bitmap.compress(format, quality, bos);
        } catch (FileNotFoundException e) {
            Log.e("LiveEasyUtil", "FileNotFoundException: " + e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * On error, the view gets a red border, takes focus and, when a scroller is given, is scrolled
     * to its top edge; clearing the error restores the normal border.
     */
    public static void setErrorBorder(TextView textView, ScrollView scroller, boolean err) {
        if (err) {
            textView.setBackgroundResource(R.drawable.red_round_border);
            textView.requestFocus();
            if (scroller != null) {
                scroller.scrollTo(0, textView.getTop());
            }
        } else {
            textView.setBackgroundResource(R.drawable.round_border);
        }
    }

    public static void setupTextView(TextView textView, CharSequence text, float textSize, int textColor, int style) {
        if (!Util.isEmptyText(text)) {
            textView.setText(text);
        }

        if (textSize > 0) {
            textView.setTextSize(textSize);
        }

        textView.setTextColor(textColor);

        if (style > 0) textView.setTypeface(null, style);
    }

    /**
     * Uses the server-issued token only when no device token has been stored yet, so it never
     * replaces one that is already saved. A missing or blank "token" field does nothing.
     */
    public static void saveTempToken(JSONObject jsonObject, Context context, String legacyKey) {
        if (jsonObject == null || context == null)
            return;

        String newToken = null;

        try {
            newToken = jsonObject.getString("token");
        } catch (JSONException ignored) {
        }

        if (!Util.isBlank(newToken)) {
            // Locks on the same class object as any other code synchronized on FirebaseLock, so
            // the read-then-save pair cannot interleave with another writer.
            synchronized (FirebaseLock.class) {
                String firebaseDeviceToken = FirebaseLock.getToken(context);

                if (Util.isBlank(firebaseDeviceToken)) {
                    String tokenMessage = "Saving TEMP device token generated by SEM server : " + newToken;

                    FirebaseLock.saveToken(context, newToken);
                }
            }
        }
    }

    public static boolean isAgreeDirectMarketing(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("agree_direct_marketing", false);
    }

    /**
     * Scales from a 1136-pixel-high design: on a 1920-pixel screen, 100 gives 1920*100/1136 =
     * 169.0, then +0.5 and truncation give 169.
     */
    public static int heightToPx(float height) {
        return (int) ((screenHeight * height / 1136.0F) + 0.5);
    }

    /**
     * The inverse of scaleHeightToWidth; for example, a 200x100 bitmap at height 50 has ratio 2
     * and gives 100.
     */
    public static int scaleWidthToHeight(Bitmap bitmap, int height) {
        float imgRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        return (int) ((imgRatio * height) + 0.5);
    }

    public static Bitmap loadRawBitmap(Context context, int resId) {
        return loadCachedBitmap(context,
                resId, true);
    }

    public static EditText newEditText(Context context, CharSequence text, float textSize, int textColor, int style) {
        EditText editText = new EditText(context);
        LiveEasyUtil.setupTextView(editText, text, textSize,
                textColor, style);

        return editText;
    }

    /**
     * Parses with the app's language locale, so month and day names must match it. A parse failure
     * is logged and returns null.
     */
    public static final Date parseDate(String str, String format) {
        Date d = null;

        try {
            DateFormat df = new SimpleDateFormat(format, getLocale());

            d = df.parse(str);
        } catch (ParseException pe) {
            Log.e("DateUtil",
                    "stringToDate, date: " + str + ", ParseException: ", pe);
        }

        return d;
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("auto_login", autoLogin);
        editor.commit();
    }

    public static boolean isAutoLogin(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getBoolean("auto_login", false);
    }

    /**
     * Scales from a 750-pixel-wide design: on a 1080-pixel screen, 375 gives 540.
     */
    public static int widthToPx(float width) {
        return (int) ((screenWidth * width / 750.0F) + 0.5);
    }

    public static int getBasketId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getInt("basket_id", 0);
    }

    public static TextView createTextViewWithSetup(Context context, CharSequence text, float textSize, int textColor, int style) {
        TextView textView = new TextView(context);
        setupTextView(textView, text, textSize, textColor, style);

        return textView;
    }

    public static void setSsoLogin(Context context, boolean ssoLogin) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("sso_login", ssoLogin);
        editor.commit();
    }

    /**
     * Like widthToPx but for a 640-pixel-wide design: on a 1080-pixel screen, 320 gives 540.
     */
    public static int widthTo640Px(float width) {
        return (int) ((screenWidth * width / 640.0F) + 0.5);
    }

    /**
     * Reopens the file on every call and refreshes the static prefs field; Android keeps one
     * instance per file name, so repeated calls share state.
     */
    @SuppressLint("WorldReadableFiles")
    public static SharedPreferences getPrefs() {

        prefs = LiveEasyUtil.appContext.getSharedPreferences("com.alrovik.shksdk", Context.MODE_PRIVATE);
        return prefs;
    }

    public static File getBannerCacheDir(Context context) {
        return new File(context.getCacheDir() + "/ch_banner");
    }

    public static String emptyUrlOr(String url) {
        return Util.isBlank(url) ? "emptyUrl" : url;
    }

    public static void setSubmittedSem(Context context, boolean submittedSem) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("submittedSEM", submittedSem);
        editor.commit();
    }

    /**
     * From Android N onward, legacy mode is requested explicitly to keep the same parsing as the
     * older single-argument call.
     */
    public static Spanned fromHtml(String html) {
        if (VERSION.SDK_INT >= VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * The underline span covers the whole text, from 0 to its length.
     */
    public static Spannable underline(String text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return spannable;
    }

    public static File getFoodImageCacheDir(Context context) {
        return new File(context.getCacheDir() + "/fb_food_img");
    }

    /**
     * Any appLang other than the two Chinese variants, including null, gives "en".
     */
    public static String getLangCode() {
        if (appLang == AppLanguage.AppLangZht) {
            return "zh";
        } else if (appLang == AppLanguage.AppLangZhs) {
            return "zhs";
        } else {
            return "en";
        }
    }

    public static int getTermHoVer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getInt("term_ho_ver", 1);
    }

    public static Locale getLocale() {
        if (appLang == AppLanguage.AppLangZht) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (appLang == AppLanguage.AppLangZhs) {
            return Locale.SIMPLIFIED_CHINESE;
        } else {
            return Locale.ENGLISH;
        }
    }

    public static int getTermHoForm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return prefs.getInt("term_ho_form", 1);
    }

    /**
     * Built from the build properties, as in "Android <release> / <manufacturer> - <model>".
     */
    public static String getDeviceInfo() {
        return UiHelper.newBuilder("Android ").append(Build.VERSION.RELEASE).append(" / ").append(Build.MANUFACTURER).append(" - ").append(Build.MODEL).toString();
    }

    public static File getFloorPlanCacheDir(Context context) {
        return new File(context.getCacheDir() + "/ho_floor_plan");
    }

    public static File getIconCacheDir(Context context) {
        return new File(context.getCacheDir() + "/hs_ser_icon");
    }

    public static XMLReader newXmlReader() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // the handlers read localName, which SAX fills only with namespace processing on
            spf.setNamespaceAware(true);

            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            // turn off external entities where the parser supports it
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            return xr;
        } catch (Throwable t) {
            // sneakyThrow always throws, so this statement only satisfies the compiler's need for
            // a return or throw; the original exception reaches the caller unchanged and
            // unwrapped.
            throw sneakyThrow(t);
        }

    }

    /**
     * On versions after P this returns the ANDROID_ID setting. On older ones it needs
     * READ_PHONE_STATE, using getImei from O onward and getDeviceId before that, and returns ""
     * when the permission is missing.
     */
    public static String getDeviceId(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice = "";

        if ((VERSION.SDK_INT > VERSION_CODES.P)) {
            tmDevice = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            int permissionResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                if ((VERSION.SDK_INT >= VERSION_CODES.O)) {
                    tmDevice = tm.getImei();
                } else {
                    tmDevice = tm.getDeviceId();
                }
            }
        }

        UiHelper.concatDiscard("--- hw_id ---", tmDevice);

        return tmDevice;
    }

    /**
     * Reads the "virtualkey" JSON from the "pref" file; when nothing is stored, the empty default
     * makes Gson return null, so callers must handle a missing set.
     */
    public static VirtualKeySet getVirtualKey(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        com.google.gson.Gson parser = new com.google.gson.Gson();

        String valueString = prefs.getString("virtualkey", "");
        VirtualKeySet virtualKeySet = parser.fromJson(valueString, VirtualKeySet.class);

        return virtualKeySet;
    }

    public static boolean isEnglish() {
        return appLang == AppLanguage.AppLangEn;
    }

    public static boolean isChinese() {
        return appLang == AppLanguage.AppLangZht || appLang == AppLanguage.AppLangZhs;
    }

    /**
     * Changes both the JVM default locale and the app resources' configuration, so later getString
     * calls and default-locale formatting use the chosen language.
     */
    public static void updateLocale(Context context) {

        Locale locale = getLocale();
        Locale.setDefault(locale);
        String localeMessage = "update locale: " + locale.toString();

        Configuration config = new Configuration();
        config.locale = locale;

        context.getResources().updateConfiguration(config, null);
    }

    public static boolean isSimplifiedChinese() {
        return appLang == AppLanguage.AppLangZhs;
    }

    public static boolean isTraditionalChinese() {
        return appLang == AppLanguage.AppLangZht;
    }

    /**
     * Records the current time as the session start in AppConfig; LinkTask calls this just before
     * saving a fresh key set.
     */
    public static void markStartTime() {
        AppConfig.sessionStartTime = System.currentTimeMillis();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
