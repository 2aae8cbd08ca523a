/*
 * Holds one message field that may exist as encoded bytes, as a parsed message, or as both, and
 * converts between the forms on demand using double-checked locking on this. getValue2 serializes
 * the parsed message once and caches the bytes. setValue2 parses the stored bytes once. equals
 * compares messages when both sides are parsed and bytes when neither is; when only one side is
 * parsed, it parses the other side first.
 */
package unnamed;

public class LazyFieldHolder {

    public ByteString defaultValue;
    public ExtensionRegistry extensionRegistry;
    public volatile ProtoMessage lazyValue;
    public volatile ByteString cachedValue;

    static{
        ExtensionRegistry.getDefaultInstance();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj instanceof LazyFieldHolder) == false) {
            return false;
        }

        LazyFieldHolder o = (LazyFieldHolder)obj;
        ProtoMessage value = lazyValue;
        ProtoMessage otherValue = o.lazyValue;
        if (value == null && otherValue == null) {
            return getValue2().equals(o.getValue2());
        } else if (value != null && otherValue != null) {
            return value.equals(otherValue);
        } else if (value != null) {
            // Parses the other holder's bytes with this message's type, which mutates o, so that
            // both sides compare as messages.
            o.setValue2(value.getDefaultInstanceForType());
            return value.equals(o.lazyValue);
        } else {
            setValue2(otherValue.getDefaultInstanceForType());
            return lazyValue.equals(otherValue);
        }
    }

    /**
     * A constant hash stays consistent with equals, which can call two holders equal whether their
     * content is held as bytes or as a parsed message.
     */
    public int hashCode() {
        return 1;
    }

    public ByteString getValue2() {
        if (cachedValue != null) return cachedValue;
        // Unparsed bytes are returned as they are. With neither bytes nor a message, EMPTY is
        // cached.
        if (defaultValue != null) return defaultValue;
        synchronized (this) {
            if (cachedValue != null) return cachedValue;

            cachedValue = (lazyValue == null) ? ByteString.EMPTY : lazyValue.toByteString();

            return cachedValue;
        }
    }

    public void setValue2(ProtoMessage value) {
        if (lazyValue != null) return;
        synchronized (this) {
            if (lazyValue != null) {
                return;
            }

            try {
                if (defaultValue == null) {
                    lazyValue = value;
                    cachedValue = ByteString.EMPTY;
                } else {
                    lazyValue = (ProtoMessage) ((MessageParser) value.getParserForType()).parsePartialFrom(defaultValue, extensionRegistry);
                    cachedValue = defaultValue;
                }
             } catch (InvalidProtocolBufferException e) {
                lazyValue = value;
                cachedValue = ByteString.EMPTY;
             }
        }
    }
}
