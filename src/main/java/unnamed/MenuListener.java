package unnamed;

/**
 * Opens the manual of a recognised object; index is the detector's class of the object.
 */
public interface MenuListener {
    void openPdfViewer(int index);
}
