// Stand-in for com.shockwave.pdfium.PdfDocument (pdfium-android): a document PdfiumCore has opened.
// The native library is not here, so it holds what the stand-in PdfiumCore reads: the page count.
package unnamed;

public class PdfDocumentHandle {

    public final int pageCount;

    public PdfDocumentHandle(int pageCount) {
        this.pageCount = pageCount;
    }
}
