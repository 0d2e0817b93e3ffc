/*
 * Holds the colour resource ids the screens use, each field named exactly like its resource and
 * read from the appbase package's R class, in name order.
 */
package app.resource.ids;

/**
 * Resource ids of the colours the screens use, taken from the generated R.
 */
public final class ColorIds
{
    public static final int colorPrimary = com.calbevik.app.android.settingtool.appbase.R.color.colorPrimary;
    /**
     * Each of the error, not_connected and ok device states has two ids: a _bg id and a _text id.
     */
    public static final int device_state_error_bg = com.calbevik.app.android.settingtool.appbase.R.color.device_state_error_bg;
    public static final int device_state_error_text = com.calbevik.app.android.settingtool.appbase.R.color.device_state_error_text;
    public static final int device_state_not_connected_bg = com.calbevik.app.android.settingtool.appbase.R.color.device_state_not_connected_bg;
    public static final int device_state_not_connected_text = com.calbevik.app.android.settingtool.appbase.R.color.device_state_not_connected_text;
    public static final int device_state_ok_bg = com.calbevik.app.android.settingtool.appbase.R.color.device_state_ok_bg;
    public static final int device_state_ok_text = com.calbevik.app.android.settingtool.appbase.R.color.device_state_ok_text;
    public static final int orange = com.calbevik.app.android.settingtool.appbase.R.color.orange;
    public static final int red = com.calbevik.app.android.settingtool.appbase.R.color.red;
}
