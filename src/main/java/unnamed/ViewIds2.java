package unnamed;

/**
 * View and tag ids. Every value is distinct, and values rise in step with the names in
 * character-code order, so a new entry belongs where its name sorts.
 */
public final class ViewIds2 {
    /**
     * The first run, from accessibility_action_clickable_span to accessibility_custom_action_9, is
     * contiguous: 33 ids from 2131230728 to 2131230760.
     */
    public static final int accessibility_action_clickable_span = 2131230728;
    public static final int accessibility_custom_action_0 = 2131230729;
    public static final int accessibility_custom_action_1 = 2131230730;
    /**
     * Names sort as text, not by number: action_1 is followed by action_10 to action_19, then
     * action_2, and the values still rise by one, 2131230730, 2131230731 up to 2131230741.
     */
    public static final int accessibility_custom_action_10 = 2131230731;
    public static final int accessibility_custom_action_11 = 2131230732;
    public static final int accessibility_custom_action_12 = 2131230733;
    public static final int accessibility_custom_action_13 = 2131230734;
    public static final int accessibility_custom_action_14 = 2131230735;
    public static final int accessibility_custom_action_15 = 2131230736;
    public static final int accessibility_custom_action_16 = 2131230737;
    public static final int accessibility_custom_action_17 = 2131230738;
    public static final int accessibility_custom_action_18 = 2131230739;
    public static final int accessibility_custom_action_19 = 2131230740;
    public static final int accessibility_custom_action_2 = 2131230741;
    public static final int accessibility_custom_action_20 = 2131230742;
    public static final int accessibility_custom_action_21 = 2131230743;
    public static final int accessibility_custom_action_22 = 2131230744;
    public static final int accessibility_custom_action_23 = 2131230745;
    public static final int accessibility_custom_action_24 = 2131230746;
    public static final int accessibility_custom_action_25 = 2131230747;
    public static final int accessibility_custom_action_26 = 2131230748;
    public static final int accessibility_custom_action_27 = 2131230749;
    public static final int accessibility_custom_action_28 = 2131230750;
    public static final int accessibility_custom_action_29 = 2131230751;
    public static final int accessibility_custom_action_3 = 2131230752;
    public static final int accessibility_custom_action_30 = 2131230753;
    public static final int accessibility_custom_action_31 = 2131230754;
    public static final int accessibility_custom_action_4 = 2131230755;
    public static final int accessibility_custom_action_5 = 2131230756;
    public static final int accessibility_custom_action_6 = 2131230757;
    public static final int accessibility_custom_action_7 = 2131230758;
    public static final int accessibility_custom_action_8 = 2131230759;
    public static final int accessibility_custom_action_9 = 2131230760;
    /**
     * Fields declared without a value here are assigned in the static block below. Unlike the
     * initialized ones, they are not compile-time constants: callers read them at run time instead
     * of copying the number in, and they cannot serve as case labels in a switch.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    public static final int action_bar_root = 2131230765;
    public static final int action_bar_spinner = 2131230766;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int action_container = 2131230769;
    public static final int action_context_bar;
    public static final int action_divider = 2131230771;
    public static final int action_image = 2131230772;
    public static final int action_menu_divider = 2131230773;
    public static final int action_menu_presenter;
    public static final int action_mode_bar = 2131230775;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;
    public static final int action_text = 2131230778;
    public static final int actions = 2131230779;
    public static final int activity_chooser_view_content;
    public static final int add = 2131230781;
    public static final int alertTitle;
    /**
     * Values are not consecutive across the whole list; from add (2131230781) to async
     * (2131230787) the values between hold no field in this class, so an id must not be shifted or
     * reused without checking the whole table.
     */
    public static final int async = 2131230787;
    public static final int blocking = 2131230811;
    public static final int buttonPanel;
    public static final int checkbox = 2131230826;
    public static final int checked = 2131230827;
    public static final int chronometer = 2131230828;
    public static final int content;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent;
    public static final int default_activity_button;
    public static final int dialog_button = 2131230857;
    public static final int edit_query;
    public static final int expand_activities_button;
    public static final int expanded_menu = 2131230869;
    public static final int forever = 2131230879;
    public static final int group_divider;
    public static final int home = 2131230891;
    public static final int icon;
    public static final int icon_group = 2131230900;
    public static final int image;
    public static final int info = 2131230912;
    public static final int italic = 2131230921;
    public static final int line1 = 2131230942;
    public static final int line3 = 2131230943;
    /**
     * Capitals sort before the underscore, so listMode (2131230944) comes before list_item
     * (2131230945); digits sort before capitals, which is why text2 precedes textSpacerNoButtons.
     */
    public static final int listMode = 2131230944;
    public static final int list_item;
    public static final int message;
    public static final int multiply = 2131230985;
    public static final int none = 2131230987;
    public static final int normal = 2131230988;
    public static final int notification_background = 2131230989;
    public static final int notification_main_column = 2131230990;
    public static final int notification_main_column_container = 2131230991;
    public static final int off = 2131230992;
    public static final int on = 2131230995;
    public static final int parentPanel;
    public static final int progress_circular = 2131231013;
    public static final int progress_horizontal = 2131231014;
    public static final int radio = 2131231023;
    public static final int right_icon = 2131231054;
    public static final int right_side = 2131231055;
    public static final int screen = 2131231061;
    public static final int scrollIndicatorDown;
    public static final int scrollIndicatorUp;
    public static final int scrollView;
    public static final int search_badge = 2131231066;
    public static final int search_bar = 2131231067;
    public static final int search_button;
    public static final int search_close_btn;
    public static final int search_edit_frame;
    public static final int search_go_btn;
    public static final int search_mag_icon;
    public static final int search_plate;
    public static final int search_src_text;
    public static final int search_voice_btn;
    public static final int select_dialog_listview = 2131231076;
    public static final int shortcut;
    public static final int spacer;
    public static final int split_action_bar;
    public static final int src_atop = 2131231089;
    public static final int src_in = 2131231090;
    public static final int src_over = 2131231091;
    public static final int submenuarrow;
    public static final int submit_area;
    public static final int tabMode = 2131231101;
    public static final int tag_accessibility_actions = 2131231102;
    public static final int tag_accessibility_clickable_spans = 2131231103;
    public static final int tag_accessibility_heading = 2131231104;
    public static final int tag_accessibility_pane_title = 2131231105;
    /**
     * tag_accessibility_pane_title (2131231105) is followed by this one at 2131231109; the three
     * values between belong to no field here.
     */
    public static final int tag_screen_reader_focusable = 2131231109;
    public static final int tag_transition_group = 2131231111;
    public static final int tag_unhandled_key_event_manager = 2131231112;
    public static final int tag_unhandled_key_listeners = 2131231113;
    public static final int text = 2131231116;
    public static final int text2 = 2131231118;
    public static final int textSpacerNoButtons;
    public static final int textSpacerNoTitle;
    public static final int time = 2131231124;
    public static final int title;
    public static final int titleDividerNoCustom;
    public static final int title_template;
    public static final int topPanel;
    public static final int unchecked = 2131231195;
    public static final int uniform = 2131231196;
    public static final int up = 2131231197;
    public static final int wrap_content = 2131231219;
    
    static {
        // Each blank final above must be assigned exactly once here, or the class does not
        // compile. These values fill the gaps of the sequence: action_bar,
        // action_bar_activity_content and action_bar_container take 2131230762 to 2131230764, just
        // before action_bar_root at 2131230765.
        action_bar = 2131230762;
        action_bar_activity_content = 2131230763;
        action_bar_container = 2131230764;
        action_bar_subtitle = 2131230767;
        action_bar_title = 2131230768;
        action_context_bar = 2131230770;
        action_menu_presenter = 2131230774;
        action_mode_bar_stub = 2131230776;
        action_mode_close_button = 2131230777;
        activity_chooser_view_content = 2131230780;
        alertTitle = 2131230784;
        buttonPanel = 2131230815;
        content = 2131230834;
        contentPanel = 2131230835;
        custom = 2131230836;
        customPanel = 2131230837;
        decor_content_parent = 2131230842;
        default_activity_button = 2131230847;
        edit_query = 2131230862;
        expand_activities_button = 2131230868;
        group_divider = 2131230889;
        icon = 2131230899;
        image = 2131230904;
        list_item = 2131230945;
        message = 2131230978;
        parentPanel = 2131231007;
        scrollIndicatorDown = 2131231062;
        scrollIndicatorUp = 2131231063;
        scrollView = 2131231064;
        search_button = 2131231068;
        search_close_btn = 2131231069;
        search_edit_frame = 2131231070;
        search_go_btn = 2131231071;
        search_mag_icon = 2131231072;
        search_plate = 2131231073;
        search_src_text = 2131231074;
        search_voice_btn = 2131231075;
        shortcut = 2131231079;
        spacer = 2131231084;
        split_action_bar = 2131231086;
        submenuarrow = 2131231098;
        submit_area = 2131231099;
        textSpacerNoButtons = 2131231119;
        textSpacerNoTitle = 2131231120;
        title = 2131231126;
        titleDividerNoCustom = 2131231127;
        title_template = 2131231128;
        topPanel = 2131231130;
    }
}
