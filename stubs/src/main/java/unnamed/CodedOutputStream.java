// Stand-in for protobuf's CodedOutputStream in Tink's shaded protobuf-lite (the runtime the copies
// in unnamed come from): the encoder messages write themselves to. The copies that compile use the
// type, the exception its writes throw and the sizes of the wire format's tags and length-delimited
// fields.
package unnamed;

import java.io.IOException;

public abstract class CodedOutputStream {

    /** Bytes of the tag of field {@code fieldNumber} (a varint of number << 3 | wire type). */
    public static int computeTagSize(int fieldNumber) {
        return computeUInt32SizeNoTag(fieldNumber << 3);
    }

    /** Bytes of a length-delimited field's body of {@code length} bytes: its length varint and body. */
    public static int computeLengthDelimitedFieldSize(int length) {
        return computeUInt32SizeNoTag(length) + length;
    }

    /** Bytes of {@code value} as an unsigned varint: 7 bits a byte. */
    public static int computeUInt32SizeNoTag(int value) {
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /** A write failed: the output had no room left or its stream failed. */
    public static class ProtobufException extends IOException {

        public ProtobufException(String message) {
            super(message);
        }
    }
}
