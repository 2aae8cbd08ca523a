// Stand-in for datatransport-runtime's AutoValue_EventInternal, the missing piece of the datatransport copy
// in unnamed/: the stored form of an event (unnamed.EventInternal is its abstract side): transport name, code,
// payload, wall and uptime times, and string metadata. BuilderImpl is its builder.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class EventInternalImpl extends EventInternal {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload encodedPayload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> autoMetadata;

    public EventInternalImpl(String transportName, Integer code, EncodedPayload encodedPayload, long eventMillis,
                            long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.encodedPayload = encodedPayload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.autoMetadata = metadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventInternalImpl)) {
            return false;
        }
        EventInternalImpl that = (EventInternalImpl) o;
        return transportName.equals(that.transportName)
                && (code == null ? that.code == null : code.equals(that.code))
                && encodedPayload.equals(that.encodedPayload)
                && eventMillis == that.eventMillis
                && uptimeMillis == that.uptimeMillis
                && autoMetadata.equals(that.autoMetadata);
    }

    @Override
    public int hashCode() {
        // The hash starts from the transport name's hash alone, while AutoValue's generated code
        // starts from 1000003 ^ that hash. The numbers therefore differ from the library's, though
        // equal events still hash alike.
        int h = transportName.hashCode();
        h = h * 1000003 ^ (code == null ? 0 : code.hashCode());
        h = h * 1000003 ^ encodedPayload.hashCode();
        h = h * 1000003 ^ (int) (eventMillis ^ (eventMillis >>> 32));
        h = h * 1000003 ^ (int) (uptimeMillis ^ (uptimeMillis >>> 32));
        return h * 1000003 ^ autoMetadata.hashCode();
    }

    @Override
    public String toString() {
        return "EventInternal{transportName=" + transportName + ", code=" + code + ", encodedPayload=" + encodedPayload
                + ", eventMillis=" + eventMillis + ", uptimeMillis=" + uptimeMillis + ", autoMetadata=" + autoMetadata + "}";
    }

    public static final class BuilderImpl extends EventInternal.Builder {
        /**
         * The builder's fields are public here, where AutoValue keeps them private.
         */
        public String transportName;
        public Integer code;
        public EncodedPayload encodedPayload;
        public Long eventMillis;
        public Long uptimeMillis;
        public Map<String, String> autoMetadata;

        @Override
        public EventInternal build() {
            String missing = "";
            if (transportName == null) {
                missing += " transportName";
            }
            if (encodedPayload == null) {
                missing += " encodedPayload";
            }
            if (eventMillis == null) {
                missing += " eventMillis";
            }
            if (uptimeMillis == null) {
                missing += " uptimeMillis";
            }
            if (autoMetadata == null) {
                missing += " autoMetadata";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The stub copies the metadata map, so later changes to the builder's map do not reach
            // the built event. AutoValue's build passes the same map on.
            return new EventInternalImpl(transportName, code, encodedPayload, eventMillis, uptimeMillis, new HashMap<>(autoMetadata));
        }

        @Override
        public Map<String, String> getAutoMetadata() {
            if (autoMetadata == null) {
                throw new IllegalStateException("Property \"autoMetadata\" has not been set");
            }
            return autoMetadata;
        }

        @Override
        public EventInternal.Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        @Override
        public EventInternal.Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        @Override
        public EventInternal.Builder setEncodedPayload(EncodedPayload payload) {
            if (payload == null) {
                throw new NullPointerException("Null encodedPayload");
            }
            this.encodedPayload = payload;
            return this;
        }

        @Override
        public EventInternal.Builder setTransportName(String transportName) {
            if (transportName == null) {
                throw new NullPointerException("Null transportName");
            }
            this.transportName = transportName;
            return this;
        }
    }
}
