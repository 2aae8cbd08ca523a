/*
 * Keeps a lite message's unknown fields in its TagValueSet, each keyed by a wire tag: the field
 * number shifted left three bits, with the wire type in the low three bits.
 */
package unnamed;

public class LiteUnknownFieldsHandler extends UnknownFieldsHandler {

    /**
     * Wire type 2 is length-delimited; for field 5 the tag is 5 << 3 | 2 = 42.
     */
    @Override
    public void addLengthDelimited(Object fields, int number, ByteSequence value) {
        ((TagValueSet) fields).addTagValue(number << 3 | 2, value);
    }

    @Override
    public Object getFromMessage(Object message) {
        return ((LiteMessageBase) message).unknownFields;
    }

    @Override
    public void makeImmutable(Object message) {
        ((LiteMessageBase) message).unknownFields.mutable = false;
    }

    /**
     * Wire type 0 is varint; for field 5 the tag is 40, and the value is stored as a boxed Long.
     */
    @Override
    public void addVarint(Object fields, int number, long value) {
        ((TagValueSet) fields).addTagValue(number << 3 | 0, Long.valueOf(value));
    }

    @Override
    public Object getMutableFromMessage(Object message) {
        LiteMessageBase liteMessage = (LiteMessageBase) message;
        TagValueSet unknownFields = liteMessage.unknownFields;
        // The shared EMPTY set is swapped for a new mutable set stored on the message, so writes
        // through the result do not reach EMPTY.
        if (unknownFields == TagValueSet.EMPTY) {
            unknownFields = TagValueSet.newMutableInstance();
            liteMessage.unknownFields = unknownFields;
        }

        return unknownFields;
    }

    @Override
    public Object newInstance() {
        return TagValueSet.newMutableInstance();
    }

    @Override
    public void setToMessage(Object message, Object fields) {
        TagValueSet unknownFields = (TagValueSet) fields;
        ((LiteMessageBase) message).unknownFields = unknownFields;
    }

    /**
     * Unknown fields are always kept.
     */
    @Override
    public boolean shouldDiscard(ProtoInput input) {
        return false;
    }

}
