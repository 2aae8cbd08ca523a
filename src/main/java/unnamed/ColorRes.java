/*
 * Holds int identifiers for color entries, one public static final field per name, with no
 * instance state or methods. Each initializer is a constant, so Java inlines the value into any
 * class that reads it; a changed value here only takes effect in such a class once it is
 * recompiled. Fields are ordered by name as text, and the values rise strictly with that order,
 * with some numbers skipped between neighbours.
 */
package unnamed;

public final class ColorRes {
    /**
     * Names starting with abc_ form the first group. Several of them come in _dark and _light
     * pairs whose values are adjacent, with the dark one first.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034115;
    public static final int abc_background_cache_hint_selector_material_light = 2131034116;
    public static final int abc_btn_colored_borderless_text_material = 2131034117;
    public static final int abc_btn_colored_text_material = 2131034118;
    public static final int abc_color_highlight_material = 2131034119;
    public static final int abc_hint_foreground_material_dark = 2131034120;
    public static final int abc_hint_foreground_material_light = 2131034121;
    public static final int abc_input_method_navigation_guard = 2131034122;
    public static final int abc_primary_text_disable_only_material_dark = 2131034123;
    public static final int abc_primary_text_disable_only_material_light = 2131034124;
    public static final int abc_primary_text_material_dark = 2131034125;
    public static final int abc_primary_text_material_light = 2131034126;
    /**
     * The four abc_search_url_text entries take four consecutive values: the plain name first,
     * then normal, pressed and selected in name order.
     */
    public static final int abc_search_url_text = 2131034127;
    public static final int abc_search_url_text_normal = 2131034128;
    public static final int abc_search_url_text_pressed = 2131034129;
    public static final int abc_search_url_text_selected = 2131034130;
    public static final int abc_secondary_text_material_dark = 2131034131;
    public static final int abc_secondary_text_material_light = 2131034132;
    /**
     * The abc_tint_ entries run from 2131034133 to 2131034138 with no gap.
     */
    public static final int abc_tint_btn_checkable = 2131034133;
    public static final int abc_tint_default = 2131034134;
    public static final int abc_tint_edittext = 2131034135;
    public static final int abc_tint_seek_thumb = 2131034136;
    public static final int abc_tint_spinner = 2131034137;
    public static final int abc_tint_switch_track = 2131034138;
    /**
     * After accent_material_light at 2131034140 the next value is 2131034143, so the two numbers
     * between them belong to no field here.
     */
    public static final int accent_material_dark = 2131034139;
    public static final int accent_material_light = 2131034140;
    public static final int background_floating_material_dark = 2131034143;
    public static final int background_floating_material_light = 2131034144;
    public static final int background_material_dark = 2131034145;
    public static final int background_material_light = 2131034146;
    /**
     * The blueGray names sort as text, so blueGray50 falls between blueGray400 and blueGray500 and
     * its value follows that order. The material_grey_ names below are ordered the same way.
     */
    public static final int blueGray200 = 2131034148;
    public static final int blueGray300 = 2131034149;
    public static final int blueGray400 = 2131034150;
    public static final int blueGray50 = 2131034151;
    public static final int blueGray500 = 2131034152;
    public static final int bright_foreground_disabled_material_dark = 2131034153;
    public static final int bright_foreground_disabled_material_light = 2131034154;
    public static final int bright_foreground_inverse_material_dark = 2131034155;
    public static final int bright_foreground_inverse_material_light = 2131034156;
    public static final int bright_foreground_material_dark = 2131034157;
    public static final int bright_foreground_material_light = 2131034158;
    public static final int button_material_dark = 2131034159;
    public static final int button_material_light = 2131034160;
    /**
     * From button_material_light at 2131034160 the value jumps to 2131034179 here, the largest gap
     * in the table.
     */
    public static final int cyan900 = 2131034179;
    /**
     * These two names differ only by left and right, unlike the dark and light pairs around them.
     */
    public static final int default_left_bubble_color = 2131034180;
    public static final int default_right_bubble_color = 2131034181;
    public static final int dim_foreground_disabled_material_dark = 2131034182;
    public static final int dim_foreground_disabled_material_light = 2131034183;
    public static final int dim_foreground_material_dark = 2131034184;
    public static final int dim_foreground_material_light = 2131034185;
    public static final int foreground_material_dark = 2131034188;
    public static final int foreground_material_light = 2131034189;
    public static final int gray200 = 2131034190;
    public static final int gray300 = 2131034191;
    public static final int green500 = 2131034192;
    public static final int highlighted_text_material_dark = 2131034193;
    public static final int highlighted_text_material_light = 2131034194;
    public static final int lightBlue500 = 2131034195;
    public static final int material_blue_grey_800 = 2131034196;
    public static final int material_blue_grey_900 = 2131034197;
    public static final int material_blue_grey_950 = 2131034198;
    public static final int material_deep_teal_200 = 2131034199;
    public static final int material_deep_teal_500 = 2131034200;
    public static final int material_grey_100 = 2131034201;
    public static final int material_grey_300 = 2131034202;
    public static final int material_grey_50 = 2131034203;
    public static final int material_grey_600 = 2131034204;
    public static final int material_grey_800 = 2131034205;
    public static final int material_grey_850 = 2131034206;
    public static final int material_grey_900 = 2131034207;
    /**
     * The three notification_ entries are single names with no dark or light variant.
     */
    public static final int notification_action_color_filter = 2131034208;
    public static final int notification_icon_bg_color = 2131034209;
    public static final int notification_material_background_media_default_color = 2131034210;
    public static final int primary_dark_material_dark = 2131034211;
    public static final int primary_dark_material_light = 2131034212;
    public static final int primary_material_dark = 2131034213;
    public static final int primary_material_light = 2131034214;
    public static final int primary_text_default_material_dark = 2131034215;
    public static final int primary_text_default_material_light = 2131034216;
    public static final int primary_text_disabled_material_dark = 2131034217;
    public static final int primary_text_disabled_material_light = 2131034218;
    public static final int red500 = 2131034219;
    /**
     * The ripple pair keeps the dark-then-light order on adjacent values.
     */
    public static final int ripple_material_dark = 2131034220;
    public static final int ripple_material_light = 2131034221;
    public static final int secondary_text_default_material_dark = 2131034222;
    public static final int secondary_text_default_material_light = 2131034223;
    public static final int secondary_text_disabled_material_dark = 2131034224;
    public static final int secondary_text_disabled_material_light = 2131034225;
    /**
     * Switch thumb colors come in three dark and light pairs (disabled, plain and normal) over six
     * consecutive values, from 2131034226 to 2131034231.
     */
    public static final int switch_thumb_disabled_material_dark = 2131034226;
    public static final int switch_thumb_disabled_material_light = 2131034227;
    public static final int switch_thumb_material_dark = 2131034228;
    public static final int switch_thumb_material_light = 2131034229;
    public static final int switch_thumb_normal_material_dark = 2131034230;
    public static final int switch_thumb_normal_material_light = 2131034231;
    public static final int teal100 = 2131034232;
    public static final int teal500 = 2131034233;
    /**
     * tooltip_background_light at 2131034235 is the last and largest value. Every value in the
     * table is distinct, so a new field needs a number no other field here uses.
     */
    public static final int tooltip_background_dark = 2131034234;
    public static final int tooltip_background_light = 2131034235;
}
