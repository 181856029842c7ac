/*
 * Callback interface through which registered objects learn of each MQTT connection state change.
 */
package com.quavidex.csound.functionmain.mqtt;

import com.quavidex.csound.functionmain.mqtt.bean.MqttConnectState;

public interface IMqttConnectListener {
    void onConnectStateChange(MqttConnectState state);
}
