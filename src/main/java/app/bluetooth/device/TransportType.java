package app.bluetooth.device;

/**
 * Transport a device is reached over; keys DeviceManagerBase.sources.
 */
public enum TransportType {
    BLUETOOTH,
    WIFI,
    SERVER_FORWARDED,
}
