/*
 * Non-cancellable dialog that runs a firmware update on one device and shows its progress. When
 * the device is ready, it keeps the screen on and starts the update once. That device's events
 * then move the progress bar. Completion, failure or disconnect shows a one-time result dialog and
 * closes this one. The cancel button cancels the update and closes.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.bluetooth.device.TransportInfo;
import app.service.bridge.ServiceDelegate;
import app.util.AppLog;

public class FirmwareUpdateDialog extends DeviceFragment implements DialogInterface.OnClickListener {
    /**
     * Last reported progress as a fraction from 0 to 1; it decides success when the connection
     * drops.
     */
    private float progress;
    private boolean updating;

    private TextView statusText;
    private ProgressBar progressBar;

    /**
     * Created once; later calls to showResultDialog do nothing, so only the first outcome is
     * shown.
     */
    private DialogOk resultDialog;

    private void showResultDialog(int contentId) {
        AppLog.debug("DialogFirmwareUpdate", "showFirmwareUpdateResultDialog()");

        if (resultDialog == null) {
            resultDialog = new DialogOk();
            Bundle arguments = new Bundle();
            arguments.putCharSequence("key.title", device.getName());
            arguments.putCharSequence("key.content", getActivity().getString(contentId));
            resultDialog.setArguments(arguments);
            resultDialog.setOkListener(new DialogOk.OkListener() {
                @Override
                public void onOk() {
                    resultDialog.dismiss();
                }
            });
            // Shown through the fragment manager that holds this dialog, so it stays up after this
            // dialog closes right afterwards.
            resultDialog.show(getFragmentManager(), "DialogOk");
        }
    }

    /**
     * Back and outside taps cannot close it; only the cancel button or an update event does.
     */
    public FirmwareUpdateDialog() {
        setCancelable(false);
    }

    @Override
    protected String getLogTag() {
        return "DialogFirmwareUpdate";
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View inflated = inflater.inflate(LayoutIds.dialog_firmware_update, null);
        // Views are kept so that progress events can update them.
        progressBar = inflated.findViewById(ViewIds.firmware_update_progress_bar);
        statusText = inflated.findViewById(ViewIds.firmware_update_text);

        return builder.setTitle(device.getName())
                .setView(inflated)
                .setNegativeButton(AppStrings.cancel, this)
                .create();
    }

    /* DeviceFragment */

    @Override
    protected void onDeviceReady() {
        // Keep screen on during the update
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // onStart can run more than once; the flag starts the update on the first ready call only.
        if (!updating) {
            updating = true;

            device.startFirmwareUpdate(ServiceDelegate.describe(device));
        }
    }

    /* DialogInterface.OnClickListener */

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel cancels the firmware update and then closes this dialog.
        device.cancelFirmwareUpdate();

        close();
    }

    /* DeviceFragment */

    @Override
    public void onStop() {
        super.onStop();

        // Paired with onDeviceReady, which adds the flag again on the next start.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /* DeviceManager.DeviceListener */

    @Override
    public void onUpdate(final Device device, int eventId, Object data) {
        AppLog.debug("DialogFirmwareUpdate", "onDeviceUpdated(" + device.getAddress() + ", " + eventId + ", " + data + ")");

        // Events for other devices are ignored; addresses are compared as strings.
        if (!device.getAddress().equals(this.device.getAddress())) {
            return;
        }

        switch (eventId) {
            // Connection state; leaving the connected state ends the update, as a success only
            // when progress reached 100%
            case 1800000:
                // The state event carries an Integer, which is unboxed here.
                int connectionState = (int) data;
                // Still connected: nothing ends yet.
                if (connectionState == 2800004) {
                    return;
                }

                // Progress within 0.01 of 1 counts as success. For example, 0.995 shows success,
                // while 0.98 only closes the dialog.
                if (Math.abs(1f - this.progress) < 0.01f) {
                    showResultDialog(AppStrings.firmware_update_success_2);

                    close();
                } else {
                    close();
                }
                break;

            // Error codes; only the update's failures are handled here
            case 1800001:
                // For this event, the data is a TransportInfo whose transportId holds the error
                // code.
                int error = ((TransportInfo) data).transportId;

                // Other error codes are not matched and leave the dialog open.
                switch (error) {
                    case 3800011:
                        showResultDialog(AppStrings.firmware_update_no_local_connection);

                        close();
                        break;

                    case 3800012:
                        showResultDialog(AppStrings.firmware_update_fail);

                        close();
                        break;
                }
                break;

            // Progress as a fraction from 0 to 1
            case 1800015:
                progress = (float) data;
                // The bar takes whole percent, truncated: 0.456 sets 45, while the text receives
                // the unrounded 45.6.
                progressBar.setProgress((int) (progress * 100));
                statusText.setText(getActivity().getString(AppStrings.firmware_update_percent, progress * 100));

                // An exact 1f already shows success, so a later state event finds
                // resultDialog set and shows nothing new.
                if (progress == 1f) {
                    showResultDialog(AppStrings.firmware_update_success);

                    close();
                }
                break;
        }
    }

    /**
     * Additions, deletions and groups do not affect the update.
     */
    @Override
    public void onAdd(Device device) {

    }

    @Override
    public void onDelete(Device device) {

    }

    @Override
    public void onAdd(DeviceGroup record) {

    }
}
