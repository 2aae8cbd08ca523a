/*
 * Wraps a RequestHandler as a Delegate, kept in a final field.
 */
package unnamed;

public class DelegatingWrapper implements Delegate {
	public final RequestHandler delegate;

	public DelegatingWrapper(AuthCallback callback, RequestHandler delegate) {
		this.delegate = delegate;
	}
}
