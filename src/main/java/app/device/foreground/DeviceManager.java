/*
 * Declares how a screen drives scanning, binds a BridgeService, looks up devices, and subscribes
 * through DeviceListener to device add, delete and update events plus group additions.
 */
package app.device.foreground;

import app.bluetooth.device.Device;
import app.bluetooth.device.DeviceGroup;
import app.service.bridge.BridgeService;

import java.util.Map;

public interface DeviceManager
{
	void start();
	void startScan();
	void stop();
	void destroy();
	void stopScan();
	void setBluetoothEnabled(boolean enabled);
	void attachService(BridgeService service);
	void addListener(DeviceListener listener);
	Map<String, Device> getDevices();
	void removeListener(DeviceListener listener);

    Device getDevice(String id);

    interface DeviceListener
	{
		void onAdd(Device device);
		void onDelete(Device device);
		void onUpdate(Device device, int eventId, Object data);
		void onAdd(DeviceGroup record);
	}
}
