/*
 * Value holder for a log request: two timestamps, client info, a numeric and a named log source, a
 * list of events and extras, all in final fields. equals and hashCode use the same seven fields,
 * each object field compared null-safely, so two requests built from equal values are equal and
 * hash alike. toString prints every field.
 */
package unnamed;

import java.util.List;

public final class LogRequest extends LogRequestBase {
    public final long timestampMs;
    public final long uptimeMs;
    public final PlatformTypes clientInfo;
    public final int logSource;
    public final String logSourceName;
    public final List<OptionsBase> logEvents;
    public final QosTier extras;

    /**
     * Stores the list as passed, so later changes to that list show up in equals, hashCode and
     * toString.
     */
    public LogRequest(long timestampMs, long uptimeMs, PlatformTypes clientInfo, int logSource, String logSourceName, List logEvents, QosTier extras) {
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LogRequestBase)) {
            return false;
        }
        LogRequest that = (LogRequest) o;
        // The primitive timestamps are compared before any object field is touched.
        if (this.timestampMs != that.timestampMs || this.uptimeMs != that.uptimeMs) {
            return false;
        }
        PlatformTypes platformTypes = this.clientInfo;
        // An object field matches when both sides are null or the left one's equals accepts the
        // right; the same pattern repeats below for the source name, events and extras.
        if (platformTypes == null
                ? that.clientInfo != null
                : !platformTypes.equals(that.clientInfo)) {
            return false;
        }
        if (this.logSource != that.logSource) {
            return false;
        }
        String sourceName = this.logSourceName;
        if (sourceName == null
                ? that.logSourceName != null
                : !sourceName.equals(that.logSourceName)) {
            return false;
        }
        List<OptionsBase> list = this.logEvents;
        if (list == null
                ? that.logEvents != null
                : !list.equals(that.logEvents)) {
            return false;
        }
        QosTier abstractLogRequestExtras = this.extras;
        QosTier abstractLogRequestExtras2 = that.extras;
        return abstractLogRequestExtras == null
                ? abstractLogRequestExtras2 == null
                : abstractLogRequestExtras.equals(abstractLogRequestExtras2);
    }

    @Override
    public int hashCode() {
        long timestamp = this.timestampMs;
        long uptime = this.uptimeMs;
        int hashCode = 0;
        // Starts from 1 and folds each field in by XOR, then multiplies by 1000003. A long is
        // first reduced to an int as (int)(v ^ (v >>> 32)), so 0x100000002 gives 2 ^ 1 = 3.
        int hashCode2 = ((((1 * 1000003) ^ ((int) (timestamp ^ (timestamp >>> 32)))) * 1000003)
                ^ ((int) (uptime ^ (uptime >>> 32)))) * 1000003;
        PlatformTypes platformTypes = this.clientInfo;
        int hashCode3 = (((hashCode2
                ^ (platformTypes == null ? 0 : platformTypes.hashCode())) * 1000003)
                ^ this.logSource) * 1000003;
        String sourceName = this.logSourceName;
        int hashCode4 = (hashCode3
                ^ (sourceName == null ? 0 : sourceName.hashCode())) * 1000003;
        List<OptionsBase> list = this.logEvents;
        int hashCode5 = (hashCode4
                ^ (list == null ? 0 : list.hashCode())) * 1000003;
        QosTier abstractLogRequestExtras = this.extras;
        // A null field contributes 0, as in the other null checks; extras is XORed in last without
        // a final multiply.
        if (abstractLogRequestExtras != null) {
            hashCode = abstractLogRequestExtras.hashCode();
        }
        return hashCode5 ^ hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LogRequest{requestTimeMs=");
        sb.append(this.timestampMs);
        sb.append(", requestUptimeMs=");
        sb.append(this.uptimeMs);
        sb.append(", clientInfo=");
        sb.append(this.clientInfo);
        sb.append(", logSource=");
        sb.append(this.logSource);
        sb.append(", logSourceName=");
        sb.append(this.logSourceName);
        sb.append(", logEvents=");
        sb.append(this.logEvents);
        sb.append("");
        sb.append(this.extras);
        sb.append("}");
        return sb.toString();
    }
}
