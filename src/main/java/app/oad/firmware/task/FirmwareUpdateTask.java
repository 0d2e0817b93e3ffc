/*
 * Runs a whole update as three delegate steps. Step 0 sets connection parameters, step 2 reads the
 * device's firmware header with CheckFirmwareTask, and step 3 sends the image for the other type
 * with SendFirmwareFileTask, using the header from step 2. When sForceFileLogging is set, file
 * logging is switched on for the run. It is switched back off on success, error or cancel, but
 * only if it was off at the start.
 */
package app.oad.firmware.task;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Message;

import app.oad.firmware.IdentifyCharacteristic.FirmwareHeader;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.AppLog;
import ble.gatt.oad.task.SetOadConnectionParametersTask;

public class FirmwareUpdateTask extends DelegatingTask {

	private static boolean sForceFileLogging = false;

	private boolean wasLoggingToFile;
	private String firmwareName;
	private Uri firmwareUri;

	FirmwareUpdateTask(String firmwareName) {
		this.firmwareName = firmwareName;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return delegate.handleMessage(msg);
	}

	@Override
	public void execute() {
		wasLoggingToFile = AppLog.isLogToFile();
		if (sForceFileLogging && !wasLoggingToFile) {
			AppLog.setLogToFile(true);
		}
		executeDelegate(new SetOadConnectionParametersTask(), 0);
	}

	@Override
	public void cancel() {
		super.cancel();
		if (!wasLoggingToFile && sForceFileLogging) {
			AppLog.setLogToFile(false);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onSuccess() {
		switch (delegateCode) {
			case 0:
				// The fall-through is intended: after step 0, including the failure that onError
				// tolerates, the check runs as step 2.
				delegateCode++;
			case 1:
				executeDelegate(new CheckFirmwareTask(), 2);
				break;
			case 2:
				CheckFirmwareTask task = (CheckFirmwareTask) delegate;
				FirmwareHeader header = task.getHeader();
				if (firmwareName != null) {
					executeDelegate(new SendFirmwareFileTask(header, firmwareName), 3);
				} else {
					executeDelegate(new SendFirmwareFileTask(header, firmwareUri), 3);
				}
				break;
			case 3:
				if (!wasLoggingToFile && sForceFileLogging) {
					AppLog.setLogToFile(false);
				}
				listener.onSuccess();
		}
	}

	@Override
	public void onError(int error) {
		// Step 0 failure is only tolerated when the connection control service is absent; any
		// other error fails the update.
		if ((delegateCode == 0) && (error == 5704000)) {
			AppLog.error(TAG, "fail to set connection parameters because there's no connection control service.");
			onSuccess();
		}
		else {
			if (!wasLoggingToFile && sForceFileLogging) {
				AppLog.setLogToFile(false);
			}
			// Every other failure is reported as the single code 5703006, so the delegate's own
			// error code never reaches the listener.
			listener.onError(5703006);
		}
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	private static final String TAG = "FirmwareUpdateTask";
}
