// Replacement for the maker's absent MqttOptionsUtil module: options whose server URI is the mqtt_server_uri setting.
package com.quavidex.mqttoptionsmanager;

import android.content.Context;

import com.quavidex.csound.R;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttOptionsUtil {

    public static MqttConnectOptions getNewOptions(Context context) {
        MqttConnectOptions options = new MqttConnectOptions();
        // Server URIs in the options take the place of the URI the client was built with.
        options.setServerURIs(new String[]{context.getString(R.string.mqtt_server_uri)});
        return options;
    }
}
