/*
 * A group returned by the device manager, exposing only its name.
 */
package app.bluetooth.device;

public interface DeviceGroup {
    String getName();
}
