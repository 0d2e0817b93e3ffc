package controller;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the BLE motor controller the app talks to. The controller is a device and is not
 * rebuilt here: this plain simulation takes its place under Robolectric's Bluetooth shadows. It
 * advertises the settings service, offers the four GATT services the app's profile requires, keeps
 * a table of setting slots, debug words and live state, answers writes with the notifications the
 * app listens for, takes an OAD firmware image and reboots after it.
 *
 * Use: {@code new StandInController().putInRange()} before the app starts scanning; optionally
 * {@link #setRevisions} first. Everything runs on the main looper; its timed steps (state period,
 * reset and hall-test progress, reboot) need the looper's clock to be advanced.
 */
public class StandInController {

    public static final UUID SETTINGS_SERVICE = UUID.fromString("0F557B00-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID STATE = UUID.fromString("0F557B01-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID SETTING = UUID.fromString("0F557B02-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID DEBUG = UUID.fromString("0F557B04-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID INFO_SERVICE = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");
    public static final UUID FIRMWARE_REVISION = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");
    public static final UUID HARDWARE_REVISION = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB");
    public static final UUID SOFTWARE_REVISION = UUID.fromString("00002A28-0000-1000-8000-00805F9B34FB");
    public static final UUID STATUS_SERVICE = UUID.fromString("00009F00-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID STATUS = UUID.fromString("00009F01-A37D-E411-BEDB-50ED7800A5A5");
    public static final UUID OAD_SERVICE = UUID.fromString("F000FFC0-0451-4000-B000-000000000000");
    public static final UUID IDENTIFY = UUID.fromString("F000FFC1-0451-4000-B000-000000000000");
    public static final UUID BLOCK = UUID.fromString("F000FFC2-0451-4000-B000-000000000000");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /** Factory setting slots of the 37-slot layout; slots 11..14 are device-internal. */
    private static final short[] DEFAULT_SLOTS = {
            42, 40, 60, 30, 40, 80, 100, 60, 100, 80, 90,  // keys 200..210
            0, 0, 0, 0,                                     // slots 11..14
            1, 0, 0, 30, 0, 20, 20, 1, 30, 100,             // keys 211..220
            5570, 27525, 5, 5, 16384, 50,                   // keys 221..226 (voltages raw, 5 V = 32767)
            0, 8, 0, 100, 40, 70};                          // keys 227..232
    /** Factory debug words 0..8: scale factor, hall test, work mode, given current, hall angle. */
    private static final short[] DEFAULT_DEBUG = {100, 0, 0, 546, 0};
    /** One refresh-period unit, in ms (assumed; the app only ever sends 10). */
    private static final long PERIOD_UNIT_MS = 100;
    private static final long STEP_MS = 500;
    private static final int REJECTED = BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;

    private final String name;
    private final String address;
    private final Handler clock = new Handler(Looper.getMainLooper());

    private String hardware = "1";
    private String firmware = "1.7";
    private String software = "3.0";
    private int rssi = -60;
    private int statusFlags = 0;

    private short[] slots;
    private short[] storedSlots;
    private final short[] debug = new short[7];
    private final short[] storedDebug = new short[5];
    /** Live state, sensors 0..9: state code 23 (normal run), voltage 48 V raw, temperatures 35/30. */
    private final short[] state = {23, 2621, 35, 30, 0, 0, 0, 0, 0, 0};
    private final int[] periods = new int[3];

    private int imageVersion = 0;
    private int imageLength = 0x1000;
    private byte[] imageId = new byte[4];
    private byte[] receivedImage;

    private BluetoothDevice device;
    private ScanResult advert;
    private boolean advertising;
    private boolean connectPending;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic stateC, settingC, debugC, statusC, identifyC, blockC;
    private BluetoothGattCharacteristic hardwareC, firmwareC, softwareC;
    private final Set<UUID> notifying = new HashSet<>();
    private final List<Object[]> outbox = new ArrayList<>();

    private byte[] incoming;
    private int incomingVersion, incomingLength, blockCount, nextBlock;
    private byte[] incomingId;

    public StandInController() {
        this("Controller", "00:11:22:33:44:55");
    }

    public StandInController(String name, String address) {
        this.name = name;
        this.address = address;
        resetTable();
        storedSlots = slots.clone();
        System.arraycopy(debug, 0, storedDebug, 0, 5);
    }

    /**
     * Sets the numbers of the revision strings "HW-n", "FW-n", "SW-n" (hardware = mainboard type,
     * firmware = hook, software = drive version). The drive version picks the slot layout (37 slots
     * from 1.6, 33 below); a change of layout restores the factory table. Defaults "1", "1.7", "3.0".
     */
    public StandInController setRevisions(String hardware, String firmware, String software) {
        this.hardware = hardware;
        this.firmware = firmware;
        this.software = software;
        if (slotCount() != slots.length) {
            resetTable();
            storedSlots = slots.clone();
        }
        publish();
        return this;
    }

    /** Switches Bluetooth on, makes the device known by name and starts advertising. */
    public void putInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        advert = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
        advertise();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    public int getSlotCount() {
        return slots.length;
    }

    public short[] getSlots() {
        return slots.clone();
    }

    /** The table kept by the last store command [01], loaded again at every boot. */
    public short[] getStoredSlots() {
        return storedSlots.clone();
    }

    /** Debug word at a byte offset 0, 2, ..., 12 (keys 100..106), as the app names them. */
    public int getDebugWord(int offset) {
        return debug[offset / 2];
    }

    /** Live state sensor 0..9, sent with the next state notification and read. */
    public void setSensor(int n, int value) {
        state[n] = (short) value;
        publish();
    }

    public int getSensor(int n) {
        return state[n];
    }

    /** Refresh periods p1, p2, p3 of the last [00 p1 p2 p3] write; p1 drives the state notifications. */
    public int[] getRefreshPeriods() {
        return periods.clone();
    }

    /** Status flags of 9F01 (0x80 engineer mode, closed by the app's [80] write). */
    public void setStatusFlags(int flags) {
        statusFlags = flags;
        publish();
    }

    public int getStatusFlags() {
        return statusFlags;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (gatt != null) {
            shadowOf(gatt).setRssi(rssi);
        }
    }

    /** Version word of the running image (bit 0: slot, 0 = A, 1 = B). */
    public int getImageVersion() {
        return imageVersion;
    }

    /** The last image taken completely over OAD, or null. */
    public byte[] getReceivedImage() {
        return receivedImage;
    }

    /** Reboots: drops the link, loads the stored table and advertises again once booted. */
    public void reboot() {
        advertising = false;
        clock.removeCallbacksAndMessages(null);
        if (isConnected()) {
            shadowOf(gatt).notifyDisconnection(address);
        }
        slots = storedSlots.clone();
        System.arraycopy(storedDebug, 0, debug, 0, 5);
        debug[5] = 0;
        debug[6] = 0;
        clock.postDelayed(() -> {
            advertise();
            if (connectPending && !shadowOf(gatt).isClosed()) {
                connectPending = false;
                gatt.connect();
            }
        }, 2 * STEP_MS);
    }

    private int slotCount() {
        return Float.parseFloat(software) < 1.6 ? 33 : 37;
    }

    private void resetTable() {
        short[] table = DEFAULT_SLOTS;
        if (slotCount() == 33) {
            // The older layout has no slots 11..14: slot 11 holds what is slot 15 in the newer one.
            table = new short[33];
            System.arraycopy(DEFAULT_SLOTS, 0, table, 0, 11);
            System.arraycopy(DEFAULT_SLOTS, 15, table, 11, 22);
        }
        slots = table.clone();
        System.arraycopy(DEFAULT_DEBUG, 0, debug, 0, 5);
    }

    private byte[] advertisement() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(3 + 18 + 2 + n.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        b.put((byte) 17).put((byte) 0x07)
                .putLong(SETTINGS_SERVICE.getLeastSignificantBits())
                .putLong(SETTINGS_SERVICE.getMostSignificantBits());
        b.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
        return b.array();
    }

    /** Keeps the advert where scans started later find it and hands it to the scans running now. */
    private void advertise() {
        advertising = true;
        BluetoothLeScanner leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (leScanner == null) {
            return; // the phone's Bluetooth is off: nobody hears it
        }
        ShadowBluetoothLeScanner scanner = shadowOf(leScanner);
        scanner.addScanResult(advert);
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
            ScanCallback callback = scan.scanCallback();
            boolean match = scan.scanFilters() == null || scan.scanFilters().isEmpty();
            if (scan.scanFilters() != null) {
                for (ScanFilter filter : scan.scanFilters()) {
                    match |= filter.matches(advert);
                }
            }
            if (callback != null && match) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
            }
        }
    }

    /** A new GATT client of the app: build this connection's services, wrap its callback, connect. */
    private void onConnect(BluetoothGatt newGatt) {
        clock.removeCallbacks(ticker);
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        notifying.clear();
        incoming = null;

        int rwn = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int wn = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        BluetoothGattService settings = new BluetoothGattService(SETTINGS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        stateC = characteristic(settings, STATE, rwn);
        settingC = characteristic(settings, SETTING, rwn);
        debugC = characteristic(settings, DEBUG, rwn);
        BluetoothGattService info = new BluetoothGattService(INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        hardwareC = characteristic(info, HARDWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        firmwareC = characteristic(info, FIRMWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        softwareC = characteristic(info, SOFTWARE_REVISION, BluetoothGattCharacteristic.PROPERTY_READ);
        BluetoothGattService status = new BluetoothGattService(STATUS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        statusC = characteristic(status, STATUS,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattService oad = new BluetoothGattService(OAD_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        identifyC = characteristic(oad, IDENTIFY, wn);
        blockC = characteristic(oad, BLOCK, wn);

        for (BluetoothGattService s : new BluetoothGattService[]{settings, info, status, oad}) {
            shadow.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if (c.getDescriptor(CCCD) != null) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        shadow.setRssi(rssi);
        shadow.setGattCallback(new Link(gatt, app));
        publish();
        connectPending = !advertising;
        if (advertising) {
            gatt.connect();
        }
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    /** Puts the full-length read values on the characteristics, always as new arrays. */
    private void publish() {
        if (gatt == null) {
            return;
        }
        stateC.setValue(words(state));
        settingC.setValue(words(slots));
        debugC.setValue(words(debug));
        statusC.setValue(new byte[]{(byte) statusFlags});
        hardwareC.setValue(("HW-" + hardware).getBytes(StandardCharsets.US_ASCII));
        firmwareC.setValue(("FW-" + firmware).getBytes(StandardCharsets.US_ASCII));
        softwareC.setValue(("SW-" + software).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] words(short[] values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2);
        for (short v : values) {
            b.putShort(v);
        }
        return b.array();
    }

    /**
     * Applies one written value and queues the notifications it causes; returns the GATT status the
     * write is answered with. The written value stays on the characteristic until the app has had
     * its write callback (it captures the value there); the read values are put back after it.
     */
    private int accept(UUID uuid, byte[] w) {
        if (STATE.equals(uuid)) {
            if (w.length == 1 && w[0] == 1) {
                storedSlots = slots.clone();
                System.arraycopy(debug, 0, storedDebug, 0, 5);
            } else if (w.length == 1 && w[0] == 2) {
                startReset();
            } else if (w.length == 4 && w[0] == 0) {
                for (int i = 0; i < 3; i++) {
                    periods[i] = w[i + 1] & 0xFF;
                }
                clock.removeCallbacks(ticker);
                if (periods[0] > 0) {
                    clock.postDelayed(ticker, periods[0] * PERIOD_UNIT_MS);
                }
            } else {
                return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
            }
        } else if (SETTING.equals(uuid)) {
            int first = w.length >= 4 ? w[1] & 0xFF : 0;
            int count = (w.length - 2) / 2;
            if (w.length < 4 || w.length % 2 != 0 || w[0] != 0 || first + count > slots.length) {
                return REJECTED;
            }
            for (int i = 0; i < count; i++) {
                slots[first + i] = (short) (((w[2 + 2 * i] & 0xFF) << 8) | (w[3 + 2 * i] & 0xFF));
            }
            sendSettings(w.clone());
        } else if (DEBUG.equals(uuid)) {
            if (w.length != 10) {
                return REJECTED;
            }
            boolean hallTestStarts = debug[1] != 1;
            ByteBuffer.wrap(w).asShortBuffer().get(debug, 0, 5);
            if (hallTestStarts && debug[1] == 1) {
                startHallTest();
            }
        } else if (STATUS.equals(uuid)) {
            if (w.length != 1) {
                return REJECTED;
            }
            if ((w[0] & 0x80) != 0) {
                statusFlags &= ~0x80;
            }
        } else if (IDENTIFY.equals(uuid)) {
            return identify(w);
        } else if (BLOCK.equals(uuid)) {
            return block(w);
        } else {
            return BluetoothGatt.GATT_WRITE_NOT_PERMITTED;
        }
        return BluetoothGatt.GATT_SUCCESS;
    }

    /** OAD identify: a 1-byte query is answered with the running image's header; 12 bytes announce an image. */
    private int identify(byte[] w) {
        if (w.length == 1) {
            ByteBuffer h = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            h.putShort((short) imageVersion).putShort((short) imageLength).put(imageId);
            send(identifyC, h.array());
            return BluetoothGatt.GATT_SUCCESS;
        }
        if (w.length != 12) {
            return REJECTED;
        }
        ByteBuffer h = ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN);
        int version = h.getShort() & 0xFFFF;
        int length = h.getShort() & 0xFFFF;
        // The image must go to the slot not running now, and hold whole 16-byte blocks.
        if ((version & 1) == (imageVersion & 1) || length == 0 || length % 4 != 0) {
            return REJECTED;
        }
        incomingVersion = version;
        incomingLength = length;
        incomingId = new byte[4];
        h.get(incomingId);
        incoming = new byte[length * 4];
        blockCount = length * 4 / 16;
        nextBlock = 0;
        send(blockC, new byte[]{0, 0});
        return BluetoothGatt.GATT_SUCCESS;
    }

    /** OAD block [idxLo idxHi data16]: keeps it if it is the one wanted and asks for the next. */
    private int block(byte[] w) {
        if (incoming == null || w.length != 18) {
            return REJECTED;
        }
        int index = (w[0] & 0xFF) | ((w[1] & 0xFF) << 8);
        if (index == nextBlock) {
            System.arraycopy(w, 2, incoming, index * 16, 16);
            nextBlock++;
        }
        send(blockC, new byte[]{(byte) nextBlock, (byte) (nextBlock >> 8)});
        if (nextBlock == blockCount) {
            receivedImage = incoming;
            imageVersion = incomingVersion;
            imageLength = incomingLength;
            imageId = incomingId;
            incoming = null;
            clock.postDelayed(this::reboot, STEP_MS / 5);
        }
        return BluetoothGatt.GATT_SUCCESS;
    }

    /** Reset: reset state 1, then 2, then the factory table and 3, each sent as a debug notification. */
    private void startReset() {
        debug[6] = 1;
        send(debugC, words(debug));
        clock.postDelayed(() -> {
            debug[6] = 2;
            publish();
            send(debugC, words(debug));
            flush();
        }, STEP_MS);
        clock.postDelayed(() -> {
            resetTable();
            debug[6] = 3;
            publish();
            send(debugC, words(debug));
            byte[] all = new byte[2 + slots.length * 2];
            System.arraycopy(words(slots), 0, all, 2, slots.length * 2);
            sendSettings(all);
            flush();
        }, 2 * STEP_MS);
    }

    /** Hall test: test state 1 (on going), then 2 (ok) or 3 (failure, when hall-error fault bit 12 is set). */
    private void startHallTest() {
        debug[5] = 1;
        send(debugC, words(debug));
        clock.postDelayed(() -> {
            debug[5] = (short) ((state[7] & (1 << 12)) != 0 ? 3 : 2);
            publish();
            send(debugC, words(debug));
            flush();
        }, STEP_MS);
    }

    /** Sends a setting message [00, first, words...] in fragments [total, offset, up to 18 bytes]. */
    private void sendSettings(byte[] message) {
        for (int offset = 0; offset < message.length; offset += 18) {
            int n = Math.min(18, message.length - offset);
            byte[] fragment = new byte[2 + n];
            fragment[0] = (byte) message.length;
            fragment[1] = (byte) offset;
            System.arraycopy(message, offset, fragment, 2, n);
            send(settingC, fragment);
        }
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            send(stateC, words(state));
            flush();
            if (periods[0] > 0) {
                clock.postDelayed(this, periods[0] * PERIOD_UNIT_MS);
            }
        }
    };

    private void send(BluetoothGattCharacteristic c, byte[] value) {
        outbox.add(new Object[]{c, value});
    }

    /** Delivers the queued notifications whose pushes the app turned on; the read value stays. */
    private void flush() {
        List<Object[]> out = new ArrayList<>(outbox);
        outbox.clear();
        for (Object[] o : out) {
            BluetoothGattCharacteristic c = (BluetoothGattCharacteristic) o[0];
            if (isConnected() && notifying.contains(c.getUuid())) {
                byte[] keep = c.getValue();
                c.setValue((byte[]) o[1]);
                app.onCharacteristicChanged(gatt, c);
                c.setValue(keep);
            }
        }
    }

    /** The app's callback as the shadow sees it: the device acts on each write before answering. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == StandInController.this.gatt) {
                clock.removeCallbacks(ticker);
                incoming = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            int result = status == BluetoothGatt.GATT_SUCCESS ? accept(c.getUuid(), c.getValue()) : status;
            app.onCharacteristicWrite(g, c, result);
            publish();
            flush();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(d.getUuid())) {
                byte[] v = d.getValue();
                if (v != null && v.length > 0 && (v[0] & 0x03) != 0) {
                    notifying.add(d.getCharacteristic().getUuid());
                } else {
                    notifying.remove(d.getCharacteristic().getUuid());
                }
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            app.onReadRemoteRssi(g, value, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }
}
