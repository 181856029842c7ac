/*
 * Callback pair through which the protocol reports whether network configuration succeeded or
 * failed.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

public interface BleConfigResultListener {
    /**
     * 配网成功
     */
    void onConfigSuccess();

    /**
     * 配网失败
     */
    void onConfigFailure();
}
