package com.quavidex.blelib.ble.blesdk.callback;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描结果回调: every advertisement seen, with its raw scan record (never null).
 */
public interface BleScanCallback {

    void onScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);
}
