/*
 * Runs the firmware update from the Help page against a connected StandInController, which records
 * the image it receives and its version. startUpdate drives the app until the update dialog exists
 * and stores its progress bar and text. runUntilPercent then steps the main looper one task at a
 * time, so a test can act in mid-transfer. resultText maps the final DialogOk message back to a
 * string id. Only startUpdate sets the fields, so every test calls it first.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothStatusCodes;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.resource.ids.ViewIds;

import com.calbevik.app.android.settingtool.appbase.frontend.FragmentMain;

import controller.StandInController;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

/**
 * Firmware update over the air from the Help page, against the stand-in controller: it runs the
 * image of slot A (version 0), revisions HW-1, FW-1.7, SW-3.0, so the update is offered and the
 * slot-B placeholder image (20 blocks) is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateDialogTest {

    /**
     * Set by startUpdate and read by the other helpers, so they are null until it has run.
     */
    private Phone phone;
    private FragmentManager fragments;
    private ProgressBar bar;
    private TextView percent;

    @Test
    public void updateShowsProgressThenSuccessAndTheControllerGetsTheImage() throws Exception {
        startUpdate();

        // Stepping stops at 50% while the controller still has no image, which it only gets once
        // the transfer ends.
        runUntilPercent(50);
        assertEquals(50, bar.getProgress());
        assertEquals("Updating firmware: 50.0%", percent.getText().toString());
        assertNull(phone.getController().getReceivedImage());

        // A single run finishes the remaining blocks and brings up the result dialog.
        phone.run(Duration.ZERO);
        assertEquals(AppStrings.firmware_update_success, resultText());
        assertNull(fragments.findFragmentByTag("DialogFirmwareUpdate"));
        StandInController controller = phone.getController();
        // The controller must hold the asset's exact bytes and report the expected image version
        // afterwards.
        assertArrayEquals(asset("W511_v1.8_20200731B.bin"), controller.getReceivedImage());
        assertEquals(0x0013, controller.getImageVersion());
    }

    @Test
    public void cancelStopsTheUpdateAndCloses() throws Exception {
        FirmwareUpdateDialog dialog = startUpdate();
        runUntilPercent(25);

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Three seconds of run time gives any queued block or timer the chance to fire, so the
        // checks below show that nothing more happened after the cancel.
        phone.run(Duration.ofSeconds(3));

        assertNull(fragments.findFragmentByTag("DialogFirmwareUpdate"));
        // Neither a success nor a failure dialog follows a cancel.
        assertNull(fragments.findFragmentByTag("DialogOk"));
        assertNull("no more blocks went out", phone.getController().getReceivedImage());
        // The cancel must leave the connection up; the second update below relies on it.
        assertTrue(phone.getController().isConnected());

        // Nothing of the cancelled update is left running: a new one goes through.
        fragments.findFragmentByTag("FragmentHelp").getView()
                .findViewById(ViewIds.action_firmware_update).performClick();
        // The second update runs to completion in one go, which shows that the cancelled one left
        // no state behind to block it.
        phone.run(Duration.ZERO);
        assertEquals(AppStrings.firmware_update_success, resultText());
        assertArrayEquals(asset("W511_v1.8_20200731B.bin"), phone.getController().getReceivedImage());
    }

    @Test
    public void aFailedUpdateShowsTheFailureText() throws Exception {
        startUpdate();
        runUntilPercent(25);

        // The phone's Bluetooth stack refuses the next block write.
        List<BluetoothGatt> gatts = shadowOf(phone.getController().getDevice()).getBluetoothGatts();
        // The last GATT in the device shadow's list is the one in use; its shadow then answers the
        // next characteristic write with an error.
        shadowOf(gatts.get(gatts.size() - 1)).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_UNKNOWN);
        // With a write refused, the update must end with the failure text and no image delivered,
        // rather than hang or retry into success.
        phone.run(Duration.ZERO);

        assertEquals(AppStrings.firmware_update_fail, resultText());
        assertNull(fragments.findFragmentByTag("DialogFirmwareUpdate"));
        assertNull(phone.getController().getReceivedImage());
    }

    /** Connects the stand-in, opens Help and taps Firmware update; returns the update dialog. */
    private FirmwareUpdateDialog startUpdate() throws Exception {
        phone = new Phone().start().connectController();
        fragments = phone.getActivity().getSupportFragmentManager();
        fragments.findFragmentByTag(FragmentMain.class.getName()).getView()
                .findViewById(ViewIds.action_help).performClick();
        phone.run(Duration.ZERO);
        fragments.findFragmentByTag("FragmentHelp").getView()
                .findViewById(ViewIds.action_firmware_update).performClick();
        // Only as far as the dialog showing: the blocks go out later, in runUntilPercent.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        FirmwareUpdateDialog dialog = null;
        // Both the fragment and its Dialog are checked, since the fragment can be found by tag
        // before its dialog is created. If 1000 tasks pass without both, the lines below throw.
        for (int i = 0; i < 1000 && (dialog == null || dialog.getDialog() == null); i++) {
            main.runOneTask();
            dialog = (FirmwareUpdateDialog) fragments.findFragmentByTag("DialogFirmwareUpdate");
        }
        bar = dialog.getDialog().findViewById(ViewIds.firmware_update_progress_bar);
        percent = dialog.getDialog().findViewById(ViewIds.firmware_update_text);
        return dialog;
    }

    /** Lets the blocks go out one looper message at a time until the bar shows the given percent. */
    private void runUntilPercent(int value) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Capped at 100000 tasks, so a stalled transfer ends the loop instead of hanging, and the
        // caller's assertions then fail.
        for (int i = 0; i < 100000 && bar.getProgress() < value; i++) {
            main.runOneTask();
        }
    }

    private int resultText() {
        DialogOk ok = (DialogOk) fragments.findFragmentByTag("DialogOk");
        String message = shadowOf((AlertDialog) ok.getDialog()).getMessage().toString();
        // The shown message is compared with four known strings and the matching id is returned,
        // so tests compare ids. A message that matches none fails with its own text.
        for (int id : new int[]{AppStrings.firmware_update_success, AppStrings.firmware_update_success_2,
                AppStrings.firmware_update_fail, AppStrings.firmware_update_no_local_connection}) {
            if (phone.getActivity().getString(id).equals(message)) {
                return id;
            }
        }
        throw new AssertionError(message);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = phone.getActivity().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            // read returns -1 at the end of the stream; it returns 0 only for an empty buffer,
            // which never happens with 512 bytes, so stopping on 0 loses nothing.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
