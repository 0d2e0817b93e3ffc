/*
 * Reads the device's current firmware header through a fixed sequence of delegate steps. It
 * enables updates on the identify characteristic (step 0) and writes {0} to it (1). It writes {1}
 * (2) only if no identify value has arrived yet, then disables updates (4) and reports success.
 * Step 3 is a waiting state: handleMessage records the header from an incoming identify value and
 * moves on once one has been seen. Step 4 is reached only after hasIdentify is set, so getHeader
 * is non-null when the listener hears success.
 */
package app.oad.firmware.task;

import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.oad.firmware.IdentifyCharacteristic;
import app.oad.firmware.IdentifyCharacteristic.FirmwareHeader;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.ValueStore;
import ble.gatt.core.Characteristic;
import ble.gatt.core.CharacteristicRequest;

public class CheckFirmwareTask extends DelegatingTask {

	private boolean hasIdentify;
	private FirmwareHeader header;

	FirmwareHeader getHeader() {
		return header;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This check runs before delegating, so an identify value is captured whichever step is
		// running, and a later value replaces the header.
		if (msg.what == 4842007) {
			ValueStore data = (ValueStore) msg.obj;
			CharacteristicRequest request = (CharacteristicRequest) data
					.get("attachment.gatt.characteristic.data");
			Characteristic notified = ((BleDeviceRegistry) host).getBleCore().resolveCharacteristic(request);
			if (notified instanceof IdentifyCharacteristic) {
				this.hasIdentify = true;
				this.header = ((IdentifyCharacteristic) notified).readHeader();
			}
		}

		switch (delegateCode) {
			case 0:
			case 1:
			case 2:
			case 4:
				return delegate.handleMessage(msg);
			// Returns false until an identify value has arrived, which leaves the task waiting in
			// step 3.
			case 3:
				if (hasIdentify) {
					onSuccess();
					return true;
				}
		}
		return false;
	}

	@Override
	public void execute() {
		executeDelegate(new EnableOadIdentifyNotificationTask(), 0);
	}

	@Override
	public void onSuccess() {
		switch (delegateCode) {
			case 0:
				executeDelegate(new WriteOadIdentifyTask(new byte[]{0}), 1);
				break;
			case 1:
				if (!hasIdentify) {
					executeDelegate(new WriteOadIdentifyTask(new byte[]{1}), 2);
					break;
				}
				delegateCode = 3;
				onSuccess();
				break;
			case 2:
				delegateCode = 3;
				// without an identify notification yet, handleMessage continues once it arrives
				if (hasIdentify) {
					onSuccess();
				}
				break;
			case 3:
				executeDelegate(new DisableOadIdentifyNotificationTask(), 4);
				break;
			case 4:
				listener.onSuccess();
		}
	}

	@Override
	public void onError(int error) {
		listener.onError(error);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	private static final String TAG = "CheckFirmwareTask";
}
