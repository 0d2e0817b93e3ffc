/*
 * Holds a transport id, taken from the connection id argument.
 */
package app.bluetooth.device;

public class TransportInfo {

    public final int transportId;

    public TransportInfo(int connectionId,
                         TransportType type) {
        this.transportId = connectionId;
    }
}
