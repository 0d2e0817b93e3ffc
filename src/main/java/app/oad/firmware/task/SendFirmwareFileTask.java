/*
 * Uploads a firmware image to the device in three delegate steps. Step 0 enables block
 * characteristic updates. When it succeeds, the image is loaded from assets or a content Uri and
 * checked against the device's header, and a 12-byte image header is written to the identify
 * characteristic (step 1). Blocks are sent (step 2) only after both the write's success and an
 * incoming block characteristic value have been seen, in either order; the two awaiting flags
 * track these. The task finishes when step 2 succeeds.
 */
package app.oad.firmware.task;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Message;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.oad.firmware.BlockCharacteristic;
import app.oad.firmware.IdentifyCharacteristic.FirmwareHeader;
import d.c.a.a.a.b.c0.task.DelegatingTask;
import app.util.AppLog;
import app.util.BytesUtil;
import app.util.ValueStore;
import ble.gatt.core.CharacteristicRequest;

import java.io.IOException;
import java.io.InputStream;

public class SendFirmwareFileTask extends DelegatingTask {

	private Uri firmwareUri;

	private String firmwareFileName;

	private FirmwareHeader imageHeader;

	private FirmwareHeader deviceHeader;
	private int blockCount;
	/**
	 * Holds the whole image: 262144 bytes is the largest file accepted, and a valid image fills
	 * blockCount × 16 bytes.
	 */
	private byte[] firmwareBytes = new byte[262144];

	private boolean awaitingWriteResponse = true;
	private boolean awaitingHeaderNotification = true;

	SendFirmwareFileTask(FirmwareHeader header, Uri firmwareUri) {
		this.deviceHeader = header;
		this.firmwareUri = firmwareUri;
		AppLog.debug(TAG, "mFirmwareFileUri=" + this.firmwareUri);
	}

	SendFirmwareFileTask(FirmwareHeader header, String fileName) {
		this.deviceHeader = header;

		// The opposite type is appended to the name; for example, fileName "fw" with a device of
		// type A opens the asset "fwB.bin".
		firmwareFileName = fileName + header.getOtherType() + ".bin";
		AppLog.debug(TAG, "mTargetFirmwareFileName=" + this.firmwareFileName);
	}

	private void sendOadBlocks() {
		AppLog.debug(TAG, "executeSetOadBlocksTask()");
		AppLog.debug(TAG, "mWaitForWriteHeaderNotification="
				+ awaitingHeaderNotification
				+ ", mWaitForWriteHeaderResponse="
				+ awaitingWriteResponse);
		// Both the write-success path and handleMessage call this method; whichever of them comes
		// second starts the blocks, so they start only once.
		if (!awaitingWriteResponse && !awaitingHeaderNotification) {
			SetOadBlocksTask task = new SetOadBlocksTask();
			task.setData(firmwareBytes, blockCount);
			executeDelegate(task, 2);
		}
	}

	private byte[] buildHeaderPayload() {
		// Bytes 0–1 hold the version and bytes 2–3 the length, low byte first. Bytes 4–7 hold the
		// image id taken from file bytes 8–11, and bytes 8–11 stay zero. imageHeader is set only
		// by a successful readFirmwareStream.
		byte[] value = new byte[12];
		value[0] = BytesUtil.lowByte(imageHeader.version);
		value[1] = BytesUtil.highByte(imageHeader.version);
		value[2] = BytesUtil.lowByte(imageHeader.length);
		value[3] = BytesUtil.highByte(imageHeader.length);
		System.arraycopy(imageHeader.imageId, 0, value, 4, imageHeader.imageId.length);
		return value;
	}

	private boolean readFirmwareFromUri(Uri uri) {
		boolean good = true;
		InputStream is = null;
		try {
			ContentResolver resolver = ((BleDeviceRegistry) host).getContext().getContentResolver();
			is = resolver.openInputStream(uri);
			if (!readFirmwareStream(is)) {
				good = false;
			}
		} catch (IOException e) {
			AppLog.warnThrowable(TAG, "", e);
			good = false;
		} finally {
			// The stream is closed on every path; a failure to close is only logged and does not
			// change the result.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				AppLog.warnThrowable(TAG, e.getMessage(), e);
			}
		}
		return good;
	}

	private boolean readFirmwareStream(InputStream is) {
		boolean good = true;
		int size = 0;
		try {
			int b;
			// Only a byte read beyond the full buffer fails the load, so a file of exactly 262144
			// bytes still passes.
			while ((b = is.read()) != -1) {
				if (size < firmwareBytes.length) {
					firmwareBytes[size++] = (byte) b;
				} else {
					AppLog.debug(TAG, "too big file, wrong");
					good = false;
					break;
				}
			}
		} catch (IOException e) {
			AppLog.warnThrowable(TAG, "", e);
			good = false;
		}

		if (good) {
			AppLog.debug(TAG, "fileSize=" + size);
			if (size < 8) {
				AppLog.debug(TAG, "too small file, wrong");
				good = false;
			} else {
				// File bytes 4–7 hold the version and length in the same order as the device
				// header. The length is read unsigned, so values above 32767 stay positive.
				short version = BytesUtil.toShort(firmwareBytes[5], firmwareBytes[4]);
				int length = BytesUtil.toUnsignedInt(firmwareBytes[7], firmwareBytes[6]);
				int typeBit = version & 0x1;
				int type = 'A'; // 0
				if (typeBit == 1) {
					type = 'B';
				}
				AppLog.debug(TAG, "file's version = " + version
						+ ", type = " + (char) type + ", length = " + length);
				// length counts 4-byte words, so a length of 16384 needs a 65536-byte file. The
				// image must also be for the type the device is not running.
				if (size != length * 4) {
					AppLog.debug(TAG, "file size does not match");
					good = false;
				} else if (type != deviceHeader.getOtherType()) {
					AppLog.debug(TAG, "same update location, wrong");
					good = false;
				} else {
					// blockCount is length / 4, so each block is 16 bytes; for example, a length
					// of 16384 gives 4096 blocks.
					if (length % 4 == 0) {
						imageHeader = new FirmwareHeader(version, (char) type, (short) length);
						System.arraycopy(firmwareBytes, 8, imageHeader.imageId, 0, 4);
						blockCount = length / 4;
						AppLog.debug(TAG, "totalBlockNumber=" + blockCount);
						good = true;
					} else {
						AppLog.debug(TAG, "invalid file length, wrong");
						good = false;
					}
				}
			}
		}
		return good;
	}

	private boolean readFirmwareFromAssets(String fileName) {
		boolean good = true;
		InputStream is = null;
		try {
			Context ctx = ((BleDeviceRegistry) host).getContext();
			is = ctx.getAssets().open(fileName);
			good = readFirmwareStream(is);
		} catch (IOException e) {
			AppLog.warnThrowable(TAG, "", e);
			good = false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				AppLog.warnThrowable(TAG, e.getMessage(), e);
			}
		}
		return good;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The running delegate sees each message first, and only messages it leaves unclaimed are
		// examined here.
		if (delegate.handleMessage(msg)) {
			return true;
		}
		// A block characteristic value counts toward starting the blocks only during step 1; at
		// other steps it is ignored.
		if (delegateCode == 1
				&& msg.what == 4842007) {
			ValueStore data = (ValueStore) msg.obj;
			CharacteristicRequest request = (CharacteristicRequest) data
					.get("attachment.gatt.characteristic.data");
			if (((BleDeviceRegistry) host).getBleCore().resolveCharacteristic(request) instanceof BlockCharacteristic) {
				AppLog.debug(TAG, "receive a notification for BlockCharacteristic when STEP_SEND_FIRMWARE_HEADER");

				awaitingHeaderNotification = false;
				sendOadBlocks();
				return true;
			}
		}
		return false;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void execute() {
		executeDelegate(new EnableOadBlockNotificationTask(), 0);
	}

	@Override
	public void onSuccess() {
		switch (delegateCode) {
			case 0:
				boolean good;
				if (firmwareFileName != null) {
					good = readFirmwareFromAssets(firmwareFileName);
				}
				else {
					good = readFirmwareFromUri(firmwareUri);
				}
				if (good) {
					executeDelegate(new WriteOadIdentifyTask(buildHeaderPayload()), 1);
					break;
				}
				else {
					// Any load or check failure is reported as 5703004, and no further delegate is
					// run.
					listener.onError(5703004);
					return;
				}
			case 1:
				awaitingWriteResponse = false;
				sendOadBlocks();
				break;
			case 2:
				listener.onSuccess();
				break;
		}
	}

	@Override
	public void onError(int error) {
		listener.onError(error);
	}

	private static final String TAG = "SendFirmwareFileTask";
}
