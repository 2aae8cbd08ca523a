/*
 * Gives each view name a fixed int id for the rest of the program to look up. Most entries get
 * their value in the declaration, while blank finals get theirs in the static block at the end.
 * Both forms belong to one sorted sequence, so a blank final's value sits among its neighbours'
 * values even though it is written further down. Nothing changes after class initialization.
 */
package unnamed;

/**
 * Holds view id constants as plain int fields. All members are static and there is no behavior.
 * Every value is distinct, and values rise in step with the names in character-code order, so a
 * new entry belongs where its name sorts. Values are not consecutive across the whole list, so an
 * id must not be shifted or reused without checking the whole table.
 */
public final class ViewIds {
    /**
     * All values lie in one range whether written in decimal or hex: 0x7f080008 would equal this
     * 2131230728, so the hex entries further down compare directly with their decimal neighbours.
     */
    public static final int accessibility_action_clickable_span = 2131230728;
    public static final int accessibility_custom_action_0 = 2131230729;
    public static final int accessibility_custom_action_1 = 2131230730;
    /**
     * Names compare character by character, so _10 through _19 come before _2 because '1' sorts
     * before '2'. The 32 entries from _0 to _31 hold the unbroken run 2131230729 to 2131230760.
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
    /**
     * _2 gets 2131230741, right after _19 at 2131230740, because values follow name order, not the
     * numeric suffix.
     */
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
     * action0 comes before action_bar because '0' (code 48) sorts before '_' (95). From here to
     * activity_chooser_view_content the ids run without a gap, 2131230761 to 2131230780.
     */
    public static final int action0 = 2131230761;
    public static final int action_bar = 2131230762;
    public static final int action_bar_activity_content = 2131230763;
    public static final int action_bar_container = 2131230764;
    public static final int action_bar_root = 2131230765;
    public static final int action_bar_spinner = 2131230766;
    public static final int action_bar_subtitle = 2131230767;
    public static final int action_bar_title = 2131230768;
    public static final int action_container = 2131230769;
    public static final int action_context_bar = 2131230770;
    public static final int action_divider = 2131230771;
    public static final int action_image = 2131230772;
    public static final int action_menu_divider = 2131230773;
    public static final int action_menu_presenter = 2131230774;
    public static final int action_mode_bar = 2131230775;
    public static final int action_mode_bar_stub = 2131230776;
    public static final int action_mode_close_button = 2131230777;
    public static final int action_text = 2131230778;
    /**
     * actions follows action_text because '_' (95) sorts before 's' (115), so it takes the next
     * value, 2131230779.
     */
    public static final int actions = 2131230779;
    public static final int activity_chooser_view_content = 2131230780;
    public static final int add = 2131230781;
    /**
     * No field here holds 2131230782 or 2131230783, the values between add and alertTitle.
     */
    public static final int alertTitle = 2131230784;
    public static final int async = 2131230787;
    public static final int backward = 2131230801;
    public static final int below_section_mark = 2131230805;
    public static final int blocking = 2131230811;
    public static final int bottom = 2131230812;
    public static final int bottom_sides = 2131230813;
    /**
     * Blank final assigned 2131230814 in the static block, which places it between bottom_sides at
     * 2131230813 and buttonPanel at 2131230815.
     */
    public static final int btn_color_setting_reset;
    public static final int buttonPanel = 2131230815;
    public static final int cancel_action = 2131230816;
    public static final int checkbox = 2131230826;
    public static final int checked = 2131230827;
    public static final int chronometer = 2131230828;
    /**
     * 0x7f080071 is 2131230833, one below content at 2131230834 and above chronometer at
     * 2131230828.
     */
    public static final int container = 0x7f080071;
    public static final int content = 2131230834;
    public static final int contentPanel = 2131230835;
    public static final int custom = 2131230836;
    public static final int customPanel = 2131230837;
    /**
     * 0x7f080079 is 2131230841, between customPanel at 2131230837 and decor_content_parent at
     * 2131230842.
     */
    public static final int debug_overlay = 0x7f080079;
    public static final int decor_content_parent = 2131230842;
    public static final int default_activity_button = 2131230847;
    public static final int dialog_button = 2131230857;
    public static final int edit_query = 2131230862;
    public static final int end = 2131230865;
    public static final int end_padder = 2131230866;
    public static final int expand_activities_button = 2131230868;
    public static final int expanded_menu = 2131230869;
    public static final int forever = 2131230879;
    public static final int forward = 2131230880;
    /**
     * 0x7f0800a8 is 2131230888, just below group_divider at 2131230889.
     */
    public static final int gone = 0x7f0800a8;
    public static final int group_divider = 2131230889;
    public static final int home = 2131230891;
    public static final int horizontal = 2131230893;
    /**
     * The three ib_ blank finals receive 2131230896, 2131230897 and 2131230898 in the static
     * block, directly below icon at 2131230899.
     */
    public static final int ib_common_action_bar_btn_left;
    public static final int ib_unlock_key_back;
    public static final int ib_unlock_key_setting;
    public static final int icon = 2131230899;
    public static final int icon_group = 2131230900;
    public static final int image = 2131230904;
    public static final int info = 2131230912;
    /**
     * 0x7f0800c8 is 2131230920, between info at 2131230912 and italic at 2131230921.
     */
    public static final int invisible = 0x7f0800c8;
    public static final int italic = 2131230921;
    public static final int item_touch_helper_previous_elevation = 2131230922;
    /**
     * The iv_ blank finals take 2131230923 to 2131230937 in the static block. Together with
     * iv_unlock_key_icon at 2131230938 they form one run of 16 values.
     */
    public static final int iv_color_setting_b;
    public static final int iv_color_setting_dsb;
    public static final int iv_color_setting_ep;
    public static final int iv_color_setting_g;
    public static final int iv_color_setting_hc;
    public static final int iv_color_setting_msg;
    public static final int iv_color_setting_o;
    public static final int iv_color_setting_r;
    public static final int iv_color_setting_sb;
    public static final int iv_color_setting_white;
    public static final int iv_key_sensitivity_level1;
    public static final int iv_key_sensitivity_level2;
    public static final int iv_key_sensitivity_level3;
    public static final int iv_key_sensitivity_level4;
    public static final int iv_key_sensitivity_level5;
    public static final int iv_unlock_key_icon = 2131230938;
    public static final int left = 2131230940;
    public static final int line1 = 2131230942;
    /**
     * line3 at 2131230943 directly follows line1 at 2131230942, since no entry between them is
     * listed here.
     */
    public static final int line3 = 2131230943;
    /**
     * listMode comes before list_item because uppercase 'M' (77) sorts before '_' (95). Case
     * matters: every uppercase letter sorts before every lowercase one.
     */
    public static final int listMode = 2131230944;
    public static final int list_item = 2131230945;
    /**
     * From lo_color_setting_b to lo_unlock_key_type_mailbox the ids run 2131230947 to 2131230974
     * without a gap. These 28 values are shared by static-block and declared entries.
     * lo_key_sensitivity at 2131230959 comes before its _level entries because a name sorts before
     * any longer name it starts.
     */
    public static final int lo_color_setting_b;
    public static final int lo_color_setting_dsb;
    public static final int lo_color_setting_ep;
    public static final int lo_color_setting_g;
    public static final int lo_color_setting_hc;
    public static final int lo_color_setting_msg;
    public static final int lo_color_setting_o;
    public static final int lo_color_setting_r;
    public static final int lo_color_setting_sb;
    public static final int lo_color_setting_white;
    public static final int lo_common_action_bar = 2131230957;
    public static final int lo_key_selection = 2131230958;
    public static final int lo_key_sensitivity = 2131230959;
    public static final int lo_key_sensitivity_level1;
    public static final int lo_key_sensitivity_level2;
    public static final int lo_key_sensitivity_level3;
    public static final int lo_key_sensitivity_level4;
    public static final int lo_key_sensitivity_level5;
    public static final int lo_setting_change_key_sensitivity;
    public static final int lo_setting_color_setting;
    public static final int lo_unlock_key;
    public static final int lo_unlock_key_debug_msg;
    public static final int lo_unlock_key_flash;
    public static final int lo_unlock_key_fragment;
    public static final int lo_unlock_key_loading;
    public static final int lo_unlock_key_type_door;
    public static final int lo_unlock_key_type_lift;
    public static final int lo_unlock_key_type_mailbox;
    /**
     * 2131230975 and 2131230976, between lo_unlock_key_type_mailbox and media_actions, are held by
     * no field here.
     */
    public static final int media_actions = 2131230977;
    public static final int message = 2131230978;
    public static final int multiply = 2131230985;
    public static final int none = 2131230987;
    public static final int normal = 2131230988;
    public static final int notification_background = 2131230989;
    public static final int notification_main_column = 2131230990;
    public static final int notification_main_column_container = 2131230991;
    public static final int off = 2131230992;
    public static final int on = 2131230995;
    /**
     * 0x7f08011d is 2131231005 and parent below is 2131231006, so packed, parent, parentPanel,
     * pdfView and percent run from 2131231005 to 2131231009.
     */
    public static final int packed = 0x7f08011d;
    public static final int parent = 0x7f08011e;
    public static final int parentPanel = 2131231007;
    public static final int pdfView = 0x7f080120;
    public static final int percent = 0x7f080121;
    public static final int progress_circular = 2131231013;
    public static final int progress_horizontal = 2131231014;
    public static final int radio = 2131231023;
    /**
     * 0x7f080130 is 2131231024, one above radio. results at 0x7f08014b is 2131231051, two below
     * right at 2131231053.
     */
    public static final int recognitions_overlay = 0x7f080130;
    public static final int results = 0x7f08014b;
    public static final int right = 2131231053;
    public static final int right_icon = 2131231054;
    public static final int right_side = 2131231055;
    /**
     * The sb_ blank finals get 2131231058 to 2131231060 in the static block, in the b, g, r order
     * their names sort in, just before screen at 2131231061.
     */
    public static final int sb_color_setting_b;
    public static final int sb_color_setting_g;
    public static final int sb_color_setting_r;
    public static final int screen = 2131231061;
    /**
     * scrollIndicatorDown and scrollIndicatorUp come before scrollView because 'I' (73) sorts
     * before 'V' (86).
     */
    public static final int scrollIndicatorDown = 2131231062;
    public static final int scrollIndicatorUp = 2131231063;
    public static final int scrollView = 2131231064;
    public static final int search_badge = 2131231066;
    public static final int search_bar = 2131231067;
    public static final int search_button = 2131231068;
    public static final int search_close_btn = 2131231069;
    public static final int search_edit_frame = 2131231070;
    public static final int search_go_btn = 2131231071;
    public static final int search_mag_icon = 2131231072;
    public static final int search_plate = 2131231073;
    public static final int search_src_text = 2131231074;
    public static final int search_voice_btn = 2131231075;
    public static final int select_dialog_listview = 2131231076;
    public static final int shortcut = 2131231079;
    public static final int sides = 2131231083;
    public static final int spacer = 2131231084;
    public static final int split_action_bar = 2131231086;
    /**
     * 0x7f08016f is 2131231087 and 0x7f080170 is 2131231088, filling the place between
     * split_action_bar at 2131231086 and src_atop at 2131231089.
     */
    public static final int spread = 0x7f08016f;
    public static final int spread_inside = 0x7f080170;
    public static final int src_atop = 2131231089;
    public static final int src_in = 2131231090;
    public static final int src_over = 2131231091;
    public static final int start = 2131231093;
    public static final int status_bar_latest_event_content = 2131231095;
    public static final int submenuarrow = 2131231098;
    public static final int submit_area = 2131231099;
    public static final int tabMode = 2131231101;
    public static final int tag_accessibility_actions = 2131231102;
    public static final int tag_accessibility_clickable_spans = 2131231103;
    public static final int tag_accessibility_heading = 2131231104;
    public static final int tag_accessibility_pane_title = 2131231105;
    public static final int tag_screen_reader_focusable = 2131231109;
    public static final int tag_transition_group = 2131231111;
    public static final int tag_unhandled_key_event_manager = 2131231112;
    public static final int tag_unhandled_key_listeners = 2131231113;
    public static final int text = 2131231116;
    /**
     * text2 at 2131231118 comes before textSpacerNoButtons because '2' (50) sorts before 'S' (83),
     * and after text because a name sorts before any longer name it starts.
     */
    public static final int text2 = 2131231118;
    public static final int textSpacerNoButtons = 2131231119;
    public static final int textSpacerNoTitle = 2131231120;
    /**
     * 0x7f080191 is 2131231121, just above textSpacerNoTitle at 2131231120.
     */
    public static final int texture = 0x7f080191;
    public static final int time = 2131231124;
    public static final int title = 2131231126;
    public static final int titleDividerNoCustom = 2131231127;
    public static final int title_template = 2131231128;
    public static final int top = 2131231129;
    public static final int topPanel = 2131231130;
    /**
     * 0x7f08019b is 2131231131, one above topPanel. The next value used, 2131231170, leaves 38
     * values in between that no field here holds.
     */
    public static final int tracking_overlay = 0x7f08019b;
    /**
     * Each _name entry is declared with its value, while its _value partner is a blank final set
     * in the static block, so the b, g and r pairs alternate through 2131231170 to 2131231175.
     */
    public static final int tv_color_setting_b_name = 2131231170;
    public static final int tv_color_setting_b_value;
    public static final int tv_color_setting_g_name = 2131231172;
    public static final int tv_color_setting_g_value;
    public static final int tv_color_setting_r_name = 2131231174;
    public static final int tv_color_setting_r_value;
    /**
     * The tv_ blank finals from here down take 2131231176 to 2131231194 in the static block, right
     * below unchecked at 2131231195.
     */
    public static final int tv_common_action_bar_title;
    public static final int tv_key_selection_item_name;
    public static final int tv_key_sensitivity_level1;
    public static final int tv_key_sensitivity_level2;
    public static final int tv_key_sensitivity_level3;
    public static final int tv_key_sensitivity_level4;
    public static final int tv_key_sensitivity_level5;
    public static final int tv_setting_change_key_sensitivity;
    public static final int tv_setting_color_setting;
    public static final int tv_unlock_key_checksum;
    public static final int tv_unlock_key_description;
    public static final int tv_unlock_key_id;
    public static final int tv_unlock_key_name;
    public static final int tv_unlock_key_random;
    public static final int tv_unlock_key_type;
    public static final int tv_unlock_key_type_door;
    public static final int tv_unlock_key_type_lift;
    public static final int tv_unlock_key_type_mailbox;
    public static final int tv_unlock_key_valid;
    /**
     * 2131231198 to 2131231202, between up and v_color_setting_box, are held by no field here.
     */
    public static final int unchecked = 2131231195;
    public static final int uniform = 2131231196;
    public static final int up = 2131231197;
    /**
     * v_color_setting_box gets 2131231203 in the static block, one below v_key_sensitivity_level1.
     * v_unlock_key_invisible_click_area gets 2131231209, one below vertical.
     */
    public static final int v_color_setting_box;
    public static final int v_key_sensitivity_level1 = 2131231204;
    public static final int v_key_sensitivity_level2 = 2131231205;
    public static final int v_key_sensitivity_level3 = 2131231206;
    public static final int v_key_sensitivity_level4 = 2131231207;
    public static final int v_key_sensitivity_level5 = 2131231208;
    public static final int v_unlock_key_invisible_click_area;
    public static final int vertical = 2131231210;
    /**
     * Set to 2131231215 in the static block, between vertical at 2131231210 and wrap.
     */
    public static final int vp_key_selection;
    /**
     * 0x7f0801f2 is 2131231218, one below wrap_content.
     */
    public static final int wrap = 0x7f0801f2;
    public static final int wrap_content = 2131231219;

    static {
        // Every blank final above must be assigned exactly once here, or the class does not
        // compile. These fields are not constant variables, so other classes read them at run time
        // after this block runs instead of copying the values in, and they cannot serve as case
        // labels in a switch. A value added here has to keep the sorted order with the declared
        // constants.
        btn_color_setting_reset = 2131230814;
        ib_common_action_bar_btn_left = 2131230896;
        ib_unlock_key_back = 2131230897;
        ib_unlock_key_setting = 2131230898;
        iv_color_setting_b = 2131230923;
        iv_color_setting_dsb = 2131230924;
        iv_color_setting_ep = 2131230925;
        iv_color_setting_g = 2131230926;
        iv_color_setting_hc = 2131230927;
        iv_color_setting_msg = 2131230928;
        iv_color_setting_o = 2131230929;
        iv_color_setting_r = 2131230930;
        iv_color_setting_sb = 2131230931;
        iv_color_setting_white = 2131230932;
        iv_key_sensitivity_level1 = 2131230933;
        iv_key_sensitivity_level2 = 2131230934;
        iv_key_sensitivity_level3 = 2131230935;
        iv_key_sensitivity_level4 = 2131230936;
        iv_key_sensitivity_level5 = 2131230937;
        lo_color_setting_b = 2131230947;
        lo_color_setting_dsb = 2131230948;
        lo_color_setting_ep = 2131230949;
        lo_color_setting_g = 2131230950;
        lo_color_setting_hc = 2131230951;
        lo_color_setting_msg = 2131230952;
        lo_color_setting_o = 2131230953;
        lo_color_setting_r = 2131230954;
        lo_color_setting_sb = 2131230955;
        lo_color_setting_white = 2131230956;
        lo_key_sensitivity_level1 = 2131230960;
        lo_key_sensitivity_level2 = 2131230961;
        lo_key_sensitivity_level3 = 2131230962;
        lo_key_sensitivity_level4 = 2131230963;
        lo_key_sensitivity_level5 = 2131230964;
        lo_setting_change_key_sensitivity = 2131230965;
        lo_setting_color_setting = 2131230966;
        lo_unlock_key = 2131230967;
        lo_unlock_key_debug_msg = 2131230968;
        lo_unlock_key_flash = 2131230969;
        lo_unlock_key_fragment = 2131230970;
        lo_unlock_key_loading = 2131230971;
        lo_unlock_key_type_door = 2131230972;
        lo_unlock_key_type_lift = 2131230973;
        lo_unlock_key_type_mailbox = 2131230974;
        sb_color_setting_b = 2131231058;
        sb_color_setting_g = 2131231059;
        sb_color_setting_r = 2131231060;
        tv_color_setting_b_value = 2131231171;
        tv_color_setting_g_value = 2131231173;
        tv_color_setting_r_value = 2131231175;
        tv_common_action_bar_title = 2131231176;
        tv_key_selection_item_name = 2131231177;
        tv_key_sensitivity_level1 = 2131231178;
        tv_key_sensitivity_level2 = 2131231179;
        tv_key_sensitivity_level3 = 2131231180;
        tv_key_sensitivity_level4 = 2131231181;
        tv_key_sensitivity_level5 = 2131231182;
        tv_setting_change_key_sensitivity = 2131231183;
        tv_setting_color_setting = 2131231184;
        tv_unlock_key_checksum = 2131231185;
        tv_unlock_key_description = 2131231186;
        tv_unlock_key_id = 2131231187;
        tv_unlock_key_name = 2131231188;
        tv_unlock_key_random = 2131231189;
        tv_unlock_key_type = 2131231190;
        tv_unlock_key_type_door = 2131231191;
        tv_unlock_key_type_lift = 2131231192;
        tv_unlock_key_type_mailbox = 2131231193;
        tv_unlock_key_valid = 2131231194;
        v_color_setting_box = 2131231203;
        v_unlock_key_invisible_click_area = 2131231209;
        vp_key_selection = 2131231215;
    }

    /**
     * The public constructor makes an object with no instance state; every value is reached
     * through the class.
     */
    public ViewIds() {
    }

}
