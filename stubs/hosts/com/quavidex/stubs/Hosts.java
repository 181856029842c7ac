// Test harness: starts the hosts the app talks to (backend, MQTT broker, speakers) once per JVM, and plays the
// Android host's part that Robolectric leaves to the test (bound services, Wi-Fi info).
package com.quavidex.stubs;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleApiConfig;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.Broker;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class Hosts {
    public static final int BACKEND_PORT = 18080;
    public static final int BROKER_PORT = 18830;
    public static final String SSID = "HomeWifi";
    public static final List<SpeakerStandIn> speakers = new ArrayList<>();
    private static boolean started;
    private static Service lastMqttService;

    private Hosts() {
    }

    /** Starts the backend, the broker and one speaker per device the backend has bound; once per JVM. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        BackendServer.start(BACKEND_PORT);
        Broker.start(BROKER_PORT);
        for (String[] device : BackendServer.seededDevices()) {
            SpeakerStandIn speaker = new SpeakerStandIn(device[0], device[1]);
            speaker.start();
            speakers.add(speaker);
        }
    }

    /** The host's part for the current Robolectric application: bound services and Wi-Fi (SSID, IP 127.0.0.1). */
    public static Application android() {
        Application app = RuntimeEnvironment.getApplication();
        // The previous test's app process is gone, and the OS ends its MQTT service with the connection it kept up.
        if (lastMqttService != null && lastMqttService.getApplication() != app) lastMqttService.onDestroy();
        lastMqttService = bindable(app, MqttService.class);
        bindable(app, BleApiConfig.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return app;
    }

    private static Service bindable(Application app, Class<? extends Service> cls) {
        Service service = Robolectric.setupService(cls);
        // Per intent: the plain form sets one binder for every bindService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls),
                service.onBind(new Intent(app, cls)));
        return service;
    }
}
