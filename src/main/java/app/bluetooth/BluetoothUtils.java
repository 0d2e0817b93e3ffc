/*
 * Looks up the device's BluetoothAdapter through the system BluetoothManager service and reports
 * whether Bluetooth is on, repeating that lookup on every isEnabled call.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BluetoothUtils {
    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager.getAdapter();
    }

    public static boolean isEnabled(Context context) {
        return getAdapter(context).isEnabled();
    }
}
