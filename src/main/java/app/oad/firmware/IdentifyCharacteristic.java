/*
 * Models the characteristic with the identify UUID and parses its value into a FirmwareHeader. The
 * version comes from bytes 0–1, the length from bytes 2–3, and the type from the version's lowest
 * bit: even gives A, odd gives B, so version 3 is type B. getOtherType gives the opposite type,
 * which SendFirmwareFileTask requires an uploaded image to have.
 */
package app.oad.firmware;

import app.util.AppLog;
import app.util.BytesUtil;
import ble.gatt.core.BaseCharacteristic;

import java.util.UUID;

public class IdentifyCharacteristic extends BaseCharacteristic {

	public static class FirmwareHeader {
		public final short version;
		public final char type;
		public final short length;
		public final byte[] imageId = new byte[4];

		public FirmwareHeader(short version, char type, short length) {
			this.version = version;
			this.type = type;
			this.length = length;
		}

		/**
		 * Maps A to B and B to A. Any other type throws, but readHeader only ever produces these
		 * two.
		 */
		public char getOtherType() {
			switch (type) {
			case 'A':
				return 'B';
			case 'B':
				return 'A';
			default:
				throw new RuntimeException("unsupported type " + type);
			}
		}
	}

	public static final UUID IDENTIFY_UUID = UUID
			.fromString("f000ffc1-0451-4000-b000-000000000000");

	@Override
	public UUID getUuid() {
		return IDENTIFY_UUID;
	}

	@Override
	protected void onValueChanged() {
		// nothing to do
	}

	public FirmwareHeader readHeader() {
		short version = BytesUtil.toShort(value[1], value[0]);
		int typeBit = version & 0x1;
		int type = 'A'; // 0
		if (typeBit == 1) {
			type = 'B';
		}
		short length = BytesUtil.toShort(value[3], value[2]);
		AppLog.debug("IdentifyCharacteristic", "version ="
				+ version + ", type = " + (char) type + ", length = "
				+ length);
		return new FirmwareHeader(version, (char) type, length);
	}

}
