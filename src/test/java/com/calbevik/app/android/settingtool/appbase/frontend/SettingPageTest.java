/*
 * Robolectric tests of SettingFragment, the settings page tagged FragmentSetting, checked against
 * StandInController's table of slots. The helpers work together: open connects a fresh Phone and
 * opens the page, tab taps a tab and returns its page, save types into an editor and taps its save
 * button, and slot maps a setting key to the slot that holds it. Tests check what the page shows,
 * what reaches getSlots or getStoredSlots, range refusals, handlebar voltage scaling and refused
 * writes. The key-to-slot layout for both firmware layouts is checked through BaseDevice directly.
 * RefusingWrites wraps the link's callback so that every write comes back refused.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bluetooth.device.BaseDevice;
import app.bluetooth.device.SignalFilter;
import app.bluetooth.device.SwitchDevice;
import app.device.ble.ConfigBundle;
import app.protocol.model.DeviceType;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import controller.StandInController;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The settings page with the stand-in connected (firmware "SW-3.0": 37 slots, key 200+i in slot i
 * for i 0..10, keys 211..232 in slots 15..36).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
    /**
     * Positions in the strip of five tabs (the count is checked in the first test); position 1 is
     * not used here.
     */
    private static final int IO = 0, FUNCTION = 2, HANDLEBAR = 3, MOTOR = 4;

    /**
     * phone and controller are set by open or keysRoundTrip; setting is set only by open.
     */
    private Phone phone;
    private StandInController controller;
    private SettingFragment setting;

    @Test
    public void settingsPageShowsEditsStoresResetsAndGoesBack() throws Exception {
        open(new StandInController());
        // The tab strip is the first child of the sliding_tabs view, and its children are the tab
        // labels.
        ViewGroup strip = (ViewGroup) ((ViewGroup) setting.getView().findViewById(ViewIds.sliding_tabs)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(phone.getActivity().getString(StringIds.setting_category_motor),
                ((TextView) strip.getChildAt(MOTOR)).getText().toString());
        // Under voltage lives in slot 1 and shows its factory value 40.
        assertEquals("40", text(tab(IO), ViewIds.value_under_voltage));

        View function = tab(FUNCTION);
        assertEquals("30", text(function, ViewIds.value_regen_current));
        function.findViewById(ViewIds.layout_regen_current_value).performClick();
        assertEquals(View.VISIBLE, function.findViewById(ViewIds.layout_regen_current_edit).getVisibility());
        // 151 is one above the 0 to 150 range, so a toast refuses it and slot 23 (key 219, 219 -
        // 196) keeps its 30.
        save(function, ViewIds.edit_regen_current, ViewIds.action_save_regen_current, "151");
        assertEquals("Please enter a value from 0 to 150.", ShadowToast.getTextOfLatestToast());
        assertEquals(30, controller.getSlots()[23]);
        save(function, ViewIds.edit_regen_current, ViewIds.action_save_regen_current, "120");
        assertEquals(120, controller.getSlots()[23]);
        assertEquals("120", text(function, ViewIds.value_regen_current));
        // Five seconds later the page still reads 120, so the updates that arrive in that time do
        // not bring the old value back.
        phone.run(Duration.ofSeconds(5));
        assertEquals("120", text(function, ViewIds.value_regen_current));

        // A switch writes at once.
        Switch eBrake = function.findViewById(ViewIds.switch_e_brake);
        // E-brake starts checked; one tap writes 0 to slot 15 (key 211) with no save button.
        assertTrue(eBrake.isChecked());
        eBrake.performClick();
        phone.run(Duration.ofMillis(100));
        assertEquals(0, controller.getSlots()[15]);

        setting.getView().findViewById(ViewIds.action_store).performClick();
        phone.run(Duration.ofMillis(100));
        assertEquals("Done.", ShadowToast.getTextOfLatestToast());
        // After Store, slot 23 in the stored table holds 120 as well.
        assertEquals(120, controller.getStoredSlots()[23]);

        // Reset shows three toasts 500 ms apart, and then the page shows the factory values again:
        // regen current 30 and e-brake checked.
        setting.getView().findViewById(ViewIds.action_reset).performClick();
        phone.run(Duration.ZERO);
        assertEquals(string(StringIds.reset_on_going_1), ShadowToast.getTextOfLatestToast());
        phone.run(Duration.ofMillis(500));
        assertEquals(string(StringIds.reset_on_going_2), ShadowToast.getTextOfLatestToast());
        phone.run(Duration.ofMillis(500));
        assertEquals(string(StringIds.reset_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("30", text(function, ViewIds.value_regen_current));
        assertTrue(eBrake.isChecked());

        setting.getView().findViewById(ViewIds.action_back).performClick();
        phone.run(Duration.ZERO);
        assertTrue(phone.getActivity().getSupportFragmentManager()
                .findFragmentByTag(FragmentMain.class.getName()).isVisible());
    }

    /** Every editor with a range refuses just outside it (toast, nothing written) and writes its bounds. */
    @Test
    public void rangedEditorsRefuseOutsideTheirRangeAndWriteTheirBounds() throws Exception {
        open(new StandInController());
        // Each row gives the tab, the key, the editor, the save button, the minimum and the
        // maximum.
        Object[][] editors = {
                {FUNCTION, 214, ViewIds.edit_reversing_speed_limit, ViewIds.action_save_reversing_speed_limit, 0, 100},
                {FUNCTION, 216, ViewIds.edit_flux_weaken_current, ViewIds.action_save_flux_weaken_current, 0, 80},
                {FUNCTION, 219, ViewIds.edit_regen_current, ViewIds.action_save_regen_current, 0, 150},
                {FUNCTION, 220, ViewIds.edit_regen_speed, ViewIds.action_save_regen_speed, 1, 600},
                {HANDLEBAR, 223, ViewIds.edit_acceleration_ratio, ViewIds.action_save_acceleration_ratio, 10, 1000},
                {HANDLEBAR, 224, ViewIds.edit_deceleration_ratio, ViewIds.action_save_deceleration_ratio, 10, 1000},
                {HANDLEBAR, 226, ViewIds.edit_handlebar_midpoint_current, ViewIds.action_save_handlebar_midpoint_current, 0, 300},
                {MOTOR, 230, ViewIds.edit_internal_speed_limit_ratio, ViewIds.action_save_internal_speed_limit_ratio, 10, 100},
                {MOTOR, 231, ViewIds.edit_three_levels_low_speed_limit_ratio, ViewIds.action_save_three_levels_low_speed_limit_ratio, 10, 100},
                {MOTOR, 232, ViewIds.edit_three_levels_medium_speed_limit_ratio, ViewIds.action_save_three_levels_medium_speed_limit_ratio, 10, 100},
        };
        View page = null;
        int shown = -1;
        for (Object[] e : editors) {
            // Taps a tab only when the row's tab differs from the previous row's, which is why the
            // rows are grouped by tab.
            if (shown != (Integer) e[0]) {
                shown = (Integer) e[0];
                page = tab(shown);
            }
            int key = (Integer) e[1], edit = (Integer) e[2], saveButton = (Integer) e[3];
            int min = (Integer) e[4], max = (Integer) e[5];
            String refused = "Please enter a value from " + min + " to " + max + ".";
            // One below the minimum and one above the maximum must each add exactly one toast with
            // the range message and leave the slot unchanged.
            for (int outside : new int[] {min - 1, max + 1}) {
                int before = controller.getSlots()[slot(key)];
                int toasts = ShadowToast.shownToastCount();
                save(page, edit, saveButton, String.valueOf(outside));
                assertEquals(key + ": " + outside, toasts + 1, ShadowToast.shownToastCount());
                assertEquals(key + ": " + outside, refused, ShadowToast.getTextOfLatestToast());
                assertEquals(key + ": " + outside, before, controller.getSlots()[slot(key)]);
            }
            // Both bounds are accepted and written unchanged.
            for (int bound : new int[] {min, max}) {
                save(page, edit, saveButton, String.valueOf(bound));
                assertEquals(key + ": " + bound, bound, controller.getSlots()[slot(key)]);
            }
        }

        // The handlebar start, maximum and midpoint voltages are volts in [0, 5], written as raw x 32767 / 5.
        View handlebar = tab(HANDLEBAR);
        int[][] volts = {
                {221, ViewIds.edit_handlebar_start_voltage, ViewIds.action_save_handlebar_start_voltage},
                {222, ViewIds.edit_handlebar_max_voltage, ViewIds.action_save_handlebar_max_voltage},
                {225, ViewIds.edit_handlebar_midpoint_voltage, ViewIds.action_save_handlebar_midpoint_voltage}};
        for (int[] e : volts) {
            for (String outside : new String[] {"-0.01", "5.01"}) {
                int before = controller.getSlots()[slot(e[0])];
                save(handlebar, e[1], e[2], outside);
                // The volt editors give their range with two decimals.
                assertEquals(e[0] + ": " + outside, "Please enter a value from 0.00 to 5.00.",
                        ShadowToast.getTextOfLatestToast());
                assertEquals(e[0] + ": " + outside, before, controller.getSlots()[slot(e[0])]);
            }
            save(handlebar, e[1], e[2], "0");
            assertEquals(e[0] + ": 0", 0, controller.getSlots()[slot(e[0])]);
            save(handlebar, e[1], e[2], "5");
            // 5 V should give 32767; the int arguments widen to doubles, so this assertEquals
            // allows a difference of up to 1.
            assertEquals(e[0] + ": 5", 32767, controller.getSlots()[slot(e[0])], 1);
        }
    }

    /** Handlebar voltages are shown as raw x 5 / 32767 volts and written back the same way. */
    @Test
    public void handlebarVoltagesAreScaledBy5Over32767() throws Exception {
        open(new StandInController());
        View handlebar = tab(HANDLEBAR);
        // Factory raw values 5570, 27525, 16384.
        assertEquals("0.85", text(handlebar, ViewIds.value_handlebar_start_voltage));
        assertEquals("4.20", text(handlebar, ViewIds.value_handlebar_max_voltage));
        assertEquals("2.50", text(handlebar, ViewIds.value_handlebar_midpoint_voltage));

        // 4.9 V is 32111.7 raw (32112.6 with 5 / 32768), rounded to the nearest.
        save(handlebar, ViewIds.edit_handlebar_start_voltage, ViewIds.action_save_handlebar_start_voltage, "4.9");
        assertEquals(32112, controller.getSlots()[slot(221)]);
        assertEquals("4.90", text(handlebar, ViewIds.value_handlebar_start_voltage));
        save(handlebar, ViewIds.edit_handlebar_midpoint_voltage, ViewIds.action_save_handlebar_midpoint_voltage, "2.5");
        // 2.5 x 32767 / 5 is 16383.5, which rounds to 16384, the raw value it was read from, so
        // saving the shown 2.50 changes nothing.
        assertEquals(16384, controller.getSlots()[slot(225)]);
        assertEquals("2.50", text(handlebar, ViewIds.value_handlebar_midpoint_voltage));
    }

    /** A write or Store the controller refuses shows the operation error; the page shows its value again. */
    @Test
    public void refusedWriteShowsOperationErrorAndReloads() throws Exception {
        open(new StandInController());
        View io = tab(IO);
        // Takes the latest GATT connection to the controller and puts RefusingWrites in front of
        // its recorded callback; the original callback is kept so it can be put back later.
        BluetoothGatt gatt = lastGatt();
        BluetoothGattCallback link = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new RefusingWrites(link));

        save(io, ViewIds.edit_under_voltage, ViewIds.action_save_under_voltage, "55");
        // The refused write shows the operation error toast, slot 1 keeps 40, and both the shown
        // value and the editor go back to 40.
        assertEquals(string(StringIds.operation_error), ShadowToast.getTextOfLatestToast());
        assertEquals(40, controller.getSlots()[1]);
        assertEquals("40", text(io, ViewIds.value_under_voltage));
        assertEquals("40", ((EditText) io.findViewById(ViewIds.edit_under_voltage)).getText().toString());
        // Clears the recorded toasts so the Store assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        setting.getView().findViewById(ViewIds.action_store).performClick();
        phone.run(Duration.ofMillis(100));
        assertEquals(string(StringIds.operation_error), ShadowToast.getTextOfLatestToast());

        // Writes go through again once the controller takes them.
        shadowOf(gatt).setGattCallback(link);
        save(io, ViewIds.edit_under_voltage, ViewIds.action_save_under_voltage, "55");
        assertEquals(55, controller.getSlots()[1]);
        assertEquals("55", text(io, ViewIds.value_under_voltage));
    }

    /** From firmware 1.6: keys 200..210 in slots 0..10, 211..232 in slots 15..36. */
    @Test
    public void keysMapToSlotsFromFirmware16() throws Exception {
        // The two firmware tests differ only in the third revision (1.6 here, 1.5 below), and the
        // slot count follows it: 37 here, 33 below.
        keysRoundTrip(new StandInController().setRevisions("2", "1.7", "1.6"), 37);
    }

    /** Below firmware 1.6: keys 200..232 in slots 0..32. */
    @Test
    public void keysMapToSlotsBelowFirmware16() throws Exception {
        keysRoundTrip(new StandInController().setRevisions("2", "1.7", "1.5"), 33);
    }

    /**
     * Writes a distinct value to every key and finds each in its slot; keeps them with Store; after
     * Reset every key shows what the controller's reset notification carries for its slot; after a
     * restart (the controller loads the stored table) and a new connection every key reads its
     * stored value back.
     */
    private void keysRoundTrip(StandInController standIn, int slots) throws Exception {
        phone = new Phone(standIn).start().connectController();
        controller = standIn;
        // The slot count is asserted first because slot(key, slots) chooses the layout from it.
        assertEquals(slots, controller.getSlotCount());
        BaseDevice device = selectedDevice();

        // Key k gets the value 1000 + k, so each slot's value identifies its key and a write to
        // the wrong slot shows up as a wrong number.
        ConfigBundle values = new ConfigBundle();
        for (int key = 200; key <= 232; key++) {
            values.put(key, 1000 + key);
        }
        device.applyConfig(values);
        phone.run(Duration.ofMillis(200));
        for (int key = 200; key <= 232; key++) {
            assertEquals("slot of " + key, 1000 + key, controller.getSlots()[slot(key, slots)]);
        }

        // Store and then Reset, sent through the device's switch services; 1200 ms is more than
        // the 1000 ms the page's reset took in the first test.
        switchOn(device, 0);
        switchOn(device, 1);
        phone.run(Duration.ofMillis(1200));
        // After the reset, the device's value for each key must equal whatever its slot now holds.
        for (int key = 200; key <= 232; key++) {
            assertEquals("key " + key + " after the reset", controller.getSlots()[slot(key, slots)],
                    (int) (Integer) device.getConfigValue(key));
        }

        // Two seconds for the reboot, then a fresh connection and a fresh lookup of the selected
        // device.
        controller.reboot();
        phone.run(Duration.ofSeconds(2));
        phone.connectController();
        device = selectedDevice();
        assertTrue(device.isConnected());
        for (int key = 200; key <= 232; key++) {
            // The int is boxed to Integer against an Object here, so the value must come back as
            // an Integer equal to 1000 + key.
            assertEquals("key " + key + " read", 1000 + key, device.getConfigValue(key));
        }
    }

    /** Switch 0 is Store, switch 1 Reset, as the page's buttons send them. */
    private static void switchOn(BaseDevice device, int id) {
        ((SwitchDevice) device.getServices().get(SignalFilter.keyOf(DeviceType.SWITCH, id))).setSwitch(true);
    }

    /**
     * Connects a fresh Phone over the given controller and opens the settings page from the home
     * button.
     */
    private void open(StandInController standIn) throws Exception {
        controller = standIn;
        phone = new Phone(standIn).start().connectController();
        FragmentManager fragments = phone.getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView()
                .findViewById(ViewIds.action_setting).performClick();
        phone.run(Duration.ZERO);
        setting = (SettingFragment) fragments.findFragmentByTag("FragmentSetting");
        assertTrue(setting.isVisible());
    }

    /** Taps the tab and returns its page. */
    private View tab(int position) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) setting.getView().findViewById(ViewIds.sliding_tabs)).getChildAt(0);
        strip.getChildAt(position).performClick();
        phone.run(Duration.ofMillis(500));
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, and that tag
        // is how the page is found among the child fragments.
        Fragment page = setting.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.pager + ":" + position);
        assertTrue(page.isResumed());
        return page.getView();
    }

    /**
     * Types the value and taps save; the 100 ms run lets the write reach the controller before the
     * caller asserts.
     */
    private void save(View page, int edit, int saveButton, String value) {
        ((EditText) page.findViewById(edit)).setText(value);
        page.findViewById(saveButton).performClick();
        phone.run(Duration.ofMillis(100));
    }

    /**
     * The cast to BaseDevice gives keysRoundTrip access to applyConfig and getConfigValue.
     */
    private BaseDevice selectedDevice() {
        return (BaseDevice) ((SelectingDeviceManager) phone.getActivity().getDeviceManager()).getSelectedDevice();
    }

    private BluetoothGatt lastGatt() {
        // The most recent GATT opened to the controller's device, which is the current connection
        // after any reconnects.
        List<BluetoothGatt> gatts = shadowOf(controller.getDevice()).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** 37-slot layout. */
    private static int slot(int key) {
        return slot(key, 37);
    }

    private static int slot(int key, int slots) {
        // In the 37-slot layout, keys from 211 sit at key - 196 (219 goes to slot 23) and no key
        // maps to slots 11 to 14; otherwise each key sits at key - 200 (219 goes to slot 19).
        return slots == 37 && key >= 211 ? key - 196 : key - 200;
    }

    private String string(int id) {
        return phone.getActivity().getString(id);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The controller's side of the link, answering every write with "write not permitted". */
    private static final class RefusingWrites extends BluetoothGattCallback {
        /**
         * The wrapped callback; every override except onCharacteristicWrite passes its arguments
         * through unchanged.
         */
        private final BluetoothGattCallback controller;

        RefusingWrites(BluetoothGattCallback controller) {
            this.controller = controller;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Passes each write on with GATT_WRITE_NOT_PERMITTED in place of the real status, so
            // the app sees every write refused.
            controller.onCharacteristicWrite(g, c, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        }

        /**
         * Both read overloads are forwarded, the one with the value array and the older one, so
         * reads still work whichever the platform calls.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            controller.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            controller.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Notifications still reach the app, which lets the page show the controller's real
            // values after a refused write.
            controller.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            controller.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            controller.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            controller.onConnectionStateChange(g, status, newState);
        }
    }
}
