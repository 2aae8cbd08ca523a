package unnamed;

/**
 * Parameter type of one UiHelper.appendObject overload, which only appends its toString(). Nothing
 * in the app calls that overload, so it has no members.
 */
public class ReportedState {
}
