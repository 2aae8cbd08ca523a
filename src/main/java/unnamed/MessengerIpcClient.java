/*
 * Process-wide client that queues typed requests onto a MessengerConnection and returns each
 * request's Task. Requests go through send, which keeps the current connection until it refuses a
 * request and then swaps in a new one. Callers draw message ids from nextMessageId. Both methods
 * lock the instance, so the id counter and the connection swap stay consistent across threads.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.internal.firebase_messaging.zza;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledExecutorService;

public final class MessengerIpcClient {
    public static MessengerIpcClient instance;
    public final ScheduledExecutorService scheduler;
    public final Context context;
    public MessengerConnection connection;
    public int nextMessageId;
    
    public MessengerIpcClient(final Context context, final ScheduledExecutorService scheduler) {
        this.connection = new MessengerConnection(this, null);
        this.nextMessageId = 1;
        this.scheduler = scheduler;
        // Only the application context is kept, so the long-lived singleton does not hold onto an
        // activity or service context.
        this.context = context.getApplicationContext();
    }
    
    public static synchronized MessengerIpcClient getInstance(final Context context) {
        if (MessengerIpcClient.instance == null) {
            MessengerIpcClient.instance = new MessengerIpcClient(context, zza.a.a(1, new NamedThreadFactory("MessengerIpcClient"), 2));
        }
        return MessengerIpcClient.instance;
    }
    
    public final synchronized int nextMessageId() {
        // Post-increment hands out 1, then 2, then 3, starting from the constructor's value.
        return this.nextMessageId++;
    }
    
    public final synchronized <T> Task<T> send(final MessengerRequest<T> messengerRequest) {
        String valueOf;
        String valueOf2;
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            valueOf = String.valueOf(messengerRequest);
            valueOf2 = new StringBuilder(valueOf.length() + 9).append("Queueing ").append(valueOf).toString();
        }
        // A connection that no longer accepts requests is replaced by a fresh one
        if (!this.connection.enqueue(messengerRequest)) {
            (this.connection = new MessengerConnection(this, null)).enqueue(messengerRequest);
        }
        return messengerRequest.taskSource.getTask();
    }
}
