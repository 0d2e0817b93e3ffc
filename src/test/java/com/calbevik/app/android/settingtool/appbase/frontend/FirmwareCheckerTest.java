package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bluetooth.device.Device;

import org.junit.Test;

import java.lang.reflect.Proxy;

/**
 * The version gate in front of the firmware update: mainboard type 1 (temperature reading) with
 * hook (signal strength) up to 1.8 and drive (humidity) up to 3.1, not both at the limit.
 */
public class FirmwareCheckerTest {

    private final FirmwareChecker checker = new FirmwareChecker();

    @Test
    public void offersTheUpdateOnlyToType1BelowTheLimits() {
        // Hook 1.7 and drive 3.0 are both below their limits.
        assertTrue(checker.matches(device(1f, 1.7f, 3.0f)));
        assertTrue("hook at its limit", checker.matches(device(1f, 1.8f, 3.0f)));
        assertTrue("drive at its limit", checker.matches(device(1f, 1.7f, 3.1f)));

        // Either version may reach its limit alone, but not both at once.
        assertFalse("both at the limit", checker.matches(device(1f, 1.8f, 3.1f)));
        assertFalse("hook past the limit", checker.matches(device(1f, 1.9f, 3.0f)));
        assertFalse("drive past the limit", checker.matches(device(1f, 1.7f, 3.2f)));
        // Type 1 is the only mainboard type offered the update.
        assertFalse("other mainboard type", checker.matches(device(2f, 1.7f, 3.0f)));
    }

    @Test
    public void namesTheImageForType1Only() {
        assertEquals("W511_v1.8_20200731", checker.describe(device(1f, 1.7f, 3.0f)));
        // describe gives null for any mainboard type other than 1.
        assertNull(checker.describe(device(2f, 1.7f, 3.0f)));
    }

    /** A device whose readings are the three version numbers; nothing else is asked of it. */
    private static Device device(Float mainboard, Float hook, Float drive) {
        // The proxy answers only the three readings. Any other call throws, so a checker that asks
        // the device for more fails here.
        return (Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{Device.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getTemperature":
                            return mainboard;
                        case "getSignalStrength":
                            return hook;
                        case "getHumidity":
                            return drive;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
