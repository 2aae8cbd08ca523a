/*
 * Base for authorized requests that carry a caller-supplied Authorization header. Each constructor
 * hands the context and listener to AuthorizedRequest, then adds the header to the inherited
 * headers map unless the value is null or empty, in which case no header is sent.
 */
package unnamed;

import android.text.TextUtils;

public abstract class AuthHeaderRequest extends AuthorizedRequest {


    public AuthHeaderRequest(RequestContext requestContext, RequestListener requestListener,
                             RequestOptions requestOptions, String authorizationHeader) {
        super(requestContext, requestListener, null);
        if (!TextUtils.isEmpty(authorizationHeader)) {
            headers.put("Authorization", authorizationHeader);
        }
    }

    /**
     * Same as the first constructor, except that str goes to the superclass where the first passes
     * null.
     */
    public AuthHeaderRequest(RequestContext requestContext, RequestListener requestListener,
                             RequestOptions requestOptions, String authorizationHeader,
                             String str) {
        super(requestContext, requestListener, str);
        if (!TextUtils.isEmpty(authorizationHeader)) {
            headers.put("Authorization", authorizationHeader);
        }
    }

}
