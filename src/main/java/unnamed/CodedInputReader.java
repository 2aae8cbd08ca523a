/*
 * Reads the protocol-buffer wire format from a region of a byte array: tags, varints,
 * zigzag-decoded integers, little-endian fixed-width values, and skipping of whole fields by wire
 * type. newInstance builds the array-backed reader and pushes a limit of len bytes. pushLimit and
 * recomputeBufferSizeAfterLimit keep bufferEnd trimmed to that limit, so every bounds check
 * against bufferEnd also respects it. readTag stores each tag in lastTagValue, and checkLastTagWas
 * compares against it when skipField closes a group. Checked exceptions are rethrown through
 * sneakyThrow, so several methods can throw InvalidProtocolBufferException without declaring it.
 */
package unnamed;

public abstract class CodedInputReader {

    public int lastTag;
    public CodedInputReaderAdapter adapter;
    /**
     * Maximum group nesting that skipField accepts before it throws; both constructors set it to
     * 100.
     */
    public int recursionLimit;

    public CodedInputReader() {
        this.recursionLimit = 100;
    }

    /**
     * The Void parameter can only receive null, so this behaves the same as the no-argument
     * constructor.
     */
    public CodedInputReader(Void codedInputBuilder) {
        this.recursionLimit = 100;
    }

    /**
     * At this point bufferPos equals bufferStart, so getBytesUntilLimit is 0 and pushLimit(len)
     * sets currentLimit to exactly len. For example, off=5 and len=20 give bufferStart=5 and
     * bufferEnd=25; the span of 20 does not exceed the limit of 20, so nothing is hidden.
     */
    public static CodedInputReader newInstance(final byte[] buffer, final int off, final int len, final boolean bufferIsImmutable) {
        ByteArrayCodedInputReader codedInput = new ByteArrayCodedInputReader(buffer, off, len, bufferIsImmutable, null);
        try {
            // pushLimit throws this exception unchecked; the dead throw keeps the catch below legal
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            codedInput.pushLimit(len);
            return codedInput;
        } catch (InvalidProtocolBufferException ex) {

            // A negative len makes pushLimit throw negativeSize, which reaches callers as an
            // unchecked IllegalArgumentException.
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Maps the zigzag encoding back to signed values: 0→0, 1→-1, 2→1, 3→-2. For n=3: -(3&1) is all
     * ones, and XOR with 3>>>1=1 gives -2. For n=4: 0 XOR 2 gives 2.
     */
    public static int decodeZigZag32(int n) {
        return (-(n & 1)) ^ (n >>> 1);
    }

    public static long decodeZigZag64(long n) {
        return (-(n & 1)) ^ (n >>> 1);
    }

    public abstract void checkLastTagWas(int value);

    public abstract int getBytesUntilLimit();

    public abstract boolean isAtEnd();

    public abstract boolean readBool();

    public abstract double readDouble() throws InvalidProtocolBufferException;

    public abstract float readFloat() throws InvalidProtocolBufferException;

    public abstract int readInt32();

    public abstract long readInt64();

    public abstract int pushLimit(final int byteLimit);

    public abstract int readTag() throws InvalidProtocolBufferException;

    public abstract boolean skipField(final int tag) throws InvalidProtocolBufferException;


    public static final class ByteArrayCodedInputReader extends CodedInputReader {


        /**
         * The caller's array is stored as given and read in place; only the indices between
         * bufferPos and bufferEnd are touched.
         */
        public final byte[] buffer;
        public final boolean aliasingEnabled;
        /**
         * Count of bytes cut from bufferEnd because they lie past currentLimit;
         * recomputeBufferSizeAfterLimit adds them back before applying a new limit.
         */
        public int bufferSizeAfterLimit;
        /**
         * Limit measured as an offset from bufferStart; Integer.MAX_VALUE means no limit has been
         * pushed yet.
         */
        public int currentLimit;
        public boolean hitEnd;
        /**
         * Last value returned by readTag, or 0 once input ran out; checkLastTagWas compares
         * against it.
         */
        public int lastTagValue;
        public int bufferStart;
        public int bufferPos;
        public int bufferEnd;
        /**
         * Current depth of nested groups inside skipField, checked against recursionLimit.
         */
        private int recursionDepth;

        /**
         * bufferStart and bufferPos both begin at off, and bufferEnd is one past the last usable
         * index.
         */
        public ByteArrayCodedInputReader(final byte[] buffer, final int off, final int len, final boolean bufferIsImmutable, Void codedInputBuilder) {
            super(null);
            this.currentLimit = Integer.MAX_VALUE;
            this.buffer = buffer;
            this.bufferEnd = off + len;
            this.bufferPos = off;
            this.bufferStart = this.bufferPos;
            this.aliasingEnabled = bufferIsImmutable;

        }


        /**
         * Returns false only for an end-group tag (wire type 4), which stops the caller's skip
         * loop; every other valid wire type consumes its payload and returns true.
         */
        @Override
        public boolean skipField(final int tag) throws InvalidProtocolBufferException {
            // the low three bits of a tag hold the wire type
            switch (tag & 7) {
                case 0:
                    // With fewer than ten bytes left, readRawByte bounds-checks each byte and
                    // throws truncatedMessage at the end. Otherwise all ten possible varint bytes
                    // are in range and are indexed directly.
                    if (this.bufferEnd - this.bufferPos < 10) {
                        for (int count = 0; count < 10; count++) {
                            // A non-negative byte has its high continuation bit clear, so it is
                            // the last byte of the varint.
                            if (readRawByte() >= 0) {
                                return true;
                            }
                        }
                        throw InvalidProtocolBufferException.malformedVarint();
                    }
                    for (int count = 0; count < 10; count++) {
                        if (this.buffer[this.bufferPos++] >= 0) {
                            return true;
                        }
                    }
                    throw InvalidProtocolBufferException.malformedVarint();
                // Fixed64 payload: always eight bytes.
                case 1:
                    skipRawBytes(8);
                    return true;
                // Length-delimited payload: a varint length followed by that many bytes. A
                // negative decoded length throws negativeSize inside skipRawBytes.
                case 2:
                    skipRawBytes(readRawVarint32());
                    return true;
                // Start of a group. Its fields are skipped recursively until the matching end tag,
                // and each level of nesting counts against recursionLimit.
                case 3:
                    if (++this.recursionDepth > this.recursionLimit) {
                        throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.");
                    }
                    int readTag;
                    // Stops on tag 0 (input exhausted) or when skipField hits an end-group tag and
                    // returns false. For example, start tag 27 (field 3, type 3) expects end tag
                    // 28 (3<<3|4).
                    do {
                        readTag = readTag();
                    } while (readTag != 0 && skipField(readTag));
                    // the group has to be closed by the matching end-group tag
                    checkLastTagWas(tag >>> 3 << 3 | 4);
                    // The depth is lowered only after the group closed correctly.
                    this.recursionDepth--;
                    return true;
                case 4:
                    return false;
                // Fixed32 payload: always four bytes.
                case 5:
                    skipRawBytes(4);
                    return true;
                default:
                    throw InvalidProtocolBufferException.invalidWireType();
            }
        }

        /**
         * Returns the bytes consumed since bufferStart. pushLimit adds the new length to this
         * count, so limits are absolute offsets from bufferStart.
         */
        @Override
        public int getBytesUntilLimit() {
            return this.bufferPos - this.bufferStart;
        }

        @Override
        public void checkLastTagWas(final int value) {
            try {
                if (this.lastTagValue != value) {
                    throw InvalidProtocolBufferException.invalidEndTag();
                }
            } catch (Throwable undeclared$) {
                throw sneakyThrow(undeclared$);
            }
        }

        @Override
        public int pushLimit(final int byteLimit) {
            try {
                if (byteLimit < 0) {
                    throw InvalidProtocolBufferException.negativeSize();
                }
                int pushedLimit = getBytesUntilLimit() + byteLimit;
                int oldLimit = this.currentLimit;
                if (pushedLimit > oldLimit) {
                    throw InvalidProtocolBufferException.truncatedMessage();
                }
                this.currentLimit = pushedLimit;
                recomputeBufferSizeAfterLimit();
                return oldLimit;
            } catch (Throwable undeclared$) {
                throw sneakyThrow(undeclared$);
            }
        }

        @Override
        public boolean isAtEnd() {
            return this.bufferPos == this.bufferEnd;
        }

        @Override
        public boolean readBool() {
            return readRawVarint64() != 0;
        }

        @Override
        public double readDouble() throws InvalidProtocolBufferException {
            return Double.longBitsToDouble(readRawLittleEndian64());
        }

        @Override
        public float readFloat() throws InvalidProtocolBufferException {
            return Float.intBitsToFloat(readRawLittleEndian32());
        }

        /**
         * Advances only when 0 <= size <= remaining bytes. Otherwise bufferPos is left unchanged
         * and negativeSize or truncatedMessage is thrown.
         */
        public final void skipRawBytes(final int size) throws InvalidProtocolBufferException {
            if (size >= 0) {
                int pos = this.bufferPos;
                if (size <= this.bufferEnd - pos) {
                    this.bufferPos = pos + size;
                    return;
                }
            }
            if (size < 0) {
                throw InvalidProtocolBufferException.negativeSize();
            }
            throw InvalidProtocolBufferException.truncatedMessage();
        }

        @Override
        public int readInt32() {
            return decodeZigZag32(readRawVarint32());
        }

        @Override
        public long readInt64() {
            return decodeZigZag64(readRawVarint64());
        }

        @Override
        public int readTag() throws InvalidProtocolBufferException {
            if (isAtEnd()) {
                this.lastTagValue = 0;
                return 0;
            }
            this.lastTagValue = readRawVarint32();
            int tag = this.lastTagValue;
            // field number zero is not a valid tag
            if (tag >>> 3 == 0) {
                throw InvalidProtocolBufferException.invalidTag();
            }
            return tag;
        }

        /**
         * Bounds-checked single-byte read used by the slow paths; at bufferEnd it throws instead
         * of reading.
         */
        public final byte readRawByte() throws InvalidProtocolBufferException {
            int pos = this.bufferPos;
            if (pos == this.bufferEnd) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            byte[] buf = this.buffer;
            this.bufferPos = pos + 1;
            return buf[pos];
        }

        /**
         * The first byte is least significant, and & 255 stops sign extension. For example, bytes
         * 01 02 00 00 give 0x0201 = 513.
         */
        public final int readRawLittleEndian32() throws InvalidProtocolBufferException {
            int pos = this.bufferPos;
            if (this.bufferEnd - pos < 4) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            byte[] buf = this.buffer;
            this.bufferPos = pos + 4;
            return (buf[pos] & 255) | ((buf[pos + 1] & 255) << 8) | ((buf[pos + 2] & 255) << 16) | ((buf[pos + 3] & 255) << 24);
        }

        public final long readRawLittleEndian64() throws InvalidProtocolBufferException {
            int pos = this.bufferPos;
            if (this.bufferEnd - pos < 8) {
                throw InvalidProtocolBufferException.truncatedMessage();
            }
            byte[] buf = this.buffer;
            this.bufferPos = pos + 8;
            return (buf[pos] & 255L) | ((buf[pos + 1] & 255L) << 8) | ((buf[pos + 2] & 255L) << 16) | ((buf[pos + 3] & 255L) << 24) | ((buf[pos + 4] & 255L) << 32) | ((buf[pos + 5] & 255L) << 40) | ((buf[pos + 6] & 255L) << 48) | ((buf[pos + 7] & 255L) << 56);
        }

        /**
         * Each byte is XORed in at its 7-bit shift as a signed value, and the sign of the running
         * value shows whether the latest byte carried a continuation bit. The final XOR constant
         * cancels the continuation bits folded in earlier. For example, bytes 0xAC 0x02: -84 ^ 256
         * = 0xFFFFFEAC, which is negative, and ^ 0xFFFFFF80 gives 300.
         */
        public final int readRawVarint32() {
            int pos = this.bufferPos;
            int end = this.bufferEnd;
            // Empty input falls through to the slow path, where readRawByte throws
            // truncatedMessage.
            if (end != pos) {
                byte[] buf = this.buffer;
                byte first = buf[pos++];
                // Values from 0 to 127 fit in one byte.
                if (first >= 0) {
                    this.bufferPos = pos;
                    return first;
                }
                // fast path only when a full ten-byte varint fits into the buffer
                if (end - pos >= 9) {
                    int result;
                    int value = first ^ buf[pos++] << 7;
                    if (value < 0) {
                        result = value ^ 0xffffff80;
                    } else {
                        value ^= buf[pos++] << 14;
                        if (value >= 0) {
                            result = value ^ 0x3f80;
                        } else {
                            value ^= buf[pos++] << 21;
                            if (value < 0) {
                                result = value ^ 0xffe03f80;
                            } else {
                                byte fifth = buf[pos++];
                                result = value ^ fifth << 28 ^ 0xfe03f80;
                                // the remaining bytes only carry bits beyond 32 and are skipped
                                if (fifth < 0 && buf[pos++] < 0 && buf[pos++] < 0 && buf[pos++] < 0
                                        && buf[pos++] < 0 && buf[pos++] < 0) {
                                    // If the tenth byte still has its continuation bit set, the
                                    // slow path re-reads from the unchanged bufferPos and throws
                                    // malformedVarint.
                                    return (int) readRawVarint64SlowPath();
                                }
                            }
                        }
                    }
                    this.bufferPos = pos;
                    return result;
                }
            }
            // Fewer than ten bytes remain, so the bounds-checked slow path decodes instead; its
            // result is cut to the low 32 bits.
            return (int) readRawVarint64SlowPath();
        }

        /**
         * Same XOR-and-sign scheme as readRawVarint32, widened to long from the fifth byte on so
         * that all 64 bits are kept.
         */
        public final long readRawVarint64() {
            int pos = this.bufferPos;
            int end = this.bufferEnd;
            if (end != pos) {
                byte[] buf = this.buffer;
                byte first = buf[pos++];
                if (first >= 0) {
                    this.bufferPos = pos;
                    return first;
                }
                // fast path only when a full ten-byte varint fits into the buffer
                if (end - pos >= 9) {
                    long result;
                    int value = first ^ buf[pos++] << 7;
                    if (value < 0) {
                        result = value ^ 0xffffff80;
                    } else {
                        value ^= buf[pos++] << 14;
                        if (value >= 0) {
                            result = value ^ 0x3f80;
                        } else {
                            value ^= buf[pos++] << 21;
                            if (value < 0) {
                                result = value ^ 0xffe03f80;
                            } else {
                                long wide = value ^ (long) buf[pos++] << 28;
                                if (wide >= 0L) {
                                    result = wide ^ 266354560L;
                                } else {
                                    wide ^= (long) buf[pos++] << 35;
                                    if (wide < 0L) {
                                        result = wide ^ -34093383808L;
                                    } else {
                                        wide ^= (long) buf[pos++] << 42;
                                        if (wide >= 0L) {
                                            result = wide ^ 4363953127296L;
                                        } else {
                                            wide ^= (long) buf[pos++] << 49;
                                            if (wide < 0L) {
                                                result = wide ^ -558586000294016L;
                                            } else {
                                                result = wide ^ (long) buf[pos++] << 56 ^ 0xfe03f80fe03f80L;
                                                // The tenth byte holds only the top bit. If the
                                                // value is negative and that byte still has its
                                                // continuation bit set, the encoding is too long and
                                                // the slow path reports it.
                                                if (result < 0L && buf[pos++] < 0L) {
                                                    return readRawVarint64SlowPath();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    this.bufferPos = pos;
                    return result;
                }
            }
            return readRawVarint64SlowPath();
        }

        /**
         * Reads at most ten bytes, shifts 0, 7, …, 63, placing seven bits of each, low bits first.
         * An eleventh continuation throws malformedVarint, and running out of bytes throws
         * truncatedMessage; both are rethrown unchecked.
         */
        public final long readRawVarint64SlowPath() {
            try {
                long result = 0L;
                for (int shift = 0; shift < 64; shift += 7) {
                    byte next = readRawByte();
                    result |= ((long) (next & 127)) << shift;
                    if ((next & 128) == 0) {
                        return result;
                    }
                }
                throw InvalidProtocolBufferException.malformedVarint();
            } catch (Throwable undeclared$) {
                throw sneakyThrow(undeclared$);
            }
        }

        /**
         * Restores the bytes hidden by the previous limit, then hides whatever lies past
         * currentLimit. For example, with bufferStart 0, bufferEnd 20 and limit 14, it hides 6
         * bytes and sets bufferEnd to 14; a later limit of 20 restores bufferEnd to 20 and hides
         * 0.
         */
        public final void recomputeBufferSizeAfterLimit() {
            this.bufferEnd += this.bufferSizeAfterLimit;
            int bufferEnd = this.bufferEnd - this.bufferStart;
            int limit = this.currentLimit;
            if (bufferEnd > limit) {
                int bufferSizeAfterLimit = bufferEnd - limit;
                this.bufferSizeAfterLimit = bufferSizeAfterLimit;
                this.bufferEnd -= bufferSizeAfterLimit;
                return;
            }
            this.bufferSizeAfterLimit = 0;
        }

        /**
         * T is erased, so the cast does nothing at run time and the throwable leaves without a
         * throws clause. The RuntimeException return type lets callers write throw
         * sneakyThrow(...).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
