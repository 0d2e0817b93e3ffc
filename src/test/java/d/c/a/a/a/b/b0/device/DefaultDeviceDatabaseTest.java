/*
 * Tests that the device database keeps one row per id. A save with an existing id replaces that
 * row, a delete removes the row by id, and rows survive closing and reopening. Each test opens a
 * fresh database on the Robolectric application in setUp, and tearDown closes whichever instance
 * the field holds at the end.
 */
package d.c.a.a.a.b.b0.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util.AppLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultDeviceDatabaseTest {

    private DefaultDeviceDatabase database;

    @Before
    public void setUp() {
        AppLog.init("test", "1", true);
        database = new DefaultDeviceDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // In keepsRowsAcrossReopen the field is reassigned, so this closes the reopened instance;
        // the first one was closed in the test itself.
        database.close();
    }

    @Test
    public void savesUpdatesByIdAndDeletes() {
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:01", "first", null, "DEFAULT"));
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:02", "second", null, "DEFAULT"));
        // Same id as the first save, so it updates that row instead of adding one: the count stays
        // 2, with name "renamed" and password "pw".
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:01", "renamed", "pw", "DEFAULT"));

        List<DeviceData> all = database.getAll();
        assertEquals(2, all.size());
        DefaultDeviceData first = find(all, "AA:BB:CC:DD:EE:01");
        assertEquals("renamed", first.name);
        assertEquals("pw", first.password);
        assertEquals("DEFAULT", first.type);

        // Only the id is filled in, with a blank name and a null password and type, so this shows
        // that delete matches on the id alone.
        database.delete(new DefaultDeviceData("AA:BB:CC:DD:EE:01", "", null, null));
        all = database.getAll();
        assertEquals(1, all.size());
        assertEquals("AA:BB:CC:DD:EE:02", ((DefaultDeviceData) all.get(0)).id);
    }

    @Test
    public void keepsRowsAcrossReopen() {
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:03", "kept", null, "DEFAULT"));
        // Closes the database and opens a new one on the same application, so the row can only be
        // found again if it was stored outside the instance.
        database.close();
        database = new DefaultDeviceDatabase(RuntimeEnvironment.getApplication());
        assertTrue(find(database.getAll(), "AA:BB:CC:DD:EE:03") != null);
    }

    /**
     * Scans the list linearly and returns the first entry with a matching id, or null when there
     * is none; every entry is cast, so any other DeviceData type would throw ClassCastException.
     */
    private static DefaultDeviceData find(List<DeviceData> all, String id) {
        for (DeviceData data : all) {
            if (((DefaultDeviceData) data).id.equals(id)) {
                return (DefaultDeviceData) data;
            }
        }
        return null;
    }
}
