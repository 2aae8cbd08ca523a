package unnamed;

/**
 * Receives the inbox list once InboxListTask has loaded it. The result is null when the request or
 * its parsing failed.
 */
public interface InboxCallback {
    void onInboxLoaded(InboxListResult result);
}
