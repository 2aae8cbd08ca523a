/*
 * Holds two mutable strings, readable as public fields or through getters.
 */
package unnamed;

/**
 * A pair of strings.
 */
public final class NamePair {

  public String first;
  public String second;

  public final String getFirst() {
    return first;
  }

  public final String getSecond() {
    return second;
  }
}
