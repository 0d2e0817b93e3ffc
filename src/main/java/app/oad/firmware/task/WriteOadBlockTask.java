/*
 * Writes one 18-byte OAD block packet to the block characteristic of the OAD service, using the
 * generic write flow of CharacteristicWriteTask. SetOadBlocksTask builds the packet and starts
 * this task. On success it reads both getBlockData and the value of getWriteCharacteristic to
 * check the device's echo.
 */
package app.oad.firmware.task;

import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.bluetooth.task.core.CharacteristicWriteTask;
import app.oad.firmware.BlockCharacteristic;
import app.oad.firmware.OadService;
import ble.gatt.core.Characteristic;

public class WriteOadBlockTask extends CharacteristicWriteTask {

    /**
     * The packet as built by SetOadBlocksTask: two index bytes followed by 16 data bytes.
     */
    private byte[] blockData;

    WriteOadBlockTask(byte[] blockData) {
        setBlockData(blockData);
    }

    @Override
    protected int getTaskId() {
        return 5703005;
    }

    byte[] getBlockData() {
        return blockData;
    }

    public BlockCharacteristic getWriteCharacteristic() {
        return (BlockCharacteristic) this.characteristic;
    }

    public void setBlockData(byte[] blockData) {
        this.blockData = blockData;
    }

    @Override
    protected String getTag() {
        return WriteOadBlockTask.class.getSimpleName();
    }

    @Override
    protected Characteristic createOperation() {
        // Looks up the characteristic by OAD service and block UUID on every call, and loads the
        // stored packet as the value to write.
        BlockCharacteristic characteristic = (BlockCharacteristic) ((BleDeviceRegistry) host).getBleCore().getService(OadService.SERVICE_UUID).createCharacteristic(BlockCharacteristic.BLOCK_UUID);
        characteristic.setValue(blockData);
        return characteristic;
    }
}
