// Stand-in for firebase-iid's MessengerIpcClient.Connection, which binds to the Play services app and
// sends each queued request over a Messenger. Here there is no Play services app to bind to, so a
// request is taken and failed at once, the way the real connection fails its queue when binding fails.
package unnamed;

import java.io.IOException;

public final class MessengerConnection {
    public final MessengerIpcClient client;

    public MessengerConnection(MessengerIpcClient client, Object unused) {
        this.client = client;
    }

    public final <T> boolean enqueue(MessengerRequest<T> request) {
        request.taskSource.trySetException(new IOException("Unable to bind to service"));
        return true;
    }
}
