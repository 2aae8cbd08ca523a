/*
 * Helpers for protobuf-style messages: hashing of byte arrays, longs and booleans, null checks,
 * UTF-8 decoding and merging of two messages. It also declares marker interfaces for primitive
 * lists and enum lookups. When the class loads, the static block builds a shared empty byte array
 * and opens a reader on it.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class Utf8Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        byte[] emptyBytes = EMPTY_BYTES;
        CodedInputReader.newInstance(emptyBytes, 0, emptyBytes.length, false);
    }

    public static int hashBytes(byte[] input) {
        final int h = hashBytes(input.length, input, 0, input.length);
        // Zero is mapped to 1, so this never returns 0; an empty array, for example, starts at h
        // equal to its length 0, stays at 0 and returns 1.
        return h == 0 ? 1 : h;
    }

    public static Object mergeMessages(Object left, Object right) {
        // The builder comes from newBuilderForType, so only right's fields are merged into it, and
        // buildPartial skips the required-field check.
        return ((GeneratedMessageBase.Builder) ((AbstractProtoMessage.Builder) ((ProtoMessage) left)
                .newBuilderForType())
                .mergeFrom((ProtoMessage) right))
                .buildPartial();
    }

    public static int hashBytes(int h, byte[] bytes, int off, int len) {
        for (int offset = off; offset < off + len; offset++) {
            // Each byte is sign-extended, so 0xFF adds -1; with h=1 and bytes {1,2} the result is
            // 1*31+1=32, then 32*31+2=994.
            h = h * 31 + (int) bytes[offset];
        }
        return h;
    }

    public static int hashLong(long n) {
        // Folds the high 32 bits onto the low ones, the same way Long.hashCode does.
        return (int) (n ^ (n >>> 32));
    }

    public static int hashBoolean(boolean b) {
        // These are the same constants that Boolean.hashCode uses.
        return b ? 1231 : 1237;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static String toUtf8String(byte[] bytes) {
        // This String constructor replaces malformed byte sequences rather than rejecting them.
        return new String(bytes, UTF_8);
    }

    public interface FloatList extends ListMarker<Float> {}

    public interface DoubleList extends ListMarker<Double> {}

    public interface LongList extends ListMarker<Long> {}

    public interface BooleanList extends ListMarker<Boolean> {}

    public interface IntList extends ListMarker<Integer> {}

    /**
     * List types that give fast indexed access and can return a mutable copy sized to a given
     * capacity.
     */
    public interface ListMarker<E> extends List<E>, RandomAccess {
        ListMarker<E> mutableCopyWithCapacity(int capacity);
    }

    public interface EnumVerifier {
        boolean isInRange(int number);
    }

    public interface EnumLiteMap<T extends EnumValue> {
        T findByNumber(int number);
    }

    public interface EnumValue {
        int number();
    }
}
