// Stand-in for the request type of firebase-iid's MessengerIpcClient (unnamed.MessengerIpcClient): one
// call sent to the Play services instance-id service, answered through its task source.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class MessengerRequest<T> {
    public final TaskCompletionSource<T> taskSource = new TaskCompletionSource<>();
}
