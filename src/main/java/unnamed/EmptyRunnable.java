package unnamed;

/**
 * a Runnable, that do nothing.
 */
public class EmptyRunnable implements Runnable {

    public EmptyRunnable(PdfDownloader.DownloadTask downloadTask) {
    }

    @Override
    public void run() {
        // do nothing
    }
}
