package com.quavidex.csound.functionmain.mqtt.bean;

/**
 * CONNECTFAIL marks a failed connect attempt, as distinct from DISCONNECTED for a link that
 * dropped.
 */
public enum MqttConnectState {

    //连接成功
    CONNECTED,

    //连接断开
    DISCONNECTED,

    //连接中
    CONNECTING,

    //连接失败
    CONNECTFAIL
}
