// Stand-in for the listener type that the orphan unnamed.AuthHeaderRequest is built with (unattributed
// library); it is only passed on to AuthorizedRequest.
package unnamed;

public interface RequestListener {
}
