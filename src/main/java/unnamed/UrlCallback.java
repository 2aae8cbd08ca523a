package unnamed;

/**
 * Receives the KMB page URL prefix fetched by KmbUrlPrefixTask, or null when it could not be fetched.
 */
public interface UrlCallback {
    void onUrlLoaded(String url);
}
