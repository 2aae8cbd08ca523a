// Stand-in for the options type that the orphan unnamed.AuthHeaderRequest takes (unattributed library);
// the request does not read it.
package unnamed;

public interface RequestOptions {
}
