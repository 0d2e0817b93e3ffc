/*
 * Drives the controller's setting protocol over BLE: start enables state, setting and debug
 * notifications one task at a time and then initializes the state characteristic, reporting the
 * outcome to a StepListener. After that, public commands each queue a task whose completion or
 * failure is routed by task type to the SettingCallback, with result 1 and error -1, or result 0
 * and the error code. Incoming notifications are dispatched by characteristic UUID, decoded into
 * SettingValues or a DeviceNotice, and sent to the host under one event code. Setting
 * notifications arrive in fragments, which NotificationAssembler joins before parsing.
 */
package com.calbevik.app.android.settingtool.appbase.device.ble.command;

import android.util.SparseIntArray;

import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.DebugCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.SettingCharacteristic;
import com.calbevik.app.android.settingtool.appbase.device.ble.profile.characteristic.StateCharacteristic;
import ble.gatt.core.CharacteristicRequest;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.bluetooth.task.core.BleTask;
import app.bluetooth.task.core.ServiceTask.StepListener;
import d.c.a.a.a.b.c0.task.AbstractTask;
import d.c.a.a.a.b.c0.task.Task;
import app.util.AppLog;
import app.util.BytesUtil;
import app.protocol.model.Device;
import app.protocol.model.DeviceNotice;
import app.protocol.model.DevicePayload;
import app.device.config.DeviceConfig;
import app.device.config.SettingValues;

public class SettingHandler extends BleTask {

	/**
	 * Keeps partial fragment state across notifications, so one handler instance must see all
	 * fragments of a setting notification in order.
	 */
	private NotificationAssembler assembler = new NotificationAssembler();
	/**
	 * Set by start and used only for the outcome of the four start tasks.
	 */
	private StepListener controller;
	/**
	 * Must be set with setListener before any public command finishes, because onComplete and
	 * onFailed call it without a null check.
	 */
	private SettingCallback listener;

	/**
	 * Requires host to be a BleDeviceRegistry; the debug characteristic's even words 0 through 12
	 * become params 100 to 106, though SetDebugDataTask can write back only words 0 to 8.
	 */
	private boolean applyDebugData(CharacteristicRequest response) {
		DebugCharacteristic debugData = ( DebugCharacteristic ) ( ( BleDeviceRegistry ) host ).getBleCore().resolveCharacteristic(response);

		SettingValues settingValues = new SettingValues();
		settingValues.setParam100(debugData.getWord0());
		settingValues.setParam101(debugData.getWord2());
		settingValues.setParam102(debugData.getWord4());
		settingValues.setParam103(debugData.getWord6());
		settingValues.setParam104(debugData.getWord8());
        settingValues.setParam105(debugData.getWord10());
        settingValues.setParam106(debugData.getWord12());

		( ( BleDeviceRegistry ) host ).onEvent(1840000, settingValues);
		return true;
	}

	/**
	 * Returns true even when the fragment is incomplete or invalid, because the UUID matched; only
	 * a fully assembled and well formed payload produces an event.
	 */
	private boolean applySettingNotification(CharacteristicRequest response) {
		byte[] paramBytes = assembler.assemble(response);
		if (paramBytes == null) {
			return true;
		}

		AppLog.debug("DeviceHandler", "receive setting notification("
				+ BytesUtil.toHexString(paramBytes) + ")");

		SparseIntArray settings = this.parseSettingNotification(paramBytes);
		if (settings == null) {
			return true;
		}

		// Only keys present in the notification are set, so one event may carry a partial set of
		// values.
		SettingValues values = new SettingValues();
		for (int i = 0; i < settings.size(); i++) {
			// Converts the device key to the local index using the host's humidity value; indices
			// 11 to 14 and above 36 hit no case and are dropped, so index 15 maps to param211.
			final int index = SettingCharacteristic.mapIndexReverse(settings.keyAt(i), ( ( BleDeviceRegistry ) host ).getHumidityValue());
			final int value = settings.valueAt(i);

			switch (index) {
				case 0: {
					values.setParam200(value);
					break;
				}
				case 1: {
					values.setParam201(value);
					break;
				}
				case 2: {
					values.setParam202(value);
					break;
				}
				case 3: {
					values.setParam203(value);
					break;
				}
				case 4: {
					values.setParam204(value);
					break;
				}
				case 5: {
					values.setParam205(value);
					break;
				}
				case 6: {
					values.setParam206(value);
					break;
				}
				case 7: {
					values.setParam207(value);
					break;
				}
				case 8: {
					values.setParam208(value);
					break;
				}
				case 9: {
					values.setParam209(value);
					break;
				}
				case 10: {
					values.setParam210(value);
					break;
				}
				case 15: {
					values.setParam211(value);
					break;
				}
				case 16: {
					values.setParam212(value);
					break;
				}
				case 17: {
					values.setParam213(value);
					break;
				}
				case 18: {
					values.setParam214(value);
					break;
				}
				case 19: {
					values.setParam215(value);
					break;
				}
				case 20: {
					values.setParam216(value);
					break;
				}
				case 21: {
					values.setParam217(value);
					break;
				}
				case 22: {
					values.setParam218(value);
					break;
				}
				case 23: {
					values.setParam219(value);
					break;
				}
				case 24: {
					values.setParam220(value);
					break;
				}
				case 25: {
					values.setParam221(value);
					break;
				}
				case 26: {
					values.setParam222(value);
					break;
				}
				case 27: {
					values.setParam223(value);
					break;
				}
				case 28: {
					values.setParam224(value);
					break;
				}
				case 29: {
					values.setParam225(value);
					break;
				}
				case 30: {
					values.setParam226(value);
					break;
				}
				case 31: {
					values.setParam227(value);
					break;
				}
				case 32: {
					values.setParam228(value);
					break;
				}
				case 33: {
					values.setParam229(value);
					break;
				}
				case 34: {
					values.setParam230(value);
					break;
				}
				case 35: {
					values.setParam231(value);
					break;
				}
				case 36: {
					values.setParam232(value);
					break;
				}
			}

		}
		( ( BleDeviceRegistry ) host ).onEvent(1840000, values);
		return true;
	}

	private boolean applyStateNotification(CharacteristicRequest response) {
		StateCharacteristic stateCharacteristic = ( StateCharacteristic ) ( ( BleDeviceRegistry ) host ).getBleCore().resolveCharacteristic(response);

		// A fresh array per notification, unlike readState, which fills the caller's array.
		Device[] models = SettingPayloads.createPayloads();

		SettingPayloads.fillPayloads(stateCharacteristic, models);

		DevicePayload notice = new DeviceNotice();
		notice.setDevices(models);

		( ( BleDeviceRegistry ) host ).onEvent(1840000, notice);
		return true;
	}

	// buffer[1] is the index of the first setting, followed by two-byte values
	private SparseIntArray parseSettingNotification(byte[] buffer) {
		// The assembled payload must start with 0; any other value is rejected silently, without a
		// warning.
		if (buffer[0] != 0) {
			return null;
		}

		// Odd lengths are refused because the two leading bytes plus two-byte values always give
		// an even total.
		if ((buffer.length % 2) != 0) {
			AppLog.warn("DeviceHandler", "invalid notification data length "
					+ buffer.length);
			return null;
		}

		SparseIntArray array = new SparseIntArray();
		// The entry count is length / 2 - 1, e.g. [0, 5, a, b, c, d] has length 6 and gives two
		// entries: key 5 from a and b, key 6 from c and d.
		for (int i = 0; i < (buffer.length / 2 - 1); i++) {
			array.put(buffer[1] + i,
					BytesUtil.toUnsignedInt(buffer[2 + i * 2],
							buffer[3 + i * 2]));
		}

		return array;
	}

	@Override
	public void start(StepListener listener) {
		// Stored before the first task runs, since even that task's failure reports to the
		// controller.
		this.controller = listener;
		this.execute(new EnableStateNotificationTask());
	}

	/**
	 * Returns false only for UUIDs other than the state, debug and setting characteristics.
	 */
	@Override
	public boolean onCharacteristicData(CharacteristicRequest characteristic) {
		if (StateCharacteristic.stateUuid.equals(characteristic.characteristicUuid)) {
			return this.applyStateNotification(characteristic);
		}

		if (DebugCharacteristic.debugUuid.equals(characteristic.characteristicUuid)) {
			return this.applyDebugData(characteristic);
		}

		if (SettingCharacteristic.settingUuid.equals(characteristic.characteristicUuid)) {
			return this.applySettingNotification(characteristic);
		}

		return false;
	}

	@Override
	protected void onComplete(Task task) {
		// Only the three notification-enabling steps set a next task, so the start chain runs
		// state, setting, debug, then init, in that order, and stops once init reports.
		AbstractTask nextTask = null;

		if (task instanceof EnableStateNotificationTask) {
			nextTask = new EnableSettingNotificationTask();
		} else if (task instanceof EnableSettingNotificationTask) {
			nextTask = new EnableDebugNotificationTask();
		} else if (task instanceof EnableDebugNotificationTask) {
			nextTask = new InitRefreshPeriodTask();
		} else if (task instanceof InitRefreshPeriodTask) {
			// Result 1 with error -1 marks success; onFailed reports 0 with the real code.
			this.controller.onStepResult(1, -1);
		} else if (task instanceof GetStateCharacteristicTask) {
			Device[] models = ((GetStateCharacteristicTask) task).getStates();
			this.listener.onStateRead(1,
					-1, models);
		} else if (task instanceof ReadDebugCharacteristicTask) {
			DebugCharacteristic debug = ((ReadDebugCharacteristicTask) task).getDebugData();
			this.listener.onDebugDataRead(1,
					-1, debug);
		} else if (task instanceof SetDebugDataTask) {
			DebugCharacteristic debug = ((SetDebugDataTask) task).getDebugResult();
			this.listener.onDebugDataWritten(1,
					-1, debug);
		} else if (task instanceof StoreSettingTask) {
			this.listener.onStored(1,
					-1);
		} else if (task instanceof ResetTask) {
			this.listener.onReset(1,
					-1);
		}  else if (task instanceof ReadSettingCharacteristicTask) {
			SettingCharacteristic setting = ((ReadSettingCharacteristicTask) task).getSettingData();
			this.listener.onSettingRead(1,
				-1, setting);
		} else if (task instanceof SetSettingDataTask) {
			this.listener.onSettingWritten(1, -1);
		}

		// Command tasks leave nextTask null, so nothing further runs after they report.
		if (nextTask != null) {
			execute(nextTask);
		}
	}

	@Override
	protected void onFailed(Task task, int errorCode) {
		// A failure in any start step ends the chain, because only onComplete queues the next
		// step.
		if (task instanceof EnableStateNotificationTask
				|| task instanceof EnableSettingNotificationTask
                || task instanceof EnableDebugNotificationTask
                || task instanceof InitRefreshPeriodTask) {
			this.controller.onStepResult(0, errorCode);
		} else if (task instanceof GetStateCharacteristicTask) {
			// Failures pass null data, so callbacks must accept null debug, setting or model
			// arguments when result is 0.
			this.listener.onStateRead(0, errorCode, null);
		} else if (task instanceof ReadDebugCharacteristicTask) {
			this.listener.onDebugDataRead(0, errorCode, null);
		} else if (task instanceof SetDebugDataTask) {
			this.listener.onDebugDataWritten(0, errorCode, null);
		} else if (task instanceof StoreSettingTask) {
			this.listener.onStored(0, errorCode);
		} else if (task instanceof ResetTask) {
			this.listener.onReset(0, errorCode);
		} else if (task instanceof ReadSettingCharacteristicTask) {
			this.listener.onSettingRead(0,
					errorCode, null);
		} else if (task instanceof SetSettingDataTask) {
			this.listener.onSettingWritten(0, errorCode);
		}
	}

	public void readDebugCharacteristic() {
		execute(new ReadDebugCharacteristicTask());
	}

	public void readSettingCharacteristic() {
		execute(new ReadSettingCharacteristicTask());
	}

	/**
	 * The array is filled through GetStateCharacteristicTask and returned to onStateRead as the
	 * same reference.
	 */
	public void readState(Device[] states) {
		execute(new GetStateCharacteristicTask(states));
	}

	public void reset() {
		execute(new ResetTask());
	}

	/**
	 * Null fields of the adjustment keep the device's current debug words.
	 */
	public void setDebugData(app.device.config.DeviceConfig adjustment) {
		execute(new SetDebugDataTask(adjustment));
	}

	public void setListener(SettingCallback listener) {
		this.listener = listener;
	}

	public void writeSettings(DeviceConfig settings) {
		execute(new SetSettingDataTask(settings));
	}

	public void store() {
		execute(new StoreSettingTask());
	}

	/**
	 * Holds one payload at a time; expectedLength 0 means no assembly is in progress.
	 */
	private class NotificationAssembler {
		private int expectedLength;
		private byte[] buffer;
		private int receivedOffset;

		private void reset() {
			this.expectedLength = 0;
			this.receivedOffset = 0;
			this.buffer = null;
		}

		// data[0] is the total length, data[1] the offset of this fragment, the payload follows
		byte[] assemble(CharacteristicRequest characteristic) {
			byte[] data = characteristic.value;
			// Rejects fragments under three bytes, a zero total, or an offset not below the total;
			// e.g. total 6 with offset 6 is refused.
			if (data == null
					|| data.length < 3
					|| BytesUtil.unsignedByte(data[0]) <= 0
					|| (BytesUtil.unsignedByte(data[0]) <= BytesUtil
							.unsignedByte(data[1]))) {
				AppLog.warn("DeviceHandler", "receive invalid setting notification data " + BytesUtil.toHexString(data));
				return null;
			}

			// An offset of 0 while assembling means a new payload has started, so the partial one
			// is discarded.
			if (expectedLength > 0 && BytesUtil.unsignedByte(data[1]) == 0) {
				AppLog.warn("DeviceHandler", "receive a setting notification data whose offset is 0, so reset existed data");
				reset();
			}

			// The first fragment's total fixes the buffer size; later fragments' totals are not
			// compared to it.
			if (expectedLength == 0) {
				expectedLength = BytesUtil.unsignedByte(data[0]);
				buffer = new byte[expectedLength];
			}

			// Overflowing or out-of-order fragments are dropped but the partial state is kept, so
			// a later fragment with the right offset can still complete it.
			if (expectedLength < receivedOffset
					+ (data.length - 2)) {
				AppLog.warn("DeviceHandler",
						"receive a setting notification data whose length exceeds expectation, "
								+ BytesUtil.toHexString(data));
				return null;
			}

			if (this.receivedOffset != BytesUtil.unsignedByte(data[1])) {
				AppLog.warn("DeviceHandler",
						"receive a setting notification data whose offset is not expected, "
								+ BytesUtil.toHexString(data));
				return null;
			}

			System.arraycopy(data, 2, this.buffer,
					this.receivedOffset,
					data.length - 2);

			this.receivedOffset += data.length
					- 2;

			// Example: fragment [6, 0, a, b, c, d] fills 4 of 6 bytes; then [6, 4, e, f] brings
			// the offset to 6, returns all six bytes and resets.
			if (this.expectedLength == this.receivedOffset) {
				byte[] result = this.buffer;
				this.reset();

				return result;
			}

			return null;
		}

	}

	/**
	 * Each method gets result 1 with errorCode -1 on success, or result 0 with the failing task's
	 * code and null data on failure.
	 */
	public interface SettingCallback {

		/**
		 * debugData is the value read back after the write, not the requested one.
		 */
		void onDebugDataWritten(int result, int errorCode,
							 DebugCharacteristic debugData);

		void onDebugDataRead(int result, int errorCode,
								DebugCharacteristic debugData);

		void onSettingRead(int result, int errorCode,
						   SettingCharacteristic settingData);

		void onReset(int result, int errorCode);

		void onStateRead(int result, int errorCode, Device[] models);

		void onSettingWritten(int result, int errorCode);

		void onStored(int result, int errorCode);

	}
}
