// Stand-in for datatransport-cct's abstract NetworkConnectionInfo, the missing piece of the cct copy in
// unnamed/: the network a log event was sent on, with its type and mobile subtype (the names of Android's
// ConnectivityManager and TelephonyManager constants). Its one value class is
// unnamed.NetworkConnectionInfo.
package unnamed;

public abstract class NetworkInfo {

    public enum NetworkType {
        MOBILE, WIFI, MOBILE_MMS, MOBILE_SUPL, MOBILE_DUN, MOBILE_HIPRI, WIMAX, BLUETOOTH, DUMMY, ETHERNET,
        MOBILE_FOTA, MOBILE_IMS, MOBILE_CBS, WIFI_P2P, MOBILE_IA, MOBILE_EMERGENCY, PROXY, VPN, NONE
    }

    public enum MobileSubtype {
        UNKNOWN_MOBILE_SUBTYPE, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, RTT, HSDPA, HSUPA, HSPA, IDEN,
        EVDO_B, LTE, EHRPD, HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, COMBINED
    }
}
