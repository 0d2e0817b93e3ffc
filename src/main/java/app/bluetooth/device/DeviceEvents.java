/*
 * Receives each scan hit as one ScanInformation.
 */
package app.bluetooth.device;

public interface DeviceEvents {
    void onScanResult(ScanInformation scanInformation);
}
