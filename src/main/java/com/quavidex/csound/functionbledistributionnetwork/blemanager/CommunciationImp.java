/*
 * Tracks, per device address, the config service's write characteristic once the connection's
 * services are available, and answers whether an address is ready to communicate. getCommunication
 * looks up the write characteristic and enables notifications on the notify characteristic,
 * storing a channel only when both succeed. commucateInit drops one channel and commucateInitAall
 * drops all of them. isCommunicte requires an enabled adapter, the library's communication-success
 * state and a stored channel with a write characteristic.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.quavidex.blelib.ble.bleapi.BlePublicApi;
import com.quavidex.blelib.ble.bleapi.Communciation;

import java.util.HashMap;
import java.util.Map;

public class CommunciationImp implements Communciation<CommunicationChannelBean> {

    /**
     * The service that created this object; it supplies the characteristic lookups and the adapter
     * and connection state.
     */
    BlePublicApi blePublicApi;

    public CommunciationImp(BlePublicApi blePublicApi) {
        this.blePublicApi = blePublicApi;

    }

    private static final String TAG = "Communciation";

    /**
     * Keyed by device address; every access goes through a synchronized method of this object.
     */
    private Map<String, CommunicationChannelBean> communicationChannelMap =
            new HashMap<String, CommunicationChannelBean>();// 连接通道(连接成功后，获取连接设备的服务后才添加进来)

    private synchronized void addCommunicationChannel(String addr, CommunicationChannelBean channel) {
        // A null address or channel is logged and nothing is stored.
        if (addr == null || channel == null) {
            Log.e(TAG, "addCommunicationChannel addr == null || channel == null");
        } else {

            communicationChannelMap.put(addr, channel);

        }
    }

    private synchronized void removeCommunicationChannel(String addr) {
        // A null address is only logged; the removal still runs, and HashMap accepts a null key.
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        communicationChannelMap.remove(addr);
    }

    public synchronized CommunicationChannelBean getCommunicationChannel(String addr) {

        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        return communicationChannelMap.get(addr);
    }

    private synchronized void removeAllCommunicationChannel() {
        communicationChannelMap.clear();
    }

    public void commucateInitAall() {

        removeAllCommunicationChannel();
    }

    public void commucateInit(String addr) {
        removeCommunicationChannel(addr);
    }

    /**
     * 添加通道
     *
     * @param addr
     */
    public boolean getCommunication(String addr) {

        // Both lookups run before the check, so notifications are enabled even when the write
        // characteristic turns out to be missing.
        BluetoothGattCharacteristic configWriteCharacteristic = blePublicApi.getWriteCharateristic(addr, ProtocolConfig.CONFIG_SERVICE,
                ProtocolConfig.CONFIG_CHARATERISTIC_WRITE);


        boolean notificationEnabled = blePublicApi.setCharateristicNotification(addr,
                ProtocolConfig.CONFIG_SERVICE, ProtocolConfig.CONFIG_CHARATERISTIC_NOTIFY);

        if (configWriteCharacteristic == null
                || !notificationEnabled) {
            return false;
        }

        // Replaces any channel stored earlier for the same address.
        addCommunicationChannel(addr, new CommunicationChannelBean(configWriteCharacteristic));

        return true;
    }

    /**
     * 是否通须就绪
     *
     * @param addr
     * @return
     */
    public boolean isCommunicte(String addr) {
        // Each check returns false as soon as it fails, starting with the adapter state, then the
        // connection state, then the stored channel.
        if (blePublicApi.getBleAdapterState() != BlePublicApi.RESULT_OK) {
            return false;
        }

        if (blePublicApi.getConnectState(addr) != BlePublicApi.STATE_COMMUNICATION_SUCCESS) {
            return false;
        }
        CommunicationChannelBean channel = getCommunicationChannel(addr);

        if (channel == null) {
            return false;
        } else {
            if (channel.configWriteCharacteristic == null) {
                return false;
            }
        }
        return true;
    }

}
