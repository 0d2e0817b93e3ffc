package com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic;

import ble.gatt.core.ServiceBase;

import java.util.UUID;

/**
 * The controller's own GATT service; it maps the UUIDs of its state, setting and debug
 * characteristics to their classes.
 */
public class ControllerService extends ServiceBase {

    /**
     * UUID.fromString ignores case, so this uppercase form equals the same UUID written in
     * lowercase.
     */
    public static final UUID serviceUuid =
            UUID.fromString("0F557B00-A37D-E411-BEDB-50ED7800A5A5");

    /**
     * Registration runs in the constructor, so the map is filled before any lookup on a new
     * instance.
     */
    public ControllerService() {
        registerCharacteristics();
    }

    @Override
    public UUID getUuid() {
        return serviceUuid;
    }

    /**
     * WriteStateCharacteristicTask relies on stateUuid being mapped here, because it casts the
     * created characteristic to StateCharacteristic.
     */
    private void registerCharacteristics() {
        // Map each characteristic UUID to its characteristic class.
        characteristicClasses.put(StateCharacteristic.stateUuid,
                StateCharacteristic.class);
        characteristicClasses.put(SettingCharacteristic.settingUuid,
                SettingCharacteristic.class);
        characteristicClasses.put(DebugCharacteristic.debugUuid,
                DebugCharacteristic.class);
    }

}
