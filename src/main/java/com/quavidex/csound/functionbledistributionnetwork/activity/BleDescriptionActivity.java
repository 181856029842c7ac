/*
 * Description step of BLE network setup: shows the Bluetooth explanation text and continues to
 * BleSsidPwdActivity.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import com.quavidex.csound.R;

/**
 * Ble配网描述
 */

public class BleDescriptionActivity extends AbstractDescriptionActivity {

    @Override
    protected String getDeviceKeyDescriptionText() {
        return getString(R.string.activity_bleinit_bluethoothcontent);
    }

    @Override
    protected Class<?> nextStep() {
        return BleSsidPwdActivity.class;
    }

}
