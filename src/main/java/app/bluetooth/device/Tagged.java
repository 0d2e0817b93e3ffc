/*
 * Empty marker interface, extended by ConnectionTag and accepted by ConnectedTaskHandler.
 */
package app.bluetooth.device;

public interface Tagged {
}
