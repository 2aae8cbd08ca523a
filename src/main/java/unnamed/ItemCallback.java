/*
 * Receives an item with its index, or a CallbackError through onFailure.
 */
package unnamed;

public interface ItemCallback<T extends Object> {
    public void onItem(T item, int index);
    public void onFailure(CallbackError error);
}
