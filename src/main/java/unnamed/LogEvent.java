/*
 * Immutable record of one logged event, compared by value: equals and hashCode cover all seven
 * fields, reading the byte array by content and allowing the string and network info to be null,
 * and toString prints them all. The nested Builder keeps boxed, nullable versions of the fields,
 * so an unset one shows as null.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends OptionsBase {
  public final long eventTimeMs;
  public final int eventCode;
  public final long eventUptimeMs;
  /**
   * Stored as passed without a copy, so a caller changing the array afterwards changes the results
   * of equals, hashCode and toString.
   */
  public final byte[] sourceExtension;
  public final String sourceExtensionJsonProto3;
  public final long timezoneOffsetSeconds;
  public final NetworkInfo networkConnectionInfo;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OptionsBase) {
      LogEvent that = (LogEvent) o;
      return eventTimeMs == that.eventTimeMs
          && eventCode == that.eventCode
          && eventUptimeMs == that.eventUptimeMs
          && Arrays.equals(sourceExtension, that.sourceExtension)
          && (sourceExtensionJsonProto3 == null
              ? that.sourceExtensionJsonProto3 == null
              : sourceExtensionJsonProto3.equals(that.sourceExtensionJsonProto3))
          && timezoneOffsetSeconds == that.timezoneOffsetSeconds
          && (networkConnectionInfo == null
              ? that.networkConnectionInfo == null
              : networkConnectionInfo.equals(that.networkConnectionInfo));
    }
    return false;
  }

  public LogEvent(long eventTimeMs, int eventCode, long eventUptimeMs, byte[] sourceExtension,
      String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkInfo networkConnectionInfo) {
    this.eventTimeMs = eventTimeMs;
    this.eventCode = eventCode;
    this.eventUptimeMs = eventUptimeMs;
    this.sourceExtension = sourceExtension;
    this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
    this.timezoneOffsetSeconds = timezoneOffsetSeconds;
    this.networkConnectionInfo = networkConnectionInfo;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and XOR-ing in its hash; longs fold their
    // high 32 bits onto the low ones. Example: eventTimeMs 4294967301 (2^32 + 5) folds to 5 ^ 1 =
    // 4.
    int h = 1;
    h *= 1000003;
    h ^= (int) (eventTimeMs ^ (eventTimeMs >>> 32));
    h *= 1000003;
    h ^= eventCode;
    h *= 1000003;
    h ^= (int) (eventUptimeMs ^ (eventUptimeMs >>> 32));
    h *= 1000003;
    h ^= Arrays.hashCode(sourceExtension);
    h *= 1000003;
    h ^= (sourceExtensionJsonProto3 == null) ? 0 : sourceExtensionJsonProto3.hashCode();
    h *= 1000003;
    h ^= (int) ((timezoneOffsetSeconds >>> 32) ^ timezoneOffsetSeconds);
    h *= 1000003;
    h ^= (networkConnectionInfo == null) ? 0 : networkConnectionInfo.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return UiHelper.newBuilder("LogEvent{eventTimeMs=").append(eventTimeMs)
        .append(", eventCode=").append(eventCode)
        .append(", eventUptimeMs=").append(eventUptimeMs)
        .append(", sourceExtension=").append(Arrays.toString(sourceExtension))
        .append(", sourceExtensionJsonProto3=").append(sourceExtensionJsonProto3)
        .append(", timezoneOffsetSeconds=").append(timezoneOffsetSeconds)
        .append(", networkConnectionInfo=").append(networkConnectionInfo)
        .append("}").toString();
  }

  public static final class Builder extends OptionsBase.OptionsBuilder {
    /**
     * Boxed so that a field never set stays null rather than zero.
     */
    public Long eventTimeMs;
    public Integer eventCode;
    public Long eventUptimeMs;
    public byte[] sourceExtension;
    public String sourceExtensionJson;
    public Long timezoneOffsetSeconds;
    public NetworkInfo networkConnectionInfo;

    @Override
    public OptionsBase.OptionsBuilder setEventCode(int eventCode) {
      this.eventCode = eventCode;
      return this;
    }
  }
}
