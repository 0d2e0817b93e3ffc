/*
 * Registers the firmware, hardware and software revision characteristic classes under their UUIDs,
 * so createCharacteristic can build them for the standard Device Information service.
 */
package ble.gatt.deviceinfo;

import ble.gatt.core.ServiceBase;

import java.util.UUID;

public class DeviceInfoService extends ServiceBase {

    /**
     * Standard 16-bit UUID 0x180A (Device Information), written in Bluetooth base-UUID form.
     */
    public static final UUID DEVICE_INFO_SERVICE_UUID =
            UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public DeviceInfoService() {
        super();
        // Runs in the constructor so the map is filled before any createCharacteristic call.
        registerCharacteristics();
    }

    private void registerCharacteristics() {
        characteristicClasses.put(SoftwareRevisionCharacteristic.SOFTWARE_REVISION_UUID,
                SoftwareRevisionCharacteristic.class);
        characteristicClasses.put(HardwareRevisionCharacteristic.HARDWARE_REVISION_UUID,
                HardwareRevisionCharacteristic.class);
        characteristicClasses.put(FirmwareRevisionCharacteristic.FIRMWARE_REVISION_UUID,
                FirmwareRevisionCharacteristic.class);
    }

    @Override
    public UUID getUuid() {
        return DEVICE_INFO_SERVICE_UUID;
    }
}
