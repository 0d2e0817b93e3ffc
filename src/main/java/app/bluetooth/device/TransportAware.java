package app.bluetooth.device;

/**
 * Reports which transport an object uses; DeviceScanner keys sources by this.
 */
interface TransportAware {
    TransportType getTransportType();
}
