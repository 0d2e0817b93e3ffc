package app.bluetooth.device;

/**
 * Transport a device is reached over; keys DeviceScanner.sources.
 */
public enum TransportType {
    BLUETOOTH,
    WIFI,
    SERVER_FORWARDED,
}
