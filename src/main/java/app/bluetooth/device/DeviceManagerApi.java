/*
 * Contract for a device registry that can be started, stopped and told to stop scanning, and that
 * lists devices and groups. RegistryListener is told when a device is added, deleted or updated,
 * and DeviceSaver takes one device to save.
 */
package app.bluetooth.device;

import java.util.List;

public interface DeviceManagerApi {
    void startManager();

    void stopManager();

    List<Device> getDevices();

    void addListener(RegistryListener registryListener);

    List<DeviceGroup> getGroups();

    void stopScan();

    void removeListener(RegistryListener registryListener);

    public interface DeviceSaver {
        void save(Device device);
    }

    public interface RegistryListener {
        void onAdd(Device device);

        void onDelete(Device device);

        void onUpdate(Device device, int phase, Object value);
    }
}
