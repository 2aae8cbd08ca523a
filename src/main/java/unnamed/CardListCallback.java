/*
 * Callback with one method that receives a CardInfo to show a card list.
 */
package unnamed;

public interface CardListCallback {
    void showCardList(CardInfo info);
}
