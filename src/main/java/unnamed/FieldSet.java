/*
 * Stores the extension field values of a protocol-buffer lite message in a SmallSortedMap, keyed
 * by descriptors that every method casts to GeneratedMessageLite.ExtensionDescriptor. Values are
 * type-checked on the way in; setField copies incoming lists and mergeEntry copies byte arrays.
 * Writers use setField, addRepeatedField and mergeFrom. Readers use getField, iterator,
 * isInitialized and the static size routines, which add up per-value sizes from CodedOutputStream.
 * A LazyField is stored as it is and recorded in hasLazyField so iterator can wrap the entries;
 * getField and mergeEntry unwrap it. makeImmutable runs once, and the shared emptyInstance starts
 * immutable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FieldSet<T extends FieldSet.FieldDescriptorType<T>> {

    /**
     * Per descriptor this holds one value, a List when the descriptor's f is set, or a LazyField.
     * equals and hashCode depend on this map alone.
     */
    public final SmallSortedMap<T, Object> fields;
    /**
     * Set only by makeImmutable and never cleared. clone does not carry it over, so every copy
     * starts with it false.
     */
    public boolean isImmutable;
    /**
     * Turns true when setField stores a LazyField and is never reset here. clone copies it and
     * iterator reads it.
     */
    public boolean hasLazyField = false;

    public FieldSet() {
        SmallSortedMap map = SmallSortedMap.c( 16 );
        fields = map;
    }

    /**
     * The boolean's value is never read. Both true and false give a set that is already immutable,
     * which is how emptyInstance is built.
     */
    public FieldSet(boolean dummy) {
        SmallSortedMap map = SmallSortedMap.c( 0 );
        fields = map;
        makeImmutable();
    }

    public void makeImmutable() {
        // Repeated calls return here, so makeImmutable runs the map's f() at most once per set.
        boolean isC = isImmutable;
        if ( isC )
            return;
        SmallSortedMap<T, Object> f = fields;
        f.f();
        isImmutable = true;
    }

    @Override
    public FieldSet<T> clone() {
        // The copy starts mutable whatever this set's state. Every value goes back through
        // setField, so it is type-checked again and a repeated list gets a fresh ArrayList, while
        // the element objects themselves are shared.
        FieldSet<T> copy = new FieldSet<>();
        for ( int i = 0; i < fields.c(); i += 1 ) {
            Map.Entry<T, Object> entry = fields.a( i );
            copy.setField( entry.getKey(), entry.getValue() );
        }
        SmallSortedMap<T, Object> f2 = fields;
        for ( Map.Entry<T, Object> entry2 : f2.d() )
            copy.setField( entry2.getKey(), entry2.getValue() );
        boolean b02 = hasLazyField;
        copy.hasLazyField = b02;
        return copy;
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    /**
     * Returns null for an absent descriptor. A stored LazyField is never returned itself, only the
     * result of its b().
     */
    public Object getField(T descriptor) {
        Object o = fields.get( descriptor );
        if ( o instanceof LazyField ) {
            LazyField l = (LazyField) o;
            return l.b();
        }
        return o;
    }

    public void setField(T descriptor, Object value) {
        Object init = null;
        FieldDescriptorType s = descriptor;
        // With f set the value must be a List. It is copied first, so later changes to the
        // caller's list do not reach this set. Each element is then checked against the
        // descriptor's e, and one wrong element rejects the call before anything is stored.
        if ( ( (GeneratedMessageLite.ExtensionDescriptor) s ).f ) {
            Object o = value;
            boolean val = o instanceof List;
            if ( !val )
                throw new IllegalArgumentException( "Wrong object type used with protocol message reflection." );
            List copy = new ArrayList();
            List l = (List) value;
            copy.addAll( l );

            for ( Object object : copy ) {
                FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) descriptor ).e;
                verifyType( e, object );
            }
            init = copy;
        } else {
            FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) descriptor ).e;
            verifyType( e, value );
            init = value;
        }
        // Only the non-list branch can bring a LazyField here, because the list branch always
        // stores an ArrayList.
        boolean val = init instanceof LazyField;
        if ( val )
            hasLazyField = true;
        // put replaces any earlier value for the same descriptor, so setting twice keeps only the
        // second value, unlike addRepeatedField.
        fields.put( descriptor, init );
    }

    /**
     * Throws unless the descriptor's f is set, then appends one checked value to the stored list.
     * On first use it creates and stores an empty ArrayList. The value is verified before the
     * lookup, so a rejected value leaves the set untouched.
     */
    public void addRepeatedField(T descriptor, Object value) {
        FieldDescriptorType s = descriptor;
        boolean val = ( (GeneratedMessageLite.ExtensionDescriptor) s ).f;
        if ( !val )
            throw new IllegalArgumentException( "addRepeatedField() can only be called on repeated fields." );
        FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) descriptor ).e;
        verifyType( e, value );
        Object existing = getField( descriptor );
        List list;
        if ( existing == null ) {
            list = new ArrayList();
            fields.put( descriptor, list );
        } else {
            list = (List) existing;
        }

        // The list held in the map is changed in place, so after the first put no further put is
        // needed.
        list.add( value );
    }

    // the cases follow the ordinal of the field's java type
    public final void verifyType(FieldType fieldType, Object value) {
        Internal.a( value );
        boolean isValid = false;
        // Each case accepts only the classes it lists: ordinal 6 takes a ByteString or byte[],
        // ordinal 7 an Integer or EnumLite, and ordinal 8 a MessageLite or LazyField. For example,
        // a Long under ordinal 0 fails. Any ordinal without a case leaves isValid false and so
        // always throws.
        switch ( fieldType.c.ordinal() ) {
            case 0:
                boolean val = value instanceof Integer;
                isValid = val;
                break;
            case 1:
                boolean val2 = value instanceof Long;
                isValid = val2;
                break;
            case 2:
                boolean val3 = value instanceof Float;
                isValid = val3;
                break;
            case 3:
                boolean val4 = value instanceof Double;
                isValid = val4;
                break;
            case 4:
                boolean val5 = value instanceof Boolean;
                isValid = val5;
                break;
            case 5:
                boolean val6 = value instanceof String;
                isValid = val6;
                break;
            case 6:
                boolean val7 = value instanceof ByteString;
                isValid = val7 || ( value instanceof byte[] );
                break;
            case 7:
                boolean val8 = value instanceof Integer;
                isValid = val8 || ( value instanceof Internal.EnumLite );
                break;
            case 8:
                boolean val9 = value instanceof MessageLite;
                isValid = val9;
                boolean val10 = value instanceof LazyField;
                isValid |= val10;
                break;
            default:
                break;
        }
        if ( !isValid )
            throw new IllegalArgumentException( "Wrong object type used with protocol message reflection." );
    }

    /**
     * Stops at the first entry that isEntryInitialized rejects. An empty set counts as
     * initialized.
     */
    public boolean isInitialized() {
        for ( int i = 0; i < fields.c(); i += 1 ) {
            Map.Entry<T, Object> entry = fields.a( i );
            boolean isInit = isEntryInitialized( entry );
            if ( !isInit )
                return false;
        }
        SmallSortedMap<T, Object> f = fields;
        for ( Map.Entry<T, Object> entry2 : f.d() ) {
            boolean isInit = isEntryInitialized( entry2 );
            if ( !isInit )
                return false;
        }
        return true;
    }

    public static <T extends FieldDescriptorType<T>> boolean isEntryInitialized(Map.Entry<T, Object> entry) {
        FieldDescriptorType d = entry.getKey();
        FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) d ).e;
        JavaType java = e.c;
        // Entries whose e.c is not MESSAGE always pass. For MESSAGE, each list element (when f is
        // set) or the single MessageLite must answer true to a(). A single LazyField passes
        // without being examined, and any other object throws.
        boolean mess = JavaType.MESSAGE == java;
        if ( mess ) {
            boolean f = ( (GeneratedMessageLite.ExtensionDescriptor) d ).f;
            Object value = entry.getValue();
            if ( f ) {
                List list = (List) value;
                for ( Object object : list ) {
                    MessageLite m = (MessageLite) object;
                    boolean isInit = m.a();
                    if ( !isInit )
                        return false;
                }
            } else {
                boolean val = value instanceof MessageLite;
                if ( val ) {
                    MessageLite object2 = (MessageLite) value;
                    boolean isInit2 = object2.a();
                    if ( !isInit2 )
                        return false;
                } else {
                    boolean val2 = value instanceof LazyField;
                    if ( val2 )
                        return true;
                    throw new IllegalArgumentException( "Wrong object type used with protocol message reflection." );
                }
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if ( this == object )
            return true;

        // Only the maps are compared; isImmutable and hasLazyField play no part, so an immutable
        // set equals a mutable one with the same entries.
        boolean val = object instanceof FieldSet;
        if ( !val )
            return false;

        FieldSet f = (FieldSet) object;
        return fields.equals( f.fields );
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /**
     * Passes each entry of other through mergeEntry, which writes only to this set's map.
     */
    public void mergeFrom(FieldSet<T> other) {
        for ( int i = 0; i < other.fields.c(); i += 1 ) {
            Map.Entry<T, Object> entry = other.fields.a( i );
            mergeEntry( entry );
        }
        SmallSortedMap<T, Object> f2 = other.fields;
        for ( Map.Entry<T, Object> entry2 : f2.d() )
            mergeEntry( entry2 );
    }

    public final void mergeEntry(Map.Entry<T, Object> entry) {
        T d = entry.getKey();
        Object value2 = entry.getValue();
        // A LazyField from other is unwrapped through b() first, so the LazyField object itself is
        // never stored by a merge.
        if ( value2 instanceof LazyField ) {
            LazyField v = (LazyField) value2;
            value2 = v.b();
        }
        boolean f04 = ( (GeneratedMessageLite.ExtensionDescriptor) d ).f;
        // With f set, the incoming elements are appended after those already stored, with byte
        // arrays copied. For example, stored [1, 2] merged with [3] gives [1, 2, 3], and the
        // existing list object is reused.
        if ( f04 ) {
            Object f4 = getField( d );
            List v2 = (List) value2;
            List list3 = f4 == null ? new ArrayList() : (List) f4;
            for ( Object object : v2 ) {
                Object o2 = copyValue( object );
                list3.add( o2 );
            }
            SmallSortedMap<T, Object> f5 = fields;
            f5.put( d, list3 );
        } else {
            FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) d ).e;
            JavaType java = e.c;
            JavaType java2 = JavaType.MESSAGE;
            // A singular MESSAGE value is merged with the stored message rather than replacing it.
            // With nothing stored, the incoming message object itself is stored, since copyValue
            // returns non-array values unchanged.
            if ( java == java2 ) {
                Object f2 = getField( d );
                if ( f2 == null ) {
                    Object f3 = value2;
                    SmallSortedMap<T, Object> f6 = fields;
                    Object o3 = copyValue( f3 );
                    f6.put( d, o3 );
                } else {
                    // merge the new message into a builder of the existing one
                    GeneratedMessageLite.Builder builder = (GeneratedMessageLite.Builder) ( (MessageLite) f2 ).d();
                    Object merged = builder.a( (GeneratedMessageLite) value2 ).c();
                    SmallSortedMap<T, Object> f6 = fields;
                    f6.put( d, merged );
                }
            } else {
                // Other singular values simply replace what is stored; byte arrays are stored as
                // fresh copies.
                SmallSortedMap<T, Object> f6 = fields;
                Object o3 = copyValue( value2 );
                f6.put( d, o3 );
            }
        }
    }

    /**
     * Only byte arrays are duplicated. For example, {1, 2, 3} comes back as a new three-byte
     * array, so a later write to either array leaves the other unchanged. Every other value,
     * including Lists and messages, is returned as the same object.
     */
    public static Object copyValue(Object value) {
        boolean val = value instanceof byte[];
        if ( !val )
            return value;

        byte[] b = (byte[]) value;
        byte[] copy = new byte[b.length];
        System.arraycopy( b, 0, copy, 0, b.length );
        return copy;
    }

    public static int computeFieldSize(FieldDescriptorType<?> descriptor, Object value) {
        FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) descriptor ).e;
        GeneratedMessageLite.ExtensionDescriptor fieldNumber = (GeneratedMessageLite.ExtensionDescriptor) descriptor;
        int d = fieldNumber.d;
        GeneratedMessageLite.ExtensionDescriptor f = (GeneratedMessageLite.ExtensionDescriptor) descriptor;
        boolean isSet = f.f;

        // There are three cases. With f unset, one value is sized with its tag. With f and g both
        // set, the bare value sizes are summed, then h(d) is added once along with i(dataSize)
        // computed from that sum. With f set and g unset, each element is sized with its own tag.
        // For example, three elements of value size 1 with h(d) equal to 1 give 1 + 3 + i(3) when
        // g is set, but 3 + 3 when it is not.
        if ( isSet ) {
            boolean isPacked = f.g;
            List value3 = (List) value;
            if ( isPacked ) {
                int dataSize = 0;
                for ( Object value1 : value3 ) {
                    dataSize += computeSingleValueSize( e, value1 );
                }
                int tagSize = CodedOutputStream.h( d );
                return tagSize + dataSize + CodedOutputStream.i( dataSize );
            } else {
                int totalSize = 0;
                for ( Object element : value3 ) {
                    int computeSingleFieldSize = computeSingleFieldSize( e, d, element );
                    totalSize += computeSingleFieldSize;
                }
                return totalSize;
            }
        } else {
            return computeSingleFieldSize( e, d, value );
        }
    }

    public static int computeSingleFieldSize(FieldType fieldType, int fieldNumber, Object value) {
        // The result is the tag size from h plus the value size. For a GROUP, an h result of 1
        // counts twice, giving 2 before the value size is added.
        int totalSize = CodedOutputStream.h( fieldNumber );
        // groups carry both a start and an end tag
        if ( fieldType == FieldType.GROUP )
            totalSize *= 2;
        int single = totalSize;
        int valueSize = computeSingleValueSize( fieldType, value );
        return valueSize + single;
    }

    // the cases follow the ordinal of the field type
    public static int computeSingleValueSize(FieldType fieldType, Object value) {
        // The fixed-width cases return a constant whatever the value: 8 at ordinals 0, 5 and 15, 4
        // at 1, 6 and 14, and 1 at 7. Their casts still throw ClassCastException when the value
        // has another class. Ordinals 8, 10, 11 and 13 each accept two classes and test the first
        // listed one before falling back to the other.
        switch ( fieldType.ordinal() ) {
            case 0:
                ( (Double) value ).doubleValue();
                CodedOutputStream.c();
                return 8;
            case 1:
                ( (Float) value ).floatValue();
                CodedOutputStream.f();
                return 4;
            case 2:
                return CodedOutputStream.d( ( (Long) value ).longValue() );
            case 3:
                return CodedOutputStream.d( ( (Long) value ).longValue() );
            case 4:
                return CodedOutputStream.e( ( (Integer) value ).intValue() );
            case 5:
                ( (Long) value ).longValue();
                CodedOutputStream.e();
                return 8;
            case 6:
                ( (Integer) value ).intValue();
                CodedOutputStream.d();
                return 4;
            case 7:
                ( (Boolean) value ).booleanValue();
                CodedOutputStream.b();
                return 1;
            case 8:
                if ( value instanceof ByteString ) {
                    return CodedOutputStream.a( (ByteString) value );
                }
                return CodedOutputStream.a( (String) value );
            case 9:
                return CodedOutputStream.a( (MessageLite) value );
            case 10:
                if ( value instanceof LazyField ) {
                    return CodedOutputStream.a( (LazyField) value );
                }
                return CodedOutputStream.b( (MessageLite) value );
            case 11:
                if ( value instanceof ByteString ) {
                    return CodedOutputStream.a( (ByteString) value );
                }
                return CodedOutputStream.a( (byte[]) value );
            case 12:
                return CodedOutputStream.i( ( (Integer) value ).intValue() );
            case 13:
                if ( value instanceof Internal.EnumLite ) {
                    return CodedOutputStream.e( ( (Internal.EnumLite) value ).b() );
                }
                return CodedOutputStream.e( ( (Integer) value ).intValue() );
            case 14:
                ( (Integer) value ).intValue();
                CodedOutputStream.g();
                return 4;
            case 15:
                ( (Long) value ).longValue();
                CodedOutputStream.h();
                return 8;
            case 16:
                return CodedOutputStream.g( ( (Integer) value ).intValue() );
            case 17:
                return CodedOutputStream.c( ( (Long) value ).longValue() );
            default:
                throw new RuntimeException( "There is no way to get here, but the compiler thinks otherwise." );
        }
    }

    public final int computeEntrySize(Map.Entry<T, Object> entry) {
        T key = entry.getKey();
        Object value = entry.getValue();
        FieldType e = ( (GeneratedMessageLite.ExtensionDescriptor) key ).e;
        JavaType java = e.c;
        JavaType java2 = JavaType.MESSAGE;
        // Only a MESSAGE entry with both f and g unset is sized in the layout below: 2 * h(1),
        // plus j(2, the descriptor's d), plus the payload under 3. That payload is a(3, ...) for a
        // LazyField, or h(3) + b(message) otherwise. Every other entry goes to computeFieldSize.
        if ( java == java2 ) {
            GeneratedMessageLite.ExtensionDescriptor f = (GeneratedMessageLite.ExtensionDescriptor) key;
            boolean isRepeated = f.f;
            if ( !isRepeated ) {
                boolean isPacked = f.g;
                if ( !isPacked ) {
                    GeneratedMessageLite.ExtensionDescriptor entry5 =
                            (GeneratedMessageLite.ExtensionDescriptor) entry.getKey();
                    boolean val2 = value instanceof LazyField;
                    if ( val2 ) {
                        LazyField value6 = (LazyField) value;
                        int tagSize = CodedOutputStream.h( 1 ) * 2;
                        int wireSize = CodedOutputStream.j( 2, entry5.d );
                        int tagSize2 = tagSize + wireSize;
                        return CodedOutputStream.a( 3, value6 ) + tagSize2;
                    }
                    MessageLite value1 = (MessageLite) value;
                    int tagSize3 = CodedOutputStream.h( 1 ) * 2;
                    int wireSize2 = CodedOutputStream.j( 2, entry5.d );
                    int tagSize4 = tagSize3 + wireSize2;
                    int wireSize3 = CodedOutputStream.h( 3 );
                    int messageSize = CodedOutputStream.b( value1 );
                    return messageSize + wireSize3 + tagSize4;
                }
            }
        }
        return computeFieldSize( key, value );
    }

    /**
     * The wrapping iterator is used only once setField has stored a LazyField; otherwise the map's
     * plain entry iterator is returned.
     */
    public Iterator<Map.Entry<T, Object>> iterator() {
        boolean hasL = hasLazyField;
        if ( hasL ) {
            return new LazyField.LazyIterator<>( fields.entrySet().iterator() );
        }
        return fields.entrySet().iterator();
    }

    /**
     * Shared set built by the boolean constructor, so it is immutable from the start.
     */
    public static final FieldSet emptyInstance = new FieldSet( true );

    /**
     * Descriptors must compare to their own type; beyond that, FieldSet needs them to be castable
     * to GeneratedMessageLite.ExtensionDescriptor.
     */
    public interface FieldDescriptorType<T extends FieldDescriptorType<T>>
            extends
            Comparable<T> {

    }
}
