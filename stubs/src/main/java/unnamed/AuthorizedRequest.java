// Stand-in for the request base of the orphan unnamed.AuthHeaderRequest (a Volley-like request of an
// unattributed library): the context and listener it is made with, an optional tag, and the headers it
// is sent with.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthorizedRequest {
    public final RequestContext context;
    public final RequestListener listener;
    public final String tag;
    public final Map<String, String> headers = new HashMap<>();

    public AuthorizedRequest(RequestContext context, RequestListener listener, String tag) {
        this.context = context;
        this.listener = listener;
        this.tag = tag;
    }
}
