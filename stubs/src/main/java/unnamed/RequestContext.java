// Stand-in for the context type that the orphan unnamed.AuthHeaderRequest is built with (unattributed
// library); it is only passed on to AuthorizedRequest.
package unnamed;

public interface RequestContext {
}
