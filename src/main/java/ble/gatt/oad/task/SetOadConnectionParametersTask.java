/*
 * Checks that the connected device offers the connection control service. It reports error 5704000
 * or success to the listener without writing any parameters. Message handling and cancel go to the
 * delegate, while success and error callbacks are passed on to the listener.
 */
package ble.gatt.oad.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.AppLog;
import ble.gatt.GattClientApi;
import ble.gatt.oad.ConnectionControlService;

public class SetOadConnectionParametersTask extends DelegatingTask {
	
	@Override
	public boolean handleMessage(Message message) {
	    return delegate.handleMessage(message);
	}

	@Override
    public void execute() {
        // host must be a BleDeviceRegistry, or the cast throws ClassCastException.
        GattClientApi gattClient =
                ((BleDeviceRegistry) host).getGattManager();
		if (gattClient.getService(ConnectionControlService.CONNECTION_CONTROL_SERVICE_UUID) == null) {
			// Fails when the connected device lacks the connection control service.
			listener.onError(5704000);
		} else {
            AppLog.debug("SetOadConnectionParametersTask", "this feature has not been tested, so just return true");
		    // Success is reported as soon as the service is found.
		    listener.onSuccess();
		}
	}
	
	@Override
	public void cancel() {
	    delegate.cancel();
	}

	@Override
	public void onSuccess() {
	    listener.onSuccess();
	}

	@Override
	public void onError(int errorCode) {
	    listener.onError(errorCode);
	}

	@Override
	protected String getTag() {
	    return "SetOadConnectionParametersTask";
	}
}
