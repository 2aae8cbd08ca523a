/*
 * Callback that receives the current page number when the page changes.
 */
package unnamed;

public interface PageChangeListener {

    void onPageChanged(int currentPage);
}
