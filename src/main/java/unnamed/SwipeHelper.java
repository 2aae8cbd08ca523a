package unnamed;

/**
 * Type of InboxActivity's helper field for the swipe-to-delete list. Nothing in the app sets or
 * reads that field, so it has no members.
 */
public class SwipeHelper {
}
