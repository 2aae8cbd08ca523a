/*
 * Contract for a component set up with a PDFView and then updated with page number, scroll and
 * visibility.
 */
package unnamed;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewController {
    void hide();

    void refresh();

    void reset();

    void setPageNum(int pageNumber);

    void setScroll(float scroll);

    void setupLayout(PDFView pdfView);

    void show();

    boolean isReady();

}
