package com.quavidex.blelib.ble.bleapi;

/**
 * Per-device communication channel, built once the device's services are discovered.
 *
 * @param <T> the channel kept for each device address
 */
public interface Communciation<T> {

    /**
     * 清除该设备的通道
     */
    void commucateInit(String addr);

    /**
     * 清除所有通道
     */
    void commucateInitAall();

    /**
     * Builds the channel of addr; false when the device lacks what the channel needs.
     */
    boolean getCommunication(String addr);

    /**
     * 通道是否就绪
     */
    boolean isCommunicte(String addr);

    T getCommunicationChannel(String addr);
}
