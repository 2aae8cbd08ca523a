package unnamed;

public abstract class ResultProvider<T> {

  public abstract ResultHelper getHelper();

  public abstract T getValue();
}
