/*
 * Marker type for device records with no members of its own; DefaultDeviceData implements it.
 */
package d.c.a.a.a.b.b0.device;

public interface DeviceData {
}
