/*
 * Builds PayloadMap instances from four payload types by handing the source payload to the
 * PayloadMap constructor and then passing each numbered getter's value to putIfNotNull under its
 * number. BleDevice.toPayloadMap picks the constructor from the payload's runtime type, and
 * BleDevice.createDefaultConfig uses the empty one. SettingValues and ConfigResponse supply 40
 * numbered values; DeviceConfig and DeviceState supply 38. Each constructor is a fixed list of
 * calls, so adding or renumbering a parameter means editing that list by hand.
 */
package app.device.ble;

import app.protocol.model.PayloadMap;
import app.device.config.DeviceConfig;
import app.device.config.ConfigResponse;
import app.device.config.DeviceState;
import app.device.config.SettingValues;

/**
 * Flattens the device parameter objects into numbered entries. Each key is the number in the
 * getter's name, so 100 holds getParam100 and 232 holds getParam232 (DeviceState's slots are
 * mapped in its constructor). A key that does not match its
 * getter would file the value under the wrong number.
 */
public class ConfigBundle extends PayloadMap {

    /**
     * Creates a bundle with no source payload and no entries. BleDevice.createDefaultConfig
     * returns one of these.
     */
    public ConfigBundle() {

    }

    /**
     * Package-private, reached only through BleDevice.toPayloadMap for SettingValues payloads. It
     * reads all 40 getters, first 100 to 106 and then 200 to 232. For example, getParam207 is
     * filed under 207.
     */
    ConfigBundle(SettingValues settings) {
        // The source payload goes to PayloadMap before any numbered entry is added.
        super(settings);
        putIfNotNull(100, settings.getParam100());
        putIfNotNull(101, settings.getParam101());
        putIfNotNull(102, settings.getParam102());
        putIfNotNull(103, settings.getParam103());
        putIfNotNull(104, settings.getParam104());
        putIfNotNull(105, settings.getParam105());
        putIfNotNull(106, settings.getParam106());
        // The keys jump from 106 to 200; nothing is filed under 107 to 199.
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
     * ConfigResponse has the same 40 keys as SettingValues, and its list here must be kept in step
     * with that class.
     */
    ConfigBundle(ConfigResponse settings) {
        // Uses the same order as the SettingValues constructor: seven keys from 100 to 106, then
        // 33 keys from 200 to 232.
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
     * BleDevice.toPayloadMap. DeviceConfig contributes 100 to 104 and 200 to 232, with no 105
     * or 106, so a bundle built here never holds those two keys.
     */
    public ConfigBundle(DeviceConfig settings) {
        // DeviceConfig getters are named getValue rather than getParam, but they use the same
        // numbers. BleDevice.buildConfig goes the other way and builds a DeviceConfig from a map.
        super(settings);
        putIfNotNull(100, settings.getValue100());
        putIfNotNull(101, settings.getValue101());
        putIfNotNull(102, settings.getValue102());
        putIfNotNull(103, settings.getValue103());
        putIfNotNull(104, settings.getValue104());
        // Key 104 is followed directly by 200 because no getter is read for 105 or 106.
        putIfNotNull(200, settings.getValue200());
        putIfNotNull(201, settings.getValue201());
        putIfNotNull(202, settings.getValue202());
        putIfNotNull(203, settings.getValue203());
        putIfNotNull(204, settings.getValue204());
        putIfNotNull(205, settings.getValue205());
        putIfNotNull(206, settings.getValue206());
        putIfNotNull(207, settings.getValue207());
        putIfNotNull(208, settings.getValue208());
        putIfNotNull(209, settings.getValue209());
        putIfNotNull(210, settings.getValue210());
        putIfNotNull(211, settings.getValue211());
        putIfNotNull(212, settings.getValue212());
        putIfNotNull(213, settings.getValue213());
        putIfNotNull(214, settings.getValue214());
        putIfNotNull(215, settings.getValue215());
        putIfNotNull(216, settings.getValue216());
        putIfNotNull(217, settings.getValue217());
        putIfNotNull(218, settings.getValue218());
        putIfNotNull(219, settings.getValue219());
        putIfNotNull(220, settings.getValue220());
        putIfNotNull(221, settings.getValue221());
        putIfNotNull(222, settings.getValue222());
        putIfNotNull(223, settings.getValue223());
        putIfNotNull(224, settings.getValue224());
        putIfNotNull(225, settings.getValue225());
        putIfNotNull(226, settings.getValue226());
        putIfNotNull(227, settings.getValue227());
        putIfNotNull(228, settings.getValue228());
        putIfNotNull(229, settings.getValue229());
        putIfNotNull(230, settings.getValue230());
        putIfNotNull(231, settings.getValue231());
        putIfNotNull(232, settings.getValue232());
    }

    /**
     * DeviceState contributes the same 38 keys as DeviceConfig, leaving out 105 and 106: slots 18 to
     * 22 are keys 100 to 104, slots 1 to 17 are 200 to 216 and slots 23 to 38 are 217 to 232.
     */
    ConfigBundle(DeviceState settings) {
        // The key for slot n works out as follows: for n from 18 to 22 the key is n + 82, for n
        // from 1 to 17 it is n + 199, and for n from 23 to 38 it is n + 194. For example, slot 30
        // maps to 224.
        super(settings);
        // Slots 18 to 22 are read first so that keys 100 to 104 are added before the 200 group,
        // the same order the other constructors use.
        putIfNotNull(100, settings.getSlot18());
        putIfNotNull(101, settings.getSlot19());
        putIfNotNull(102, settings.getSlot20());
        putIfNotNull(103, settings.getSlot21());
        putIfNotNull(104, settings.getSlot22());
        // This block has an offset of 199: slot 1 gives 200 and slot 17 gives 216.
        putIfNotNull(200, settings.getSlot1());
        putIfNotNull(201, settings.getSlot2());
        putIfNotNull(202, settings.getSlot3());
        putIfNotNull(203, settings.getSlot4());
        putIfNotNull(204, settings.getSlot5());
        putIfNotNull(205, settings.getSlot6());
        putIfNotNull(206, settings.getSlot7());
        putIfNotNull(207, settings.getSlot8());
        putIfNotNull(208, settings.getSlot9());
        putIfNotNull(209, settings.getSlot10());
        putIfNotNull(210, settings.getSlot11());
        putIfNotNull(211, settings.getSlot12());
        putIfNotNull(212, settings.getSlot13());
        putIfNotNull(213, settings.getSlot14());
        putIfNotNull(214, settings.getSlot15());
        putIfNotNull(215, settings.getSlot16());
        putIfNotNull(216, settings.getSlot17());
        // Slot numbering resumes at 23, after the five slots used for keys 100 to 104. The offset
        // here is 194: slot 23 gives 217 and slot 38 gives 232.
        putIfNotNull(217, settings.getSlot23());
        putIfNotNull(218, settings.getSlot24());
        putIfNotNull(219, settings.getSlot25());
        putIfNotNull(220, settings.getSlot26());
        putIfNotNull(221, settings.getSlot27());
        putIfNotNull(222, settings.getSlot28());
        putIfNotNull(223, settings.getSlot29());
        putIfNotNull(224, settings.getSlot30());
        putIfNotNull(225, settings.getSlot31());
        putIfNotNull(226, settings.getSlot32());
        putIfNotNull(227, settings.getSlot33());
        putIfNotNull(228, settings.getSlot34());
        putIfNotNull(229, settings.getSlot35());
        putIfNotNull(230, settings.getSlot36());
        putIfNotNull(231, settings.getSlot37());
        putIfNotNull(232, settings.getSlot38());
    }
}
