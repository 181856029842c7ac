package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The config channel of one device: the characteristic the Wi-Fi frames are written to.
 */
public class CommunicationChannelBean {

    BluetoothGattCharacteristic configWriteCharacteristic;

    public CommunicationChannelBean(BluetoothGattCharacteristic configWriteCharacteristic) {
        this.configWriteCharacteristic = configWriteCharacteristic;
    }

    public BluetoothGattCharacteristic getConfigWriteCharacteristic() {
        return configWriteCharacteristic;
    }
}
