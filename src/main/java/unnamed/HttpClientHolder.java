package unnamed;

/**
 * The HTTP client that all tasks share, made by the first task that finds client null: it sets
 * tlsSetup and then client. If a step throws, client stays null and the next task tries again.
 */
public final class HttpClientHolder {
    public static TlsSetup tlsSetup;
    public static HttpUtil client;
}
