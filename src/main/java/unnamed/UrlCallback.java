package unnamed;

/**
 * Receives the KMB page URL prefix fetched by KmbUrlTask2, or null when it could not be fetched.
 */
public interface UrlCallback {
    void onUrlLoaded(String url);
}
