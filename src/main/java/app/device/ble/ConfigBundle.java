package app.device.ble;

import app.protocol.model.PayloadMap;
import app.device.config.DeviceConfig;
import app.device.config.DeviceParamsC;
import app.device.config.DeviceState;
import app.device.config.SettingValues;

/**
 * Flattens the device parameter objects into numbered entries. Each key is the number in the
 * getter's name, so 100 holds getParam100 and 232 holds getParam232. A key that does not match its
 * getter would file the value under the wrong number.
 */
public class ConfigBundle extends PayloadMap {

    /**
     * Empty bundle. BleDevice.createDefaultConfig returns one of these.
     */
    public ConfigBundle() {

    }

    /**
     * SettingValues carries the full key set: 100 to 106 and 200 to 232, 40 keys in all. A field
     * added to SettingValues needs a line here, or its value is not carried into the bundle.
     */
    ConfigBundle(SettingValues settings) {
        super(settings);
        putIfNotNull(100, settings.getParam100());
        putIfNotNull(101, settings.getParam101());
        putIfNotNull(102, settings.getParam102());
        putIfNotNull(103, settings.getParam103());
        putIfNotNull(104, settings.getParam104());
        putIfNotNull(105, settings.getParam105());
        putIfNotNull(106, settings.getParam106());
        putIfNotNull(200, settings.getParam200());
        putIfNotNull(201, settings.getParam201());
        putIfNotNull(202, settings.getParam202());
        putIfNotNull(203, settings.getParam203());
        putIfNotNull(204, settings.getParam204());
        putIfNotNull(205, settings.getParam205());
        putIfNotNull(206, settings.getParam206());
        putIfNotNull(207, settings.getParam207());
        putIfNotNull(208, settings.getParam208());
        putIfNotNull(209, settings.getParam209());
        putIfNotNull(210, settings.getParam210());
        putIfNotNull(211, settings.getParam211());
        putIfNotNull(212, settings.getParam212());
        putIfNotNull(213, settings.getParam213());
        putIfNotNull(214, settings.getParam214());
        putIfNotNull(215, settings.getParam215());
        putIfNotNull(216, settings.getParam216());
        putIfNotNull(217, settings.getParam217());
        putIfNotNull(218, settings.getParam218());
        putIfNotNull(219, settings.getParam219());
        putIfNotNull(220, settings.getParam220());
        putIfNotNull(221, settings.getParam221());
        putIfNotNull(222, settings.getParam222());
        putIfNotNull(223, settings.getParam223());
        putIfNotNull(224, settings.getParam224());
        putIfNotNull(225, settings.getParam225());
        putIfNotNull(226, settings.getParam226());
        putIfNotNull(227, settings.getParam227());
        putIfNotNull(228, settings.getParam228());
        putIfNotNull(229, settings.getParam229());
        putIfNotNull(230, settings.getParam230());
        putIfNotNull(231, settings.getParam231());
        putIfNotNull(232, settings.getParam232());
    }

    /**
     * DeviceParamsC has the same 40 keys as SettingValues, and its list here must be kept in step
     * with that class.
     */
    ConfigBundle(DeviceParamsC settings) {
        super(settings);
        putIfNotNull(100, settings.getParam100());
        putIfNotNull(101, settings.getParam101());
        putIfNotNull(102, settings.getParam102());
        putIfNotNull(103, settings.getParam103());
        putIfNotNull(104, settings.getParam104());
        putIfNotNull(105, settings.getParam105());
        putIfNotNull(106, settings.getParam106());
        putIfNotNull(200, settings.getParam200());
        putIfNotNull(201, settings.getParam201());
        putIfNotNull(202, settings.getParam202());
        putIfNotNull(203, settings.getParam203());
        putIfNotNull(204, settings.getParam204());
        putIfNotNull(205, settings.getParam205());
        putIfNotNull(206, settings.getParam206());
        putIfNotNull(207, settings.getParam207());
        putIfNotNull(208, settings.getParam208());
        putIfNotNull(209, settings.getParam209());
        putIfNotNull(210, settings.getParam210());
        putIfNotNull(211, settings.getParam211());
        putIfNotNull(212, settings.getParam212());
        putIfNotNull(213, settings.getParam213());
        putIfNotNull(214, settings.getParam214());
        putIfNotNull(215, settings.getParam215());
        putIfNotNull(216, settings.getParam216());
        putIfNotNull(217, settings.getParam217());
        putIfNotNull(218, settings.getParam218());
        putIfNotNull(219, settings.getParam219());
        putIfNotNull(220, settings.getParam220());
        putIfNotNull(221, settings.getParam221());
        putIfNotNull(222, settings.getParam222());
        putIfNotNull(223, settings.getParam223());
        putIfNotNull(224, settings.getParam224());
        putIfNotNull(225, settings.getParam225());
        putIfNotNull(226, settings.getParam226());
        putIfNotNull(227, settings.getParam227());
        putIfNotNull(228, settings.getParam228());
        putIfNotNull(229, settings.getParam229());
        putIfNotNull(230, settings.getParam230());
        putIfNotNull(231, settings.getParam231());
        putIfNotNull(232, settings.getParam232());
    }

    /**
     * The only typed constructor that is public; the others are reached through
     * BleDevice.createPayloadMap. DeviceConfig contributes 100 to 104 and 200 to 232, with no 105
     * or 106, so a bundle built here never holds those two keys.
     */
    public ConfigBundle(DeviceConfig settings) {
        super(settings);
        putIfNotNull(100, settings.getParam100());
        putIfNotNull(101, settings.getParam101());
        putIfNotNull(102, settings.getParam102());
        putIfNotNull(103, settings.getParam103());
        putIfNotNull(104, settings.getParam104());
        putIfNotNull(200, settings.getParam200());
        putIfNotNull(201, settings.getParam201());
        putIfNotNull(202, settings.getParam202());
        putIfNotNull(203, settings.getParam203());
        putIfNotNull(204, settings.getParam204());
        putIfNotNull(205, settings.getParam205());
        putIfNotNull(206, settings.getParam206());
        putIfNotNull(207, settings.getParam207());
        putIfNotNull(208, settings.getParam208());
        putIfNotNull(209, settings.getParam209());
        putIfNotNull(210, settings.getParam210());
        putIfNotNull(211, settings.getParam211());
        putIfNotNull(212, settings.getParam212());
        putIfNotNull(213, settings.getParam213());
        putIfNotNull(214, settings.getParam214());
        putIfNotNull(215, settings.getParam215());
        putIfNotNull(216, settings.getParam216());
        putIfNotNull(217, settings.getParam217());
        putIfNotNull(218, settings.getParam218());
        putIfNotNull(219, settings.getParam219());
        putIfNotNull(220, settings.getParam220());
        putIfNotNull(221, settings.getParam221());
        putIfNotNull(222, settings.getParam222());
        putIfNotNull(223, settings.getParam223());
        putIfNotNull(224, settings.getParam224());
        putIfNotNull(225, settings.getParam225());
        putIfNotNull(226, settings.getParam226());
        putIfNotNull(227, settings.getParam227());
        putIfNotNull(228, settings.getParam228());
        putIfNotNull(229, settings.getParam229());
        putIfNotNull(230, settings.getParam230());
        putIfNotNull(231, settings.getParam231());
        putIfNotNull(232, settings.getParam232());
    }

    /**
     * DeviceState contributes the same 38 keys as DeviceConfig, leaving out 105 and 106.
     */
    ConfigBundle(DeviceState settings) {
        super(settings);
        putIfNotNull(100, settings.getParam100());
        putIfNotNull(101, settings.getParam101());
        putIfNotNull(102, settings.getParam102());
        putIfNotNull(103, settings.getParam103());
        putIfNotNull(104, settings.getParam104());
        putIfNotNull(200, settings.getParam200());
        putIfNotNull(201, settings.getParam201());
        putIfNotNull(202, settings.getParam202());
        putIfNotNull(203, settings.getParam203());
        putIfNotNull(204, settings.getParam204());
        putIfNotNull(205, settings.getParam205());
        putIfNotNull(206, settings.getParam206());
        putIfNotNull(207, settings.getParam207());
        putIfNotNull(208, settings.getParam208());
        putIfNotNull(209, settings.getParam209());
        putIfNotNull(210, settings.getParam210());
        putIfNotNull(211, settings.getParam211());
        putIfNotNull(212, settings.getParam212());
        putIfNotNull(213, settings.getParam213());
        putIfNotNull(214, settings.getParam214());
        putIfNotNull(215, settings.getParam215());
        putIfNotNull(216, settings.getParam216());
        putIfNotNull(217, settings.getParam217());
        putIfNotNull(218, settings.getParam218());
        putIfNotNull(219, settings.getParam219());
        putIfNotNull(220, settings.getParam220());
        putIfNotNull(221, settings.getParam221());
        putIfNotNull(222, settings.getParam222());
        putIfNotNull(223, settings.getParam223());
        putIfNotNull(224, settings.getParam224());
        putIfNotNull(225, settings.getParam225());
        putIfNotNull(226, settings.getParam226());
        putIfNotNull(227, settings.getParam227());
        putIfNotNull(228, settings.getParam228());
        putIfNotNull(229, settings.getParam229());
        putIfNotNull(230, settings.getParam230());
        putIfNotNull(231, settings.getParam231());
        putIfNotNull(232, settings.getParam232());
    }
}
