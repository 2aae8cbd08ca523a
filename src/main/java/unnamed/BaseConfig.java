package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Every instance must be an EventBuilderBase. The getters and toBuilder cast this and throw
 * ClassCastException otherwise.
 */
public abstract class BaseConfig {

    public static Builder builder() {
        EventBuilderBase.BuilderImpl builder = new EventBuilderBase.BuilderImpl();
        // A builder from here starts with an empty map.
        builder.map = new HashMap<String, String>();
        return builder;
    }

    public final String getString(String key) {
        String val = ((EventBuilderBase) this).map.get(key);
        if (val == null) {
            // A missing key gives "" and never null.
            return "";
        } else {
            return val;
        }
    }

    public final int getInt(String key) {
        String val = ((EventBuilderBase) this).map.get(key);
        if (val == null) {
            return 0;
        } else {
            // A missing key gives 0, and "42" gives 42. Non-decimal text throws
            // NumberFormatException.
            return Integer.valueOf(val);
        }
    }

    public Builder toBuilder() {
        EventBuilderBase.BuilderImpl builder = new EventBuilderBase.BuilderImpl();
        EventBuilderBase eventBase = (EventBuilderBase) this;
        builder.setString(eventBase.text);
        builder.code = eventBase.value;
        builder.setNested(eventBase.nested);
        builder.setLong(eventBase.longValue);
        builder.setLongTwo(eventBase.longValueTwo);
        // The map is copied, so puts on the builder leave this instance's map unchanged.
        HashMap<String, String> map = new HashMap<String, String>(eventBase.map);
        builder.map = map;
        return builder;
    }

    public abstract static class Builder {

        public abstract BaseConfig build();

        public abstract Map<String, String> getMap();

        public abstract Builder setLong(long a);

        public abstract Builder setLongTwo(long a);

        public final Builder put2(String key, String value) {
            // This writes straight into getMap(), replacing any existing value for key.
            getMap().put(key, value);
            return this;
        }

        public abstract Builder setNested(EncodedPayload e);

        public abstract Builder setString(String s);
    }
}
