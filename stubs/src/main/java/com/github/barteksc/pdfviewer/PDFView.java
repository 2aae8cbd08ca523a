// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer), whose pages are drawn by
// the native pdfium library, which cannot run here. Only the members the app and the copies in
// unnamed call: fromStream(..) gives a Configurator, and its load() opens the stream as the library
// does (unnamed.StreamDocumentSource reads it whole and hands it to PdfiumCore), then gives the
// page count to the LoadCompleteListener on the main looper. It keeps the view's scroll offsets and
// zoom as AnimationManager moves them. Nothing is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.io.InputStream;

import unnamed.DocumentSource;
import unnamed.LoadCompleteListener;
import unnamed.PdfDocumentHandle;
import unnamed.PdfViewController;
import unnamed.StreamDocumentSource;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private final PdfiumCore pdfiumCore = new PdfiumCore();
    private PdfViewController scrollHandle;
    private float currentXOffset;
    private float currentYOffset;
    private float zoom = 1f;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(new StreamDocumentSource(stream));
    }

    public PdfViewController getScrollHandle() {
        return scrollHandle;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /** Scrolls the document to the given offsets (negative: the document moved left or up). */
    public void moveTo(float offsetX, float offsetY) {
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        invalidate();
    }

    /** Zooms to {@code zoom}, keeping the point {@code pivot} of the view where it is. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float dzoom = zoom / this.zoom;
        this.zoom = zoom;
        moveTo(currentXOffset * dzoom + (pivot.x - pivot.x * dzoom),
                currentYOffset * dzoom + (pivot.y - pivot.y * dzoom));
    }

    /** Shows the pages at the current offsets; nothing is rendered here, so the view is redrawn. */
    public void loadPages() {
        invalidate();
    }

    /** Shows the page at the current offset while scrolling; as loadPages. */
    public void loadPageByOffset() {
        invalidate();
    }

    public class Configurator {

        private final DocumentSource documentSource;
        private LoadCompleteListener onLoadCompleteListener;

        private Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator onLoad(LoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            final int pages;
            try {
                PdfDocumentHandle document = documentSource.createDocument(getContext(), pdfiumCore, null);
                pages = pdfiumCore.getPageCount(document);
            } catch (IOException e) {
                Log.e(TAG, "cannot load the document", e);
                return;
            }
            final LoadCompleteListener listener = onLoadCompleteListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.loadComplete(pages);
                    }
                }
            });
        }
    }
}
