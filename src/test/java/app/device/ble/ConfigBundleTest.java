package app.device.ble;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import app.device.config.ConfigResponse;
import app.device.config.DeviceState;
import app.device.config.SettingValues;
import app.protocol.model.Payload;
import app.protocol.model.PayloadMap;
import app.util.AppLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The holders reach ConfigBundle through BleDevice.toPayloadMap, as BaseDevice passes
 * them; every key must carry the value of its own getter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigBundleTest {

    private BleDevice device;

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
        device = new BleDevice("AA:BB:CC:DD:EE:01", "motor", null, Looper.getMainLooper(), false);
    }

    @Test
    public void settingReadAndNotificationFileEveryParamUnderItsKey() throws Exception {
        // Each key gets key * 10 + 1 (203 gives 2031), so a getter wired to a neighbouring key
        // shows up as a wrong value, not a match.
        Map<Integer, Object> expected = valuesFor(100, 106);
        for (Payload holder : new Payload[] {new ConfigResponse(), new SettingValues()}) {
            for (int key : expected.keySet()) {
                // The setter is looked up by name with an Integer parameter; a holder lacking
                // setParamN for any expected key fails here with NoSuchMethodException.
                holder.getClass().getMethod("setParam" + key, Integer.class).invoke(holder, expected.get(key));
            }
            // The holder's class name is the message, so a failure says which of the two holders
            // lost a key.
            assertEquals(holder.getClass().getSimpleName(), expected, device.toPayloadMap(holder));
        }
    }

    @Test
    public void setConfigKeepsSentValuesAndTakesDebugWordsReadBackOnlyFor100To104() {
        // The settings UI's edit bundle goes out as DeviceConfig and is merged back as sent.
        Map<Integer, Object> edit = valuesFor(100, 104);
        ConfigBundle bundle = new ConfigBundle();
        bundle.putAll(edit);
        // Keys 100..104 and 200..232 must come back exactly; an extra key or a dropped one breaks
        // the map equality.
        assertEquals(edit, device.toPayloadMap(device.buildConfig(bundle)));

        // SetBleDeviceConfigTask stores the debug words 0, 2, 4, 6, 8 read back in slots 18..22.
        DeviceState result = new DeviceState();
        result.setSlot18(1);
        result.setSlot19(2);
        result.setSlot20(3);
        result.setSlot21(4);
        result.setSlot22(5);
        Map<Integer, Object> readBack = new HashMap<>();
        for (int key = 100; key <= 104; key++) {
            // Slots 18..22 hold 1..5, and key - 99 maps 100 to 1 and 104 to 5; no key outside
            // 100..104 may appear for a DeviceState.
            readBack.put(key, key - 99);
        }
        assertEquals(readBack, device.toPayloadMap(result));
    }

    /** Keys 100..lastDebug and 200..232, each with a value of its own. */
    private static Map<Integer, Object> valuesFor(int firstDebug, int lastDebug) {
        Map<Integer, Object> values = new HashMap<>();
        for (int key = firstDebug; key <= lastDebug; key++) {
            values.put(key, key * 10 + 1);
        }
        for (int key = 200; key <= 232; key++) {
            values.put(key, key * 10 + 1);
        }
        return values;
    }
}
