package app.dialog;

/**
 * Resource ids of the layouts the dialogs and the activity inflate, taken from the generated R.
 */
public final class LayoutIds {

	/**
	 * Values are read from the generated R, so a layout removed from the resources makes this
	 * class fail to compile. Names mirror the layout file names.
	 */
	public static final int activity_main = com.calbevik.app.android.settingtool.appbase.R.layout.activity_main;
	public static final int dialog_firmware_update = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_firmware_update;
	public static final int dialog_password_create = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_password_create;
	public static final int dialog_password_verify = com.calbevik.app.android.settingtool.appbase.R.layout.dialog_password_verify;
	public static final int fragment_welcome = com.calbevik.app.android.settingtool.appbase.R.layout.fragment_welcome;

}
