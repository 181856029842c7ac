/*
 * Keeps one process-wide MQTT connection through the Paho Android service and fans its events out
 * to registered listeners. Callers obtain the singleton, call initOptions to build the options and
 * client, then connect; subscribe, unsubscribe and publish act only while isConnected reports
 * true. Connection state lives in one field that the Paho callbacks and connect's action listener
 * update, and each change is followed by a notification posted to the main thread for the connect
 * listeners. Incoming messages are parsed as JSON envelopes, and their header fields and payload
 * are handed to message listeners on the main thread. A repeating check and a bounded retry on
 * failure call connect again, and clearClientHandle resets the Paho client's internal handle by
 * reflection before each attempt and after errors.
 */
package com.quavidex.csound.functionmain.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.QuaviDexMessage;
import com.quavidex.csound.functionmain.mqtt.bean.MqttConnectState;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.MainThreadHandler;
import com.quavidex.csound.functionmain.utils.SysUtil;
import com.quavidex.mqttoptionsmanager.MqttOptionsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttClientManager {
    /**
     * Lazily created by getInstance; mClient is static too, so one Paho client is shared, and each
     * initOptions call replaces it.
     */
    private static MqttClientManager mMqttManager;
    private static MqttAndroidClient mClient;
    static Gson gson;
    /**
     * Single source of connection state, read by getConnectState and by every posted notification;
     * it stays DISCONNECTED until connect or a Paho callback changes it.
     */
    MqttConnectState connectState = MqttConnectState.DISCONNECTED;
    private MqttConnectOptions conOpt;
    /**
     * Holds only the prefix until the constructor appends the id from SysUtil, so getClientID
     * called before the first getInstance returns the bare prefix.
     */
    private static String clientID = "app_";
    private static final String host = "tcp://mqtt.broker.example:1883";
    /**
     * Counts checkConnectionRunnable passes that found the client disconnected; connectComplete
     * resets it, and so does the check when it triggers connect.
     */
    int disconnectedCount = 0;
    /**
     * Counts failed connect attempts; retries are scheduled only while it stays below 3, and
     * onSuccess or connectComplete resets it.
     */
    int retryReconnectCount = 0;

    /**
     * Keyed by listener, so a duplicate registration is ignored; the Boolean value holds the
     * isLock flag given at registration.
     */
    private HashMap<IMqttConnectListener, Boolean> connectListenerMap;
    HashMap<IMqttMessageListener, Boolean> messageListenerMap;

    private MqttClientManager() {
        gson = new Gson();
        connectListenerMap = new HashMap<>();
        messageListenerMap = new HashMap<>();

        clientID = "app_" + SysUtil.getUniqueId(CBoosterApplication.getInstance());
        LogPrint.d("clientID=" + clientID);
    }

    public static synchronized MqttClientManager getInstance() {
        if (mMqttManager == null) {
            mMqttManager = new MqttClientManager();
        }
        return mMqttManager;
    }

    public static String getClientID() {
        return clientID;
    }

    public MqttConnectState getConnectState() {
        return connectState;
    }

    /**
     * An IllegalArgumentException from the Paho client is treated as not connected and triggers
     * clearClientHandle, so subscribe, unsubscribe and publish simply skip their work.
     */
    public boolean isConnected() {
        if (mClient == null) {
            return false;
        }
        boolean connected;
        try {
            connected = mClient.isConnected();
        } catch (IllegalArgumentException e) {
            LogPrint.e("isConnected IllegalArgumentException:" + e.getMessage());
            clearClientHandle();
            connected = false;
        }
        return connected;
    }

    /**
     * Must run before connect, which does nothing while mClient is null; each call builds fresh
     * options and a new client. Paho reads the timeout and keep-alive as seconds, and automatic
     * reconnect lets the library reconnect on its own and report it through connectComplete with
     * reconnect true.
     */
    public void initOptions(Context context) {
        conOpt = MqttOptionsUtil.getNewOptions(context);
        conOpt.setCleanSession(true);
        conOpt.setConnectionTimeout(5);
        conOpt.setKeepAliveInterval(30);
        conOpt.setAutomaticReconnect(true);

        mClient = new MqttAndroidClient(context, host, clientID);
        mClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectionLost(final Throwable e) {
                if (e != null) {
                    LogPrint.e("[connectionLost]=> " + e.getMessage());
                }
                // The handle is cleared first so the next connect starts without the stale one;
                // the state then drops to DISCONNECTED and listeners are notified.
                clearClientHandle();
                connectState = MqttConnectState.DISCONNECTED;
                notifyConnectStateChange();
            }

            @Override
            public void connectComplete(final boolean reconnect, final String serverURI) {
                LogPrint.d("[connectComplete]=> reconnect=" + reconnect);
                // Notifies on every automatic reconnect. On a first connect it notifies only if
                // onSuccess has not already set CONNECTED, which avoids a second identical
                // notification.
                if (reconnect || connectState != MqttConnectState.CONNECTED) {
                    connectState = MqttConnectState.CONNECTED;
                    notifyConnectStateChange();
                }
                retryReconnectCount = 0;
                disconnectedCount = 0;
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                final String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                LogPrint.d("[messageArrived] topic=" + topic + ", payload=" + payload);

                // Parsing is skipped when nobody listens; the UTF-8 payload is read as JSON into
                // the message envelope.
                if (messageListenerMap == null || messageListenerMap.size() == 0) return;
                final QuaviDexMessage quaviDexMessage = gson.fromJson(payload, QuaviDexMessage.class);
                // Dispatch runs on the main thread. Envelopes without a header are dropped;
                // otherwise every listener gets the same namespace, name, mac and raw payload
                // element.
                MainThreadHandler.getInstance().post(() -> {
                    Iterator<IMqttMessageListener> iterator = messageListenerMap.keySet().iterator();

                    if (quaviDexMessage == null || quaviDexMessage.getHeader() == null) {
                        return;
                    }

                    QuaviDexMessage.Header header = quaviDexMessage.getHeader();
                    String namespace = header.getNamespace();
                    String name = header.getName();
                    String mac = header.getMac();
                    JsonElement contentPayload = quaviDexMessage.getPayload();

                    while (iterator.hasNext()) {
                        IMqttMessageListener listener = iterator.next();
                        listener.onMessageArrived(namespace, name, mac, contentPayload);
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {

            }
        });
    }

    /**
     * A new listener receives the current state at once, on the calling thread, before it is
     * stored; registering the same listener again does nothing and makes no callback.
     */
    public void registerConnectListener(boolean isLock, IMqttConnectListener connectListener) {
        if (connectListenerMap == null) return;
        if (connectListenerMap.containsKey(connectListener)) return;

        connectListener.onConnectStateChange(this.connectState);
        this.connectListenerMap.put(connectListener, isLock);
    }

    public void unRegisterConnectListener(IMqttConnectListener connectListener) {
        if (connectListenerMap == null) return;
        if (!connectListenerMap.containsKey(connectListener)) return;
        connectListenerMap.remove(connectListener);
    }

    /**
     * Listeners run from a posted runnable that reads connectState when it runs, not when it was
     * posted. Example: CONNECTING and then CONNECTED posted back to back can both deliver
     * CONNECTED.
     */
    final void notifyConnectStateChange() {
        if (connectListenerMap == null || connectListenerMap.size() == 0) return;

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Iterator<IMqttConnectListener> iterator = connectListenerMap.keySet().iterator();

                while (iterator.hasNext()) {
                    IMqttConnectListener listener = iterator.next();
                    listener.onConnectStateChange(connectState);
                }
            }
        });
    }

    /**
     * Duplicates are ignored as in registerConnectListener, but no initial callback is made; the
     * listener hears only from messageArrived.
     */
    public void registerMessageListener(boolean isLock, IMqttMessageListener listener) {
        if (messageListenerMap == null) {
            return;
        }

        if (messageListenerMap.containsKey(listener)) {
            return;
        }

        messageListenerMap.put(listener, isLock);
    }

    public void unRegisterMessageListener(IMqttMessageListener listener) {
        if (messageListenerMap == null) {
            return;
        }

        if (!messageListenerMap.containsKey(listener)) {
            return;
        }

        messageListenerMap.remove(listener);
    }

    public void connect() {
        if (mClient == null) return;

        // Order matters: the stale handle is cleared, any pending periodic check is removed before
        // a new one is posted with a 10 * 1000L delay, and CONNECTING is published before the
        // asynchronous connect starts.
        clearClientHandle();

        MainThreadHandler.getInstance().removeCallbacks(checkConnectionRunnable);
        MainThreadHandler.getInstance().post(checkConnectionRunnable, 10 * 1000L);

        try {
            connectState = MqttConnectState.CONNECTING;
            notifyConnectStateChange();
            // Passes this manager as the user context; the outcome arrives in the action listener,
            // not as a return value.
            mClient.connect(conOpt, this, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogPrint.d("mqtt connect onSuccess");
                    connectState = MqttConnectState.CONNECTED;
                    notifyConnectStateChange();
                    retryReconnectCount = 0;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, final Throwable e) {
                    LogPrint.e("mqtt connect  onFailure:" + e.getMessage());
                    connectState = MqttConnectState.CONNECTFAIL;
                    notifyConnectStateChange();

                    // Retries after a 3 * 1000L delay while the count is under 3. The first
                    // failure makes it 1 and retries, the second makes it 2 and retries, and the
                    // third makes it 3 and stops, so at most two retries follow until a success
                    // resets it.
                    retryReconnectCount += 1;
                    if (retryReconnectCount < 3) {
                        MainThreadHandler.getInstance().post(retryConnectRunnable, 3 * 1000L);
                    }
                }
            });
        } catch (MqttException e) {
            // This branch reports CONNECTFAIL but neither counts nor schedules a retry, unlike the
            // IllegalArgumentException branch below, which shares the counter with onFailure.
            LogPrint.e("mqtt connect exception:" + e.getMessage());
            connectState = MqttConnectState.CONNECTFAIL;
            notifyConnectStateChange();
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogPrint.e("mqtt IllegalArgumentException:" + e.getMessage());
            connectState = MqttConnectState.CONNECTFAIL;
            notifyConnectStateChange();
            retryReconnectCount += 1;
            if (retryReconnectCount < 3) {
                MainThreadHandler.getInstance().post(retryConnectRunnable, 3 * 1000L);
            }
        }
    }

    // Drops a stale client handle in the Paho client/service via reflection so a fresh connection can be made.
    final void clearClientHandle() {
        // Reads the private clientHandle and mqttService fields of MqttAndroidClient. With no
        // service, or an empty connections map, only the handle is nulled. If the handle is empty
        // or missing from the map, the handle is nulled and every entry in connections is cleared.
        // A handle found in the map is left alone. Reflection failures are printed and ignored.
        if (mClient == null) return;
        Class c = mClient.getClass();
        try {
            Field clientHandleF = c.getDeclaredField("clientHandle");
            clientHandleF.setAccessible(true);
            String clientHandle = (String) clientHandleF.get(mClient);

            Field f = c.getDeclaredField("mqttService");
            f.setAccessible(true);
            MqttService mqttService = (MqttService) f.get(mClient);

            if (mqttService == null) {
                clientHandleF.set(mClient, null);
                return;
            }

            f = mqttService.getClass().getDeclaredField("connections");
            f.setAccessible(true);
            Map connections = (Map) f.get(mqttService);

            if (connections == null || connections.size() == 0) {
                clientHandleF.set(mClient, null);
                return;
            }

            if (TextUtils.isEmpty(clientHandle) || connections.get(clientHandle) == null) {
                clientHandleF.set(mClient, null);
                connections.clear();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes at QoS 0 only while connected; otherwise the request is logged and dropped, not
     * queued.
     */
    public void subscribe(String topic) {
        if (mClient == null || !isConnected()) {
            LogPrint.e("try subscribe topic=" + topic + " but mqtt is not connected");
            return;
        }

        try {
            mClient.subscribe(topic, 0);
            LogPrint.d("subscribe topic=" + topic + " success");
        } catch (MqttException e) {
            LogPrint.e("subscribe topic=" + topic + " fail exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void unsubscribe(String topic) {
        if (mClient == null || !isConnected()) {
            LogPrint.e("try unsubscribe topic=" + topic + " but mqtt is not connected");
            return;
        }

        try {
            mClient.unsubscribe(topic);
            LogPrint.d("unsubscribe topic=" + topic);
        } catch (MqttException e) {
            LogPrint.e("unsubscribe topic=" + topic + " fail exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Publishes at QoS 0, not retained, with no user context; the caller's listener receives the
     * delivery result. While disconnected the message is logged and discarded without calling the
     * listener.
     */
    public void publish(String topic, byte[] content, IMqttActionListener listener) {
        if (mClient == null || !isConnected()) {
            LogPrint.e("try publish topic =" + topic + " but mqtt is not connected");
            return;
        }

        try {
            mClient.publish(topic, content, 0, false, null, listener);
            LogPrint.d("publish content==" + new String(content));
        } catch (MqttException e) {
            LogPrint.e("publish fail topic=" + topic + " fail exception: " + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Both runnables are cancelled first, even when mClient is null, so pending checks and retries
     * are dropped. The state becomes DISCONNECTED only if the client was connected; otherwise it
     * keeps its value.
     */
    public void disconnect() {
        MainThreadHandler.getInstance().removeCallbacks(checkConnectionRunnable);
        MainThreadHandler.getInstance().removeCallbacks(retryConnectRunnable);

        if (mClient == null) return;
        if (isConnected()) {
            try {
                mClient.disconnect();
                connectState = MqttConnectState.DISCONNECTED;
                notifyConnectStateChange();
            } catch (MqttException e) {
                LogPrint.e("disconnect has exception: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                clearClientHandle();
                LogPrint.e("disconnected IllegalArgumentException:" + e.getMessage());
            }
        }
    }

    /**
     * Counts each pass that finds the client disconnected and reposts itself every time, until
     * disconnect removes it. The count is not reset while the network is down. Example: three
     * disconnected passes with no network take the count to 3 without reconnecting; the next
     * disconnected pass with the network up makes it 4, passes the >= 3 test, resets it to 0 and
     * calls connect.
     */
    private Runnable checkConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClient != null && !isConnected()) {
                disconnectedCount++;
                if (disconnectedCount >= 3 && AppUtil.isNetworkConnected()) {
                    LogPrint.e("Mqtt disconnected, retry connect.");
                    disconnectedCount = 0;
                    connect();
                }
            }

            MainThreadHandler.getInstance().post(this, 10 * 1000L);
        }
    };

    /**
     * Posted by connect's failure paths; it runs connect again, which clears the handle and
     * restarts the periodic check.
     */
    private Runnable retryConnectRunnable = () -> connect();
}
