/*
 * Serves as the entry point for a firmware update. startFirmwareUpdate hands a FirmwareUpdateTask
 * to the inherited execute, and onComplete and onFailed turn its outcome into listener results
 * while ignoring other task types. setListener has to be called before the task finishes.
 */
package app.oad.firmware.task;

import app.bluetooth.task.core.BleTask;
import d.c.a.a.a.b.c0.task.Task;

/**
 * Runs firmware updates and forwards success (1, -1) and failure (0, error code) to the listener.
 */
public class FirmwareUpdateController extends BleTask {

	public interface FirmwareUpdateListener {
		void onUpdateResult(int result, int errorCode);
	}

	public void startFirmwareUpdate(String firmwareName) {
		execute(new FirmwareUpdateTask(firmwareName));
	}

	/**
	 * Does nothing unless the current task is a firmware update; clearing the field after cancel
	 * drops the reference to that task.
	 */
	public void cancelCurrentTask() {
		if (task instanceof FirmwareUpdateTask) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onComplete(Task task) {
		if (task instanceof FirmwareUpdateTask) {
			listener.onUpdateResult(1, -1);
		}
	}

	@Override
	protected void onFailed(Task task, int errorCode) {
		if (task instanceof FirmwareUpdateTask) {
			listener.onUpdateResult(0, errorCode);
		}
	}

	public void setListener(FirmwareUpdateListener l) {
		listener = l;
	}

	private FirmwareUpdateListener listener;
}
