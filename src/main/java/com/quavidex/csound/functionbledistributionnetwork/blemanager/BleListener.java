/*
 * Callbacks that BleManageInstance sends to every registered screen: the accumulated scan list,
 * the service bind result and per-device connect results.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import com.quavidex.csound.functionmain.bean.DeviceScanBean;

import java.util.ArrayList;

public interface BleListener {
    /**
     * ble扫描结果回调
     *
     * @param deviceScanList
     */
    void onScanResult(ArrayList<DeviceScanBean> deviceScanList);

    /**
     * service绑定结果
     */
    void onBleServiceBindSuccess(boolean isbind);

    /**
     * 连接设备结果
     */
    void connectDeviceResult(String macaddress, boolean result);


}
