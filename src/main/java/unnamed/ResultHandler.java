/*
 * Subclasses receive lists of string-to-integer result maps, and events carrying a type string and
 * an int.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public abstract class ResultHandler {
  public abstract void onResults(ArrayList<Map<String, Integer>> results);

  public abstract void onEvent(String eventType, int codePointOffset);
}
