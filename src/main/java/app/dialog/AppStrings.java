/*
 * Holds the resource ids of the strings the dialogs show, one int field per resource. Each field
 * is named exactly like its resource and is read from the appbase package's R class, so a resource
 * that is renamed or removed stops this class compiling. The fields are kept in character-code
 * order of their names. None of these names also appears in StringIds, which holds the ids for the
 * screens.
 */
package app.dialog;

/**
 * Resource ids of the strings the dialogs show, taken from the generated R.
 */
public final class AppStrings {

	public static final int cancel = com.calbevik.app.android.settingtool.appbase.R.string.cancel;
	public static final int connect_error = com.calbevik.app.android.settingtool.appbase.R.string.connect_error;
	public static final int firmware_update_fail = com.calbevik.app.android.settingtool.appbase.R.string.firmware_update_fail;
	public static final int firmware_update_no_local_connection = com.calbevik.app.android.settingtool.appbase.R.string.firmware_update_no_local_connection;
	public static final int firmware_update_percent = com.calbevik.app.android.settingtool.appbase.R.string.firmware_update_percent;
	public static final int firmware_update_success = com.calbevik.app.android.settingtool.appbase.R.string.firmware_update_success;
	/**
	 * firmware_update_success_2 is a resource of its own, separate from firmware_update_success,
	 * because the suffix is part of the resource name.
	 */
	public static final int firmware_update_success_2 = com.calbevik.app.android.settingtool.appbase.R.string.firmware_update_success_2;
	public static final int ok = com.calbevik.app.android.settingtool.appbase.R.string.ok;
	/**
	 * Under character-code order, password_too_long and password_too_short come before
	 * password_wrong, since 't' sorts before 'w'.
	 */
	public static final int password_mismatch = com.calbevik.app.android.settingtool.appbase.R.string.password_mismatch;
	public static final int password_new_hint = com.calbevik.app.android.settingtool.appbase.R.string.password_new_hint;
	public static final int password_too_long = com.calbevik.app.android.settingtool.appbase.R.string.password_too_long;
	public static final int password_too_short = com.calbevik.app.android.settingtool.appbase.R.string.password_too_short;
	public static final int password_wrong = com.calbevik.app.android.settingtool.appbase.R.string.password_wrong;
	public static final int request_ble_permission_description = com.calbevik.app.android.settingtool.appbase.R.string.request_ble_permission_description;
	public static final int request_ble_permission_title = com.calbevik.app.android.settingtool.appbase.R.string.request_ble_permission_title;

}
