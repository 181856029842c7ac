/*
 * Wi-Fi entry screen for the BLE flow; it moves on to BleConnectActivity and answers false to
 * isVisiableSelectWifiName.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

public class BleSsidPwdActivity extends AbstractSsidPwdActivity {

    @Override
    Class<?> nextStep() {
        return BleConnectActivity.class;
    }

    @Override
    boolean isVisiableSelectWifiName() {
        return false;
    }

}
