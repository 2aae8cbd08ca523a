package unnamed;

public interface ValueCallback2<T extends Object> {
    public void onItem(T item, int index);
    public void onFailure(CallbackError error);
}
