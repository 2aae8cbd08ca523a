/*
 * Reads a whole InputStream into memory, then hands the bytes and password to PdfiumCore to open a
 * PDF document. The context argument is not used.
 */
package unnamed;

import android.content.Context;

import com.shockwave.pdfium.PdfiumCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides the document from InputStream
 */

public class StreamDocumentSource implements DocumentSource {

    public InputStream stream;

    public StreamDocumentSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public PdfDocumentHandle createDocument(Context context, PdfiumCore core, String password)
            throws IOException {
        InputStream input = stream;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int byteRead;
        byte[] data = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1; the stream is neither reset nor
        // closed, so a second call reads from where the first stopped.
        while (true) {
            byteRead = input.read(data);
            if (-1 == byteRead) {
                break;
            }
            buffer.write(data, 0, byteRead);
        }
        return core.newDocument(buffer.toByteArray(), password);
    }
}
