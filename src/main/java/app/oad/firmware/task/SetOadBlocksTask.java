/*
 * Uploads a firmware image to a BLE device through the OAD block characteristic, sixteen bytes per
 * block, in batches of up to sixteen consecutive blocks. setData must be called before execute,
 * which opens the batch after currentIndex. Each block goes out through a WriteOadBlockTask whose
 * success calls back into onSuccess, which checks the echoed value and writes the next block.
 * Device notifications arrive through handleMessage and name the block the device wants next. A
 * batch ends when every write has a matching notification, or when a 2000 ms handler timeout
 * fires. finishCurrentBatch then moves currentIndex to just before the wanted block and either
 * reports success or starts the next batch from there.
 */
package app.oad.firmware.task;

import android.os.Message;
import app.bluetooth.device.ble.BleDeviceManager.BleDeviceRegistry;
import app.oad.firmware.BlockCharacteristic;
import ble.gatt.core.CharacteristicRequest;
import d.c.a.a.a.b.c0.task.AbstractTask;
import d.c.a.a.a.b.c0.task.Task.TaskListener;
import app.util.AppLog;
import app.util.BytesUtil;
import app.util.ValueStore;

/**
 * One block: 16 bytes.
 * One batch: one or more continuous blocks.
 */
class SetOadBlocksTask extends AbstractTask implements TaskListener {

    /**
     * Concatenated image in which block i occupies bytes i*16 to i*16+15, so it must hold at least
     * blockCount*16 bytes or the copy in buildBlockPacket throws.
     */
    private byte[] blockData;
    private int blockCount;
    private static final int MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT = 100;
    /**
     * Index of the last block known to be accepted; -1 means none, so the first batch starts at
     * block 0.
     */
    private int currentIndex = -1;

    /**
     * Numbers batches in creation order, used only in log output.
     */
    private int batchCounter;
    private Batch currentBatch;
    /**
     * The write in flight, which also gets the first look at handler messages; cancel clears it.
     */
    private WriteOadBlockTask writeTask;

    /**
     * With a blockCount of 0, lastBlockIndex is -1 and execute reports success without writing
     * anything.
     */
    public void setData(byte[] blockData, int blockCount) {
        this.blockData = blockData;
        this.blockCount = blockCount;
    }

    @Override
    public void execute() {
        // Example: with blockCount 40 and currentIndex 31, the batch covers blocks 32 to 39; once
        // currentIndex reaches the last block the task succeeds instead.
        if (currentIndex < lastBlockIndex()) {
            int nextBatchStart = currentIndex + 1;
            Batch newBatch = new Batch(batchCounter++, nextBatchStart, calcBatchEnd(nextBatchStart, 16, lastBlockIndex()));
            startBatch(newBatch);
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void cancel() {
        ((BleDeviceRegistry) host).getHandler().removeMessages(MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT);

        if (writeTask != null) {
            writeTask.cancel();
            writeTask = null;
        }
    }

    @Override
    public void onSuccess() {
        // The block characteristic's value read after the write is treated as the device's echo
        // and compared with the packet sent.
        byte[] dataWrite = writeTask.getBlockData();
        byte[] dataResponse = writeTask.getWriteCharacteristic().getValue();
        currentBatch.onWriteResponse(dataWrite, dataResponse);
        // After an error, or once the batch's last block is written, no more blocks are sent and
        // the task waits up to 2000 ms for notifications before finishCurrentBatch runs.
        if (currentBatch.isError() || currentBatch.getNextValidIndex() < 0) {
            ((BleDeviceRegistry) host).getHandler().sendEmptyMessageDelayed(MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT, 2000);
        } else {
            writeCurrentBlock();
        }
    }

    @Override
    public void onError(int code) {
        ((BleDeviceRegistry) host).getHandler().removeMessages(MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT);
        listener.onError(code);
    }

    @Override
    protected String getTag() {
        return "SetOadBlocksTask";
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The write task consumes its own messages first, so only unclaimed ones reach the switch.
        if (writeTask != null && writeTask.handleMessage(msg)) return true;

        switch (msg.what) {
            case MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT:
                AppLog.debug(getTag(), "receive MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT");
                // On timeout the batch is finished with whatever notifications arrived, and the
                // next batch resumes from the last index the device asked for.
                finishCurrentBatch();
                return true;

            // characteristic notification from the device
            case 4842007: {
                ValueStore data = (ValueStore) msg.obj;
                CharacteristicRequest cd = (CharacteristicRequest) data.get("attachment.gatt.characteristic.data");
                // Notifications from other characteristics fall through to break and are reported
                // as not handled.
                if (BlockCharacteristic.BLOCK_UUID.equals(cd.characteristicUuid)) {
                    currentBatch.onNotification(cd.value);
                    // Checked after every notification so that the batch ends as soon as all
                    // writes are acknowledged, without waiting for the timeout.
                    if (currentBatch.isAllDone()) {
                        finishCurrentBatch();
                    }
                    return true;
                }
            }
            break;
        }

        return false;
    }

    private void writeCurrentBlock() {
        int index = currentBatch.getNextValidIndex();
        // A negative index means the batch has no block left to write, so nothing is started.
        if (index >= 0) {
            byte[] data = buildBlockPacket((short) index);
            AppLog.debug(getTag(), "begin to write " + currentBatch.getWrittenCount() + " block(#" + currentBatch.getNextIndexHex() + "):" + BytesUtil.toHexString(data));
            writeTask = new WriteOadBlockTask(data);
            // Registers this task as the listener so that the write's result comes back through
            // onSuccess or onError.
            writeTask.init(host, this, null);
            writeTask.execute();
        }
    }

    private void finishCurrentBatch() {
        AppLog.debug(getTag(), "finishCurrentBatch(" + currentBatch.describeFull() + ")");
        ((BleDeviceRegistry) host).getHandler().removeMessages(MSG_RECEIVE_NOTIFICATION_OF_ONE_BATCH_TIMEOUT);

        // Only the final batch gets the handling below, because the device may reboot into the new
        // image before sending its last notification.
        boolean isEndBatch = currentBatch.endIndex == lastBlockIndex();
        if (isEndBatch) {
            AppLog.debug(getTag(), "the batch reaches the end of blocks data, we need to check some special cases");
            if (currentBatch.isAllDone()) {
                if (!currentBatch.isError()) {
                    AppLog.debug(getTag(), "perfect end, everything is right, no error");
                }
            } else {
                // Example: the last batch is blocks 120 to 127, all written without error, with
                // seven notifications, the latest asking for 127; the missing notification is
                // taken as lost to the reboot, and the wanted index becomes 128, which ends the
                // upload.
                if (!currentBatch.isError() && currentBatch.isComplete() && currentBatch.notificationNumber == currentBatch.getBlockNumber() - 1) {
                    AppLog.debug(getTag(), "everything is right except missing the last notification");
                    // With one block, notificationNumber is 0 here, so indexDeviceWants is still
                    // -1 and is set past the end directly.
                    if (currentBatch.getBlockNumber() == 1) {
                        AppLog.debug(getTag(), "the batch only has one block, so no notification received since device reboots immediately after update");
                        currentBatch.setIndexDeviceWants(lastBlockIndex() + 1);
                    } else if (currentBatch.indexDeviceWants == currentBatch.endIndex) {
                        AppLog.debug(getTag(), "there is no last notification, so no notification received since device reboots immediately after update");
                        currentBatch.setIndexDeviceWants(lastBlockIndex() + 1);
                    }
                }
            }
        }

        // With no valid notification the whole batch is resent from its start; otherwise the next
        // batch starts at the wanted block. Example: batch 16 to 31 with the device wanting 24
        // gives currentIndex 23 and a next batch of 24 to 39.
        int indexBeforeBatch = currentBatch.indexDeviceWants == -1 ? currentBatch.startIndex : currentBatch.indexDeviceWants;
        currentIndex = indexBeforeBatch - 1;
        AppLog.debug(getTag(), "currentIndex=" + currentIndex);
        // Reached when the device wants lastBlockIndex()+1, the index past the final block.
        if (currentIndex == lastBlockIndex()) {
            AppLog.warn(getTag(), "good job, task done");
            listener.onSuccess();
        } else {
            execute();
        }
    }

    private int calcBatchEnd(int start, int batchSize, int last) {
        int end = start + batchSize - 1;
        // Example: start 32, size 16 and last 40 give 47, which is clipped to 40.
        return end <= last ? end : last;
    }

    // two index bytes followed by the 16 bytes of the block
    private byte[] buildBlockPacket(short index) {
        // Example: index 3 copies bytes 48 to 63 of blockData into value[2] to value[17].
        byte[] value = new byte[18];
        // The index is stored low byte first.
        value[0] = BytesUtil.lowByte(index);
        value[1] = BytesUtil.highByte(index);
        System.arraycopy(blockData, index * 16, value, 2, 16);
        return value;
    }

    private int parseIndex(byte[] value) {
        // Reads back the index that buildBlockPacket put in the first two bytes, passing value[1]
        // before value[0].
        return BytesUtil.toUnsignedInt(value[1], value[0]);
    }

    /**
     * Tracks one batch: which blocks have been written and echoed in order, how many notifications
     * came, and the highest block index the device has asked for.
     */
    private class Batch {
        private final int batchIndex;
        private final int startIndex;
        private final int endIndex;
        /**
         * Next block to write; it equals endIndex+1 once every block in the batch has been echoed
         * in order.
         */
        private int nextIndex;
        /**
         * Counts every write response, matched or not, for comparison with notificationNumber in
         * isAllDone.
         */
        private int sentNumber;
        /**
         * Counts every notification, including invalid ones.
         */
        private int notificationNumber;
        /**
         * Stays -1 until the first valid notification; after that it only grows, within startIndex
         * to endIndex+1.
         */
        private int indexDeviceWants = -1;
        /**
         * Once set it is never cleared for this batch, and it stops further writes in onSuccess.
         */
        private boolean hasError;

        Batch(int index, int start, int end) {
            this.batchIndex = index;
            this.startIndex = start;
            this.endIndex = end;
            this.nextIndex = start;
        }

        boolean isComplete() {
            return nextIndex == endIndex + 1;
        }

        int getBlockNumber() {
            return endIndex - startIndex + 1;
        }

        String describe() {
            return new StringBuffer("Batch(")
                    .append(batchIndex).append(", ")
                    .append(startIndex).append("[0x").append(Integer.toHexString(startIndex)).append("]").append(", ")
                    .append(endIndex).append("[0x").append(Integer.toHexString(endIndex)).append("]").append(", ")
                    .append("blockNumber=").append(getBlockNumber()).append(", ")
                    .append(")").toString();
        }

        String describeFull() {
            return new StringBuffer("Batch(")
                    .append(batchIndex).append(", ")
                    .append(startIndex).append("[0x").append(Integer.toHexString(startIndex)).append("]").append(", ")
                    .append(endIndex).append("[0x").append(Integer.toHexString(endIndex)).append("]").append(", ")
                    .append("nextIndex:").append(nextIndex).append("[0x").append(Integer.toHexString(nextIndex)).append("]").append(", ")
                    .append("sentNumber:").append(sentNumber).append(", ")
                    .append("indexDeviceWants:").append(indexDeviceWants).append("[0x").append(Integer.toHexString(indexDeviceWants)).append("]").append(", ")
                    .append("notificationNumber:").append(notificationNumber).append(", ")
                    .append("hasError:").append(hasError).append(", ")
                    .append("blockNumber=").append(getBlockNumber()).append(", ")
                    .append("successNumber=").append(getSuccessCount()).append(", ")
                    .append(")").toString();
        }

        int getNextValidIndex() {
            return nextIndex <= endIndex ? nextIndex : -1;
        }

        String getNextIndexHex() {
            return nextIndex + "[0x" + Integer.toHexString(nextIndex) + "]";
        }

        int getWrittenCount() {
            return nextIndex - startIndex;
        }

        int getSuccessCount() {
            // Negative while indexDeviceWants is -1; used only in describeFull.
            return indexDeviceWants - startIndex;
        }

        private void setHasError(boolean v) {
            AppLog.debug(getTag(), "setHasError(" + v + ")");
            hasError = v;
        }

        boolean isError() {
            return hasError;
        }

        boolean isAllDone() {
            // After an error the batch is done once every write response has a notification;
            // without an error, all blocks must also be acknowledged, for example 16 responses and
            // 16 notifications for a full batch.
            if (isError()) {
                return sentNumber == notificationNumber;
            } else {
                return sentNumber == notificationNumber && notificationNumber == getBlockNumber();
            }
        }

        void onNotification(byte[] value) {
            AppLog.debug(getTag(), "receiveNotification(" + BytesUtil.toHexString(value) + ")");
            notificationNumber += 1;
            AppLog.debug(getTag(), "increase notificationNumber to " + notificationNumber);
            String error = null;
            // A valid notification is exactly two bytes holding the next wanted block index.
            if (value.length == 2) {
                int indexDeviceWants = BytesUtil.toUnsignedInt(value[1], value[0]);
                AppLog.debug(getTag(), "indexDeviceWants=" + indexDeviceWants + "[0x" + Integer.toHexString(indexDeviceWants) + "]");
                // endIndex+1 is allowed because it means the device has taken the whole batch and
                // wants the next one.
                if (indexDeviceWants >= startIndex && indexDeviceWants <= endIndex + 1) {
                    // The wanted index must grow strictly; a repeated or smaller value marks the
                    // batch as failed.
                    if (indexDeviceWants > this.indexDeviceWants) {
                        setIndexDeviceWants(indexDeviceWants);
                        return;
                    } else if (indexDeviceWants == this.indexDeviceWants) {
                        error = " duplicated indexDeviceWants";
                    } else {
                        error = " why indexDeviceWants is smaller than current value " + this.indexDeviceWants;
                    }
                } else {
                    error = "indexDeviceWants is out of (" + startIndex + ", " + endIndex + ")";
                }
            } else {
                error = "receive invalid notification";
            }
            AppLog.warn(getTag(), error);
            setHasError(true);
        }

        void onWriteResponse(byte[] dataWrite, byte[] dataResponse) {
            AppLog.debug(getTag(), "receiveWriteResponse(" + BytesUtil.toHexString(dataWrite) + "," + BytesUtil.toHexString(dataResponse) + ")");
            // Counted before any check, so that every response is matched against a notification
            // in isAllDone.
            sentNumber += 1;
            AppLog.debug(getTag(), "increase sentNumber to " + sentNumber);

            String error = null;
            // The response must equal the packet byte for byte and carry the block index expected
            // next; anything else marks the batch as failed.
            if (BytesUtil.equalBytes(dataWrite, dataResponse)) {
                int index = parseIndex(dataResponse);
                if (index == nextIndex) {
                    nextIndex += 1;
                    AppLog.debug(getTag(), "increase nextIndex to " + nextIndex + "[0x" + Integer.toHexString(nextIndex) + "]");
                    return;
                } else {
                    error = "index not same, current index is " + nextIndex + ", received index is " + index;
                }
            } else {
                error = "data not same";
            }
            AppLog.warn(getTag(), error);
            setHasError(true);
        }

        void setIndexDeviceWants(int indexDeviceWants) {
            // The progress value is indexDeviceWants divided by blockCount: 32 of 128 blocks gives
            // 0.25, and setting lastBlockIndex()+1 gives 1.0.
            this.indexDeviceWants = indexDeviceWants;
            // report the upload progress
            ((BleDeviceRegistry) host).onEvent(1840008, indexDeviceWants * 1.0f / blockCount);
        }
    }

    private void startBatch(Batch batch) {
        AppLog.debug(getTag(), "startBatch(" + batch.describe() + ")");
        currentBatch = batch;
        writeCurrentBlock();
    }

    private int lastBlockIndex() {
        // Negative only when blockCount is 0.
        return blockCount - 1;
    }
}
