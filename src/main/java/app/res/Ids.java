/*
 * Holds public static final int constants and no methods. Most are set in their declarations, so
 * the compiler inlines them wherever they are read. The six bb_bottom_bar_ fields are blank finals
 * filled in by the static block, so their values are read from this class at run time. Some names
 * also appear in Layouts with different numbers.
 */
package app.res;

/**
 * Final with no declared constructor, so it cannot be extended. It can still be instantiated
 * through the implicit public constructor, although nothing here requires an instance.
 */
public final class Ids {
    /**
     * Values ascend in declaration order with gaps, for example 2131230726 here and then
     * 2131230728, so a field's value says nothing about how many fields come before it.
     */
    public static final int action0 = 2131230726;
    public static final int action_bar = 2131230728;
    public static final int action_bar_activity_content = 2131230729;
    public static final int action_bar_container = 2131230730;
    public static final int action_bar_root = 2131230731;
    public static final int action_bar_spinner = 2131230732;
    public static final int action_bar_subtitle = 2131230733;
    public static final int action_bar_title = 2131230734;
    public static final int action_context_bar = 2131230736;
    public static final int action_divider = 2131230738;
    public static final int action_menu_divider = 2131230742;
    public static final int action_menu_presenter = 2131230743;
    public static final int action_mode_bar = 2131230744;
    public static final int action_mode_bar_stub = 2131230745;
    public static final int action_mode_close_button = 2131230746;
    public static final int activity_chooser_view_content = 2131230751;
    public static final int alertTitle = 2131230781;
    public static final int always = 2131230783;
    /**
     * This field and the five after it are blank finals, and the compiler demands exactly one
     * assignment for each in the static block. Since they are not constant expressions they cannot
     * be switch case labels, whereas a case using action0 or any other initialized field compiles.
     */
    public static final int bb_bottom_bar_background_overlay;
    public static final int bb_bottom_bar_icon;
    /**
     * The name bb_bottom_bar_item_container also exists in Layouts, where it holds 2131427364
     * instead of the 2131230793 assigned here, so each reference must be qualified by class to get
     * the intended number.
     */
    public static final int bb_bottom_bar_item_container;
    public static final int bb_bottom_bar_outer_container;
    public static final int bb_bottom_bar_shadow;
    public static final int bb_bottom_bar_title;
    public static final int beginning = 2131230797;
    public static final int bottom = 2131230800;
    public static final int buttonPanel = 2131230802;
    public static final int cancel_action = 2131230803;
    public static final int center = 2131230807;
    public static final int center_horizontal = 2131230808;
    public static final int center_vertical = 2131230809;
    public static final int checkbox = 2131230810;
    public static final int chronometer = 2131230811;
    public static final int clip_horizontal = 2131230812;
    public static final int clip_vertical = 2131230813;
    public static final int collapseActionView = 2131230815;
    public static final int contentPanel = 2131230817;
    public static final int custom = 2131230819;
    public static final int customPanel = 2131230820;
    public static final int decor_content_parent = 2131230823;
    public static final int default_activity_button = 2131230824;
    public static final int design_bottom_sheet = 2131230826;
    /**
     * This field is 2131230827, while Layouts has a field of the same name set to 2131427387. A
     * static import of both classes would make an unqualified use of the name ambiguous and fail
     * to compile.
     */
    public static final int design_menu_item_action_area = 2131230827;
    public static final int design_menu_item_action_area_stub = 2131230828;
    public static final int design_menu_item_text = 2131230829;
    public static final int design_navigation_view = 2131230830;
    public static final int disableHome = 2131230831;
    public static final int edit_query = 2131230832;
    public static final int end = 2131230833;
    public static final int end_padder = 2131230834;
    public static final int enterAlways = 2131230835;
    public static final int enterAlwaysCollapsed = 2131230836;
    public static final int exitUntilCollapsed = 2131230837;
    public static final int expand_activities_button = 2131230838;
    public static final int expanded_menu = 2131230839;
    public static final int fill = 2131230842;
    public static final int fill_horizontal = 2131230843;
    public static final int fill_vertical = 2131230844;
    public static final int fixed = 2131230845;
    public static final int home = 2131230850;
    public static final int homeAsUp = 2131230851;
    public static final int icon = 2131230853;
    public static final int ifRoom = 2131230856;
    public static final int image = 2131230857;
    public static final int info = 2131230860;
    public static final int item_touch_helper_previous_elevation = 2131230862;
    public static final int left = 2131230887;
    public static final int line1 = 2131230889;
    public static final int line3 = 2131230890;
    public static final int listMode = 2131230891;
    public static final int list_item = 2131230892;
    public static final int media_actions = 2131230901;
    public static final int middle = 2131230903;
    public static final int mini = 2131230904;
    public static final int multiply = 2131230905;
    public static final int navigation_header_container = 2131230908;
    public static final int never = 2131230909;
    public static final int none = 2131230911;
    public static final int normal = 2131230912;
    public static final int parallax = 2131230921;
    public static final int parentPanel = 2131230922;
    public static final int pin = 2131230925;
    public static final int progress_circular = 2131230934;
    public static final int progress_horizontal = 2131230935;
    public static final int radio = 2131230936;
    public static final int right = 2131230938;
    public static final int screen = 2131230947;
    /**
     * scroll, scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable run from
     * 2131230948 to 2131230952. Each is a separate int, so using one where another is meant still
     * compiles.
     */
    public static final int scroll = 2131230948;
    public static final int scrollIndicatorDown = 2131230949;
    public static final int scrollIndicatorUp = 2131230950;
    public static final int scrollView = 2131230951;
    public static final int scrollable = 2131230952;
    public static final int search_badge = 2131230953;
    public static final int search_bar = 2131230954;
    public static final int search_button = 2131230955;
    public static final int search_close_btn = 2131230956;
    public static final int search_edit_frame = 2131230957;
    public static final int search_go_btn = 2131230958;
    public static final int search_mag_icon = 2131230959;
    public static final int search_plate = 2131230960;
    public static final int search_src_text = 2131230961;
    public static final int search_voice_btn = 2131230962;
    public static final int select_dialog_listview = 2131230965;
    public static final int shifting = 2131230966;
    public static final int shortcut = 2131230967;
    public static final int showCustom = 2131230968;
    public static final int showHome = 2131230969;
    public static final int showTitle = 2131230971;
    public static final int shy = 2131230972;
    public static final int snackbar_action = 2131230974;
    public static final int snackbar_text = 2131230975;
    public static final int snap = 2131230976;
    public static final int spacer = 2131230977;
    public static final int split_action_bar = 2131230978;
    public static final int src_atop = 2131230979;
    public static final int src_in = 2131230980;
    public static final int src_over = 2131230981;
    public static final int start = 2131230983;
    public static final int status_bar_latest_event_content = 2131230984;
    public static final int submit_area = 2131230986;
    public static final int tabMode = 2131230990;
    public static final int text = 2131230998;
    public static final int text2 = 2131230999;
    public static final int textSpacerNoButtons = 2131231000;
    public static final int time = 2131231005;
    public static final int title = 2131231006;
    public static final int title_template = 2131231008;
    public static final int top = 2131231010;
    public static final int topPanel = 2131231011;
    public static final int touch_outside = 2131231013;
    public static final int underNavbar = 2131231019;
    public static final int up = 2131231021;
    public static final int useLogo = 2131231023;
    public static final int view_offset_helper = 2131231024;
    public static final int withText = 2131231027;
    /**
     * At 2131231028 this is the largest value, so every constant in Ids lies between 2131230726
     * and 2131231028.
     */
    public static final int wrap_content = 2131231028;

    static {
        // Executes during class initialization of Ids and assigns 2131230791 through 2131230796 in
        // order. These fall between always at 2131230783 and beginning at 2131230797, so the
        // ascending order of values still holds once the block has run.
        bb_bottom_bar_background_overlay = 2131230791;
        bb_bottom_bar_icon = 2131230792;
        bb_bottom_bar_item_container = 2131230793;
        bb_bottom_bar_outer_container = 2131230794;
        bb_bottom_bar_shadow = 2131230795;
        bb_bottom_bar_title = 2131230796;
    }
}
