/*
 * Holds one scanned BLE device and its signal strength. The name and address are read from the
 * device on each call, and setRssi updates the strength in place when the same device is seen
 * again.
 */
package com.quavidex.csound.functionmain.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One BLE device found by the scan.
 */
public class DeviceScanBean {

    private final BluetoothDevice device;
    private int rssi;

    public DeviceScanBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getMacAddress() {
        return device.getAddress();
    }

    public String getDeviceName() {
        // Bluetooth returns null here for a device whose name is not known.
        return device.getName();
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
