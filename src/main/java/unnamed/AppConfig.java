package unnamed;

import com.syralio.liveEasy.LiveEasyApplication;
import com.syralio.liveEasy.R;

/**
 * The app's settings: the addresses of the LiveEasy server, the text sizes the screens are drawn
 * with, and the flags that screens and tasks share.
 *
 * The server's base (scheme, host and port, such as http://127.0.0.1:8080) is the string resource
 * R.string.server_base_url (res/values/config.xml). The system property liveeasy.server, when set,
 * overrides it, so a run or a test can point the app at a stand-in server. The base is read again
 * on every call, so a changed property counts from the next request on.
 */
public final class AppConfig {

    /** The system property that overrides R.string.server_base_url. */
    public static final String SERVER_PROPERTY = "liveeasy.server";

    // Text sizes in sp, for a 640-px-wide design. Every one of them is passed to setTextSize or to
    // the text-view helpers of AppUtils and UiHelper, whatever its name says.
    public static int fontSizeMedium = 13;
    public static int fontSizeMediumLarge = 14;
    public static int fontSizeLarge = 16;
    public static int fontSizeLargeRaw = 16;
    public static int fontSizeXLarge = 18;
    public static int fontSizeButton = 16;
    public static int fontSizeSmallButton = 14;

    public static int smallTextSize = 12;
    public static int textSizeSmall = 12;
    public static int tableTextSize = 13;
    public static int normalTextSize = 14;
    public static int textSizeNormal = 14;
    public static int contentTextSize = 14;
    public static int titleTextSize = 14;
    public static int feeTextSize = 14;
    public static int largeTextSize = 16;
    public static int headerTextSize = 16;
    public static int buttonTextSize = 16;
    public static int textSizeButton = 16;
    public static int yearTextSize = 18;

    public static int iconSizeMediumLarge = 13;
    public static int iconSizeLarge = 15;
    public static int iconSizeXL = 16;
    public static int iconSizeXXL = 18;

    public static int marginLarge = 16;
    public static int marginXLarge = 22;

    public static int spacingXSmall = 10;
    public static int spacingSmall = 11;
    public static int spacingMedium = 12;
    public static int spacingMediumLarge = 14;
    public static int spacingLarge = 15;

    /**
     * True while something is shown over the screen: the "leave the clubhouse payment" dialog of
     * LoginBase, so it is not shown twice, or an image or PDF viewer opened from a notice, the chat
     * or a statement, so the screen does not reload on its return. Close buttons and back keys set
     * it back to false.
     */
    public static boolean overlayShown;

    /**
     * True once the terms pane of LoginActivity has been accepted, or when the login screen was
     * opened by an SSO link; while false, LoginActivity shows the pane over the login form.
     */
    public static boolean tncAccepted;

    /** True when Channel Easy is available (NoticeListTask); the side menu then lists it. */
    public static boolean skipLoginCheck;

    /** Whether Main has shown the "how to use" page in this run. */
    public static boolean howToUseShown;

    /** Set when Main is created. */
    public static boolean mainLaunched;

    /** Cleared by LoginActivity. */
    public static boolean isDemoMode;

    /** Cleared by LoginBase.clearLogin. */
    public static boolean isInternalBuild;

    /** Cleared after each successful login. */
    public static boolean enableLogging;

    /**
     * When the last activity began (System.currentTimeMillis()), for the 30-minute inactivity
     * timeout of LoginBase; 0 means not started.
     */
    public static long sessionStartTime;

    /**
     * The handover booking telephone of the site (HandoverSiteInfo.bookingTel), kept by HandoverMain
     * for the reservation screens, which append it to their remark and dial it when tapped.
     */
    public static String handoverBookingTel = "";

    /** This app's client id and campaign source in the link that opens The Point's app. */
    public static String clientId = "liveeasy";
    public static String ssoCampaignSource = "liveeasy_app";

    /**
     * Reads the server's base: the system property liveeasy.server when it is set, otherwise
     * R.string.server_base_url. A trailing slash is dropped.
     *
     * @return scheme, host and port, such as http://127.0.0.1:8080
     */
    public static String load() {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.trim().length() == 0) {
            if (LiveEasyApplication.instance == null) {
                throw new IllegalStateException("No server address: the application has not started and "
                        + SERVER_PROPERTY + " is not set");
            }
            base = LiveEasyApplication.instance.getString(R.string.server_base_url);
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** The server's root, with no trailing slash (paths such as "/liveeasycms/..." are appended). */
    public static String getBaseUrl() {
        return load();
    }

    /** The server's root, with no trailing slash; the same address as getBaseUrl(). */
    public static String getSecureBaseUrl() {
        return load();
    }

    /** The prefix of the mobile API, ending with a slash: root + "/mobile/". */
    public static String getMobileBaseUrl() {
        return load() + "/mobile/";
    }

    /** The folder of the hosted pages and images, ending with a slash: root + "/liveEasy/mobile/". */
    /**
     * The lock SDK's licence server (JsonFetchTask): R.string.lock_licence_url, a path on this
     * app's server (load()) unless it is a full address.
     */
    public static String getLockLicenceUrl() {
        String url = LiveEasyApplication.instance.getString(R.string.lock_licence_url);
        return url.startsWith("http") ? url : load() + url;
    }

    public static String getLiveEasyBaseUrl() {
        return load() + "/liveEasy/mobile/";
    }

    /**
     * A hosted page in the app's language: getLiveEasyBaseUrl() + name + "_" + language code +
     * ".html", such as .../liveEasy/mobile/faq_login_en.html.
     */
    public static String getLiveEasyPageUrl(String name) {
        return getLiveEasyBaseUrl() + name + "_" + LiveEasyUtil.getLangCode() + ".html";
    }

    /** The folder of the pages and files that the app fills in itself, ending with a slash. */
    public static String getAssetPageUrl() {
        return getLiveEasyBaseUrl() + "asset/";
    }

    /**
     * A page the app fills in itself (the language is passed to it, not chosen by its name):
     * getAssetPageUrl() + name + ".html".
     */
    public static String getAssetPageUrl(String name) {
        return getAssetPageUrl() + name + ".html";
    }

    /**
     * The server's root with its scheme replaced, such as "http://" + "127.0.0.1:8080"; no
     * trailing slash.
     */
    public static String buildDomainUrl(String scheme) {
        String base = load();
        int hostStart = base.indexOf("://");
        return scheme + (hostStart < 0 ? base : base.substring(hostStart + 3));
    }

    /** The Point's registration page, R.string.sso_registration_url (each %s is the language). */
    public static String getSsoRegistrationUrl() {
        return LiveEasyApplication.instance.getString(R.string.sso_registration_url);
    }

    /**
     * The public weather feed (R.string.weather_feed_url), or the system property liveeasy.weather
     * when it is set.
     */
    public static String getWeatherFeedUrl() {
        return setting("liveeasy.weather", R.string.weather_feed_url);
    }

    /** The chatbot's WebSocket (R.string.chatbot_url), or the system property liveeasy.chatbot when it is set. */
    public static String getChatbotUrl() {
        return setting("liveeasy.chatbot", R.string.chatbot_url);
    }

    private static String setting(String property, int resId) {
        String value = System.getProperty(property);
        if (value == null || value.trim().length() == 0) {
            value = LiveEasyApplication.instance.getString(resId);
        }
        return value.trim();
    }
}
