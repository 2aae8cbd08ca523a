// Stand-in for firebase-iid's pending token request (the lambda unnamed.InstanceIdRequestCache starts):
// the requester and the instance id, sender (authorized entity) and scope it asks a token for.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenRequest {
    public final Requester requester;
    public final String instanceId;
    public final String authorizedEntity;
    public final String scope;

    public TokenRequest(Requester requester, String instanceId, String authorizedEntity, String scope) {
        this.requester = requester;
        this.instanceId = instanceId;
        this.authorizedEntity = authorizedEntity;
        this.scope = scope;
    }

    public interface Requester {
        Task<InstanceIdResult> requestToken(String instanceId, String authorizedEntity, String scope);
    }
}
