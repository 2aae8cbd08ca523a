/*
 * Keeps lists of records in a concurrent map keyed by byte arrays. Keys are wrapped in
 * ByteArrayKey so that array contents, not array identity, decide a match. Records copy their key
 * id on construction and on read, so the caller's arrays and the stored ones never alias. A lookup
 * that finds nothing returns an empty immutable list rather than null. Nothing here writes to the
 * map.
 */
package unnamed;

import com.google.crypto.tink.subtle.Hex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class KeyedRegistry<P> {
    /**
     * Several records can share one key, hence a list per key.
     */
    public final ConcurrentMap<ByteArrayKey, List<Record<P>>> entriesByKey = new ConcurrentHashMap<>();
    public final Class<P> type;

    public KeyedRegistry(Class<P> type) {
        this.type = type;
    }

    public static final class Record<P> {
        public final OutputPrefixType extras;
        public final byte[] keyId;
        public final KeyStatusType metadata;
        public final P value;

        // the int argument is accepted but not kept
        public Record(P value, byte[] keyId, KeyStatusType metadata, OutputPrefixType extras, int i) {
            this.value = value;
            // Copying protects the record from later edits to the caller's array; a null keyId
            // throws here.
            this.keyId = Arrays.copyOf(keyId, keyId.length);
            this.metadata = metadata;
            this.extras = extras;
        }

        public final byte[] getKeyId() {
            byte[] bytes = this.keyId;
            if (bytes == null) {
                return null;
            }
            return Arrays.copyOf(bytes, bytes.length);
        }
    }

    public List<Record<P>> get() {
        // Looks up the bucket stored under OutputPrefixUtil.EMPTY_BYTES.
        return get(OutputPrefixUtil.EMPTY_BYTES);
    }

    public List<Record<P>> get(byte[] bytes) {
        // A fresh key is built per lookup, so each call copies the bytes once and then matches by
        // content.
        List<Record<P>> list = this.entriesByKey.get(new ByteArrayKey(bytes, null));
        return list == null ? Collections.emptyList() : list;
    }

    public static class ByteArrayKey implements Comparable<ByteArrayKey> {
        public final byte[] bytes;

        public ByteArrayKey(byte[] bytes, Void byteArrayKeyBuilder) {
            // The copy keeps the hash stable while the key sits in the map, even if the caller
            // later edits its array.
            this.bytes = Arrays.copyOf(bytes, bytes.length);
        }

        @Override
        public int compareTo(ByteArrayKey other) {
            byte[] thisBytes = this.bytes;
            int length = thisBytes.length;
            byte[] otherBytes = other.bytes;
            int otherLength = otherBytes.length;
            int i = 0;
            // Orders shorter arrays first, then by the first differing signed byte. For example,
            // {1} sorts before {0,0}, and {(byte)0x80} against {1} gives -128 - 1 = -129, so it
            // sorts before {1}.
            if (length == otherLength) {
                while (i < this.bytes.length) {
                    byte thisByte = this.bytes[i];
                    byte otherByte = otherBytes[i];
                    if (thisByte != otherByte) {
                        return thisByte - otherByte;
                    }
                    i++;
                }
                return 0;
            }
            return length - otherLength;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ByteArrayKey)) {
                return false;
            }
            return Arrays.equals(this.bytes, ((ByteArrayKey) obj).bytes);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(this.bytes);
        }

        @Override
        public String toString() {
            // Renders the key bytes as hexadecimal.
            return Hex.encode(this.bytes);
        }
    }
}
