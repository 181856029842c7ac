package com.quavidex.blelib.ble.blesdk.callback;

/**
 * 连接状态回调, on the main thread: status 2 when the link is ready for data, 4 when the
 * connection failed or dropped.
 */
public interface ConnectStateCallback {

    void onConnectStateCallback(String macAddress, int status);
}
