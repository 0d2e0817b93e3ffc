/*
 * Turns sensor characteristic updates into an integer value and reports a change only when the
 * parsed value differs from the last one.
 */
package app.bluetooth.device;

import android.os.Handler;

import app.protocol.model.Device;
import app.protocol.model.DeviceType;

// 管脚（特性）数据过滤，导出要作为结果的业务数据。
public class SensorDevice extends SignalFilter {
    /**
     * Integer.MIN_VALUE means no reading yet, so the first parsed value counts as a change unless
     * it is MIN_VALUE itself.
     */
    private int lastValue = Integer.MIN_VALUE;

    public SensorDevice(int characteristicIndex) {
        // This constructor passes no handler and -1 for both the handler code and the transaction
        // index.
        this(characteristicIndex, null, -1, -1);
    }

    private SensorDevice(int characteristicIndex, Handler handler, int handlerWhat, int transactionIndex) {
        super(characteristicIndex, handler, handlerWhat, transactionIndex);
    }

    // 结果输出。
    public int getValue() {
        return lastValue;
    }

    // 管脚（特性）数据类型。
    public DeviceType getSensorType() {
        return DeviceType.SENSOR;
    }

    // 管脚（特性）数据解析、过滤。
    @Override
    protected boolean filter(Device device) {
        if (device.getHexData() == null)
            return false;

        byte[] value = device.getBytes();
        // The bytes are decimal text: the bytes '4','2' give 42. Any other text throws
        // NumberFormatException.
        int newValue = Integer.parseInt(new String(value));
        if (lastValue != newValue) {
            lastValue = newValue;
            return true;
        }

        return false;
    }
}
