// Stand-in for firebase-iid's continuation in RequestDeduplicator (unnamed.InstanceIdRequestCache): when
// a token request finishes, it drops the request from the cache and passes its task on unchanged.
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class TaskCompletionHandler implements Continuation {
    public final InstanceIdRequestCache cache;
    public final Pair pair;

    public TaskCompletionHandler(InstanceIdRequestCache cache, Pair pair) {
        this.cache = cache;
        this.pair = pair;
    }

    @Override
    public final Object then(Task task) {
        return cache.removePendingRequest(pair, task);
    }
}
