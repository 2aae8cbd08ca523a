package unnamed;

public abstract class ResultProvider<T> {

  public abstract Priority getHelper();

  public abstract T getValue();
}
