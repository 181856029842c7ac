/*
 * Callback interface receiving the header fields and JSON payload of each incoming MQTT message.
 */
package com.quavidex.csound.functionmain.mqtt;

import com.google.gson.JsonElement;

public interface IMqttMessageListener {
    void onMessageArrived(String namespace, String name, String mac, JsonElement payload);
}
