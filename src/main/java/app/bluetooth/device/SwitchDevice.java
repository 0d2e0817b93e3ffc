/*
 * Handles an on/off channel. setSwitch posts a one-device DeviceReply holding a single byte, 1 or
 * 0, to the handler. filter tracks incoming state and reports only changes.
 */
package app.bluetooth.device;

import android.os.Handler;

import app.protocol.model.Device;
import app.protocol.model.DevicePayload;
import app.protocol.model.DeviceReply;
import app.protocol.model.DeviceType;

// 管脚（特性）数据控制，开关量。
public class SwitchDevice extends SignalFilter {
    /**
     * Starts as false, so an initial off reading reports no change.
     */
    private boolean switchState;

    public SwitchDevice(int channelId, Handler handler, int type, int messageWhat) {
        super(channelId, handler, type, messageWhat);
    }

    // 管脚（特性）数据写入，开关量。
    public void setSwitch(boolean switchOn) {
        DevicePayload parsedCommand = new DeviceReply();
        Device device = new Device();
        device.setId(getChannelId());
        device.setType(DeviceType.SWITCH);
        device.setBytes(new byte[] {switchOn ? (byte)1 : 0});
        parsedCommand.setDevices(new Device[] {device});
        // The message code is messageWhat, so the handler must be given in the constructor. A null
        // handler throws here.
        handler.sendMessage(handler.obtainMessage(messageWhat, parsedCommand));
    }

    public DeviceType getSensorType() {
        return DeviceType.SWITCH;
    }

    // 管脚（特性）数据解析、过滤。
    @Override
    protected boolean filter(Device device) {
        if (device.getHexData() == null)
            return false;

        byte[] value = device.getBytes();
        // Only the first byte counts. Bytes are signed, so 0x80 to 0xFF read as negative and count
        // as off.
        boolean newValue = value[0] > 0;
        if (switchState != newValue) {
            // Flipping here is the same as assigning newValue, because the branch runs only when
            // the two differ.
            switchState = !switchState;
            return true;
        }

        return false;
    }
}
