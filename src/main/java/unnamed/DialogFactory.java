package unnamed;

/**
 * Owner type handed to CancelOnClickListener, which keeps no reference to it. Nothing in the app
 * creates one, so it has no members.
 */
public class DialogFactory {
}
