/*
 * Contract for one device link. It receives scan results, exposes sensor readings, state and id,
 * and is driven by connect, disconnect, destroy and sendCommand, with events going to a single
 * listener.
 */
package app.bluetooth.device;

import app.protocol.Command;

public interface Connection
        extends TransportAware,
        Controllable {

    void onScanned(ScanInformation deviceInfo);

    Float getHumidity();

    Float getTemperature();

    Float getSignalStrength();

    int getState();

    /**
     * Toggle for the connected flag; what it changes is left to the implementer.
     */
    void setConnected(boolean toggle);

    String getId();

    interface ConnectionTag
            extends Tagged {
    }

    interface ConnectionEventListener {
        /**
         * The type argument carries event codes such as DeviceConnection's TYPE_ constants, and
         * holder carries that event's data.
         */
        void onEvent(Connection connection, int type, Object holder);
    }

    void setListener(ConnectionEventListener listener);

    void destroy();

    void disconnect();

    void connect();

    void setDeviceTagHolder(Device.DeviceListener tagHolder);

    void sendCommand(Command command);
}
