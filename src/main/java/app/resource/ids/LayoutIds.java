/*
 * Holds the layout resource ids the screens inflate, each read from the appbase package's R class
 * under its resource's own name, in name order. This class has the same simple name as
 * app.dialog.LayoutIds. A file that uses both classes has to write one of them out with its
 * package, and an import of the wrong one still compiles wherever a field name exists in both.
 */
package app.resource.ids;

/**
 * Resource ids of the layouts the screens inflate, taken from the generated R.
 */
public final class LayoutIds
{
    /**
     * The dialog_, fragment_ and list_item_ prefixes group these ids. fragment_setting_io,
     * fragment_setting_motor and fragment_setting_temperature are layouts separate from
     * fragment_setting.
     */
    public static final int dialog_fail_to_find_device = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_fail_to_find_device;
    public static final int dialog_fragment_device_list = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_fragment_device_list;
    public static final int dialog_fragment_device_menu = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_fragment_device_menu;
    public static final int fragment_debug = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_debug;
    public static final int fragment_help = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_help;
    public static final int fragment_main = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_main;
    public static final int fragment_setting = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_setting;
    public static final int fragment_setting_io = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_setting_io;
    public static final int fragment_setting_motor = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_setting_motor;
    public static final int fragment_setting_temperature = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_setting_temperature;
    public static final int list_item_device = com.calbevik.app.android.settingtool.appbase.R.layout.list_item_device;
    public static final int list_item_parameter = com.calbevik.app.android.settingtool.appbase.R.layout.list_item_parameter;
}
