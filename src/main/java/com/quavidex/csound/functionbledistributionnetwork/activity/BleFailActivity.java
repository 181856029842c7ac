/*
 * Failure screen of BLE setup; retry returns to BleSsidPwdActivity.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

/**
 * Ble配网失败
 */

public class BleFailActivity extends AbstractFailActivity {

    @Override
    protected Class<?> retry() {
        return BleSsidPwdActivity.class;
    }

}
