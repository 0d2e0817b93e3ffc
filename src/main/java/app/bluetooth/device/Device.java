/*
 * Contract for one managed device: connection control, identity, scan updates, firmware update,
 * and readings such as signal strength, temperature and humidity. A registry saver and an update
 * callback are attached from outside. DeviceListener sends protocol commands either to the
 * connector for a transport or to the current one.
 */
package app.bluetooth.device;

import app.protocol.Command;

import java.util.Map;

public interface Device extends Controllable {
    Map<String, SignalFilter> getServices();

    void disconnect();

    String getAddress();

    void destroy();

    void connect();

    int getType();

    String getName();

    Float getSignalStrength();

    void onScanned(ScanInformation scanInformation);

    Float getTemperature();

    Float getHumidity();

    boolean isConnected();

    void startFirmwareUpdate(String path);

    void setRegistryCallback(DeviceManagerApi.DeviceSaver deviceSaver);

    void cancelFirmwareUpdate();

    String getModel();

    void setUpdateCallback(DeviceUpdateCallback deviceUpdateCallback);

    /**
     * Sends and handles protocol commands; getConnectorStatus gives the state of the connector for
     * a given transport.
     */
    public interface DeviceListener extends Tagged {
        void sendToConnector(Command command, TransportType type);

        int getConnectorStatus(TransportType type);

        void sendToCurrent(Command command);
    }


    /**
     * Receives progress from a device as a phase and a value, with the same shape as
     * RegistryListener.onUpdate.
     */
    public interface DeviceUpdateCallback {
        void onUpdate(Device device, int phase, Object value);
    }
}
