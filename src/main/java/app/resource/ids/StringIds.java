/*
 * Holds the string resource ids the screens show. Each field copies its resource's name unchanged
 * and takes its value from the appbase package's R class, so screen code can name a string by this
 * field. A string resource that is renamed or removed stops this class compiling, and a new string
 * needs its own field here. The fields are kept in character-code order of their names. Related
 * ids share a prefix, such as fault_, parameter_, setting_category_, state_ and test_state_.
 */
package app.resource.ids;

/**
 * Resource ids of the strings the screens show, taken from the generated R.
 */
public final class StringIds
{
    /**
     * Because ordering is by character code, connect_device_first sorts before
     * connected_device_info: at the first place where the two names differ, '_' has a lower code
     * than 'e'.
     */
    public static final int connect_device_first = com.calbevik.app.android.settingtool.appbase.R.string.connect_device_first;
    public static final int connected_device_info = com.calbevik.app.android.settingtool.appbase.R.string.connected_device_info;
    public static final int connecting = com.calbevik.app.android.settingtool.appbase.R.string.connecting;
    /**
     * There are eleven fault_ ids, and fault_no_error is one of them. Another fault text needs
     * both a new string resource and a field here.
     */
    public static final int fault_block = com.calbevik.app.android.settingtool.appbase.R.string.fault_block;
    /**
     * fault_controller_over_current sorts before fault_controller_overheat because '_' has a lower
     * code than 'h'. The same rule puts fault_over_voltage before fault_overload.
     */
    public static final int fault_controller_over_current = com.calbevik.app.android.settingtool.appbase.R.string.fault_controller_over_current;
    public static final int fault_controller_overheat = com.calbevik.app.android.settingtool.appbase.R.string.fault_controller_overheat;
    public static final int fault_hall_error = com.calbevik.app.android.settingtool.appbase.R.string.fault_hall_error;
    public static final int fault_lack_voltage = com.calbevik.app.android.settingtool.appbase.R.string.fault_lack_voltage;
    public static final int fault_motor_overheat = com.calbevik.app.android.settingtool.appbase.R.string.fault_motor_overheat;
    public static final int fault_no_error = com.calbevik.app.android.settingtool.appbase.R.string.fault_no_error;
    public static final int fault_over_voltage = com.calbevik.app.android.settingtool.appbase.R.string.fault_over_voltage;
    public static final int fault_overload = com.calbevik.app.android.settingtool.appbase.R.string.fault_overload;
    public static final int fault_reset_error = com.calbevik.app.android.settingtool.appbase.R.string.fault_reset_error;
    public static final int fault_store_error = com.calbevik.app.android.settingtool.appbase.R.string.fault_store_error;
    /**
     * float_value sorts after the whole fault_ group, since the second letter 'l' comes after 'a'.
     */
    public static final int float_value = com.calbevik.app.android.settingtool.appbase.R.string.float_value;
    /**
     * fragmentMain keeps the camel case of its resource name, because each field copies its
     * resource name unchanged. Renaming the field to snake case would also need the resource
     * renamed.
     */
    public static final int fragmentMain = com.calbevik.app.android.settingtool.appbase.R.string.fragmentMain;
    /**
     * This is a string resource id like its neighbours. The field gives only the id, and the text
     * itself is looked up in the resources at run time.
     */
    public static final int manufacturer_specific_data_helper_class = com.calbevik.app.android.settingtool.appbase.R.string.manufacturer_specific_data_helper_class;
    public static final int need_input_valid_float_value = com.calbevik.app.android.settingtool.appbase.R.string.need_input_valid_float_value;
    public static final int need_input_valid_int_value = com.calbevik.app.android.settingtool.appbase.R.string.need_input_valid_int_value;
    public static final int not_connected = com.calbevik.app.android.settingtool.appbase.R.string.not_connected;
    /**
     * off sorts before on because 'f' comes before 'n'.
     */
    public static final int off = com.calbevik.app.android.settingtool.appbase.R.string.off;
    public static final int on = com.calbevik.app.android.settingtool.appbase.R.string.on;
    public static final int operation_done = com.calbevik.app.android.settingtool.appbase.R.string.operation_done;
    public static final int operation_error = com.calbevik.app.android.settingtool.appbase.R.string.operation_error;
    /**
     * There are seven parameter_ ids, from parameter_controller_temperature to parameter_voltage.
     */
    public static final int parameter_controller_temperature = com.calbevik.app.android.settingtool.appbase.R.string.parameter_controller_temperature;
    public static final int parameter_fault_type = com.calbevik.app.android.settingtool.appbase.R.string.parameter_fault_type;
    public static final int parameter_hall_value = com.calbevik.app.android.settingtool.appbase.R.string.parameter_hall_value;
    public static final int parameter_handlebar_voltage = com.calbevik.app.android.settingtool.appbase.R.string.parameter_handlebar_voltage;
    public static final int parameter_motor_temperature = com.calbevik.app.android.settingtool.appbase.R.string.parameter_motor_temperature;
    public static final int parameter_speed = com.calbevik.app.android.settingtool.appbase.R.string.parameter_speed;
    public static final int parameter_voltage = com.calbevik.app.android.settingtool.appbase.R.string.parameter_voltage;
    public static final int reset_error = com.calbevik.app.android.settingtool.appbase.R.string.reset_error;
    public static final int reset_ok = com.calbevik.app.android.settingtool.appbase.R.string.reset_ok;
    /**
     * reset_on_going_1 and reset_on_going_2 are two separate resources, each with its own field,
     * because the numeric suffix is part of the name.
     */
    public static final int reset_on_going_1 = com.calbevik.app.android.settingtool.appbase.R.string.reset_on_going_1;
    public static final int reset_on_going_2 = com.calbevik.app.android.settingtool.appbase.R.string.reset_on_going_2;
    /**
     * There are five setting_category_ ids: function, handlebar, io, motor and temperature.
     */
    public static final int setting_category_function = com.calbevik.app.android.settingtool.appbase.R.string.setting_category_function;
    public static final int setting_category_handlebar = com.calbevik.app.android.settingtool.appbase.R.string.setting_category_handlebar;
    public static final int setting_category_io = com.calbevik.app.android.settingtool.appbase.R.string.setting_category_io;
    public static final int setting_category_motor = com.calbevik.app.android.settingtool.appbase.R.string.setting_category_motor;
    public static final int setting_category_temperature = com.calbevik.app.android.settingtool.appbase.R.string.setting_category_temperature;
    /**
     * There are twelve state_ ids. Among them, state_normal_run_flux_disabled comes before
     * state_normal_run_flux_enabled because 'd' sorts before 'e'.
     */
    public static final int state_anti_loosing_brake = com.calbevik.app.android.settingtool.appbase.R.string.state_anti_loosing_brake;
    public static final int state_anti_theft = com.calbevik.app.android.settingtool.appbase.R.string.state_anti_theft;
    public static final int state_brake = com.calbevik.app.android.settingtool.appbase.R.string.state_brake;
    public static final int state_e_brake = com.calbevik.app.android.settingtool.appbase.R.string.state_e_brake;
    public static final int state_hall_test = com.calbevik.app.android.settingtool.appbase.R.string.state_hall_test;
    public static final int state_normal_run_flux_disabled = com.calbevik.app.android.settingtool.appbase.R.string.state_normal_run_flux_disabled;
    public static final int state_normal_run_flux_enabled = com.calbevik.app.android.settingtool.appbase.R.string.state_normal_run_flux_enabled;
    public static final int state_regeneration = com.calbevik.app.android.settingtool.appbase.R.string.state_regeneration;
    public static final int state_restart = com.calbevik.app.android.settingtool.appbase.R.string.state_restart;
    public static final int state_reverse = com.calbevik.app.android.settingtool.appbase.R.string.state_reverse;
    public static final int state_system_error = com.calbevik.app.android.settingtool.appbase.R.string.state_system_error;
    public static final int state_throttle_error = com.calbevik.app.android.settingtool.appbase.R.string.state_throttle_error;
    /**
     * There are four test_state_ ids: failure, not_started, ok and on_going, in that order.
     */
    public static final int test_state_failure = com.calbevik.app.android.settingtool.appbase.R.string.test_state_failure;
    public static final int test_state_not_started = com.calbevik.app.android.settingtool.appbase.R.string.test_state_not_started;
    public static final int test_state_ok = com.calbevik.app.android.settingtool.appbase.R.string.test_state_ok;
    public static final int test_state_on_going = com.calbevik.app.android.settingtool.appbase.R.string.test_state_on_going;
    /**
     * up_to_date sorts last in the class because 'u' is the highest first letter here.
     */
    public static final int up_to_date = com.calbevik.app.android.settingtool.appbase.R.string.up_to_date;
}
