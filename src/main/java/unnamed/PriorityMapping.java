/*
 * Two-way lookup between Priority constants and integer codes. DEFAULT, VERY_LOW and HIGHEST map
 * to 0, 1 and 2, and the reverse SparseArray is filled from the forward map once, when the class
 * loads.
 */
package unnamed;

import android.util.SparseArray;

import java.util.EnumMap;

public final class PriorityMapping {

  public static EnumMap<Priority, Integer> valueByPriority =
    new EnumMap<>(Priority.class);

  public static SparseArray<Priority> priorityByValue = new SparseArray<>();


  static {
      PriorityMapping.valueByPriority.put(Priority.DEFAULT, 0);
      PriorityMapping.valueByPriority.put(Priority.VERY_LOW, 1);
      PriorityMapping.valueByPriority.put(Priority.HIGHEST, 2);

      // SparseArray.append takes the keys in any order; when a key is not above the largest so
      // far, it falls back to an ordinary insert.
      for (Priority p : PriorityMapping.valueByPriority.keySet()) {
          PriorityMapping.priorityByValue.append(PriorityMapping.valueByPriority.get(p), p);
      }
  }

  public static int priorityToValue(Priority priority) {
      Integer priorityValue = PriorityMapping.valueByPriority.get(priority);
      // Any Priority other than the three mapped ones, or null, has no value and ends here.
      if (priorityValue == null) {
          throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
      }
      return priorityValue;
  }

  public static Priority valueToPriority(int value) {
      Priority priority = PriorityMapping.priorityByValue.get(value);
      // For example, 3 or -1 has no entry and throws, while 1 returns VERY_LOW.
      if (priority == null) {
          throw new IllegalArgumentException(
                  "Unknown Priority for value " + value);
      }
      return priority;
  }
}
