/*
 * Contract for per-service handlers that RegisterNotificationTask starts in turn and sends
 * messages to. start reports through StepListener, where step 1 means move on and any other step
 * means failure, carrying result.
 */
package app.bluetooth.task.core;

import android.os.Message;
import app.bluetooth.device.Tagged;
import ble.gatt.core.CharacteristicRequest;

public interface ServiceTask {
    interface StepListener {
        void onStepResult(int step, int result);
    }

    boolean handleMessage(Message msg);

    void start(StepListener listener);

    boolean onCharacteristicData(CharacteristicRequest characteristicData);

    /**
     * BleTask keeps this host and hands it to each inner task it runs.
     */
    void setConnection(Tagged host);

    void cancelCurrent();
}
