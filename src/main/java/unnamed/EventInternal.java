/*
 * Holds an event's transport name, code, encoded payload, event and uptime times and a text
 * metadata map; builder() starts an empty one, toBuilder() copies an event into a fresh builder,
 * and the getters read metadata.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Every instance must be an EventInternalImpl. The getters and toBuilder cast this and throw
 * ClassCastException otherwise.
 */
public abstract class EventInternal {

    public static Builder builder() {
        EventInternalImpl.BuilderImpl builder = new EventInternalImpl.BuilderImpl();
        // addMetadata writes straight into this map, so the builder needs it before any metadata
        // is added.
        builder.autoMetadata = new HashMap<String, String>();
        return builder;
    }

    public final String getString(String key) {
        String val = ((EventInternalImpl) this).autoMetadata.get(key);
        // An absent key reads as empty text, never null.
        if (val == null) {
            return "";
        } else {
            return val;
        }
    }

    public final int getInt(String key) {
        String val = ((EventInternalImpl) this).autoMetadata.get(key);
        if (val == null) {
            return 0;
        } else {
            // A stored "42" gives 42; text that is not a decimal int, such as "4x", throws
            // NumberFormatException.
            return Integer.valueOf(val);
        }
    }

    public Builder toBuilder() {
        EventInternalImpl.BuilderImpl builder = new EventInternalImpl.BuilderImpl();
        EventInternalImpl eventBase = (EventInternalImpl) this;
        builder.setTransportName(eventBase.transportName);
        // The code is copied straight into the field, as Builder has no setter for it.
        builder.code = eventBase.code;
        builder.setEncodedPayload(eventBase.encodedPayload);
        builder.setEventMillis(eventBase.eventMillis);
        builder.setUptimeMillis(eventBase.uptimeMillis);
        // The copy keeps addMetadata on the new builder from changing this event's map.
        HashMap<String, String> map = new HashMap<String, String>(eventBase.autoMetadata);
        builder.autoMetadata = map;
        return builder;
    }

    public abstract static class Builder {

        public abstract EventInternal build();

        public abstract Map<String, String> getAutoMetadata();

        public abstract Builder setEventMillis(long a);

        public abstract Builder setUptimeMillis(long a);

        public final Builder addMetadata(String key, String value) {
            // This writes straight into getAutoMetadata(), replacing any existing value for key.
            getAutoMetadata().put(key, value);
            return this;
        }

        public abstract Builder setEncodedPayload(EncodedPayload e);

        public abstract Builder setTransportName(String s);
    }
}
