/*
 * Holds a default message instance, a field-info string and its objects, and decodes a
 * variable-length integer at the start of that string into flags. Bit 0 of the flags selects
 * PROTO2 over PROTO3, and bit 1 answers isBound.
 */
package unnamed;

/** Class holding information about a raw message. */
public final class RawMessageInfo implements AccountRow {
  public final ProtoMessage defaultInstance;
  public final String info;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(ProtoMessage defaultInstance, String fieldInfo, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.info = fieldInfo;
    this.objects = objects;

    int position = 0;
    // Chars below 0xD800 end the value; each earlier char contributes its low 13 bits, lowest
    // first. E.g. 0xE005 then 0x0002 gives 5 | (2 << 13) = 16389. An empty string, or one made
    // only of chars at or above 0xD800, throws StringIndexOutOfBoundsException.
    int first = fieldInfo.charAt(position++);
    if (first < 0xD800) {
      this.flags = first;
    } else {
      int result = first & 0x1FFF;
      int shift = 13;
      char c;
      while ((c = fieldInfo.charAt(position++)) >= 0xD800) {
        result |= (c & 0x1FFF) << shift;
        shift += 13;
      }
      this.flags = result | (c << shift);
    }
  }

  @Override
  public boolean isBound() {
    return (flags & 0x2) == 0x2;
  }

  @Override
  public Syntax getAccountInfo() {
    return (flags & 0x1) == 0x1 ? Syntax.PROTO2 : Syntax.PROTO3;
  }

  @Override
  public ProtoMessage getLayoutConfig() {
    return defaultInstance;
  }
}
