/*
 * Computes the encoded size of a map entry field as the field's tag size plus the length-delimited
 * size of the payload that sizeOf reports.
 */
package unnamed;

public class MapEntry<K, V> {

  public static int sizeOf(Object key, Object value) {
    throw null;
  }

  public int computeEntrySize(int fieldNumber, K key, V value) {
    return CodedOutputStream.computeTagSize(fieldNumber)
        + CodedOutputStream.computeLengthDelimitedFieldSize(sizeOf(key, value));
  }

  public void clear() {
 
  }
  
  public static class Schema<K, V> {
  }

}
