/*
 * Runnable that ignores its DownloadTask argument and does nothing when run.
 */
package unnamed;

public class NoOpDownloadRunnable implements Runnable {

    public NoOpDownloadRunnable(PdfDownloader.DownloadTask downloadTask) {
    }

    @Override
    public void run() {

    }
}
