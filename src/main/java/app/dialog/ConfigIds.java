/*
 * Holds named integer identifier constants for configuration entries, as static fields of a final
 * class.
 */
package app.dialog;

public final class ConfigIds {

	public static final int abc_action_bar_embed_tabs = 0x7f030001;
	public static final int abc_allow_stacked_button_bar = 0x7f030002;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f030003;
	public static final int DEBUG = 0x7f030000;
	public static final int ssl_on_when_setup_wifi_device = 0x7f030004;

}
