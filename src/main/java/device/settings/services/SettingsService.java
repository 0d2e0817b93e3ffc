package device.settings.services;

import ble.gatt.core.ServiceBase;
import java.util.UUID;

/**
 * Settings GATT service 9f00; maps each known characteristic UUID to the class that wraps it.
 */
public class SettingsService extends ServiceBase {

    public static final UUID uuid = UUID.fromString("00009f00-a37d-e411-bedb-50ed7800a5a5");

    /**
     * Registration happens in the constructor so the map is filled before any createCharacteristic
     * lookup.
     */
    public SettingsService() {
        registerServices();
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    /**
     * A UUID not put here has no wrapper class, so a new characteristic must be added here or the
     * casts in the read tasks cannot be served. A duplicate UUID would silently replace the
     * earlier class.
     */
    private void registerServices() {
        characteristicClasses.put(StatusService.uuid, StatusService.class);
        characteristicClasses.put(FeatureService.uuid, FeatureService.class);
        characteristicClasses.put(VerifyService.uuid, VerifyService.class);
        characteristicClasses.put(PasswordFeatureService.uuid, PasswordFeatureService.class);
        characteristicClasses.put(AccessService.uuid, AccessService.class);
        characteristicClasses.put(NameService.uuid, NameService.class);
        characteristicClasses.put(AdminPasswordService.uuid, AdminPasswordService.class);
        characteristicClasses.put(SuperPasswordService.uuid, SuperPasswordService.class);
        characteristicClasses.put(EngineerModeService.uuid, EngineerModeService.class);
    }
}
