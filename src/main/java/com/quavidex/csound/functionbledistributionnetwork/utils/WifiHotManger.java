/*
 * Turns system Wi-Fi broadcasts into OnWifiStatusListener callbacks, and wraps WifiManager for
 * scanning, adding and enabling networks and reading an access point's security type. One shared
 * instance is used. onResume fetches the WifiManager, stores the listener and registers the
 * receiver; onPause unregisters it and clears the listener, so the two calls come in pairs.
 * Methods that use mWifiManager depend on onResume having run first.
 */
package com.quavidex.csound.functionbledistributionnetwork.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * wifi管理
 */
public class WifiHotManger {
    private WifiManager mWifiManager;
    private static WifiHotManger mInstance;
    private WifiBroad mWifiBroad;

    private OnWifiStatusListener mOnWifiStatusListener;

    private WifiHotManger() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static WifiHotManger getInstance() {
        if (mInstance == null)
            mInstance = new WifiHotManger();
        return mInstance;
    }

    public void onResume(Context context, OnWifiStatusListener mOnWifiStatusListener) {
        if (mWifiManager == null)
            mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        this.mOnWifiStatusListener = mOnWifiStatusListener;
        // A new receiver is registered on each call, and onPause unregisters the one stored here.
        mWifiBroad = new WifiBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(mWifiBroad, intentFilter);
    }

    public void onPause(Context context) {
        if (mWifiBroad != null) {
            context.unregisterReceiver(mWifiBroad);
            mWifiBroad = null;
        }
        // With the listener cleared, the receiver's null checks stop any further callbacks to the
        // paused caller.
        mOnWifiStatusListener = null;
    }

    /**
     * wifi状态监听回调
     */
    public interface OnWifiStatusListener {
        void onConnected(String connectingSsid, String serverIP);

        void onWifiState(boolean isEnabled);
    }

    /**
     * 监听系统wifi状态
     */
    public class WifiBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only the CONNECTED state reports the current SSID, with the DHCP server address
                // as the server IP; any other network state reports two empty strings.
                if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                    String connectingSsid = mWifiManager.getConnectionInfo().getSSID();
                    if (mOnWifiStatusListener != null) {
                        String serverIp = intIP2StringIP(mWifiManager.getDhcpInfo().serverAddress);
                        mOnWifiStatusListener.onConnected(connectingSsid, serverIp);
                    }
                } else {
                    if (mOnWifiStatusListener != null) {
                        mOnWifiStatusListener.onConnected("", "");
                    }
                }

            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra counts as disabled. Only DISABLED and ENABLED produce callbacks,
                // so the enabling, disabling and unknown states are ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    if (mOnWifiStatusListener != null) {
                        mOnWifiStatusListener.onWifiState(false);
                    }
                }
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    if (mOnWifiStatusListener != null) {
                        mOnWifiStatusListener.onWifiState(true);
                    }
                }
            }
        }
    }

    /**
     * 开始扫描wifi
     */
    public void startScan() {
        // Does nothing until onResume has fetched the WifiManager.
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /**
     * 连接指定wifi
     */
    private boolean connectAp(WifiConfiguration wifiConfiguration) {
        int netid = addNetWork(wifiConfiguration);
        // addNetwork returns a negative id when the configuration is rejected, so false is
        // returned without an enable attempt. Otherwise the network is enabled with disableOthers
        // set, which switches the device to it.
        if (netid < 0)
            return false;
        return enableNetwork(netid, true);
    }

    /**
     * 断开指定id的wifi
     */
    private void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * 配置一个WiFiConfiguration添加到系统,得到一个net id
     */
    private int addNetWork(WifiConfiguration configuration) {
        return mWifiManager.addNetwork(configuration);
    }

    /**
     * 是否使用此wifi配置连接
     */
    private boolean enableNetwork(int id, boolean disableOthers) {
        return mWifiManager.enableNetwork(id, disableOthers);
    }

    /**
     * 是否已包含此wifi
     */
    private WifiConfiguration isExsits(String ssid) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved configurations keep the SSID wrapped in double quotes, so the plain name is
            // quoted before comparing: Home matches a stored "Home" with its quotes. Returns null
            // when no saved network matches.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * The int holds the first octet in its lowest byte, so bytes are read from low to high, and
     * the mask also drops sign bits from the shift. For example, 0x0101A8C0 gives 192.168.1.1.
     */
    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }


    /**
     * Codes returned by getSecurity.
     */
    public static final int WIFI_AUTH_NONE = 0;// 无密码
    public static final int WIFI_AUTH_WPA_PSK = 1;
    public static final int WIFI_AUTH_WPA2_PSK = 2;
    public static final int WIFI_AUTH_WPA = 3;
    public static final int WIFI_AUTH_WPA2 = 4;
    public static final int WIFI_AUTH_WEP = 5;

    public int getSecurity(String ssid) {
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        String capabilities = "";
        for (ScanResult result : scanResults) {
            String resultString = result.SSID;
            // The first scan result whose SSID is non-empty and equal to ssid supplies the
            // capabilities. If none matches, capabilities stays empty and the result is
            // WIFI_AUTH_NONE.
            if (!TextUtils.isEmpty(resultString) && resultString.equals(ssid)) {
                capabilities = result.capabilities;
                break;
            }
        }

        // The checks run in order and the first substring hit wins. So
        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" returns WIFI_AUTH_WPA_PSK, while "[WPA2-EAP-CCMP]" skips
        // both PSK checks and returns WIFI_AUTH_WPA2.
        if (capabilities.contains("WPA-PSK")) {
            return WIFI_AUTH_WPA_PSK;
        } else if (capabilities.contains("WPA2-PSK")) {
            return WIFI_AUTH_WPA2_PSK;
        } else if (capabilities.contains("WPA2")) {
            return WIFI_AUTH_WPA2;
        } else if (capabilities.contains("WPA")) {
            return WIFI_AUTH_WPA;
        } else if (capabilities.contains("WEP")) {
            return WIFI_AUTH_WEP;
        } else {// 无密码
            return WIFI_AUTH_NONE;
        }
    }
}
