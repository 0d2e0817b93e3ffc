/*
 * Holds integer identifier constants for integer resources. The password dialogs pass
 * password_min_length and password_max_length to getResources().getInteger() to read the allowed
 * password length bounds.
 */
package app.dialog;

public final class IntegerIds {

	public static final int abc_config_activityDefaultDur = 0x7f080000;
	public static final int abc_config_activityShortDur = 0x7f080001;
	public static final int cancel_button_image_alpha = 0x7f080003;
	public static final int config_tooltipAnimTime = 0x7f080004;
	public static final int status_bar_notification_info_maxnum = 0x7f080009;

	public static final int ap_config_handler_port = 0x7f080002;
	public static final int name_max_length = 0x7f080005;
	public static final int name_min_length = 0x7f080006;
	public static final int password_max_length = 0x7f080007;
	public static final int password_min_length = 0x7f080008;

}
