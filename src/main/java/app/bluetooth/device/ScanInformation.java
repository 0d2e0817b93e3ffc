/*
 * Immutable record of one scan hit: device id, name, model, transport, a network-setup flag and
 * transport-specific data.
 */
package app.bluetooth.device;

/**
 * One scan hit. The data field holds transport-specific content, which is a BleScanInformation for
 * Bluetooth.
 */
public class ScanInformation {
    public final String deviceId;
    public final String deviceName;
    public final String model;
    public final boolean hasNetworkSetupFlag;
    public final Object data;
    /**
     * Package-private, not final and not set by the constructor, so it stays null until code in
     * this package assigns it.
     */
    DeviceSource owner;
    /**
     * Package-private, so only code in this package can read the transport.
     */
    final TransportType type;

    public ScanInformation(String deviceId, String deviceName, String model,
                           TransportType type, boolean hasNetworkSetupFlag, Object data) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.model = model;
        this.type = type;
        this.hasNetworkSetupFlag = hasNetworkSetupFlag;
        this.data = data;
    }

    /**
     * Omits data and owner and prints "..." in their place.
     */
    @Override
    public String toString() {
        return "ScanInformation" +
                "(mDeviceId=" + this.deviceId +
                ", mDeviceName=" + this.deviceName +
                ", mModel=" + this.model +
                ", mType=" + this.type +
                ", mHasNetworkSetupFlag=" + this.hasNetworkSetupFlag +
                ", ...)";
    }
}
