/*
 * Lets a caller join or leave a named network over a given transport.
 */
package app.bluetooth.device;

public interface Controllable {
    void connectTo(String nwName, TransportType transport);

    void disconnectFrom(String network, TransportType transport);
}
