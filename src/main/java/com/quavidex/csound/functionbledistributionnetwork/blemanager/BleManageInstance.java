/*
 * Process-wide singleton that binds the BleApiConfig service, runs scans, connects to a device and
 * starts Wi-Fi configuration, sending events to the registered BleListeners. Calls must go in this
 * order: bind, wait for onBleServiceBindSuccess, scan or connect, then startBleConfig. startScan,
 * connectDevice, startBleConfig and the return-data getters all dereference mBleService without a
 * null check. Scan results are filtered to devices advertising the broadcast service UUID and
 * collected in deviceScanList, which listeners receive by reference. unBindService always clears
 * mBleService, so a later bindService starts a new binding.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.quavidex.blelib.ble.bleapi.BlePublicApi;
import com.quavidex.blelib.ble.blesdk.callback.BleScanCallback;
import com.quavidex.blelib.ble.blesdk.callback.ConnectStateCallback;
import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionbledistributionnetwork.utils.ScanRecordUtil;
import com.quavidex.csound.functionmain.bean.DeviceScanBean;
import com.quavidex.csound.functionmain.log.LogPrint;

import java.util.ArrayList;
import java.util.List;

public class BleManageInstance {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static BleManageInstance mBleManageInstance;
    /**
     * Static and public; set in onServiceConnected and cleared by unBindService or
     * onServiceDisconnected.
     */
    public static BleApiConfig mBleService;

    /**
     * True only after bindService returned true; it keeps unbindService from being called on a
     * connection that was never bound, which the platform rejects with an exception.
     */
    private boolean isbind = false;


    /**
     * ble 扫描设备集合
     */
    private ArrayList<DeviceScanBean> deviceScanList = new ArrayList<>();

    public static BleManageInstance getInstance() {

        if (mBleManageInstance == null) {
            synchronized (BleManageInstance.class) {
                if (mBleManageInstance == null) {
                    mBleManageInstance = new BleManageInstance();
                }
            }
        }
        return mBleManageInstance;
    }

    /*
     * 绑定服务
     */
    public void bindService() {
        if (mBleService != null) {
            LogPrint.i("already bind service");
            return;
        }
        Intent gattServiceIntent = new Intent(CBoosterApplication.getInstance().getApplicationContext(), BleApiConfig.class);
        // A true result only means the request was accepted; the service arrives later through
        // serviceConnection.
        boolean result = CBoosterApplication.getInstance().getApplicationContext().bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (result) {
            LogPrint.i("bind service success");
            isbind = true;

        } else {
            LogPrint.e("bind service error");
        }
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        if (isbind) {
            LogPrint.i("unBindService");
            CBoosterApplication.getInstance().getApplicationContext().unbindService(serviceConnection);
            isbind = false;
        }
        // Cleared even when no binding was recorded, so bindService will not take the early return
        // afterwards.
        mBleService = null;

    }

    /**
     * 绑定service服务成功后，通知其他侦听
     */
    private void onServiceBindSuccess() {
        for (BleListener bleListener : bleListeners) {
            bleListener.onBleServiceBindSuccess(true);
        }
    }

    /**
     * 扫描
     */
    public void startScan() {
        // The old results are cleared on the calling thread before the scan starts on a worker
        // thread.
        deviceScanList.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogPrint.i("startScan");

                int state = mBleService.startScan(mBleScanCallback);

                // Only these two return codes are logged as a started scan; listeners get no
                // callback either way.
                if (state == 0 || state == 4) {
                    LogPrint.i("start scan success");
                } else {
                    LogPrint.e("start scan fail");
                }
                LogPrint.i("startScan:state : " + state);

            }
        }).start();

    }

    public void stopScan() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                LogPrint.i("stopScan");
                // A null check is made here, unlike in startScan, so stopping after an unbind is
                // harmless.
                if (mBleService == null) {
                    return;
                }
                int state = mBleService.stopScan(null);

                // RESULT_NOT_SCANNING counts as success, so stopping twice logs true.
                if (state == BlePublicApi.RESULT_OK || state == BlePublicApi.RESULT_NOT_SCANNING) {
                    LogPrint.i("stopScan : true");
                } else {
                    LogPrint.i("stopScan : false");
                }
            }
        }).start();

    }


    //扫描结果回调
    BleScanCallback mBleScanCallback = new BleScanCallback() {

        @Override
        public void onScanCallback(BluetoothDevice device, int rssi,
                                   byte[] scanRecord) {
            // Unnamed devices are dropped before the scan record is parsed.
            if (device == null || TextUtils.isEmpty(device.getName())) {

                return;
            }
            LogPrint.i("found device: " + device.getName());
            ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
            // A device is kept only if its parsed advertisement lists the broadcast service UUID;
            // a record that fails to parse, or has no UUID list, is skipped.
            if (scanRecordUtil != null && scanRecordUtil.getServiceUuids() != null && scanRecordUtil.getServiceUuids().contains(ParcelUuid.fromString(ProtocolConfig.BROADCAST_SERVICE_STRING))) {
                LogPrint.i("name==" + device.getName() + ",address==" + device.getAddress());
                addDevice(device, rssi, scanRecord);
            }

        }
    };

    ConnectStateCallback mConnectStateCallback = new ConnectStateCallback() {

        @Override
        public void onConnectStateCallback(String macAddress, int status) {
            // Only the connected and disconnected states reach listeners, as true and false; other
            // status values are ignored.
            for (BleListener bleListener : bleListeners) {
                if (status == BlePublicApi.STATE_CONNECTED) {
                    bleListener.connectDeviceResult(macAddress, true);
                } else if (status == BlePublicApi.STATE_DISCONNECTED) {
                    bleListener.connectDeviceResult(macAddress, false);
                }
            }
        }
    };

    /**
     * Returns true only when the connect request itself gave RESULT_OK; the real outcome arrives
     * later through connectDeviceResult.
     */
    public boolean connectDevice(String macAddress) {
        mBleService.setConnectCallbackToUI(mConnectStateCallback);
        int connectstate = mBleService.connect(macAddress);
        return connectstate == BlePublicApi.RESULT_OK;
    }

    public void startBleConfig(String macaddress, String wifiname, String pwd,
                               String openId, BleConfigResultListener bleResultListener) {
        // initParam resets the protocol for this address before the result listener is attached
        // and the credentials are sent.
        ProtocolConfig mProtocol = mBleService.mProtocol;
        mProtocol.initParam(macaddress);
        mProtocol.setBleConfigResultListener(bleResultListener);
        mProtocol.sendSsidPwd(macaddress, wifiname, pwd, openId);
    }

    public String getMacReturnData() {
        return mBleService.mProtocol.getMacReturnData();
    }

    public String getDeviceNameReturnData() {
        return mBleService.mProtocol.getDeviceNameReturnData();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            LogPrint.i("ServiceConnection success");
            // The cast holds because BleApiConfig returns its own LocalBinder for every bind.
            mBleService = ((BleApiConfig.LocalBinder) rawBinder).getService();
            onServiceBindSuccess();
        }

        public void onServiceDisconnected(ComponentName classname) {
            // isbind is left true here, so a later unBindService still releases the binding.
            mBleService = null;
            LogPrint.e("ServiceConnection fail");

        }
    };

    private void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {

        if ("".equals(device.getName()) || device.getName() == null) {
            return;
        }

        boolean deviceFound = false;

        // A MAC already in the list only has its RSSI updated; for example, seeing device A three
        // times leaves one entry and notifies listeners once.
        synchronized (deviceScanList) {
            for (DeviceScanBean deviceScan : deviceScanList) {
                if (deviceScan.getMacAddress().equals(device.getAddress())) {
                    deviceFound = true;
                    deviceScan.setRssi(rssi);
                    break;
                }
            }
        }

        // Only a newly added device triggers onScanResult, and each listener receives the whole
        // list, not just the new entry.
        if (!deviceFound) {

            LogPrint.i(device.getAddress() + "  " + device.getName());
            DeviceScanBean deviceScanBean = new DeviceScanBean(device, rssi, scanRecord);

            deviceScanList.add(deviceScanBean);

            for (BleListener bleListener : bleListeners) {
                bleListener.onScanResult(deviceScanList);
            }


        }
    }

    /**
     * Plain list: adding the same listener twice gives it duplicate callbacks, and each remove
     * drops one occurrence.
     */
    private List<BleListener> bleListeners = new ArrayList<>();

    public void setBleListening(BleListener bleListener) {
        bleListeners.add(bleListener);
    }

    public void removeBleListening(BleListener bleListener) {
        bleListeners.remove(bleListener);
    }

}
