package app.bluetooth.device;

/**
 * Reports which transport an object uses; DeviceManagerBase keys sources by this.
 */
interface TransportAware {
    TransportType getTransportType();
}
