/*
 * Abstract source pairing a typed value with a Priority, both supplied by subclasses.
 */
package unnamed;

public abstract class ResultProvider<T> {

  public abstract Priority getPriority();

  public abstract T getValue();
}
