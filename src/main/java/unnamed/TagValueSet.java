/*
 * Holds protobuf fields as parallel arrays of wire tags and values, where each tag packs the field
 * number above three low wire-type bits. Entries are appended in arrival order by addTagValue on a
 * mutable instance, and the same tag decoding drives both the memoized size calculation and
 * writeField when entries are emitted as plain fields. Nested groups are themselves instances of
 * this class, so sizing and writing recurse into them, and writers walk the entries forward or
 * backward according to the writer's field order.
 */
package unnamed;

import java.util.Arrays;

public final class TagValueSet {
   /**
    * Shared empty instance with zero-length arrays that refuses additions.
    */
   public static final TagValueSet EMPTY = new TagValueSet(0, new int[0], new Object[0], false);
   public int count;
   public int[] tags;
   public Object[] values;
   public boolean mutable;
   /**
    * Cached result of getSerializedSize; -1 means not yet computed.
    */
   public int memoizedSize;

   public static TagValueSet newMutableInstance() {
      return new TagValueSet(0, new int[8], new Object[8], true);
   }

   public TagValueSet() {
      this(0, new int[8], new Object[8], true);
   }

   public TagValueSet(int count, int[] tags, Object[] values, boolean mutable) {
      this.memoizedSize = -1;
      this.count = count;
      this.tags = tags;
      this.values = values;
      this.mutable = mutable;
   }

   public void addTagValue(int tag, Object value) {
      if (!this.mutable) {
         throw new UnsupportedOperationException();
      } else {
         int currentCount = this.count;
         if (currentCount == this.tags.length) {
            int increment;
            // Small arrays grow by 8 and larger ones by half: a full array of 8 becomes 12, and
            // one of 12 becomes 18.
            if (currentCount < 4) {
               increment = 8;
            } else {
               increment = currentCount >> 1;
            }

            int newLength = this.count + increment;
            // Both arrays grow together so a tag and its value always share an index.
            this.tags = Arrays.copyOf(this.tags, newLength);
            this.values = Arrays.copyOf(this.values, newLength);
         }

         int[] currentTags = this.tags;
         int index = this.count;
         currentTags[index] = tag;
         this.values[index] = value;
         this.count = index + 1;
      }
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!(other instanceof TagValueSet)) {
         return false;
      } else {
         TagValueSet that = (TagValueSet)other;
         int currentCount = this.count;
         if (currentCount != that.count) {
            return false;
         } else {
            int[] currentTags = this.tags;
            int[] otherTags = that.tags;
            boolean tagsEqual = true;

            // Tags are compared position by position, so the same entries in a different order
            // make the sets unequal.
            for(int i = 0; i < currentCount; ++i) {
               if (currentTags[i] != otherTags[i]) {
                  tagsEqual = false;
                  break;
               }
            }

            if (!tagsEqual) {
               return false;
            } else {
               Object[] currentValues = this.values;
               Object[] otherValues = that.values;
               int valueCount = this.count;
               boolean valuesEqual = true;

               for(int i = 0; i < valueCount; ++i) {
                  // Values are compared with their own equals, so nested groups are compared
                  // recursively.
                  if (!currentValues[i].equals(otherValues[i])) {
                     valuesEqual = false;
                     break;
                  }
               }

               return valuesEqual;
            }
         }
      }
   }

   public int hashCode() {
      int currentCount = this.count;
      // Mixes the count, a fold of the tags and a fold of the values; for an empty set this gives
      // (527*31+17)*31+17 = 506991.
      int result = (currentCount + 527) * 31;
      int[] currentTags = this.tags;
      int tagsHash = 17;

      for(int i = 0; i < currentCount; ++i) {
         tagsHash = tagsHash * 31 + currentTags[i];
      }

      result = (result + tagsHash) * 31;
      Object[] currentValues = this.values;
      int valueCount = this.count;
      int valuesHash = 17;

      for(int i = 0; i < valueCount; ++i) {
         valuesHash = valuesHash * 31 + currentValues[i].hashCode();
      }

      return result + valuesHash;
   }

   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         int total = 0;

         for(int i = 0; i < this.count; ++i) {
            int tag = this.tags[i];
            // For example, tag 10 splits into field number 1 and wire type 2, a length-delimited
            // ByteString.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType != 0) {
               if (wireType != 1) {
                  if (wireType != 2) {
                     if (wireType != 3) {
                        if (wireType != 5) {
                           // Any wire type other than 0, 1, 2, 3 and 5, such as the end-group type
                           // 4, throws here.
                           throw new IllegalStateException(InvalidProtocolBufferException.invalidWireType());
                        }

                        // Wire type 5 holds an Integer written as a fixed 32-bit value.
                        total += CodedOutputStream.computeFixed32Size(fieldNumber, (Integer)this.values[i]);
                     } else {
                        // A group counts its tag twice, for the start and end markers, plus the
                        // nested set's own size.
                        total += CodedOutputStream.computeTagSize(fieldNumber) * 2 + ((TagValueSet)this.values[i]).getSerializedSize();
                     }
                  } else {
                     total += CodedOutputStream.computeBytesSize(fieldNumber, (ByteString)this.values[i]);
                  }
               } else {
                  total += CodedOutputStream.computeFixed64Size(fieldNumber, (Long)this.values[i]);
               }
            } else {
               // Wire type 0 holds a Long encoded as an unsigned varint; wire type 1 above holds a
               // Long as a fixed 64-bit value.
               total += CodedOutputStream.computeUInt64Size(fieldNumber, (Long)this.values[i]);
            }
         }

         // Stored so later calls return without walking the entries again.
         this.memoizedSize = total;
         return total;
      }
   }

   public void writeTo(Writer writer) throws CodedOutputStream.OutOfSpaceException {
      CodedOutputStreamWriter codedWriter = (CodedOutputStreamWriter)writer;
      int i;
      int tag;
      int fieldNumber;
      // Each entry is written as a message-set item keyed by its field number; the wire-type bits
      // are ignored on this path.
      if (codedWriter.fieldOrder() == Writer.FieldOrder.DESCENDING) {
         for(i = this.count - 1; i >= 0; --i) {
            tag = this.tags[i];
            fieldNumber = tag >>> 3;
            codedWriter.writeMessageSetItem(fieldNumber, this.values[i]);
         }
      } else {
         for(i = 0; i < this.count; ++i) {
            tag = this.tags[i];
            fieldNumber = tag >>> 3;
            codedWriter.writeMessageSetItem(fieldNumber, this.values[i]);
         }
      }

   }

   public void writeFieldsInOrder(Writer writer) throws CodedOutputStream.OutOfSpaceException {
      // An empty set writes nothing, which for a group leaves just its start and end tags.
      if (this.count != 0) {
         CodedOutputStreamWriter codedWriter = (CodedOutputStreamWriter)writer;
         int i;
         if (codedWriter.fieldOrder() == Writer.FieldOrder.ASCENDING) {
            for(i = 0; i < this.count; ++i) {
               writeField(this.tags[i], this.values[i], codedWriter);
            }
         } else {
            for(i = this.count - 1; i >= 0; --i) {
               writeField(this.tags[i], this.values[i], codedWriter);
            }
         }

      }
   }

   public static void writeField(int tag, Object value, Writer writer) throws CodedOutputStream.OutOfSpaceException {
      int fieldNumber = tag >>> 3;
      int wireType = tag & 7;
      if (wireType != 0) {
         if (wireType != 1) {
            if (wireType != 2) {
               CodedOutputStreamWriter codedWriter;
               if (wireType != 3) {
                  if (wireType != 5) {
                     throw new RuntimeException(InvalidProtocolBufferException.invalidWireType());
                  } else {
                     // The cast requires the value to have been stored as an Integer for this wire
                     // type; anything else throws ClassCastException.
                     int intValue = (Integer)value;
                     ((CodedOutputStreamWriter)writer).writeFixed32(fieldNumber, intValue);
                  }
               } else {
                  codedWriter = (CodedOutputStreamWriter)writer;
                  // Group: start and end tags wrap the nested set, swapped for descending order
                  if (codedWriter.fieldOrder() == Writer.FieldOrder.ASCENDING) {
                     ((CodedOutputStream.b)codedWriter.output).d(fieldNumber << 3 | 3);
                     ((TagValueSet)value).writeFieldsInOrder(codedWriter);
                     ((CodedOutputStream.b)codedWriter.output).d(fieldNumber << 3 | 4);
                  } else {
                     ((CodedOutputStream.b)codedWriter.output).d(fieldNumber << 3 | 4);
                     ((TagValueSet)value).writeFieldsInOrder(codedWriter);
                     ((CodedOutputStream.b)codedWriter.output).d(fieldNumber << 3 | 3);
                  }
               }
            } else {
               ByteString bytes = (ByteString)value;
               ((CodedOutputStreamWriter)writer).writeBytes(fieldNumber, bytes);
            }
         } else {
            long fixedValue = (Long)value;
            ((CodedOutputStreamWriter)writer).writeFixed64(fieldNumber, fixedValue);
         }
      } else {
         // Varint fields go straight to the writer's underlying output stream rather than through
         // a writer method.
         long varintValue = (Long)value;
         ((CodedOutputStreamWriter)writer).output.writeUInt64(fieldNumber, varintValue);
      }

   }
}
