/*
 * Holds public static final int constants and no methods, declared in ascending order from
 * 2131427328 to 2131427428. The five bb_bottom_bar_item_ fields are blank finals assigned by the
 * static block. Unlike the rest, they are not copied into reading classes at compile time, and
 * reading any of them initializes this class first.
 */
package app.res;

/**
 * Final, so no subclass can add to it. Its constants are reached statically, so no instance is
 * needed.
 */
public final class Layouts {
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int abc_dialog_title_material = 2131427339;
    public static final int abc_expanded_menu_layout = 2131427340;
    public static final int abc_list_menu_item_checkbox = 2131427341;
    public static final int abc_list_menu_item_icon = 2131427342;
    public static final int abc_list_menu_item_layout = 2131427343;
    public static final int abc_list_menu_item_radio = 2131427344;
    public static final int abc_popup_menu_item_layout = 2131427346;
    public static final int abc_screen_content_include = 2131427347;
    public static final int abc_screen_simple = 2131427348;
    public static final int abc_screen_simple_overlay_action_mode = 2131427349;
    public static final int abc_screen_toolbar = 2131427350;
    public static final int abc_search_dropdown_item_icons_2line = 2131427351;
    public static final int abc_search_view = 2131427352;
    public static final int abc_select_dialog_material = 2131427353;
    /**
     * Like the next four fields, this blank final must be assigned exactly once in the static
     * block. The tablet variants get their own numbers, 2131427365 and 2131427367, rather than
     * sharing those of the plain ones.
     */
    public static final int bb_bottom_bar_item_container;
    public static final int bb_bottom_bar_item_container_tablet;
    public static final int bb_bottom_bar_item_fixed;
    public static final int bb_bottom_bar_item_fixed_tablet;
    public static final int bb_bottom_bar_item_shifting;
    /**
     * Values resume at 2131427382 after the bb_ values end at 2131427368, so declaration order and
     * numeric order still agree.
     */
    public static final int design_bottom_sheet_dialog = 2131427382;
    public static final int design_layout_snackbar = 2131427383;
    public static final int design_layout_snackbar_include = 2131427384;
    public static final int design_layout_tab_icon = 2131427385;
    public static final int design_layout_tab_text = 2131427386;
    public static final int design_menu_item_action_area = 2131427387;
    public static final int design_navigation_item = 2131427388;
    public static final int design_navigation_item_header = 2131427389;
    public static final int design_navigation_item_separator = 2131427390;
    public static final int design_navigation_item_subheader = 2131427391;
    public static final int design_navigation_menu = 2131427392;
    public static final int design_navigation_menu_item = 2131427393;
    public static final int notification_media_action = 2131427407;
    public static final int notification_media_cancel_action = 2131427408;
    public static final int notification_template_big_media = 2131427409;
    public static final int notification_template_big_media_narrow = 2131427411;
    public static final int notification_template_media = 2131427416;
    public static final int notification_template_part_chronometer = 2131427418;
    public static final int notification_template_part_time = 2131427419;
    public static final int select_dialog_item_material = 2131427425;
    public static final int select_dialog_multichoice_material = 2131427426;
    public static final int select_dialog_singlechoice_material = 2131427427;
    public static final int support_simple_spinner_dropdown_item = 2131427428;

    static {
        // Runs at class initialization and assigns the consecutive values 2131427364 to
        // 2131427368. These are plain int assignments with no calls that could fail.
        bb_bottom_bar_item_container = 2131427364;
        bb_bottom_bar_item_container_tablet = 2131427365;
        bb_bottom_bar_item_fixed = 2131427366;
        bb_bottom_bar_item_fixed_tablet = 2131427367;
        bb_bottom_bar_item_shifting = 2131427368;
    }
}
