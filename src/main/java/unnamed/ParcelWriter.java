/*
 * Writes and reads a Parcel as a run of tagged fields, each led by an int size and an int field
 * id. Writers call startField for each field and finishField after the last one. Readers call
 * skipToField, which walks the headers between startPosition and endPosition.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWriter
  extends ParcelWriterBase
{
  public final int endPosition;
  public final Parcel parcel;
  public final String prefix;
  public final int startPosition;
  /**
   * Maps each field id to the offset of its size placeholder, which finishField patches.
   */
  public final SparseIntArray positionMap = new SparseIntArray();
  public int currentFieldId = -1;
  public int nextFieldPosition = 0;
  public int readFieldId = -1;
  
  public ParcelWriter(Parcel parcel)
  {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
  }
  
  public ParcelWriter(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache)
  {
    super(readCache, writeCache, parcelizerCache);
    this.parcel = parcel;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.nextFieldPosition = this.startPosition;
    this.prefix = prefix;
  }
  
  @Override
  public ParcelWriterBase createSubParcel()
  {
    Parcel current = this.parcel;
    int start = this.parcel.dataPosition();
    // A nested range starts at the current position and ends at the next field header already
    // found, or at this range's end if no header has been read yet.
    int end = this.nextFieldPosition == this.startPosition ? this.endPosition : this.nextFieldPosition;
    return new ParcelWriter(current, start, end, this.prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
  }
  
  @Override
  public void finishField()
  {
    if (this.currentFieldId >= 0)
    {
      // The size spans from the placeholder to the current position, header included. Example:
      // placeholder at 100 and payload ending at 112 writes 12 at offset 100, then returns to 112.
      int sizePosition = this.positionMap.get(this.currentFieldId);
      int currentPosition = this.parcel.dataPosition();
      this.parcel.setDataPosition(sizePosition);
      this.parcel.writeInt(currentPosition - sizePosition);
      this.parcel.setDataPosition(currentPosition);
    }
  }
  
  @Override
  public void startField(int fieldId)
  {
    // Closes the previous field before opening this one, so callers need to call finishField only
    // after the last field.
    finishField();
    this.currentFieldId = fieldId;
    this.positionMap.put(fieldId, this.parcel.dataPosition());
    this.parcel.writeInt(0);
    this.parcel.writeInt(fieldId);
  }
  
  @Override
  public boolean skipToField(int fieldId)
  {
    for (;;)
    {
      if (this.nextFieldPosition >= this.endPosition) {
        return this.readFieldId == fieldId;
      }
      if (this.readFieldId == fieldId) {
        return true;
      }
      // Stops early once the last id read sorts after the target when both are compared as decimal
      // strings.
      if (String.valueOf(this.readFieldId).compareTo(String.valueOf(fieldId)) > 0) {
        return false;
      }
      this.parcel.setDataPosition(this.nextFieldPosition);
      int size = this.parcel.readInt();
      this.readFieldId = this.parcel.readInt();
      // The size includes the 8-byte header, so this lands on the next header, while the data
      // position stays just past the header just read, at its payload.
      this.nextFieldPosition = (size + this.nextFieldPosition);
    }
  }
}
