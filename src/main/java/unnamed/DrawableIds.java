/*
 * Lists drawable ids by name in alphabetical order, with ids rising along that order and gaps
 * where ids are not named here. Most fields are compile-time constants, so callers copy the number
 * when they compile and only see a changed value after they are rebuilt. The five fields set in
 * the static block are instead read from this class at run time.
 */
package unnamed;

/**
 * Drawable resource ids keyed by resource name. Each value must equal the id the build assigned to
 * that name, or a lookup loads a different drawable or none at all.
 * Ids follow the platform layout of package, type and entry. For example, 2131165296 is
 * 0x7F070070: package 0x7F, type 0x07, entry 0x0070.
 */
public final class DrawableIds {
   /**
    * The first of 86 consecutive ids, ending with abc_vector_test at 2131165381, which is 85 past
    * this one.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131165296;
   public static final int abc_action_bar_item_background_material = 2131165297;
   public static final int abc_btn_borderless_material = 2131165298;
   public static final int abc_btn_check_material = 2131165299;
   public static final int abc_btn_check_material_anim = 2131165300;
   /**
    * abc_btn_check_material is 2131165299 and this is 2131165301; 2131165300 between them is
    * abc_btn_check_material_anim.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131165301;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131165302;
   public static final int abc_btn_colored_material = 2131165303;
   public static final int abc_btn_default_mtrl_shape = 2131165304;
   public static final int abc_btn_radio_material = 2131165305;
   public static final int abc_btn_radio_material_anim = 2131165306;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131165307;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131165308;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165309;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165310;
   public static final int abc_cab_background_internal_bg = 2131165311;
   public static final int abc_cab_background_top_material = 2131165312;
   public static final int abc_cab_background_top_mtrl_alpha = 2131165313;
   public static final int abc_control_background_material = 2131165314;
   public static final int abc_dialog_material_background = 2131165315;
   public static final int abc_edit_text_material = 2131165316;
   public static final int abc_ic_ab_back_material = 2131165317;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131165318;
   public static final int abc_ic_clear_material = 2131165319;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165320;
   public static final int abc_ic_go_search_api_material = 2131165321;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165322;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131165323;
   public static final int abc_ic_menu_overflow_material = 2131165324;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165325;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165326;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131165327;
   public static final int abc_ic_search_api_material = 2131165328;
   public static final int abc_ic_star_black_16dp = 2131165329;
   public static final int abc_ic_star_black_36dp = 2131165330;
   public static final int abc_ic_star_black_48dp = 2131165331;
   public static final int abc_ic_star_half_black_16dp = 2131165332;
   public static final int abc_ic_star_half_black_36dp = 2131165333;
   public static final int abc_ic_star_half_black_48dp = 2131165334;
   public static final int abc_ic_voice_search_api_material = 2131165335;
   public static final int abc_item_background_holo_dark = 2131165336;
   public static final int abc_item_background_holo_light = 2131165337;
   public static final int abc_list_divider_material = 2131165338;
   public static final int abc_list_divider_mtrl_alpha = 2131165339;
   public static final int abc_list_focused_holo = 2131165340;
   public static final int abc_list_longpressed_holo = 2131165341;
   public static final int abc_list_pressed_holo_dark = 2131165342;
   public static final int abc_list_pressed_holo_light = 2131165343;
   public static final int abc_list_selector_background_transition_holo_dark = 2131165344;
   public static final int abc_list_selector_background_transition_holo_light = 2131165345;
   public static final int abc_list_selector_disabled_holo_dark = 2131165346;
   public static final int abc_list_selector_disabled_holo_light = 2131165347;
   public static final int abc_list_selector_holo_dark = 2131165348;
   public static final int abc_list_selector_holo_light = 2131165349;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165350;
   public static final int abc_popup_background_mtrl_mult = 2131165351;
   public static final int abc_ratingbar_indicator_material = 2131165352;
   public static final int abc_ratingbar_material = 2131165353;
   public static final int abc_ratingbar_small_material = 2131165354;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131165355;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165356;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165357;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131165358;
   public static final int abc_scrubber_track_mtrl_alpha = 2131165359;
   public static final int abc_seekbar_thumb_material = 2131165360;
   public static final int abc_seekbar_tick_mark_material = 2131165361;
   public static final int abc_seekbar_track_material = 2131165362;
   public static final int abc_spinner_mtrl_am_alpha = 2131165363;
   public static final int abc_spinner_textfield_background_material = 2131165364;
   public static final int abc_switch_thumb_material = 2131165365;
   public static final int abc_switch_track_mtrl_alpha = 2131165366;
   public static final int abc_tab_indicator_material = 2131165367;
   public static final int abc_tab_indicator_mtrl_alpha = 2131165368;
   public static final int abc_text_cursor_material = 2131165369;
   public static final int abc_text_select_handle_left_mtrl_dark = 2131165370;
   public static final int abc_text_select_handle_left_mtrl_light = 2131165371;
   public static final int abc_text_select_handle_middle_mtrl_dark = 2131165372;
   public static final int abc_text_select_handle_middle_mtrl_light = 2131165373;
   public static final int abc_text_select_handle_right_mtrl_dark = 2131165374;
   public static final int abc_text_select_handle_right_mtrl_light = 2131165375;
   public static final int abc_textfield_activated_mtrl_alpha = 2131165376;
   public static final int abc_textfield_default_mtrl_alpha = 2131165377;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131165378;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131165379;
   public static final int abc_textfield_search_material = 2131165380;
   public static final int abc_vector_test = 2131165381;
   /**
    * The run jumps from 2131165381 to 2131165414, so 32 ids between them are not named here; the
    * four checkbox ids then run on without a gap.
    */
   public static final int btn_checkbox_checked_mtrl = 2131165414;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165415;
   public static final int btn_checkbox_unchecked_mtrl = 2131165416;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165417;
   /**
    * Jumps from 2131165417 to 2131165433, leaving 15 ids unnamed; the four radio ids are
    * consecutive.
    */
   public static final int btn_radio_off_mtrl = 2131165433;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131165434;
   public static final int btn_radio_on_mtrl = 2131165435;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131165436;
   /**
    * The ids jump here from 2131165436 to 2131165468. The order still follows the names.
    */
   public static final int circle = 2131165468;
   /**
    * After circle at 2131165468 the next id is 2131165523, leaving 54 unnamed; the four scroll
    * handle ids are consecutive.
    */
   public static final int default_scroll_handle_bottom = 2131165523;
   public static final int default_scroll_handle_left = 2131165524;
   public static final int default_scroll_handle_right = 2131165525;
   public static final int default_scroll_handle_top = 2131165526;
   /**
    * 2131165527 to 2131165530 sit between default_scroll_handle_top and face_1 and are not named
    * here.
    */
   public static final int face_1 = 2131165531;
   public static final int face_2 = 2131165532;
   /**
    * Jumps from face_2 at 2131165532, skipping 31 ids; from here through ic_launcher at 2131165574
    * the ids run without a gap once the two blank finals below are counted.
    */
   public static final int ic_account_circle = 2131165564;
   /**
    * Blank final, assigned in the static block below. Unlike most fields it is not a
    * compile-time constant, so callers read it at run time and cannot use it as a switch case
    * label.
    */
   public static final int ic_action_add;
   public static final int ic_action_info = 2131165566;
   public static final int ic_action_mic = 2131165567;
   /**
    * Blank final like ic_action_add; its value 2131165568 fills the slot between ic_action_mic and
    * ic_action_user, and no other name here holds 2131165565 or 2131165568.
    */
   public static final int ic_action_send;
   public static final int ic_action_user = 2131165569;
   public static final int ic_done = 2131165570;
   public static final int ic_done_all = 2131165571;
   public static final int ic_drafts = 2131165572;
   public static final int ic_error_outline = 2131165573;
   public static final int ic_launcher = 2131165574;
   /**
    * 2131165575 and 2131165576 are skipped between ic_launcher and this entry.
    */
   public static final int ic_mail_outline = 2131165577;
   public static final int ic_markunread = 2131165578;
   public static final int ic_report = 2131165579;
   public static final int ic_user = 2131165580;
   /**
    * Jumps from ic_user at 2131165580, leaving 63 ids unnamed.
    */
   public static final int icon_shape = 2131165644;
   /**
    * Blank final; its value 2131165732, set in the static block, comes 88 after icon_shape and
    * just before message_text_shape_left at 2131165733.
    */
   public static final int manual_icon;
   public static final int message_text_shape_left = 2131165733;
   public static final int message_text_shape_right = 2131165734;
   /**
    * After 2131165734 the next id is 2131165753, leaving 18 unnamed; the twelve notification ids
    * up to 2131165764 are consecutive.
    */
   public static final int notification_action_background = 2131165753;
   public static final int notification_bg = 2131165754;
   public static final int notification_bg_low = 2131165755;
   public static final int notification_bg_low_normal = 2131165756;
   public static final int notification_bg_low_pressed = 2131165757;
   public static final int notification_bg_normal = 2131165758;
   public static final int notification_bg_normal_pressed = 2131165759;
   public static final int notification_icon_background = 2131165760;
   public static final int notification_template_icon_bg = 2131165761;
   public static final int notification_template_icon_low_bg = 2131165762;
   public static final int notification_tile_bg = 2131165763;
   public static final int notify_panel_notification_icon_bg = 2131165764;
   /**
    * Blank finals set to 2131165770 and 2131165771 in the static block, 6 and 7 past
    * notify_panel_notification_icon_bg.
    */
   public static final int recognition_border;
   public static final int recognition_title_bg;
   /**
    * The last gap, from 2131165771 to 2131165805, leaves 33 ids unnamed.
    */
   public static final int tooltip_frame_dark = 2131165805;
   /**
    * The highest id here: 2131165806 is 510 past 2131165296, so its entry is 0x0070 + 510 = 0x026E
    * within the same package and type.
    */
   public static final int tooltip_frame_light = 2131165806;
   
   static {
      // Runs once when the class is initialized; Java requires each of the five blank finals to be
      // assigned exactly once here, or the class does not compile.
      ic_action_add = 2131165565;
      ic_action_send = 2131165568;
      manual_icon = 2131165732;
      recognition_border = 2131165770;
      recognition_title_bg = 2131165771;
   }
}
