/*
 * Integer resource id constants for the four default scroll handle positions.
 */
package unnamed;

public final class ScrollHandleIds {
    public static final int default_scroll_handle_bottom = 2131165523;
    public static final int default_scroll_handle_left = 2131165524;
    public static final int default_scroll_handle_right = 2131165525;
    public static final int default_scroll_handle_top = 2131165526;
}
