// Stand-in for datatransport-runtime's AutoValue_TransportContext, the missing piece of the datatransport
// copy in unnamed/ (unnamed.TransportContext is its abstract side): backend name, extras and priority,
// with TransportContextImplBuilder as its builder.
package unnamed;

import java.util.Arrays;

public final class TransportContextImpl extends TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContextImpl(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String getBackendName() {
        return backendName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another TransportContextImpl can be equal here, while AutoValue's generated class
        // accepts any TransportContext with the same backend name, extras and priority.
        if (!(o instanceof TransportContextImpl)) {
            return false;
        }
        TransportContextImpl that = (TransportContextImpl) o;
        return backendName.equals(that.backendName) && Arrays.equals(extras, that.extras)
                && priority.equals(that.priority);
    }

    @Override
    public int hashCode() {
        return ((backendName.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(extras)) * 1000003 ^ priority.hashCode();
    }

    public static final class TransportContextImplBuilder extends TransportContext.Builder {
        public String backendName;
        public byte[] extras;
        public Priority priority;

        @Override
        public TransportContext.Builder setBackendName(String name) {
            if (name == null) {
                throw new NullPointerException("Null backendName");
            }
            this.backendName = name;
            return this;
        }

        @Override
        public TransportContext.Builder setPriority(Priority priority) {
            if (priority == null) {
                throw new NullPointerException("Null priority");
            }
            this.priority = priority;
            return this;
        }

        @Override
        public TransportContext build() {
            if (backendName == null || priority == null) {
                throw new IllegalStateException("Missing required properties:"
                        + (backendName == null ? " backendName" : "") + (priority == null ? " priority" : ""));
            }
            return new TransportContextImpl(backendName, extras, priority);
        }
    }
}
