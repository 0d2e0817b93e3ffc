/*
 * Describes the settings GATT service and maps each of its characteristic UUIDs to the class that
 * represents it.
 */
package device.settings.services;

import ble.gatt.core.ServiceBase;
import java.util.UUID;

public class SettingsService extends ServiceBase {

    public static final UUID uuid = UUID.fromString("00009f00-a37d-e411-bedb-50ed7800a5a5");

    public SettingsService() {
        // Registering in the constructor fills characteristicClasses before any caller asks this
        // service to create a characteristic, as CloseEngineerModeTask does.
        registerCharacteristics();
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    private void registerCharacteristics() {
        // All nine UUIDs share the service's base and differ only in the 9f01 to 9f09 field; the
        // service itself uses 9f00.
        characteristicClasses.put(StatusCharacteristic.uuid, StatusCharacteristic.class);
        characteristicClasses.put(FeatureCharacteristic.uuid, FeatureCharacteristic.class);
        characteristicClasses.put(VerifyCharacteristic.uuid, VerifyCharacteristic.class);
        characteristicClasses.put(PasswordFeatureCharacteristic.uuid, PasswordFeatureCharacteristic.class);
        characteristicClasses.put(AccessCharacteristic.uuid, AccessCharacteristic.class);
        characteristicClasses.put(NameCharacteristic.uuid, NameCharacteristic.class);
        characteristicClasses.put(AdminPasswordCharacteristic.uuid, AdminPasswordCharacteristic.class);
        characteristicClasses.put(SuperPasswordCharacteristic.uuid, SuperPasswordCharacteristic.class);
        characteristicClasses.put(EngineerModeCharacteristic.uuid, EngineerModeCharacteristic.class);
    }
}
