/*
 * Holds integer view identifiers as public static final fields of a single final class, with no
 * methods and no instance state. Fields come in two forms: most carry their value in the
 * declaration, and the rest are blank finals that get their value in the static initializer at the
 * end. Reading a blank one triggers class initialization and yields a value fixed at run time. In
 * declaration order, which is string order of the names, the values rise by one from field to
 * field. The static-block values fit into that same run, and one number is left out between
 * cancel_setup and checkbox.
 */
package app.resource.ids;

/**
 * Other code reaches the members statically, as ViewIds.name; the class holds nothing else.
 */
public final class ViewIds
{
    /**
     * Blank final: it has no initializer here, so the static block must assign it exactly once or
     * the class will not compile. The same holds for every field below that is declared without a
     * value. Its value, 2131165190, is the lowest in the class, one below
     * accessibility_action_clickable_span.
     */
    public static final int above_bicycle;
    /**
     * This field is set in place by a constant expression, which makes it a compile-time constant.
     * The Java compiler copies such values into each class that reads them, and those reads do not
     * initialize this class. A changed number here reaches other classes only once they are
     * recompiled.
     */
    public static final int accessibility_action_clickable_span = 2131165191;
    /**
     * The numbered accessibility_custom_action_ fields are ordered as strings, not by their
     * suffix, and take consecutive values in that order. _0 is 2131165192 and _1 is 2131165193;
     * _10 through _19 follow at 2131165194 to 2131165203, and _2 only comes at 2131165204. A value
     * cannot be computed as a base plus the suffix, so each must be read by name.
     */
    public static final int accessibility_custom_action_0 = 2131165192;
    public static final int accessibility_custom_action_1 = 2131165193;
    public static final int accessibility_custom_action_10 = 2131165194;
    public static final int accessibility_custom_action_11 = 2131165195;
    public static final int accessibility_custom_action_12 = 2131165196;
    public static final int accessibility_custom_action_13 = 2131165197;
    public static final int accessibility_custom_action_14 = 2131165198;
    public static final int accessibility_custom_action_15 = 2131165199;
    public static final int accessibility_custom_action_16 = 2131165200;
    public static final int accessibility_custom_action_17 = 2131165201;
    public static final int accessibility_custom_action_18 = 2131165202;
    public static final int accessibility_custom_action_19 = 2131165203;
    public static final int accessibility_custom_action_2 = 2131165204;
    public static final int accessibility_custom_action_20 = 2131165205;
    public static final int accessibility_custom_action_21 = 2131165206;
    public static final int accessibility_custom_action_22 = 2131165207;
    public static final int accessibility_custom_action_23 = 2131165208;
    public static final int accessibility_custom_action_24 = 2131165209;
    public static final int accessibility_custom_action_25 = 2131165210;
    public static final int accessibility_custom_action_26 = 2131165211;
    public static final int accessibility_custom_action_27 = 2131165212;
    public static final int accessibility_custom_action_28 = 2131165213;
    public static final int accessibility_custom_action_29 = 2131165214;
    public static final int accessibility_custom_action_3 = 2131165215;
    public static final int accessibility_custom_action_30 = 2131165216;
    public static final int accessibility_custom_action_31 = 2131165217;
    public static final int accessibility_custom_action_4 = 2131165218;
    public static final int accessibility_custom_action_5 = 2131165219;
    public static final int accessibility_custom_action_6 = 2131165220;
    public static final int accessibility_custom_action_7 = 2131165221;
    public static final int accessibility_custom_action_8 = 2131165222;
    public static final int accessibility_custom_action_9 = 2131165223;
    /**
     * action and action0 are distinct fields with adjacent values 2131165224 and 2131165225; a
     * trailing digit is part of the name and sorts right after the bare name.
     */
    public static final int action = 2131165224;
    public static final int action0 = 2131165225;
    /**
     * It sits between two inline constants, action0 at 2131165225 and action_bar at 2131165227,
     * yet gets 2131165226 from the static block. The consecutive numbering therefore runs across
     * both declaration forms, and a field's form says nothing about its number.
     */
    public static final int action_back;
    public static final int action_bar = 2131165227;
    public static final int action_bar_activity_content = 2131165228;
    public static final int action_bar_container = 2131165229;
    public static final int action_bar_root = 2131165230;
    public static final int action_bar_spinner = 2131165231;
    public static final int action_bar_subtitle = 2131165232;
    public static final int action_bar_title = 2131165233;
    /**
     * Reading this or any other blank field is a run-time field access, not a constant expression.
     * It therefore cannot appear as a case label in a switch statement or as an annotation element
     * value, where Java demands constants. Comparing against the value read at run time works with
     * either form.
     */
    public static final int action_cancel;
    public static final int action_change_language;
    public static final int action_container = 2131165236;
    public static final int action_context_bar = 2131165237;
    public static final int action_debug;
    public static final int action_device_list;
    public static final int action_disconnect;
    public static final int action_divider = 2131165241;
    public static final int action_down;
    public static final int action_fail_to_find_device;
    public static final int action_firmware_update;
    public static final int action_help;
    public static final int action_image = 2131165246;
    public static final int action_menu_divider = 2131165247;
    public static final int action_menu_presenter = 2131165248;
    public static final int action_mode_bar = 2131165249;
    public static final int action_mode_bar_stub = 2131165250;
    public static final int action_mode_close_button = 2131165251;
    /**
     * action_refresh and action_reset take 2131165252 and 2131165253 from the static block,
     * continuing right after the inline action_mode_close_button at 2131165251.
     */
    public static final int action_refresh;
    public static final int action_reset;
    /**
     * The action_save_ run from 2131165254 to 2131165282 consists entirely of blank finals in
     * string order. Its trailing names, such as acceleration_ratio, brake_current or
     * under_voltage, recur in the edit_, layout_ and value_ fields below, so one setting name ties
     * several identifiers together. The tie is by name only; nothing in this class links them
     * otherwise.
     */
    public static final int action_save_acceleration_ratio;
    public static final int action_save_boost_bus_current_limit;
    public static final int action_save_brake_current;
    public static final int action_save_bus_current_limit;
    public static final int action_save_current_limiting_output_temperature;
    public static final int action_save_current_limiting_voltage;
    public static final int action_save_deceleration_ratio;
    public static final int action_save_flux_weaken_current;
    public static final int action_save_given_current;
    public static final int action_save_hall_deviation_angle;
    public static final int action_save_handlebar_max_voltage;
    public static final int action_save_handlebar_midpoint_current;
    public static final int action_save_handlebar_midpoint_voltage;
    public static final int action_save_handlebar_start_voltage;
    public static final int action_save_internal_speed_limit_ratio;
    public static final int action_save_max_phase_current;
    public static final int action_save_over_voltage;
    public static final int action_save_pole_number;
    public static final int action_save_protective_phase_current;
    public static final int action_save_rated_phase_limit;
    public static final int action_save_regen_current;
    public static final int action_save_regen_speed;
    public static final int action_save_resume_output_temperature;
    public static final int action_save_reversing_speed_limit;
    public static final int action_save_scale_factor;
    public static final int action_save_stop_output_temperature;
    public static final int action_save_three_levels_low_speed_limit_ratio;
    public static final int action_save_three_levels_medium_speed_limit_ratio;
    public static final int action_save_under_voltage;
    public static final int action_setting;
    public static final int action_store;
    /**
     * action_text keeps an inline constant, 2131165285, between action_store at 2131165284 and
     * action_up at 2131165286, both of which are assigned in the static block.
     */
    public static final int action_text = 2131165285;
    public static final int action_up;
    public static final int actions = 2131165287;
    public static final int actions_layout;
    public static final int activity_chooser_view_content = 2131165289;
    /**
     * activity_main_container takes 2131165290 in the static block, between the inline
     * activity_chooser_view_content at 2131165289 and add at 2131165291.
     */
    public static final int activity_main_container;
    public static final int add = 2131165291;
    public static final int alertTitle = 2131165292;
    public static final int always = 2131165293;
    public static final int ap_name = 2131165294;
    public static final int app_version = 2131165295;
    public static final int arrow = 2131165296;
    public static final int async = 2131165297;
    public static final int attach_log = 2131165298;
    public static final int back = 2131165299;
    public static final int basic_information_detail = 2131165300;
    public static final int basic_information_title = 2131165301;
    public static final int beginning = 2131165302;
    /**
     * bicycle at 2131165303 and the later bluetooth_state, bluetooth_warning and bottom at
     * 2131165305 to 2131165307 are blank finals, with the inline blocking at 2131165304 wedged
     * between them.
     */
    public static final int bicycle;
    public static final int blocking = 2131165304;
    public static final int bluetooth_state;
    public static final int bluetooth_warning;
    public static final int bottom;
    /**
     * The names mix camel case and underscores, and the order compares character codes. An
     * upper-case P sorts below an underscore, so buttonPanel at 2131165308 lands before
     * button_capture_log at 2131165309.
     */
    public static final int buttonPanel = 2131165308;
    public static final int button_capture_log = 2131165309;
    public static final int button_no = 2131165310;
    public static final int button_send_feedback = 2131165311;
    public static final int button_yes = 2131165312;
    public static final int cancel_action = 2131165313;
    public static final int cancel_setup = 2131165314;
    /**
     * No field in this class holds 2131165315, which would lie between cancel_setup at 2131165314
     * and checkbox at 2131165316. The numbering is therefore not gap-free, and a field's value
     * cannot be inferred from its neighbours.
     */
    public static final int checkbox = 2131165316;
    public static final int checked = 2131165317;
    public static final int chronometer = 2131165318;
    public static final int collapseActionView = 2131165319;
    public static final int color = 2131165320;
    public static final int color_picker_background = 2131165321;
    public static final int color_picker_indicator = 2131165322;
    /**
     * connected_device_info takes 2131165323 from the static block, between the inline
     * color_picker_indicator at 2131165322 and content at 2131165324.
     */
    public static final int connected_device_info;
    public static final int content = 2131165324;
    public static final int contentPanel = 2131165325;
    public static final int continue_setup = 2131165326;
    public static final int current_password = 2131165327;
    public static final int custom = 2131165328;
    public static final int customPanel = 2131165329;
    public static final int decor_content_parent = 2131165330;
    public static final int default_activity_button = 2131165331;
    public static final int desc = 2131165332;
    public static final int detail = 2131165333;
    public static final int device_list = 2131165334;
    public static final int device_name = 2131165335;
    public static final int device_version = 2131165336;
    public static final int dialog_button = 2131165337;
    public static final int disableHome = 2131165338;
    public static final int divider = 2131165339;
    /**
     * The edit_ fields span 2131165340 to 2131165369 and are all blank finals except edit_query,
     * which takes 2131165359 inline within the same run. Renaming one of the blank ones means
     * changing both its declaration and its static assignment, or compilation fails.
     */
    public static final int edit_acceleration_ratio;
    public static final int edit_boost_bus_current_limit;
    public static final int edit_brake_current;
    public static final int edit_bus_current_limit;
    public static final int edit_current_limiting_output_temperature;
    public static final int edit_current_limiting_voltage;
    public static final int edit_deceleration_ratio;
    public static final int edit_flux_weaken_current;
    public static final int edit_given_current;
    public static final int edit_hall_deviation_angle;
    public static final int edit_handlebar_max_voltage;
    public static final int edit_handlebar_midpoint_current;
    public static final int edit_handlebar_midpoint_voltage;
    public static final int edit_handlebar_start_voltage;
    public static final int edit_internal_speed_limit_ratio;
    public static final int edit_max_phase_current;
    public static final int edit_over_voltage;
    public static final int edit_pole_number;
    public static final int edit_protective_phase_current;
    /**
     * edit_query has no static-block entry and no action_save_, layout_ or value_ field with the
     * same trailing name, unlike the edit_ fields around it.
     */
    public static final int edit_query = 2131165359;
    public static final int edit_rated_phase_limit;
    public static final int edit_regen_current;
    public static final int edit_regen_speed;
    public static final int edit_resume_output_temperature;
    public static final int edit_reversing_speed_limit;
    public static final int edit_scale_factor;
    public static final int edit_stop_output_temperature;
    public static final int edit_three_levels_low_speed_limit_ratio;
    public static final int edit_three_levels_medium_speed_limit_ratio;
    public static final int edit_under_voltage;
    public static final int empty_list_desc = 2131165370;
    public static final int end = 2131165371;
    public static final int end_padder = 2131165372;
    public static final int expand_activities_button = 2131165373;
    public static final int expanded_menu = 2131165374;
    public static final int firmware_update_progress_bar = 2131165375;
    public static final int firmware_update_text = 2131165376;
    public static final int forever = 2131165377;
    public static final int group_divider = 2131165378;
    public static final int head = 2131165379;
    public static final int hide_password = 2131165380;
    public static final int home = 2131165381;
    public static final int homeAsUp = 2131165382;
    /**
     * home_screen takes 2131165383 in the static block, between the inline homeAsUp at 2131165382
     * and icon at 2131165384.
     */
    public static final int home_screen;
    public static final int icon = 2131165384;
    public static final int icon_group = 2131165385;
    public static final int ifRoom = 2131165386;
    public static final int image = 2131165387;
    public static final int info = 2131165388;
    public static final int italic = 2131165389;
    /**
     * For each setting, the layout_ fields come as an _edit and _value pair with adjacent numbers,
     * edit first: acceleration_ratio has 2131165390 for _edit and 2131165391 for _value. A few
     * trailing names, including boost_3_speed_choice, motor_rotation, speed_limit_mode and
     * work_mode, have such pairs but no edit_ or action_save_ field.
     */
    public static final int layout_acceleration_ratio_edit;
    public static final int layout_acceleration_ratio_value;
    public static final int layout_boost_3_speed_choice_edit;
    public static final int layout_boost_3_speed_choice_value;
    public static final int layout_boost_bus_current_limit_edit;
    public static final int layout_boost_bus_current_limit_value;
    /**
     * layout_bottom is inline at 2131165396 and interrupts the paired run, so the
     * boost_bus_current_limit pair ends at 2131165395 and brake_current resumes at 2131165397.
     */
    public static final int layout_bottom = 2131165396;
    public static final int layout_brake_current_edit;
    public static final int layout_brake_current_value;
    public static final int layout_bus_current_limit_edit;
    public static final int layout_bus_current_limit_value;
    public static final int layout_current_limiting_output_temperature_edit;
    public static final int layout_current_limiting_output_temperature_value;
    public static final int layout_current_limiting_voltage_edit;
    public static final int layout_current_limiting_voltage_value;
    public static final int layout_deceleration_ratio_edit;
    public static final int layout_deceleration_ratio_value;
    public static final int layout_flux_weaken_current_edit;
    public static final int layout_flux_weaken_current_value;
    public static final int layout_given_current_edit;
    public static final int layout_given_current_value;
    public static final int layout_hall_deviation_angle_edit;
    public static final int layout_hall_deviation_angle_value;
    public static final int layout_handlebar_max_voltage_edit;
    public static final int layout_handlebar_max_voltage_value;
    public static final int layout_handlebar_midpoint_current_edit;
    public static final int layout_handlebar_midpoint_current_value;
    public static final int layout_handlebar_midpoint_voltage_edit;
    public static final int layout_handlebar_midpoint_voltage_value;
    public static final int layout_handlebar_start_voltage_edit;
    public static final int layout_handlebar_start_voltage_value;
    /**
     * layout_head and layout_indicator hold 2131165421 and 2131165422 inline. The
     * handlebar_start_voltage pair therefore ends at 2131165420, and internal_speed_limit_ratio
     * resumes at 2131165423.
     */
    public static final int layout_head = 2131165421;
    public static final int layout_indicator = 2131165422;
    public static final int layout_internal_speed_limit_ratio_edit;
    public static final int layout_internal_speed_limit_ratio_value;
    public static final int layout_max_phase_current_edit;
    public static final int layout_max_phase_current_value;
    public static final int layout_motor_rotation_edit;
    public static final int layout_motor_rotation_value;
    public static final int layout_over_voltage_edit;
    public static final int layout_over_voltage_value;
    /**
     * layout_password sits inline at 2131165431, between over_voltage_value at 2131165430 and
     * pole_number_edit at 2131165432.
     */
    public static final int layout_password = 2131165431;
    public static final int layout_pole_number_edit;
    public static final int layout_pole_number_value;
    public static final int layout_protective_phase_current_edit;
    public static final int layout_protective_phase_current_value;
    public static final int layout_rated_phase_limit_edit;
    public static final int layout_rated_phase_limit_value;
    public static final int layout_regen_current_edit;
    public static final int layout_regen_current_value;
    public static final int layout_regen_speed_edit;
    public static final int layout_regen_speed_value;
    /**
     * layout_reset, inline at 2131165442, splits regen_speed ending at 2131165441 from
     * resume_output_temperature starting at 2131165443.
     */
    public static final int layout_reset = 2131165442;
    public static final int layout_resume_output_temperature_edit;
    public static final int layout_resume_output_temperature_value;
    public static final int layout_reversing_speed_limit_edit;
    public static final int layout_reversing_speed_limit_value;
    public static final int layout_scale_factor_edit;
    public static final int layout_scale_factor_value;
    public static final int layout_speed_limit_mode_edit;
    public static final int layout_speed_limit_mode_value;
    public static final int layout_stop_output_temperature_edit;
    public static final int layout_stop_output_temperature_value;
    public static final int layout_three_levels_low_speed_limit_ratio_edit;
    public static final int layout_three_levels_low_speed_limit_ratio_value;
    public static final int layout_three_levels_medium_speed_limit_ratio_edit;
    public static final int layout_three_levels_medium_speed_limit_ratio_value;
    public static final int layout_under_voltage_edit;
    public static final int layout_under_voltage_value;
    public static final int layout_work_mode_edit;
    public static final int layout_work_mode_value;
    public static final int line1 = 2131165461;
    public static final int line3 = 2131165462;
    /**
     * list is a blank final at 2131165463, yet its string neighbours line3, listMode and list_item
     * keep inline values. The form of a field does not follow its name's prefix.
     */
    public static final int list;
    public static final int listMode = 2131165464;
    public static final int list_item = 2131165465;
    public static final int list_layout;
    public static final int list_title = 2131165467;
    /**
     * location_permission_ and location_service_ come as _state and _warning pairs at 2131165468
     * to 2131165471, all blank, in the same shape as bluetooth_state and bluetooth_warning.
     */
    public static final int location_permission_state;
    public static final int location_permission_warning;
    public static final int location_service_state;
    public static final int location_service_warning;
    public static final int media_actions = 2131165472;
    public static final int message = 2131165473;
    public static final int middle = 2131165474;
    public static final int multiply = 2131165475;
    /**
     * name and pager, further down, are short plain names that are still blank finals, at
     * 2131165476 and 2131165488. Inline neighbours such as multiply at 2131165475 and parentPanel
     * at 2131165489 sit on either side.
     */
    public static final int name;
    public static final int never = 2131165477;
    public static final int new_password = 2131165478;
    public static final int new_password_confirm = 2131165479;
    public static final int none = 2131165480;
    public static final int normal = 2131165481;
    public static final int notification_background = 2131165482;
    public static final int notification_main_column = 2131165483;
    public static final int notification_main_column_container = 2131165484;
    public static final int off = 2131165485;
    public static final int on = 2131165486;
    public static final int optional_button = 2131165487;
    public static final int pager;
    public static final int parentPanel = 2131165489;
    public static final int password = 2131165490;
    public static final int phone_version = 2131165491;
    public static final int problem_description_title = 2131165492;
    public static final int progress_circular = 2131165493;
    public static final int progress_horizontal = 2131165494;
    public static final int radio = 2131165495;
    /**
     * radio_0 through radio_test_mode are all assigned in the static block at 2131165496 to
     * 2131165510, while the plain radio just above stays inline at 2131165495. By string order,
     * the radio_group_ fields fall at 2131165500 to 2131165503, between radio_external_speed_limit
     * and radio_hard_start.
     */
    public static final int radio_0;
    public static final int radio_1;
    public static final int radio_boost;
    public static final int radio_external_speed_limit;
    public static final int radio_group_boost_3_speed_choice;
    public static final int radio_group_motor_rotation;
    public static final int radio_group_speed_limit_mode;
    public static final int radio_group_work_mode;
    public static final int radio_hard_start;
    public static final int radio_internal_speed_limit;
    public static final int radio_no_speed_limit;
    public static final int radio_normal_run;
    public static final int radio_short_time_run_3_speed;
    public static final int radio_switch_3_speed;
    public static final int radio_test_mode;
    public static final int right_icon = 2131165511;
    public static final int right_side = 2131165512;
    public static final int screen = 2131165513;
    public static final int scrollIndicatorDown = 2131165514;
    public static final int scrollIndicatorUp = 2131165515;
    public static final int scrollView = 2131165516;
    public static final int search_badge = 2131165517;
    public static final int search_bar = 2131165518;
    public static final int search_button = 2131165519;
    public static final int search_close_btn = 2131165520;
    public static final int search_edit_frame = 2131165521;
    public static final int search_go_btn = 2131165522;
    public static final int search_mag_icon = 2131165523;
    public static final int search_plate = 2131165524;
    public static final int search_src_text = 2131165525;
    public static final int search_voice_btn = 2131165526;
    public static final int select_dialog_listview = 2131165527;
    public static final int setup_result_content_title = 2131165528;
    public static final int shortcut = 2131165529;
    public static final int showCustom = 2131165530;
    public static final int showHome = 2131165531;
    public static final int showTitle = 2131165532;
    /**
     * sliding_tabs and solid_color_rectangle get 2131165533 and 2131165534 in the static block,
     * between the inline showTitle at 2131165532 and spacer at 2131165535.
     */
    public static final int sliding_tabs;
    public static final int solid_color_rectangle;
    public static final int spacer = 2131165535;
    public static final int split_action_bar = 2131165536;
    public static final int src_atop = 2131165537;
    public static final int src_in = 2131165538;
    public static final int src_over = 2131165539;
    public static final int status_bar_latest_event_content = 2131165540;
    public static final int submenuarrow = 2131165541;
    public static final int submit_area = 2131165542;
    /**
     * All switch_ fields are blank finals, from switch_e_brake at 2131165543 to
     * switch_regen_enable at 2131165547. The inline submit_area at 2131165542 comes before them
     * and tabMode at 2131165548 comes after.
     */
    public static final int switch_e_brake;
    public static final int switch_flux_weaken_enable;
    public static final int switch_hall_test;
    public static final int switch_lock_motor;
    public static final int switch_regen_enable;
    /**
     * The tag_ fields are all inline constants from 2131165549 to 2131165556. Because they are
     * compile-time constants, code reading them picks up these numbers without initializing this
     * class.
     */
    public static final int tabMode = 2131165548;
    public static final int tag_accessibility_actions = 2131165549;
    public static final int tag_accessibility_clickable_spans = 2131165550;
    public static final int tag_accessibility_heading = 2131165551;
    public static final int tag_accessibility_pane_title = 2131165552;
    public static final int tag_screen_reader_focusable = 2131165553;
    public static final int tag_transition_group = 2131165554;
    public static final int tag_unhandled_key_event_manager = 2131165555;
    public static final int tag_unhandled_key_listeners = 2131165556;
    public static final int text = 2131165557;
    public static final int text2 = 2131165558;
    public static final int textSpacerNoButtons = 2131165559;
    public static final int textSpacerNoTitle = 2131165560;
    public static final int time = 2131165561;
    public static final int title = 2131165562;
    public static final int titleDividerNoCustom = 2131165563;
    public static final int title_layout = 2131165564;
    public static final int title_template = 2131165565;
    /**
     * top is a blank final at 2131165566, between the inline titleDividerNoCustom and title_layout
     * values below it and topPanel at 2131165567.
     */
    public static final int top;
    public static final int topPanel = 2131165567;
    public static final int unchecked = 2131165568;
    public static final int uniform = 2131165569;
    public static final int up = 2131165570;
    public static final int useLogo = 2131165571;
    /**
     * value itself is blank at 2131165572, and the value_ fields continue from 2131165573 through
     * 2131165606. value_test_state, at 2131165602, has no layout_, edit_ or action_save_ field
     * sharing its trailing name.
     */
    public static final int value;
    /**
     * Unlike the layout_ pairs, value_ has a single field per trailing name. That includes the
     * names with no edit_ field, such as motor_rotation at 2131165590 and work_mode at 2131165606.
     */
    public static final int value_acceleration_ratio;
    public static final int value_boost_3_speed_choice;
    public static final int value_boost_bus_current_limit;
    public static final int value_brake_current;
    public static final int value_bus_current_limit;
    public static final int value_current_limiting_output_temperature;
    public static final int value_current_limiting_voltage;
    public static final int value_deceleration_ratio;
    public static final int value_flux_weaken_current;
    public static final int value_given_current;
    public static final int value_hall_deviation_angle;
    public static final int value_handlebar_max_voltage;
    public static final int value_handlebar_midpoint_current;
    public static final int value_handlebar_midpoint_voltage;
    public static final int value_handlebar_start_voltage;
    public static final int value_internal_speed_limit_ratio;
    public static final int value_max_phase_current;
    public static final int value_motor_rotation;
    public static final int value_over_voltage;
    public static final int value_pole_number;
    public static final int value_protective_phase_current;
    public static final int value_rated_phase_limit;
    public static final int value_regen_current;
    public static final int value_regen_speed;
    public static final int value_resume_output_temperature;
    public static final int value_reversing_speed_limit;
    public static final int value_scale_factor;
    public static final int value_speed_limit_mode;
    public static final int value_stop_output_temperature;
    public static final int value_test_state;
    public static final int value_three_levels_low_speed_limit_ratio;
    public static final int value_three_levels_medium_speed_limit_ratio;
    public static final int value_under_voltage;
    public static final int value_work_mode;
    /**
     * The wifi_ fields through wrap_content close the sequence, and 2131165611 is the highest
     * value in the class. Each value is written out literally rather than derived from a position,
     * so inserting a field by name shifts no existing number.
     */
    public static final int wifi_list = 2131165607;
    public static final int wifi_name = 2131165608;
    public static final int wifi_password = 2131165609;
    public static final int withText = 2131165610;
    public static final int wrap_content = 2131165611;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // These statements run once, when the class is first initialized. Their order changes no
        // result, since no assignment reads another field. They follow the declarations' string
        // order with rising values, and the compiler rejects a blank field that is assigned twice
        // or not at all.
        above_bicycle = 2131165190;
        action_back = 2131165226;
        action_cancel = 2131165234;
        action_change_language = 2131165235;
        action_debug = 2131165238;
        action_device_list = 2131165239;
        action_disconnect = 2131165240;
        action_down = 2131165242;
        action_fail_to_find_device = 2131165243;
        action_firmware_update = 2131165244;
        action_help = 2131165245;
        action_refresh = 2131165252;
        action_reset = 2131165253;
        // These assignments match the action_save_ declaration run, 2131165254 to 2131165282.
        // Adding a blank field to that group needs both a declaration above and a line here.
        action_save_acceleration_ratio = 2131165254;
        action_save_boost_bus_current_limit = 2131165255;
        action_save_brake_current = 2131165256;
        action_save_bus_current_limit = 2131165257;
        action_save_current_limiting_output_temperature = 2131165258;
        action_save_current_limiting_voltage = 2131165259;
        action_save_deceleration_ratio = 2131165260;
        action_save_flux_weaken_current = 2131165261;
        action_save_given_current = 2131165262;
        action_save_hall_deviation_angle = 2131165263;
        action_save_handlebar_max_voltage = 2131165264;
        action_save_handlebar_midpoint_current = 2131165265;
        action_save_handlebar_midpoint_voltage = 2131165266;
        action_save_handlebar_start_voltage = 2131165267;
        action_save_internal_speed_limit_ratio = 2131165268;
        action_save_max_phase_current = 2131165269;
        action_save_over_voltage = 2131165270;
        action_save_pole_number = 2131165271;
        action_save_protective_phase_current = 2131165272;
        action_save_rated_phase_limit = 2131165273;
        action_save_regen_current = 2131165274;
        action_save_regen_speed = 2131165275;
        action_save_resume_output_temperature = 2131165276;
        action_save_reversing_speed_limit = 2131165277;
        action_save_scale_factor = 2131165278;
        action_save_stop_output_temperature = 2131165279;
        action_save_three_levels_low_speed_limit_ratio = 2131165280;
        action_save_three_levels_medium_speed_limit_ratio = 2131165281;
        action_save_under_voltage = 2131165282;
        // action_setting and action_store continue the run at 2131165283 and 2131165284. action_up
        // then jumps to 2131165286 because action_text holds 2131165285 inline.
        action_setting = 2131165283;
        action_store = 2131165284;
        action_up = 2131165286;
        actions_layout = 2131165288;
        activity_main_container = 2131165290;
        // This jump from 2131165290 to 2131165303 passes over the inline fields add through
        // blocking, so the static assignments are only a subsequence of the full numbering.
        bicycle = 2131165303;
        bluetooth_state = 2131165305;
        bluetooth_warning = 2131165306;
        bottom = 2131165307;
        connected_device_info = 2131165323;
        // The edit_ assignments skip 2131165359, between edit_protective_phase_current and
        // edit_rated_phase_limit, because edit_query holds that number in its declaration.
        edit_acceleration_ratio = 2131165340;
        edit_boost_bus_current_limit = 2131165341;
        edit_brake_current = 2131165342;
        edit_bus_current_limit = 2131165343;
        edit_current_limiting_output_temperature = 2131165344;
        edit_current_limiting_voltage = 2131165345;
        edit_deceleration_ratio = 2131165346;
        edit_flux_weaken_current = 2131165347;
        edit_given_current = 2131165348;
        edit_hall_deviation_angle = 2131165349;
        edit_handlebar_max_voltage = 2131165350;
        edit_handlebar_midpoint_current = 2131165351;
        edit_handlebar_midpoint_voltage = 2131165352;
        edit_handlebar_start_voltage = 2131165353;
        edit_internal_speed_limit_ratio = 2131165354;
        edit_max_phase_current = 2131165355;
        edit_over_voltage = 2131165356;
        edit_pole_number = 2131165357;
        edit_protective_phase_current = 2131165358;
        edit_rated_phase_limit = 2131165360;
        edit_regen_current = 2131165361;
        edit_regen_speed = 2131165362;
        edit_resume_output_temperature = 2131165363;
        edit_reversing_speed_limit = 2131165364;
        edit_scale_factor = 2131165365;
        edit_stop_output_temperature = 2131165366;
        edit_three_levels_low_speed_limit_ratio = 2131165367;
        edit_three_levels_medium_speed_limit_ratio = 2131165368;
        edit_under_voltage = 2131165369;
        home_screen = 2131165383;
        // The layout assignments skip 2131165396, 2131165421, 2131165422, 2131165431 and
        // 2131165442, the inline values of layout_bottom, layout_head, layout_indicator,
        // layout_password and layout_reset.
        layout_acceleration_ratio_edit = 2131165390;
        layout_acceleration_ratio_value = 2131165391;
        layout_boost_3_speed_choice_edit = 2131165392;
        layout_boost_3_speed_choice_value = 2131165393;
        layout_boost_bus_current_limit_edit = 2131165394;
        layout_boost_bus_current_limit_value = 2131165395;
        layout_brake_current_edit = 2131165397;
        layout_brake_current_value = 2131165398;
        layout_bus_current_limit_edit = 2131165399;
        layout_bus_current_limit_value = 2131165400;
        layout_current_limiting_output_temperature_edit = 2131165401;
        layout_current_limiting_output_temperature_value = 2131165402;
        layout_current_limiting_voltage_edit = 2131165403;
        layout_current_limiting_voltage_value = 2131165404;
        layout_deceleration_ratio_edit = 2131165405;
        layout_deceleration_ratio_value = 2131165406;
        layout_flux_weaken_current_edit = 2131165407;
        layout_flux_weaken_current_value = 2131165408;
        layout_given_current_edit = 2131165409;
        layout_given_current_value = 2131165410;
        layout_hall_deviation_angle_edit = 2131165411;
        layout_hall_deviation_angle_value = 2131165412;
        layout_handlebar_max_voltage_edit = 2131165413;
        layout_handlebar_max_voltage_value = 2131165414;
        layout_handlebar_midpoint_current_edit = 2131165415;
        layout_handlebar_midpoint_current_value = 2131165416;
        layout_handlebar_midpoint_voltage_edit = 2131165417;
        layout_handlebar_midpoint_voltage_value = 2131165418;
        layout_handlebar_start_voltage_edit = 2131165419;
        layout_handlebar_start_voltage_value = 2131165420;
        layout_internal_speed_limit_ratio_edit = 2131165423;
        layout_internal_speed_limit_ratio_value = 2131165424;
        layout_max_phase_current_edit = 2131165425;
        layout_max_phase_current_value = 2131165426;
        // The motor_rotation pair, 2131165427 and 2131165428, is one of the layout pairs whose
        // trailing name has no edit_ or action_save_ assignment in this block.
        layout_motor_rotation_edit = 2131165427;
        layout_motor_rotation_value = 2131165428;
        layout_over_voltage_edit = 2131165429;
        layout_over_voltage_value = 2131165430;
        layout_pole_number_edit = 2131165432;
        layout_pole_number_value = 2131165433;
        layout_protective_phase_current_edit = 2131165434;
        layout_protective_phase_current_value = 2131165435;
        layout_rated_phase_limit_edit = 2131165436;
        layout_rated_phase_limit_value = 2131165437;
        layout_regen_current_edit = 2131165438;
        layout_regen_current_value = 2131165439;
        layout_regen_speed_edit = 2131165440;
        layout_regen_speed_value = 2131165441;
        layout_resume_output_temperature_edit = 2131165443;
        layout_resume_output_temperature_value = 2131165444;
        layout_reversing_speed_limit_edit = 2131165445;
        layout_reversing_speed_limit_value = 2131165446;
        layout_scale_factor_edit = 2131165447;
        layout_scale_factor_value = 2131165448;
        layout_speed_limit_mode_edit = 2131165449;
        layout_speed_limit_mode_value = 2131165450;
        layout_stop_output_temperature_edit = 2131165451;
        layout_stop_output_temperature_value = 2131165452;
        layout_three_levels_low_speed_limit_ratio_edit = 2131165453;
        layout_three_levels_low_speed_limit_ratio_value = 2131165454;
        layout_three_levels_medium_speed_limit_ratio_edit = 2131165455;
        layout_three_levels_medium_speed_limit_ratio_value = 2131165456;
        layout_under_voltage_edit = 2131165457;
        layout_under_voltage_value = 2131165458;
        layout_work_mode_edit = 2131165459;
        layout_work_mode_value = 2131165460;
        list = 2131165463;
        list_layout = 2131165466;
        location_permission_state = 2131165468;
        location_permission_warning = 2131165469;
        location_service_state = 2131165470;
        location_service_warning = 2131165471;
        name = 2131165476;
        pager = 2131165488;
        // The radio_ assignments are consecutive from 2131165496 to 2131165510, with no inline
        // field in between.
        radio_0 = 2131165496;
        radio_1 = 2131165497;
        radio_boost = 2131165498;
        radio_external_speed_limit = 2131165499;
        radio_group_boost_3_speed_choice = 2131165500;
        radio_group_motor_rotation = 2131165501;
        radio_group_speed_limit_mode = 2131165502;
        radio_group_work_mode = 2131165503;
        radio_hard_start = 2131165504;
        radio_internal_speed_limit = 2131165505;
        radio_no_speed_limit = 2131165506;
        radio_normal_run = 2131165507;
        radio_short_time_run_3_speed = 2131165508;
        radio_switch_3_speed = 2131165509;
        radio_test_mode = 2131165510;
        sliding_tabs = 2131165533;
        solid_color_rectangle = 2131165534;
        // The switch_ assignments, 2131165543 to 2131165547, are likewise consecutive, and the
        // inline submit_area and tabMode sit on either side.
        switch_e_brake = 2131165543;
        switch_flux_weaken_enable = 2131165544;
        switch_hall_test = 2131165545;
        switch_lock_motor = 2131165546;
        switch_regen_enable = 2131165547;
        top = 2131165566;
        // value and the value_ fields form an unbroken run of static assignments from 2131165572
        // to 2131165606, with the inline useLogo and wifi_list on either side.
        value = 2131165572;
        value_acceleration_ratio = 2131165573;
        value_boost_3_speed_choice = 2131165574;
        value_boost_bus_current_limit = 2131165575;
        value_brake_current = 2131165576;
        value_bus_current_limit = 2131165577;
        value_current_limiting_output_temperature = 2131165578;
        value_current_limiting_voltage = 2131165579;
        value_deceleration_ratio = 2131165580;
        value_flux_weaken_current = 2131165581;
        value_given_current = 2131165582;
        value_hall_deviation_angle = 2131165583;
        value_handlebar_max_voltage = 2131165584;
        value_handlebar_midpoint_current = 2131165585;
        value_handlebar_midpoint_voltage = 2131165586;
        value_handlebar_start_voltage = 2131165587;
        value_internal_speed_limit_ratio = 2131165588;
        value_max_phase_current = 2131165589;
        value_motor_rotation = 2131165590;
        value_over_voltage = 2131165591;
        value_pole_number = 2131165592;
        value_protective_phase_current = 2131165593;
        value_rated_phase_limit = 2131165594;
        value_regen_current = 2131165595;
        value_regen_speed = 2131165596;
        value_resume_output_temperature = 2131165597;
        value_reversing_speed_limit = 2131165598;
        value_scale_factor = 2131165599;
        value_speed_limit_mode = 2131165600;
        value_stop_output_temperature = 2131165601;
        value_test_state = 2131165602;
        value_three_levels_low_speed_limit_ratio = 2131165603;
        value_three_levels_medium_speed_limit_ratio = 2131165604;
        value_under_voltage = 2131165605;
        // This is the last assignment and the highest static-block value, 2131165606; the inline
        // wifi_list at 2131165607 follows on from it.
        value_work_mode = 2131165606;
    }
}
