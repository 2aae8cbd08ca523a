// Stand-in for datatransport-runtime's AutoValue_EventInternal, the missing piece of the datatransport copy
// in unnamed/: the stored form of an event (unnamed.BaseConfig is its abstract side): transport name, code,
// payload, wall and uptime times, and string metadata. BuilderImpl is its builder.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventBuilderBase extends BaseConfig {
    public final String text;
    public final Integer value;
    public final EncodedPayload nested;
    public final long longValue;
    public final long longValueTwo;
    public final Map<String, String> map;

    public EventBuilderBase(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis,
                            long uptimeMillis, Map<String, String> metadata) {
        this.text = transportName;
        this.value = code;
        this.nested = encodedPayload;
        this.longValue = eventMillis;
        this.longValueTwo = uptimeMillis;
        this.map = metadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventBuilderBase)) {
            return false;
        }
        EventBuilderBase that = (EventBuilderBase) o;
        return text.equals(that.text)
                && (value == null ? that.value == null : value.equals(that.value))
                && nested.equals(that.nested)
                && longValue == that.longValue
                && longValueTwo == that.longValueTwo
                && map.equals(that.map);
    }

    @Override
    public int hashCode() {
        int h = text.hashCode();
        h = h * 1000003 ^ (value == null ? 0 : value.hashCode());
        h = h * 1000003 ^ nested.hashCode();
        h = h * 1000003 ^ (int) (longValue ^ (longValue >>> 32));
        h = h * 1000003 ^ (int) (longValueTwo ^ (longValueTwo >>> 32));
        return h * 1000003 ^ map.hashCode();
    }

    @Override
    public String toString() {
        return "EventInternal{transportName=" + text + ", code=" + value + ", encodedPayload=" + nested
                + ", eventMillis=" + longValue + ", uptimeMillis=" + longValueTwo + ", autoMetadata=" + map + "}";
    }

    public static final class BuilderImpl extends BaseConfig.Builder {
        public String text;
        public Integer code;
        public EncodedPayload nested;
        public Long longValue;
        public Long longValueTwo;
        public Map<String, String> map;

        @Override
        public BaseConfig build() {
            String missing = "";
            if (text == null) {
                missing += " transportName";
            }
            if (nested == null) {
                missing += " encodedPayload";
            }
            if (longValue == null) {
                missing += " eventMillis";
            }
            if (longValueTwo == null) {
                missing += " uptimeMillis";
            }
            if (map == null) {
                missing += " autoMetadata";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new EventBuilderBase(text, code, nested, longValue, longValueTwo, new HashMap<>(map));
        }

        @Override
        public Map<String, String> getMap() {
            if (map == null) {
                throw new IllegalStateException("Property \"autoMetadata\" has not been set");
            }
            return map;
        }

        @Override
        public BaseConfig.Builder setLong(long eventMillis) {
            this.longValue = eventMillis;
            return this;
        }

        @Override
        public BaseConfig.Builder setLongTwo(long uptimeMillis) {
            this.longValueTwo = uptimeMillis;
            return this;
        }

        @Override
        public BaseConfig.Builder setNested(EncodedPayload payload) {
            if (payload == null) {
                throw new NullPointerException("Null encodedPayload");
            }
            this.nested = payload;
            return this;
        }

        @Override
        public BaseConfig.Builder setString(String transportName) {
            if (transportName == null) {
                throw new NullPointerException("Null transportName");
            }
            this.text = transportName;
            return this;
        }
    }
}
