package app.protocol.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseDevice merges every read, notification and set-config result into its config and
 * reports a change (1800007) only when mergeFrom says so.
 */
public class PayloadMapTest {

    @Test
    public void mergeKeepsMissingKeysAndReportsOnlyRealChanges() {
        PayloadMap config = new PayloadMap();
        config.put(0, "motor");
        config.put(200, 1000);
        config.put(201, 1001);
        config.put(202, 1002);

        PayloadMap same = new PayloadMap();
        // A distinct String object: merge must compare values with equals, not identity.
        same.put(0, new String("motor"));
        same.put(200, 1000);
        // Keys absent from the incoming map are kept, not treated as removed.
        assertFalse(config.mergeFrom(same));

        // The changed key comes before an unchanged one, so a later key must not hide the change.
        PayloadMap update = new PayloadMap();
        update.put(200, 2000);
        update.put(201, 1001);
        assertTrue(config.mergeFrom(update));

        Map<Integer, Object> expected = new HashMap<>();
        expected.put(0, "motor");
        expected.put(200, 2000);
        expected.put(201, 1001);
        expected.put(202, 1002);
        // Key 202, never in an update, survives both merges.
        assertEquals(expected, config);
    }

    /** Devices are compared by id: an id only one side has makes the groups differ. */
    @Test
    public void groupsWhoseDevicesDifferInAnIdAreNotEqual() {
        Group first = new Group();
        first.setDevices(new Device[] {new Device(DeviceType.SWITCH, 1, "on", null), new Device(DeviceType.SWITCH, 2, "on", null)});
        Group second = new Group();
        second.setDevices(new Device[] {new Device(DeviceType.SWITCH, 1, "on", null), new Device(DeviceType.SWITCH, 3, "on", null)});
        // Same type, state and position; only the second device's id differs.
        assertFalse(first.equals(second));
    }
}
