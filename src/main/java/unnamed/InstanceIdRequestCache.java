/*
 * De-duplicates token requests by keying in-flight tasks on the (authorizedEntity, scope) pair. A
 * caller asking for a pair already in the map gets the same task. Otherwise a request starts
 * through the TokenRequest's requester and is chained with a continuation on the given executor.
 * Both methods lock this instance, so lookup, insert and removal never interleave.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keeps track of ongoing token generation requests so that they can be easily de-duplicated.
 */
public final class InstanceIdRequestCache {
  public final Map<Pair<String, String>, Task<InstanceIdResult>> pendingRequests =
      new ArrayMap<>();
  public final Executor executor;

  public InstanceIdRequestCache(Executor executor) {
    this.executor = executor;
  }

  /**
   * Synchronized so that two callers with the same pair cannot both miss the map and start two
   * requests; pairs match when both strings are equal, so a new ("a", "s") finds the task stored
   * for an earlier ("a", "s").
   */
  public final synchronized Task<InstanceIdResult> getOrCreateRequest(
      String authorizedEntity, String scope, TokenRequest tokenRequest) {
    // Avoid making another request if there is an ongoing one for the same params.
    Pair<String, String> pair = new Pair<>(authorizedEntity, scope);
    Task<InstanceIdResult> request = pendingRequests.get(pair);
    if (request != null) {
      if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
        String formattedPair = String.valueOf(pair);
        new StringBuilder(formattedPair.length() + 29)
            .append("Joining ongoing request for: ")
            .append(formattedPair);
      }
      return request;
    } else {
      if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
        String formattedPair = String.valueOf(pair);
        new StringBuilder(formattedPair.length() + 24)
            .append("Making new request for: ")
            .append(formattedPair);
      }
      request =
          tokenRequest.requester
              .requestToken(tokenRequest.instanceId, tokenRequest.authorizedEntity, tokenRequest.scope)
              .continueWithTask(executor, new TaskCompletionHandler(this, pair));
      pendingRequests.put(pair, request);
      return request;
    }
  }

  /**
   * Drops the pair's entry and returns the given task unchanged, so a later call for the same pair
   * starts a fresh request.
   */
  public final Task removePendingRequest(Pair pair, Task result) {
    synchronized (this) {
      this.pendingRequests.remove(pair);
      return result;
    }
  }
}
