/*
 * Bound Android service that extends BlePublicApi for the config profile, with auto-reconnect off
 * and connect-state broadcasts on. It hands channel setup to a CommunciationImp and packet traffic
 * to a ProtocolConfig. Channel calls are forwarded to mCommunciation, while the post-connect
 * command, incoming data and reliable-write results go to mProtocol. Clients get this instance
 * through LocalBinder. Both helpers exist only after onCreate, and onDestroy stops the protocol's
 * packet-completeness check before the base teardown.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.quavidex.blelib.ble.bleapi.BlePublicApi;
import com.quavidex.blelib.ble.bleapi.Communciation;
import com.quavidex.blelib.ble.blesdk.callback.BleScanCallback;

import java.util.UUID;

public class BleApiConfig extends BlePublicApi {

    public static final String BLEAPI_BTLIGHT_VERSION = "V1.0.0";
    private static final String TAG = "BleApiBtLight";

    private static final boolean NEED_AUTO_RECONNECT = false;// 断链自动重连
    private static final boolean NEED_CONNECT_STATUS_BROADCAST = true;// 连接状态广播

    /**
     * Every bind returns this same binder; casting it to LocalBinder works only for clients in the
     * same process.
     */
    private final IBinder binder = new LocalBinder();
    Communciation<CommunicationChannelBean> mCommunciation;
    /**
     * Public so that BleManageInstance can reach the protocol directly for config calls and return
     * data.
     */
    public ProtocolConfig mProtocol;

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onbind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so these flags override whatever the base class chose during
        // its own creation.
        super.setNeedAutoReConnect(NEED_AUTO_RECONNECT);
        super.setNeedConnectStatusBroadcast(NEED_CONNECT_STATUS_BROADCAST);
        Log.e(TAG, "oncreat");
        mCommunciation = new CommunciationImp(this);
        mProtocol = new ProtocolConfig(this);
    }

    @Override
    public void onDestroy() {
        mProtocol.stopCheckPacketCompleteness();
        super.onDestroy();
    }

    @Override
    public void commucateInit(String addr) {

        mCommunciation.commucateInit(addr);
    }

    @Override
    public void commucateInitAall() {

        mCommunciation.commucateInitAall();
    }

    @Override
    public boolean getCommunication(String addr) {
        return mCommunciation.getCommunication(addr);
    }

    @Override
    public boolean isCommunicte(String addr) {
        return mCommunciation.isCommunicte(addr);
    }

    @Override
    public void sendCmdAfterConnected(String addr) {
        mProtocol.sendCmdAfterConnected(addr);
    }

    @Override
    public void prasedata(String addr, byte[] value) {
        mProtocol.prasedata(addr, value);
    }

    @Override
    public void reliableWriteDataCallback(String addr, byte[] value, int status) {
        mProtocol.reliableWriteDataCallback(addr, value, status);
    }

    @Override
    public void writeDataCallback(String addr, byte[] value) {

    }

    /**
     * Limits scan results to devices advertising the config service UUID.
     */
    public int startScanFilterByService(BleScanCallback scancallBack) {

        return super.startScanFilterByService(scancallBack,
                new UUID[]{ProtocolConfig.CONFIG_SERVICE});
    }

    public class LocalBinder extends Binder {
        public BleApiConfig getService() {
            return BleApiConfig.this;
        }
    }

}
