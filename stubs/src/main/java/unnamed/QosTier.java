// Stand-in for datatransport-cct's QosTier, the missing piece of the cct copy in unnamed/: the quality of
// service a log request asks for (unnamed.LogRequest keeps it as its last value).
package unnamed;

public enum QosTier {
    DEFAULT,
    UNMETERED_ONLY,
    UNMETERED_OR_DAILY,
    FAST_IF_RADIO_AWAKE,
    NEVER
}
