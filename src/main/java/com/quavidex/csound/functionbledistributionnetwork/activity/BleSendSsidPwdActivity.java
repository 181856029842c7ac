/*
 * Sends the Wi-Fi name and password to the chosen BLE device and then takes the parent activity's
 * success or failure path. sendSsidPsd registers a connection listener on the shared
 * BleManageInstance, and 200 ms later initBleParam starts the config exchange. On success, the
 * callback copies the MAC and name that the device returned into deviceMac and deviceName before
 * calling onSuccess. A failed connection, a config failure, a config success and finishing in
 * onStop all unbind the BLE service; the failed-connection path is the only one that leaves the
 * listener registered.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.os.Handler;

import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleConfigResultListener;
import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleListener;
import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleManageInstance;
import com.quavidex.csound.functionmain.bean.DeviceScanBean;
import com.quavidex.csound.functionmain.log.LogPrint;

import java.util.ArrayList;

public class BleSendSsidPwdActivity extends AbstractSendSsidPwdActivity {

    /**
     * Passed unchanged as the openId argument of every startBleConfig call from this screen.
     */
    private static final String openId = "12345";

    /**
     * Carries the delayed config start; onDestroy clears its queue so initBleParam cannot run
     * after the activity is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void sendSsidPsd() {
        BleManageInstance.getInstance().setBleListening(bleListener);
        // The 200 ms gap separates registering the listener from starting the config exchange.
        mHandler.postDelayed(() -> {
            initBleParam(bleMac);
        }, 200);
    }

    @Override
    protected Class<?> fail() {
        return BleFailActivity.class;
    }


    /**
     * Reacts only to connectDeviceResult; scan and bind events are ignored on this screen.
     */
    private BleListener bleListener = new BleListener() {
        @Override
        public void onScanResult(ArrayList<DeviceScanBean> deviceScanList) {

        }

        @Override
        public void onBleServiceBindSuccess(boolean success) {
        }

        @Override
        public void connectDeviceResult(String macAddress, boolean result) {
            LogPrint.e("connectDeviceResult===" + result);
            // BleManageInstance sends false for STATE_DISCONNECTED, so a drop at any point during
            // the exchange ends here.
            if (!result) {
                BleManageInstance.getInstance().unBindService();
                onFail();
            }
        }

    };

    private void initBleParam(String macAddress) {
        // The BLE service must already be bound, because startBleConfig reads
        // mBleService.mProtocol without a null check.
        BleManageInstance.getInstance().startBleConfig(macAddress, mWifiName, mWifiPassword, openId, new BleConfigResultListener() {
            @Override
            public void onConfigSuccess() {
                BleManageInstance.getInstance().removeBleListening(bleListener);
                // The device's return data is read before unBindService, because that call sets
                // mBleService to null and these getters dereference it.
                deviceMac = BleManageInstance.getInstance().getMacReturnData();
                deviceName = BleManageInstance.getInstance().getDeviceNameReturnData();
                BleManageInstance.getInstance().unBindService();
                onSuccess();
            }

            @Override
            public void onConfigFailure() {
                BleManageInstance.getInstance().removeBleListening(bleListener);
                BleManageInstance.getInstance().unBindService();
                onFail();
            }
        });
    }

    @Override
    protected void onStop() {
        // Only a finishing activity releases BLE, so a stop from moving to the background keeps
        // the connection and listener.
        if (isFinishing()) {
            BleManageInstance.getInstance().removeBleListening(bleListener);
            BleManageInstance.getInstance().unBindService();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending initBleParam if the screen closes within the 200 ms delay.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
