package app.bluetooth.device;

import app.protocol.Command;

import java.util.Map;

/**
 * A device discovered by a manager, which can be connected, scanned and queried for readings.
 */
public interface Device extends Controllable {
    Map<String, SignalFilter> getServices();

    void disconnect();

    String getAddress();

    void connect();

    void stopScan();

    int getType();

    String getName();

    Float getSignalStrength();

    void onScanned(ScanInformation scanInformation);

    Float getTemperature();

    Float getHumidity();

    boolean isConnected();

    void setName(String str);

    void setRegistryCallback(DeviceManagerApi.DeviceSaver deviceSaver);

    void startScan();

    String getModel();

    void setUpdateCallback(DeviceUpdateCallback deviceUpdateCallback);

    /**
     * Sends and handles protocol commands; getPriority ranks this listener for a given transport.
     */
    public interface DeviceListener extends Tagged {
        void send(Command command, TransportType type);

        int getPriority(TransportType information);

        void handle(Command command);
    }


    /**
     * Receives changes on a device as a phase code plus a value whose type depends on the phase.
     */
    public interface DeviceUpdateCallback {
        void onUpdate(Device device, int phase, Object value);
    }
}
