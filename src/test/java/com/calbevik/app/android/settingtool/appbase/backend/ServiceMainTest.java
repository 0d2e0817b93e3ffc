/*
 * Checks that a newly created ServiceMain rebuilds its device list from DefaultDeviceDatabase. Two
 * rows are saved and the database is closed before the service is created. Only the row whose last
 * field is "DEFAULT" comes back, with its address and name.
 */
package com.calbevik.app.android.settingtool.appbase.backend;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.bluetooth.device.Device;
import app.util.AppLog;
import d.c.a.a.a.b.b0.device.DefaultDeviceData;
import d.c.a.a.a.b.b0.device.DefaultDeviceDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceMainTest {

    @Test
    public void createdServiceRestoresSavedDefaultDevice() {
        AppLog.init("test", "1", true);
        DefaultDeviceDatabase database = new DefaultDeviceDatabase(RuntimeEnvironment.getApplication());
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:10", "saved", "pw", "DEFAULT"));
        database.save(new DefaultDeviceData("AA:BB:CC:DD:EE:11", "foreign", null, "OTHER"));
        database.close();

        // Only create() is called, with no start command or bind, so onCreate alone must restore
        // the saved device.
        ServiceController<ServiceMain> controller = Robolectric.buildService(ServiceMain.class).create();
        List<Device> devices = controller.get().getDevices();

        assertEquals(1, devices.size());
        assertEquals("AA:BB:CC:DD:EE:10", devices.get(0).getAddress());
        assertEquals("saved", devices.get(0).getName());
        controller.destroy();
    }
}
