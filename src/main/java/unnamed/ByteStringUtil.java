/*
 * Static helpers over raw bytes and okio types: a UTF-8 walker that maps a code point index to a
 * UTF-16 char offset, a hex digit parser, a table of sixteen chars, and a writer that copies a
 * ByteString range into a Buffer. The methods share no state. The walker decodes one UTF-8
 * sequence per step, checking lead and continuation bytes inline instead of calling a decoder, and
 * it stops at the first sequence it rejects.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;

public final class ByteStringUtil
{
    public static final char[] hexDigits = new char[] {
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            97, 98, 99, 100, 101, 102
    };

    /**
     * Returns the UTF-16 char offset of the code point at {@code codePointIndex}, or -1 when a
     * malformed sequence or a control character other than CR and LF comes before it.
     */
    public static final int codePointIndexToCharIndex(final byte[] bytes, int codePointIndex) {
        final int size = bytes.length;
        // index is the byte position of the next sequence, charCount is the UTF-16 length of
        // everything accepted so far, and codePointCount is the number of code points accepted;
        // the loop returns charCount as soon as codePointCount equals codePointIndex.
        int index = 0;
        int charCount = 0;
        int codePointCount = 0;
    outer:
        while (index < size) {
            // Worked example: for "aé" (bytes 61 C3 A9) and index 1, byte 61 is ASCII and adds one
            // char, the ASCII run stops at the negative byte C3, and the two-byte branch then
            // finds codePointCount 1 equal to the target and returns 1.
            final byte first = bytes[index];
            // width starts at 2 UTF-16 chars and drops to 1 for any code point below 65536, so
            // only four-byte sequences are counted as a surrogate pair.
            int width = 2;
            // A negative byte has its high bit set, so it starts a multi-byte sequence or is a
            // stray continuation byte; non-negative bytes are ASCII and are handled in the final
            // else branch.
            if (first < 0) {
                int nextCount;
                // An arithmetic shift of the signed byte keeps the sign bits, so a result of -2
                // means the top bits are 110, the lead of a two-byte sequence; the later shifts by
                // 4 and 3 match 1110 and 11110 in the same way.
                if (first >> 5 == -2) {
                    // two-byte sequence
                    final int last = index + 1;
                    // A lead byte with too few bytes after it is malformed: it still yields
                    // charCount if it is the target, and otherwise control drops to the -1 at the
                    // end.
                    if (size <= last) {
                        // The target test comes before any validity test, so an index that lands
                        // on a bad sequence or a control character still gets a valid offset; only
                        // bad input before the target produces -1.
                        if (codePointCount == codePointIndex) {
                            return charCount;
                        }
                    }
                    else {
                        final byte lead = bytes[index];
                        final byte second = bytes[last];
                        // Every continuation byte must have the form 10xxxxxx.
                        if ((second & 0xC0) != 0x80) {
                            if (codePointCount == codePointIndex) {
                                return charCount;
                            }
                        }
                        else {
                            // XOR with the constant cancels both the length-marker bits and the
                            // sign extension of the two bytes, leaving only the 11 payload bits;
                            // C3 A9 gives 233.
                            final int codePoint = second ^ 0xF80 ^ lead << 6;
                            // Values below 128 are overlong encodings of ASCII and are rejected.
                            if (codePoint < 128) {
                                if (codePointCount == codePointIndex) {
                                    return charCount;
                                }
                            }
                            else {
                                nextCount = codePointCount + 1;
                                if (codePointCount == codePointIndex) {
                                    return charCount;
                                }
                                // Accepts CR, LF and anything outside the control ranges 0-31 and
                                // 127-159, but not U+FFFD, the replacement character; anything
                                // else ends the walk with -1.
                                if ((codePoint == 10 || codePoint == 13
                                        || !(codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint))
                                        && codePoint != 65533) {
                                    // A two-byte code point is always below 65536, so it adds one
                                    // char.
                                    if (codePoint < 65536) {
                                        width = 1;
                                    }
                                    charCount += width;
                                    index += 2;
                                    codePointCount = nextCount;
                                    continue;
                                }
                            }
                        }
                    }
                }
                else if (first >> 4 == -2) {
                    // three-byte sequence
                    final int last = index + 2;
                    if (size <= last) {
                        if (codePointCount == codePointIndex) {
                            return charCount;
                        }
                    }
                    else {
                        final byte lead = bytes[index];
                        final byte second = bytes[index + 1];
                        if ((second & 0xC0) != 0x80) {
                            if (codePointCount == codePointIndex) {
                                return charCount;
                            }
                        }
                        else {
                            final byte third = bytes[last];
                            if ((third & 0xC0) != 0x80) {
                                if (codePointCount == codePointIndex) {
                                    return charCount;
                                }
                            }
                            else {
                                // The same cancelling XOR for three bytes leaves 16 payload bits.
                                final int codePoint = third ^ 0xFFFE1F80 ^ second << 6 ^ lead << 12;
                                // Values below 2048 are overlong, and 55296-57343 is the UTF-16
                                // surrogate range; both are rejected.
                                if (codePoint < 2048) {
                                    if (codePointCount == codePointIndex) {
                                        return charCount;
                                    }
                                }
                                else if (55296 <= codePoint && 57343 >= codePoint) {
                                    if (codePointCount == codePointIndex) {
                                        return charCount;
                                    }
                                }
                                else {
                                    nextCount = codePointCount + 1;
                                    if (codePointCount == codePointIndex) {
                                        return charCount;
                                    }
                                    if ((codePoint == 10 || codePoint == 13
                                            || !(codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint))
                                            && codePoint != 65533) {
                                        // An accepted three-byte code point is below 65536, so it
                                        // adds one char.
                                        if (codePoint < 65536) {
                                            width = 1;
                                        }
                                        charCount += width;
                                        index += 3;
                                        codePointCount = nextCount;
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (first >> 3 != -2) {
                    // The lead byte matched none of the three patterns, so it is a stray
                    // continuation byte or a lead such as 11111xxx that no length allows.
                    if (codePointCount == codePointIndex) {
                        return charCount;
                    }
                }
                else {
                    // four-byte sequence
                    final int last = index + 3;
                    if (size <= last) {
                        if (codePointCount == codePointIndex) {
                            return charCount;
                        }
                    }
                    else {
                        final byte lead = bytes[index];
                        final byte second = bytes[index + 1];
                        if ((second & 0xC0) != 0x80) {
                            if (codePointCount == codePointIndex) {
                                return charCount;
                            }
                        }
                        else {
                            final byte third = bytes[index + 2];
                            if ((third & 0xC0) != 0x80) {
                                if (codePointCount == codePointIndex) {
                                    return charCount;
                                }
                            }
                            else {
                                final byte fourth = bytes[last];
                                if ((fourth & 0xC0) != 0x80) {
                                    if (codePointCount == codePointIndex) {
                                        return charCount;
                                    }
                                }
                                else {
                                    // The same cancelling XOR for four bytes leaves 21 payload
                                    // bits.
                                    final int codePoint = fourth ^ 0x381F80 ^ third << 6 ^ second << 12 ^ lead << 18;
                                    // Rejects values past U+10FFFF, surrogates, and values below
                                    // 65536, which would be overlong in four bytes.
                                    if (codePoint > 1114111) {
                                        if (codePointCount == codePointIndex) {
                                            return charCount;
                                        }
                                    }
                                    else if (55296 <= codePoint && 57343 >= codePoint) {
                                        if (codePointCount == codePointIndex) {
                                            return charCount;
                                        }
                                    }
                                    else if (codePoint < 65536) {
                                        if (codePointCount == codePointIndex) {
                                            return charCount;
                                        }
                                    }
                                    else {
                                        nextCount = codePointCount + 1;
                                        if (codePointCount == codePointIndex) {
                                            return charCount;
                                        }
                                        if ((codePoint == 10 || codePoint == 13
                                                || !(codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint))
                                                && codePoint != 65533) {
                                            // An accepted four-byte code point is at least 65536,
                                            // so width stays 2; a four-byte sequence at index 0
                                            // makes index 1 map to char offset 2.
                                            if (codePoint < 65536) {
                                                width = 1;
                                            }
                                            charCount += width;
                                            index += 4;
                                            codePointCount = nextCount;
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                int nextCount = codePointCount + 1;
                if (codePointCount == codePointIndex) {
                    return charCount;
                }
                if ((first == 10 || first == 13 || !(first >= 0 && 31 >= first || 127 <= first && 159 >= first))
                        && first != 65533) {
                    // A single byte is always below 65536, so this adds one char.
                    charCount += first < 65536 ? 1 : 2;
                    index++;
                    // consume the following ASCII run
                    while (true) {
                        // codePointCount catches up with nextCount at the top of each pass, so the
                        // byte just accepted is counted before the next target test.
                        codePointCount = nextCount;
                        // The run ends at the end of input or at a negative byte, and control goes
                        // back to the outer loop to decode the multi-byte sequence.
                        if (index >= size || bytes[index] < 0) {
                            continue outer;
                        }
                        final int next = index + 1;
                        final byte ascii = bytes[index];
                        nextCount = codePointCount + 1;
                        if (codePointCount == codePointIndex) {
                            return charCount;
                        }
                        // A control byte inside the run breaks out to the -1 below, unless that
                        // byte was itself the target.
                        if (ascii != 10 && ascii != 13 && (ascii >= 0 && 31 >= ascii || 127 <= ascii && 159 >= ascii)
                                || ascii == 65533) {
                            break;
                        }
                        charCount += ascii < 65536 ? 1 : 2;
                        index = next;
                    }
                }
            }
            // Every rejection path falls through to here: the input before the target is malformed
            // or holds a control character, so -1 replaces the count.
            charCount = -1;
            break;
        }
        // If the loop ends without reaching the target, the total UTF-16 length is returned: "ab"
        // with index 5 gives 2, an empty array gives 0, and a negative index never matches.
        return charCount;
    }

    /**
     * Accepts lower and upper case, so 'c' and 'C' both give 12; any other char, whitespace
     * included, throws IllegalArgumentException with that char in the message.
     */
    public static final int hexDigitValue(final char c) {
        int value;
        if ('0' <= c && '9' >= c) {
            value = c - '0';
        }
        else if ('a' <= c && 'f' >= c) {
            value = c - 'a' + 10;
        }
        else if ('A' <= c && 'F' >= c) {
            value = c - 'A' + 10;
        }
        else {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return value;
    }

    /**
     * Appends byteCount bytes of the string's backing data, starting at offset, to the buffer; the
     * range is passed to Buffer.write unchanged.
     */
    public static final void writeTo(final ByteString byteString, final Buffer buffer, int offset, int byteCount) {
        buffer.write(byteString.getData$okio(), offset, byteCount);
    }
}
