/*
 * Maps names to fixed integer ids, one static final int per name. Most values are set in their
 * declarations; seven are blank finals set in the static block.
 */
package unnamed;

public final class ResourceIds
{
    /**
     * Initialised in the declaration, so this and each similar field is a compile-time constant:
     * calling classes copy its value when they are compiled, and it may be used as a switch case
     * label. Changing a value here therefore needs those callers rebuilt.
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
    public static final int actions = 2131230779;
    public static final int activity_chooser_view_content = 2131230780;
    public static final int add = 2131230781;
    public static final int alertTitle = 2131230784;
    public static final int async = 2131230787;
    public static final int blocking = 2131230811;
    public static final int buttonPanel = 2131230815;
    public static final int cancel_action = 2131230816;
    /**
     * Blank final, assigned in the static block; it is not a compile-time constant, so callers
     * read it from this class at run time and cannot use it as a switch case label.
     */
    public static final int chatContainer;
    public static final int checkbox = 2131230826;
    public static final int chronometer = 2131230828;
    public static final int contentPanel = 2131230835;
    public static final int custom = 2131230836;
    public static final int customPanel = 2131230837;
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int dateLabelText;
    public static final int decor_content_parent = 2131230842;
    public static final int default_activity_button = 2131230847;
    public static final int edit_query = 2131230862;
    public static final int end_padder = 2131230866;
    public static final int expand_activities_button = 2131230868;
    public static final int expanded_menu = 2131230869;
    public static final int forever = 2131230879;
    public static final int home = 2131230891;
    public static final int icon = 2131230899;
    public static final int icon_group = 2131230900;
    public static final int image = 2131230904;
    public static final int info = 2131230912;
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int inputBox;
    public static final int italic = 2131230921;
    public static final int line1 = 2131230942;
    public static final int line3 = 2131230943;
    public static final int listMode = 2131230944;
    public static final int list_item = 2131230945;
    public static final int mainMessageContainer = 2131230975;
    public static final int media_actions = 2131230977;
    public static final int message = 2131230978;
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int messageView;
    public static final int message_link = 2131230980;
    public static final int message_picture = 2131230981;
    public static final int message_text = 2131230982;
    public static final int message_user_name = 2131230983;
    public static final int multiply = 2131230985;
    public static final int none = 2131230987;
    public static final int normal = 2131230988;
    public static final int notification_background = 2131230989;
    public static final int notification_main_column = 2131230990;
    public static final int notification_main_column_container = 2131230991;
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int optionButton;
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int optionButtonContainer;
    public static final int parentPanel = 2131231007;
    public static final int progress_circular = 2131231013;
    public static final int progress_horizontal = 2131231014;
    public static final int radio = 2131231023;
    public static final int right_icon = 2131231054;
    public static final int right_side = 2131231055;
    public static final int screen = 2131231061;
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
    /**
     * Blank final set in the static block, like chatContainer.
     */
    public static final int sendButton;
    public static final int shortcut = 2131231079;
    public static final int spacer = 2131231084;
    public static final int split_action_bar = 2131231086;
    public static final int src_atop = 2131231089;
    public static final int src_in = 2131231090;
    public static final int src_over = 2131231091;
    public static final int statusContainer = 2131231094;
    public static final int status_bar_latest_event_content = 2131231095;
    public static final int status_icon_image_view = 2131231096;
    public static final int status_text_view = 2131231097;
    public static final int submenuarrow = 2131231098;
    public static final int submit_area = 2131231099;
    public static final int tabMode = 2131231101;
    public static final int text = 2131231116;
    public static final int text2 = 2131231118;
    public static final int textSpacerNoButtons = 2131231119;
    public static final int textSpacerNoTitle = 2131231120;
    public static final int time = 2131231124;
    public static final int timeLabelText = 2131231125;
    public static final int title = 2131231126;
    public static final int titleDividerNoCustom = 2131231127;
    public static final int title_template = 2131231128;
    public static final int topPanel = 2131231130;
    public static final int uniform = 2131231196;
    public static final int up = 2131231197;
    public static final int userIconContainer = 2131231200;
    public static final int user_icon = 2131231201;
    public static final int usernameContainer = 2131231202;
    public static final int wrap_content = 2131231219;

    /**
     * Runs once when the class is initialised and gives each of the seven blank finals its one
     * assignment; the code does not compile if any of them is left unassigned or assigned twice.
     */
    static
    {
        chatContainer = 2131230825;
        dateLabelText = 2131230840;
        inputBox = 2131230913;
        messageView = 2131230979;
        optionButton = 2131230999;
        optionButtonContainer = 2131231000;
        sendButton = 2131231078;
    }
}
