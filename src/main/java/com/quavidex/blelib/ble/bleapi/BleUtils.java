package com.quavidex.blelib.ble.bleapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Bluetooth adapter helpers.
 */
public class BleUtils {

    /**
     * The adapter of the device, or null when the device has no Bluetooth.
     */
    public static BluetoothAdapter getBleAdapter(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    /**
     * 蓝牙是否打开
     */
    public static boolean isBluetoothOpen(Context context) {
        BluetoothAdapter adapter = getBleAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
