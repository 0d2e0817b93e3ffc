/*
 * Contract for a scanning device source: start and stop scans, create connections, forget devices
 * by address, and report scan results to one listener.
 */
package app.bluetooth.device;

public interface DeviceSource
        extends TransportAware {

    void destroy();

    void startScan();

    void stopScan();

    Connection createConnection(ScanInformation deviceInfo);

    void removeDevice(String address);

    interface SourceTag {
    }

    interface SourceListener {
        void onScanResult(ScanInformation deviceInfo);
    }

    void setSourceListener(SourceListener listener);
}
