/*
 * Runs BLE scanning and per-device GATT connections inside an Android Service. For each device
 * address it keeps the open gatt, a connection state and a queue of pending GATT operations, all
 * guarded by the service's monitor. connect closes any earlier gatt for that address, opens a new
 * one and arms a 15 s timeout. The gatt callback then discovers services and lets the subclass
 * build its channel through getCommunication. It then queues a marker Runnable, so the state
 * becomes ready and the UI hears 2 only after whatever getCommunication queued, such as the
 * notification descriptor write, has completed. pump runs queued writes one at a time, and opDone
 * releases it from the write callbacks.
 */
package com.quavidex.blelib.ble.bleapi;

import android.app.Service;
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
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.quavidex.blelib.ble.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.ble.blesdk.callback.ConnectStateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * BLE engine as a Service: scan, connect, discover, one channel per device, and one GATT operation
 * at a time per device (each write waits for its callback before the next one starts).
 * Subclasses build the channel and parse the data.
 */
public abstract class BlePublicApi extends Service {

    private static final String TAG = "BlePublicApi";

    /**
     * 连接状态广播
     */
    public static final String ACTION_CONNECT_STATE = "com.quavidex.blelib.ACTION_CONNECT_STATE";
    /**
     * Extras of the ACTION_CONNECT_STATE broadcast sent by reportState: the device address and the
     * reported state value.
     */
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_STATE = "state";

    // 扫描/连接 返回值
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_ADAPTER = 1;
    public static final int RESULT_BAD_ADDRESS = 2;
    public static final int RESULT_BLE_OFF = 3;
    /**
     * stopScan returns this both when no scan is running and when the adapter is no longer
     * available at stop time.
     */
    public static final int RESULT_NOT_SCANNING = 5;

    // 连接状态, per device (getConnectState) and to the UI callback (2 and 4 only)
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    /**
     * Only 1, 4, 6 and 8 are ever stored in stateMap, in the order connect (1), link up (6), ready
     * (8), with 4 on any failure; 2 is only sent to the UI and broadcast.
     */
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 4;
    public static final int STATE_DISCOVERING = 6;
    public static final int STATE_COMMUNICATION_SUCCESS = 8;

    /**
     * Milliseconds from connect until the device must reach STATE_COMMUNICATION_SUCCESS before
     * connectFail runs.
     */
    private static final long CONNECT_TIMEOUT = 15 * 1000;
    /**
     * Standard Client Characteristic Configuration Descriptor, written by
     * setCharateristicNotification to turn notifications on at the device.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Read in onConnectionStateChange: when true, a device that drops after reaching ready gets
     * one new connect call.
     */
    private boolean needAutoReConnect = false;
    private boolean needConnectStatusBroadcast = false;
    private ConnectStateCallback connectStateCallback;
    private BleScanCallback bleScanCallback;
    /**
     * Connect timeouts and UI callbacks are posted here; onDestroy removes every pending one.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * An entry means the address has an open gatt; callbacks compare their gatt against it to tell
     * the current attempt from an old one.
     */
    private final Map<String, BluetoothGatt> gattMap = new HashMap<>();
    /**
     * An address with no entry reads as STATE_IDLE through getConnectState.
     */
    private final Map<String, Integer> stateMap = new HashMap<>();
    /**
     * Pending GATT operations and the busy flag, per device address.
     */
    private final Map<String, LinkedList<Object[]>> opQueues = new HashMap<>();
    /**
     * True from the moment pump hands a write to the gatt until opDone or a failed start clears
     * it; a missing entry counts as not busy.
     */
    private final Map<String, Boolean> opBusy = new HashMap<>();
    /**
     * Closed gatts, whose late callbacks are ignored.
     */
    private final Set<BluetoothGatt> closedGatts = Collections.newSetFromMap(new WeakHashMap<BluetoothGatt, Boolean>());

    // ---- implemented by the app ----

    public abstract void commucateInit(String addr);

    public abstract void commucateInitAall();

    /**
     * Called from onServicesDiscovered; returning false fails the connection, and any
     * setCharateristicNotification call made here queues its write ahead of the ready marker.
     */
    public abstract boolean getCommunication(String addr);

    public abstract boolean isCommunicte(String addr);

    /**
     * Runs inside the ready marker, after the state is 8 and before the UI is told 2.
     */
    public abstract void sendCmdAfterConnected(String addr);

    /**
     * Receives every notification value of a device, never null: an empty array stands in when the
     * characteristic holds none.
     */
    public abstract void prasedata(String addr, byte[] value);

    /**
     * Receives the status twice, as a one-byte array and as the int.
     */
    public abstract void reliableWriteDataCallback(String addr, byte[] value, int status);

    /**
     * Called after each write callback of the current gatt, whatever its status, with the
     * characteristic's value.
     */
    public abstract void writeDataCallback(String addr, byte[] value);

    protected void setNeedAutoReConnect(boolean needAutoReConnect) {
        this.needAutoReConnect = needAutoReConnect;
    }

    protected void setNeedConnectStatusBroadcast(boolean needConnectStatusBroadcast) {
        this.needConnectStatusBroadcast = needConnectStatusBroadcast;
    }

    /**
     * May be null to detach; each report reads the field afresh on the main thread.
     */
    public void setConnectCallbackToUI(ConnectStateCallback callback) {
        this.connectStateCallback = callback;
    }

    @Override
    public void onDestroy() {
        // No state reaches the UI once the service is going away.
        connectStateCallback = null;
        stopScan(null);
        // The addresses are copied under the lock because closeGatt removes entries from gattMap
        // while the loop runs.
        List<String> macs;
        synchronized (this) {
            macs = new ArrayList<>(gattMap.keySet());
        }
        for (String mac : macs) {
            closeGatt(mac);
        }
        // Runs after each device's commucateInit has already been called by closeGatt.
        commucateInitAall();
        // Drops pending timeouts and UI reports so none runs after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- scan ----

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Read once into a local so a stopScan on another thread cannot null it between the
            // check and the call.
            BleScanCallback callback = bleScanCallback;
            if (callback == null) {
                return;
            }
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            callback.onScanCallback(result.getDevice(), result.getRssi(), record == null ? new byte[0] : record);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "scan failed: " + errorCode);
        }
    };

    public int startScan(BleScanCallback callback) {
        return startScanFilterByService(callback, null);
    }

    /**
     * Scans for devices that advertise one of the given service UUIDs (all devices when null).
     * A scan already running is restarted with the new callback.
     */
    public int startScanFilterByService(BleScanCallback callback, UUID[] serviceUuids) {
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            // A missing adapter gives 1; every other null scanner, whether the adapter is off or
            // has no LE scanner, is reported as 3.
            return BleUtils.getBleAdapter(this) == null ? RESULT_NO_ADAPTER : RESULT_BLE_OFF;
        }
        // The same leScanCallback instance serves every scan, so a running scan is stopped before
        // it is restarted with the new filters.
        if (bleScanCallback != null) {
            scanner.stopScan(leScanCallback);
        }
        List<ScanFilter> filters = null;
        if (serviceUuids != null) {
            filters = new ArrayList<>();
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        bleScanCallback = callback;
        // Low-latency mode; a null filter list means every advertising device is reported.
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), leScanCallback);
        return RESULT_OK;
    }

    /**
     * Stops the running scan; the callback argument is not needed, there is one scan at a time.
     */
    public int stopScan(BleScanCallback callback) {
        if (bleScanCallback == null) {
            return RESULT_NOT_SCANNING;
        }
        // Cleared before the scanner is fetched, so results still arriving are dropped in
        // onScanResult even when the adapter is now off and 5 is returned.
        bleScanCallback = null;
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return RESULT_NOT_SCANNING;
        }
        scanner.stopScan(leScanCallback);
        return RESULT_OK;
    }

    /**
     * Null when there is no adapter, when Bluetooth is off, or when the adapter has no LE scanner.
     */
    private BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BleUtils.getBleAdapter(this);
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    // ---- connect ----

    /**
     * 0 when the request is under way; the result comes through the UI callback: 2 once services
     * are discovered and the channel (with its notification) is set up, 4 on failure or drop.
     */
    public int connect(final String mac) {
        BluetoothAdapter adapter = BleUtils.getBleAdapter(this);
        if (adapter == null) {
            return RESULT_NO_ADAPTER;
        }
        if (!adapter.isEnabled()) {
            return RESULT_BLE_OFF;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice rejects a malformed address with IllegalArgumentException, which
            // becomes 2.
            device = adapter.getRemoteDevice(mac);
        } catch (IllegalArgumentException e) {
            return RESULT_BAD_ADDRESS;
        }
        // Any earlier gatt, its queue and its channel are dropped first; its late connection
        // callbacks are then ignored through closedGatts.
        closeGatt(mac);
        setState(mac, STATE_CONNECTING);
        BluetoothGatt gatt;
        // The LE transport is requested where the platform allows choosing one; autoConnect is
        // false, so this is a direct, one-time attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(this, false, gattCallback);
        }
        synchronized (this) {
            // The connection callback on the Binder thread may already have stored this gatt, so
            // an existing entry is kept.
            if (gatt != null && !gattMap.containsKey(mac)) {
                gattMap.put(mac, gatt);
            }
        }
        final BluetoothGatt attempt = gatt;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this attempt's gatt, still open and not ready, times out.
                if (attempt != null && getGatt(mac) == attempt && getConnectState(mac) != STATE_COMMUNICATION_SUCCESS) {
                    Log.e(TAG, "connect timeout " + mac);
                    connectFail(mac);
                }
            }
        }, CONNECT_TIMEOUT);
        return RESULT_OK;
    }

    /**
     * 0 when Bluetooth is on, 3 when it is off, 1 when the device has no adapter.
     */
    public int getBleAdapterState() {
        BluetoothAdapter adapter = BleUtils.getBleAdapter(this);
        if (adapter == null) {
            return RESULT_NO_ADAPTER;
        }
        return adapter.isEnabled() ? RESULT_OK : RESULT_BLE_OFF;
    }

    public synchronized int getConnectState(String addr) {
        Integer state = stateMap.get(addr);
        return state == null ? STATE_IDLE : state;
    }

    private synchronized void setState(String addr, int state) {
        stateMap.put(addr, state);
    }

    /**
     * The gatt is closed before the UI hears 4, so callbacks still coming from it are already
     * ignored.
     */
    private void connectFail(String mac) {
        closeGatt(mac);
        setState(mac, STATE_DISCONNECTED);
        reportState(mac, STATE_DISCONNECTED);
    }

    /**
     * Clearing the queue and busy flag with the gatt makes any later pump for this address return
     * at once, dropping the pending writes.
     */
    private void closeGatt(String mac) {
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = gattMap.remove(mac);
            opQueues.remove(mac);
            opBusy.remove(mac);
            if (gatt != null) {
                // Recorded before close so the disconnect callback of this gatt is ignored instead
                // of putting it back into gattMap.
                closedGatts.add(gatt);
            }
        }
        // The subclass hook and the gatt calls run outside the service's monitor.
        commucateInit(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private void reportState(final String mac, final int state) {
        if (needConnectStatusBroadcast) {
            Intent intent = new Intent(ACTION_CONNECT_STATE);
            // setPackage limits the broadcast to this app's own receivers.
            intent.setPackage(getPackageName());
            intent.putExtra(EXTRA_ADDRESS, mac);
            intent.putExtra(EXTRA_STATE, state);
            sendBroadcast(intent);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, so a callback cleared in onDestroy receives nothing.
                ConnectStateCallback callback = connectStateCallback;
                if (callback != null) {
                    callback.onConnectStateCallback(mac, state);
                }
            }
        });
    }

    /**
     * One callback object serves every gatt; each method finds its device by the gatt's address.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String mac = gatt.getDevice().getAddress();
            synchronized (BlePublicApi.this) {
                // A late callback of a gatt already closed is ignored.
                if (closedGatts.contains(gatt)) {
                    return;
                }
                // Covers a callback that arrives before connect has stored the gatt.
                gattMap.put(mac, gatt);
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                setState(mac, STATE_DISCOVERING);
                if (!gatt.discoverServices()) {
                    connectFail(mac);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // Read before connectFail, which overwrites the state with 4.
                boolean wasReady = getConnectState(mac) == STATE_COMMUNICATION_SUCCESS;
                connectFail(mac);
                if (wasReady && needAutoReConnect) {
                    connect(mac);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final String mac = gatt.getDevice().getAddress();
            // Results of a gatt that is no longer the current one for this address are ignored.
            if (getGatt(mac) != gatt) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFail(mac);
                return;
            }
            if (!getCommunication(mac)) {
                connectFail(mac);
                return;
            }
            // Queued behind the notification descriptor write, so "ready" follows its completion.
            enqueue(mac, new Object[]{new Runnable() {
                @Override
                public void run() {
                    // Set before sendCmdAfterConnected and the report, so a connect timeout firing
                    // later finds the device ready.
                    setState(mac, STATE_COMMUNICATION_SUCCESS);
                    sendCmdAfterConnected(mac);
                    reportState(mac, STATE_CONNECTED);
                }
            }});
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String mac = gatt.getDevice().getAddress();
            // Write completion for the current gatt releases the queue whatever the status, so a
            // failed write does not block later frames.
            if (getGatt(mac) == gatt) {
                writeDataCallback(mac, characteristic.getValue());
                opDone(mac);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String mac = gatt.getDevice().getAddress();
            if (getGatt(mac) == gatt) {
                opDone(mac);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            prasedata(gatt.getDevice().getAddress(), value == null ? new byte[0] : value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Both notification overloads end in prasedata; this one passes the value it is given.
            prasedata(gatt.getDevice().getAddress(), value);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            // The status is also packed into a one-byte array for the value argument.
            reliableWriteDataCallback(gatt.getDevice().getAddress(), new byte[]{(byte) status}, status);
        }
    };

    // ---- channel and data ----

    public BluetoothGattCharacteristic getWriteCharateristic(String addr, UUID serviceUuid, UUID characteristicUuid) {
        // Null when the device has no open gatt or lacks the service or characteristic; services
        // are only known after discovery.
        BluetoothGatt gatt = getGatt(addr);
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /**
     * Turns notification on locally and queues the write of the CCCD descriptor.
     */
    public boolean setCharateristicNotification(String addr, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt gatt = getGatt(addr);
        BluetoothGattCharacteristic characteristic = getWriteCharateristic(addr, serviceUuid, characteristicUuid);
        // setCharacteristicNotification only enables delivery on the phone; the device also needs
        // the CCCD write below.
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor == null) {
            return false;
        }
        // Queued rather than written at once, so it waits for any operation in flight.
        enqueue(addr, new Object[]{descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE});
        return true;
    }

    /**
     * Queues the frames to be written in order; false when there is no channel or connection.
     */
    public boolean writeData(String addr, BluetoothGattCharacteristic characteristic, ArrayList<byte[]> frames) {
        if (characteristic == null || frames == null || getGatt(addr) == null) {
            return false;
        }
        // All frames of one call go in under one lock, so they stay in order and in one run;
        // frames of a later call follow them.
        synchronized (this) {
            LinkedList<Object[]> queue = opQueues.get(addr);
            if (queue == null) {
                queue = new LinkedList<>();
                opQueues.put(addr, queue);
            }
            for (byte[] frame : frames) {
                // The same characteristic object is reused for each frame; its value is only set
                // when pump starts that frame.
                queue.add(new Object[]{characteristic, frame});
            }
        }
        pump(addr);
        return true;
    }

    private synchronized BluetoothGatt getGatt(String addr) {
        return gattMap.get(addr);
    }

    private void enqueue(String addr, Object[] op) {
        synchronized (this) {
            LinkedList<Object[]> queue = opQueues.get(addr);
            if (queue == null) {
                queue = new LinkedList<>();
                opQueues.put(addr, queue);
            }
            queue.add(op);
        }
        pump(addr);
    }

    /**
     * Clears the busy flag and starts the next queued operation, possibly from inside the write
     * call that finished.
     */
    private void opDone(String addr) {
        synchronized (this) {
            opBusy.put(addr, false);
        }
        pump(addr);
    }

    /**
     * Starts queued operations until one is waiting for its GATT callback. The callback may come
     * inside the write call itself; it then runs the next operation from there.
     */
    private void pump(String addr) {
        while (true) {
            Object[] op;
            BluetoothGatt gatt;
            synchronized (this) {
                LinkedList<Object[]> queue = opQueues.get(addr);
                gatt = gattMap.get(addr);
                // Stops when there is nothing to run, no open gatt, or an operation is still
                // waiting for its callback.
                if (queue == null || queue.isEmpty() || gatt == null || Boolean.TRUE.equals(opBusy.get(addr))) {
                    return;
                }
                // Busy is set under the same lock as the poll, so two threads pumping at once
                // cannot both start a write; marker Runnables never set it.
                op = queue.poll();
                if (!(op[0] instanceof Runnable)) {
                    opBusy.put(addr, true);
                }
            }
            boolean started;
            if (op[0] instanceof Runnable) {
                ((Runnable) op[0]).run();
                // A marker Runnable finishes at once, so the loop goes straight on to the next
                // operation.
                continue;
            } else if (op[0] instanceof BluetoothGattDescriptor) {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op[0];
                descriptor.setValue((byte[]) op[1]);
                started = gatt.writeDescriptor(descriptor);
            } else {
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) op[0];
                // A write with response, so onCharacteristicWrite arrives and opDone can release
                // the queue.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                characteristic.setValue((byte[]) op[1]);
                started = gatt.writeCharacteristic(characteristic);
            }
            if (started) {
                // The callback, through opDone, will resume the queue.
                return;
            }
            // A write that did not start is dropped; busy is cleared and the loop moves on to the
            // next operation.
            Log.e(TAG, "gatt operation not started " + addr);
            synchronized (this) {
                opBusy.put(addr, false);
            }
        }
    }
}
