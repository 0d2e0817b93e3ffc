/*
 * Immutable pair of a transport and an RSSI reading, exposed only through toString, e.g.
 * RssiInfo[BLUETOOTH, -60].
 */
package app.bluetooth.device;

public class RssiInfo {
    private final TransportType device;
    private final int rssi;

    public RssiInfo(TransportType device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }


    @Override
    public String toString() {
        return "RssiInfo[" + this.device + ", " + this.rssi + "]";
    }
}
