/*
 * Base for the network setup screens, which follow Wi-Fi hotspot changes. It creates a WifiUtils
 * helper for subclasses and registers with the shared WifiHotManger only while the screen is in
 * the foreground. The empty callbacks do nothing unless a subclass overrides them.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.os.Bundle;

import com.quavidex.csound.functionbledistributionnetwork.utils.WifiHotManger;
import com.quavidex.csound.functionbledistributionnetwork.utils.WifiUtils;
import com.quavidex.csound.functionmain.activity.BaseActivity;

/**
 * 配网界面都继承该界面。监听wifi热点变化
 */

public abstract class BaseDistriActivity extends BaseActivity implements WifiHotManger.OnWifiStatusListener {

    public WifiUtils mWifiUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        mWifiUtils = new WifiUtils(BaseDistriActivity.this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity as both context and listener; onPause removes it again, so this
        // pairing must stay balanced.
        WifiHotManger.getInstance().onResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WifiHotManger.getInstance().onPause(this);
    }

    @Override
    public void onWifiState(boolean isAvailableWifiHS) {

    }

    @Override
    public void onConnected(String ssid, String serverIp) {

    }
}
