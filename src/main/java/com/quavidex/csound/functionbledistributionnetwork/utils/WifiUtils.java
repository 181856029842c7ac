/*
 * Wraps the system WifiManager for the setup flow. It reads the connected network name, turns
 * Wi-Fi on, starts scans, and returns scan results and saved networks. The manager is taken from
 * the application context; the given context is used only to open the Wi-Fi panel. getScanResults
 * and getConfiguration never return null. getWifiAuth maps a scan result's capability string onto
 * WifiHotManger's auth constants.
 */
package com.quavidex.csound.functionbledistributionnetwork.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi工具: current SSID, scan and the auth type of a scan result.
 */
public class WifiUtils {

    private final Context mContext;
    private final WifiManager mWifiManager;

    public WifiUtils(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID without its quotes; "<unknown ssid>" is passed on as is, null when not on Wi-Fi.
     */
    public String getWifiName() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // A UTF-8 SSID comes wrapped in double quotes, so "Home" becomes Home. length > 1 keeps a
        // lone quote character, which both starts and ends with a quote, away from substring(1,
        // 0).
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 打开wifi. From Android 10 apps may not switch Wi-Fi, so the system Wi-Fi panel is shown.
     */
    public void WifiOpen() {
        if (mWifiManager.isWifiEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            // NEW_TASK is needed because mContext need not be an Activity, and starting an
            // activity from another kind of context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void WifiStartScan() {
        // The scan runs in the background, so getScanResults called right after this can still
        // return the previous scan's list.
        mWifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = mWifiManager.getScanResults();
        // Returns an empty list instead of null so callers can loop over it without a check.
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    public List<WifiConfiguration> getConfiguration() {
        List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
        return configurations == null ? new ArrayList<WifiConfiguration>() : configurations;
    }

    /**
     * Same scale as WifiHotManger.WIFI_AUTH_*: 0 is an open network.
     */
    public static int getWifiAuth(ScanResult scanResult) {
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // Order matters. "[WPA2-PSK-CCMP][ESS]" has no "WPA-PSK" and maps to WPA2_PSK. A mixed
        // network listing both maps to WPA_PSK. Another WPA form such as "[WPA-EAP-CCMP]" falls to
        // WPA, and "[ESS]" alone maps to NONE.
        if (capabilities.contains("WPA-PSK")) {
            return WifiHotManger.WIFI_AUTH_WPA_PSK;
        } else if (capabilities.contains("WPA2-PSK")) {
            return WifiHotManger.WIFI_AUTH_WPA2_PSK;
        } else if (capabilities.contains("WPA")) {
            return WifiHotManger.WIFI_AUTH_WPA;
        } else if (capabilities.contains("WEP")) {
            return WifiHotManger.WIFI_AUTH_WEP;
        }
        return WifiHotManger.WIFI_AUTH_NONE;
    }
}
