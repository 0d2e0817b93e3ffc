package app.oad.firmware.task;

import app.bluetooth.task.core.BleTask;
import app.task.Task;

/**
 * Runs firmware updates and forwards start (1, -1) and progress (0, progress) to the listener.
 */
public class FirmwareUpdateController extends BleTask {

	public interface FirmwareUpdateListener {
		void onUpdateProgress(int what, int progress);
	}

	public void startFirmwareUpdate(String firmwareName) {
		execute(new FirmwareUpdateTask(firmwareName));
	}

	/**
	 * Only a running firmware update is cancelled; other tasks are left running.
	 */
	public void cancelCurrentTask() {
		if (currentTask instanceof FirmwareUpdateTask) {
			currentTask.cancel();
			currentTask = null;
		}
	}

	@Override
	protected void onTaskStarted(Task task) {
		if (task instanceof FirmwareUpdateTask) {
			listener.onUpdateProgress(1, -1);
		}
	}

	@Override
	protected void onTaskProgress(Task task, int progress) {
		if (task instanceof FirmwareUpdateTask) {
			listener.onUpdateProgress(0, progress);
		}
	}

	public void setListener(FirmwareUpdateListener l) {
		listener = l;
	}

	private FirmwareUpdateListener listener;
}
