/*
 * Runs Device Information revision reads as inner tasks and reports each outcome through a
 * RevisionCallback. Each read method executes a new request. onComplete and onFailed choose the
 * callback method by the inner task's class. Success passes result 1, reason -1 and the decoded
 * string; failure passes result 0, the failure reason and null. setCallback must be called before
 * any read finishes, because callback is used without a null check.
 */
package ble.gatt.deviceinfo.revision;

import d.c.a.a.a.b.c0.task.Task;
import app.bluetooth.task.core.BleTask;

public class RevisionReader extends BleTask {
    private RevisionCallback callback;

    @Override
    public void onComplete(Task innerTask) {
        // Inner tasks of any other class are ignored here and in onFailed.
        if (innerTask instanceof HardwareRevisionRequest) {
            HardwareRevisionRequest request = (HardwareRevisionRequest) innerTask;
            String hardwareRevision =
                    request.getHardwareRevisionCharacteristic().getStringValue();
            this.callback.onHardwareRevision(1, -1, hardwareRevision);
        } else if (innerTask instanceof FirmwareRevisionRequest) {
            FirmwareRevisionRequest request = (FirmwareRevisionRequest) innerTask;
            String firmwareRevision =
                    request.getFirmwareRevisionCharacteristic().getStringValue();
            this.callback.onFirmwareRevision(1, -1, firmwareRevision);
        } else if (innerTask instanceof SoftwareRevisionRequest) {
            SoftwareRevisionRequest request = (SoftwareRevisionRequest) innerTask;
            String softwareRevision =
                    request.getSoftwareRevisionCharacteristic().getStringValue();
            this.callback.onSoftwareRevision(1, -1, softwareRevision);
        }
    }

    @Override
    public void onFailed(Task innerTask, int reason) {
        if (innerTask instanceof HardwareRevisionRequest) {
            this.callback.onHardwareRevision(0, reason, null);
        } else if (innerTask instanceof FirmwareRevisionRequest) {
            this.callback.onFirmwareRevision(0, reason, null);
        } else if (innerTask instanceof SoftwareRevisionRequest) {
            this.callback.onSoftwareRevision(0, reason, null);
        }
    }

    /**
     * Requests are told apart only by class, so two firmware reads running at once both report
     * through onFirmwareRevision with nothing to separate them.
     */
    public void readFirmwareRevision() {
        execute(new FirmwareRevisionRequest());
    }

    public void readHardwareRevision() {
        execute(new HardwareRevisionRequest());
    }

    public void readSoftwareRevision() {
        execute(new SoftwareRevisionRequest());
    }

    public void setCallback(RevisionCallback callback) {
        this.callback = callback;
    }

    /**
     * result is 1 for success and 0 for failure. reason is -1 on success, and the string is null
     * on failure.
     */
    public interface RevisionCallback {
        void onFirmwareRevision(int result, int reason, String firmwareRevision);
        void onSoftwareRevision(int result, int reason, String softwareRevision);
        void onHardwareRevision(int result, int reason, String hardwareRevision);
    }
}
