// Stand-in for com.github.barteksc.pdfviewer.source.DocumentSource (android-pdf-viewer, not served):
// where PDFView gets a document from; it opens the document with the given PdfiumCore.
package unnamed;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {

    PdfDocumentHandle createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
