/*
 * Holds public static final int constants and no methods, so other code reads each one by field
 * name as a fixed number. All but one are set in their declarations. bb_height is instead assigned
 * in the static block at the end, which changes how the compiler treats that single field. Values
 * rise in declaration order but with gaps, for instance 2131099648 followed by 2131099650.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed. With no declared constructor it still has an
 * implicit public one, although no instance is needed because every member is static.
 */
public final class Dimens {
    /**
     * A field written with an initializer like this is a compile-time constant, so javac copies
     * the literal into every class that reads it. Changing a value here takes effect in those
     * classes only after they are recompiled, and reading such a field does not trigger
     * initialization of Dimens.
     */
    public static final int abc_action_bar_content_inset_material = 2131099648;
    public static final int abc_action_bar_default_height_material = 2131099650;
    public static final int abc_action_bar_default_padding_end_material = 2131099651;
    public static final int abc_action_bar_default_padding_start_material = 2131099652;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131099654;
    public static final int abc_action_bar_overflow_padding_end_material = 2131099655;
    public static final int abc_action_bar_overflow_padding_start_material = 2131099656;
    public static final int abc_action_bar_progress_bar_size = 2131099657;
    public static final int abc_action_bar_stacked_max_height = 2131099658;
    public static final int abc_action_bar_stacked_tab_max_width = 2131099659;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099660;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131099661;
    public static final int abc_action_button_min_height_material = 2131099662;
    public static final int abc_action_button_min_width_material = 2131099663;
    public static final int abc_action_button_min_width_overflow_material = 2131099664;
    public static final int abc_alert_dialog_button_bar_height = 2131099665;
    public static final int abc_button_inset_horizontal_material = 2131099666;
    public static final int abc_button_inset_vertical_material = 2131099667;
    public static final int abc_button_padding_horizontal_material = 2131099668;
    public static final int abc_button_padding_vertical_material = 2131099669;
    public static final int abc_config_prefDialogWidth = 2131099671;
    public static final int abc_control_corner_material = 2131099672;
    public static final int abc_control_inset_material = 2131099673;
    public static final int abc_control_padding_material = 2131099674;
    public static final int abc_dialog_fixed_height_major = 2131099675;
    public static final int abc_dialog_fixed_height_minor = 2131099676;
    public static final int abc_dialog_fixed_width_major = 2131099677;
    public static final int abc_dialog_fixed_width_minor = 2131099678;
    public static final int abc_dialog_min_width_major = 2131099681;
    public static final int abc_dialog_min_width_minor = 2131099682;
    public static final int abc_dialog_padding_material = 2131099683;
    public static final int abc_dialog_padding_top_material = 2131099684;
    public static final int abc_disabled_alpha_material_dark = 2131099686;
    public static final int abc_disabled_alpha_material_light = 2131099687;
    public static final int abc_dropdownitem_icon_width = 2131099688;
    public static final int abc_dropdownitem_text_padding_left = 2131099689;
    public static final int abc_dropdownitem_text_padding_right = 2131099690;
    public static final int abc_edit_text_inset_bottom_material = 2131099691;
    public static final int abc_edit_text_inset_horizontal_material = 2131099692;
    public static final int abc_edit_text_inset_top_material = 2131099693;
    public static final int abc_floating_window_z = 2131099694;
    public static final int abc_list_item_padding_horizontal_material = 2131099695;
    public static final int abc_panel_menu_list_width = 2131099696;
    public static final int abc_search_view_preferred_width = 2131099699;
    public static final int abc_seekbar_track_background_height_material = 2131099700;
    public static final int abc_seekbar_track_progress_height_material = 2131099701;
    public static final int abc_select_dialog_padding_start_material = 2131099702;
    public static final int abc_switch_padding = 2131099703;
    /**
     * The text size constants form one run from 2131099704 to 2131099721, except that 2131099715
     * is skipped between medium and menu. Code that walks a numeric range cannot assume that every
     * number in it belongs to a field.
     */
    public static final int abc_text_size_body_1_material = 2131099704;
    public static final int abc_text_size_body_2_material = 2131099705;
    public static final int abc_text_size_button_material = 2131099706;
    public static final int abc_text_size_caption_material = 2131099707;
    public static final int abc_text_size_display_1_material = 2131099708;
    public static final int abc_text_size_display_2_material = 2131099709;
    public static final int abc_text_size_display_3_material = 2131099710;
    public static final int abc_text_size_display_4_material = 2131099711;
    public static final int abc_text_size_headline_material = 2131099712;
    public static final int abc_text_size_large_material = 2131099713;
    public static final int abc_text_size_medium_material = 2131099714;
    public static final int abc_text_size_menu_material = 2131099716;
    public static final int abc_text_size_small_material = 2131099717;
    public static final int abc_text_size_subhead_material = 2131099718;
    public static final int abc_text_size_subtitle_material_toolbar = 2131099719;
    public static final int abc_text_size_title_material = 2131099720;
    public static final int abc_text_size_title_material_toolbar = 2131099721;
    /**
     * Declared without an initializer, this is a blank final that the static block must assign
     * exactly once, or the class does not compile. Because its value is not a constant expression,
     * it is not inlined into readers and cannot serve as a switch case label or an annotation
     * value. Reading it first runs the static initialization of Dimens.
     */
    public static final int bb_height;
    /**
     * The design_ values start at 2131099741, above the 2131099726 given to bb_height, so the
     * numbers keep rising across the point where the blank final sits in declaration order.
     */
    public static final int design_appbar_elevation = 2131099741;
    public static final int design_bottom_sheet_modal_elevation = 2131099751;
    public static final int design_fab_border_width = 2131099753;
    public static final int design_fab_elevation = 2131099754;
    public static final int design_fab_image_size = 2131099755;
    public static final int design_fab_size_mini = 2131099756;
    public static final int design_fab_size_normal = 2131099757;
    public static final int design_fab_translation_z_pressed = 2131099758;
    public static final int design_navigation_elevation = 2131099759;
    public static final int design_navigation_icon_padding = 2131099760;
    public static final int design_navigation_icon_size = 2131099761;
    public static final int design_navigation_max_width = 2131099762;
    public static final int design_navigation_padding_bottom = 2131099763;
    public static final int design_navigation_separator_vertical_padding = 2131099764;
    public static final int design_snackbar_action_inline_max_width = 2131099765;
    public static final int design_snackbar_background_corner_radius = 2131099766;
    public static final int design_snackbar_elevation = 2131099767;
    public static final int design_snackbar_extra_spacing_horizontal = 2131099768;
    public static final int design_snackbar_max_width = 2131099769;
    public static final int design_snackbar_min_width = 2131099770;
    public static final int design_snackbar_padding_horizontal = 2131099771;
    public static final int design_snackbar_padding_vertical = 2131099772;
    public static final int design_snackbar_padding_vertical_2lines = 2131099773;
    public static final int design_snackbar_text_size = 2131099774;
    public static final int design_tab_max_width = 2131099775;
    public static final int design_tab_scrollable_min_width = 2131099776;
    public static final int design_tab_text_size = 2131099777;
    public static final int design_tab_text_size_2line = 2131099778;
    public static final int disabled_alpha_material_dark = 2131099779;
    public static final int disabled_alpha_material_light = 2131099780;
    public static final int highlight_alpha_material_colored = 2131099794;
    public static final int highlight_alpha_material_dark = 2131099795;
    public static final int highlight_alpha_material_light = 2131099796;
    /**
     * These three differ by one each, 2131099805 to 2131099807. Like the rest they are plain ints,
     * and this class attaches no unit and performs no conversion on them.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099805;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099806;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099807;
    /**
     * Fields sharing a prefix are not always adjacent in value: the two large-icon constants are
     * 2131099822 and 2131099823, but notification_subtext_size jumps to 2131099830.
     */
    public static final int notification_large_icon_height = 2131099822;
    public static final int notification_large_icon_width = 2131099823;
    public static final int notification_subtext_size = 2131099830;

    static {
        // Runs once, when Dimens is first initialized, for example on the first read of bb_height.
        // From then on the field holds 2131099726 and, being final, cannot be reassigned.
        bb_height = 2131099726;
    }
}
