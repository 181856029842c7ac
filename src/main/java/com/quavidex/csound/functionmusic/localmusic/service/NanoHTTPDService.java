/*
 * Keeps one NewNanoHTTPD server per nearby speaker, keyed by MAC, while Wi-Fi is up, and runs as a
 * foreground service so it stays alive. UDP broadcasts arrive through onReceiveBroadcastInfo. A
 * packet whose MAC matches a known speaker gets a server on a port from LocalMusicUtil the first
 * time it is seen, and each such packet refreshes that speaker's last-seen time. A 10-second loop
 * started by checkStatus tears everything down on an IP change, restarts a stopped UDP server and
 * drops speakers silent for over 30 seconds. The Wi-Fi receiver stops everything on disconnect,
 * restarts UDP on connect, and clears the play list tied to the previous IP on a network change.
 */
package com.quavidex.csound.functionmusic.localmusic.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmusic.localmusic.bean.UdpPacket;
import com.quavidex.csound.functionmusic.localmusic.util.DeviceUdpServer;
import com.quavidex.csound.functionmusic.localmusic.util.LocalMusicUtil;
import com.quavidex.csound.functionmusic.localmusic.util.NewNanoHTTPD;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NanoHTTPDService extends Service implements DeviceUdpServer.IUdpServerCallback, LifecycleObserver {

    private static final String TAG = "NanoHTTPDService";
    /**
     * Appended to the package name to form the notification channel id used by both branches of
     * startForegroundService.
     */
    private static final String ChannelId = "NanoHTTPDCBooster";
    private static final int FOREGROUND_ID = 49;

    Handler mHandler;

    /**
     * Device MAC to running server. A ConcurrentHashMap lets closeAllNanoHTTPD remove entries
     * while it iterates the key set without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, NewNanoHTTPD> httpdMaps;
    private static Gson gson;
    private WifiStateReceiver mWifiStateReceiver;
    /**
     * Set only on a Wi-Fi CONNECTED broadcast with a usable address, and in checkStatus when a
     * change is detected; while empty, checkStatus never treats the IP as changed.
     */
    String lastIpAddress = "";
    /**
     * Copied from lastIpAddress on disconnect and reset to empty once clearLocalPlayList has run
     * for it, so each disconnect clears a play list at most once.
     */
    private String lastDisconnectedIp = "";
    /**
     * Set on process ON_PAUSE and cleared on ON_RESUME; checkStatus skips UDP restarts and speaker
     * expiry while it is true.
     */
    boolean isAppPause = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "NanoHTTPDService onCreate");
        super.onCreate();
        gson = new Gson();
        httpdMaps = new ConcurrentHashMap<>();
        // A Handler built with no Looper binds to the calling thread's Looper; onCreate runs on
        // the main thread, so every delayed runnable here runs there too.
        mHandler = new Handler();
        init();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "NanoHTTPDService onDestroy");
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        unInit();

        if (mHandler != null) {
            // Cancels the repeating checkStatus runnable and any pending 2-second UDP resets;
            // otherwise they would keep firing after the service is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        stopForeground(true);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "NanoHTTPDService onStartCommand");
        // Runs on every start command, so each start posts the foreground notification again.
        startForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundService() {
        PackageManager packageManager = getPackageManager();

        // Tapping the notification opens the app's launcher activity, reusing its existing task
        // where one exists.
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification channels exist only from Android O, so the channel is created there; the
        // else branch builds the notification without creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + ChannelId,
                    "NanoHttpD Service", NotificationManager.IMPORTANCE_LOW);
            // Replaces the channel's visible name with a space followed by the current time before
            // the channel is registered.
            notificationChannel.setName(" " + Calendar.getInstance().getTime());
            NotificationManager notimanager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notimanager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notbuilder = new NotificationCompat.Builder(getApplicationContext(),
                    getPackageName() + ChannelId);
            notbuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(CBoosterApplication.getInstance().getString(R.string.app_name));
            notbuilder.setContentIntent(pending);
            notificationChannel.setSound(null, null);
            startForeground(FOREGROUND_ID, notbuilder.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName() + ChannelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(CBoosterApplication.getInstance().getString(R.string.app_name));
            builder.setSound(null);
            builder.setContentIntent(pending);
            startForeground(FOREGROUND_ID, builder.build());
        }
    }

    private void init() {
        registerWifiStateReceiver();
        // The UDP listener starts at once only when the active network is connected Wi-Fi;
        // otherwise the receiver's CONNECTED branch or the checkStatus loop starts it later.
        if (isWifiOk()) {
            DeviceUdpServer.getInstance().reset(this);
        }
        // The first status check runs 10 seconds after creation, then repeats every 10 seconds.
        checkStatus();

        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unInit() {
        unregisterWifiStateReceiver();
        DeviceUdpServer.getInstance().stopUdpServer();
        // Also removes each device's port mapping through closeNanoHTTPD.
        closeAllNanoHTTPD();
        LocalMusicUtil.clearLocalSpeakers();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerWifiStateReceiver() {
        // The null check keeps a repeated init from registering a second receiver.
        if (mWifiStateReceiver == null) {
            mWifiStateReceiver = new WifiStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mWifiStateReceiver, filter);
        }
    }

    private void unregisterWifiStateReceiver() {
        if (mWifiStateReceiver != null) {
            unregisterReceiver(mWifiStateReceiver);
            mWifiStateReceiver = null;
        }
    }

    // 通过订阅EventBus重启UdpServer
    @Subscribe
    public void onEvent(EventBusMessage event) {
        // Any other message is ignored; the restart waits 2 seconds on the main-thread handler.
        if (TextUtils.equals("RESTART_UDP_SERVICE", event.message)) {
            mHandler.postDelayed(() -> DeviceUdpServer.getInstance().reset(this), 2000);
        }
    }

    @Override
    public void onReceiveBroadcastInfo(String data, InetAddress inetAddress) {
        // A null result, as Gson gives for empty input, drops the packet.
        UdpPacket udpPacket = gson.fromJson(data, UdpPacket.class);
        if (udpPacket == null) {
            return;
        }

        // 如果未找到对应音箱，则先不创建httpd服务
        if (SpeakerControlManager.getInstance().getSpeakerByMac(udpPacket.getMac()) == null) {
            return;
        }
        // Only the first packet from a MAC creates a server; later packets just refresh the
        // timestamp below, which checkStatus reads for expiry.
        if (!LocalMusicUtil.isLocalSpeaker(udpPacket.getMac())) {
            createNanoHTTPD(udpPacket.getMac(), LocalMusicUtil.getDevicePort(udpPacket.getMac()));
        }
        LocalMusicUtil.setLocalSpeaker(udpPacket.getMac(), System.currentTimeMillis());
    }

    /**
     * Registers the server in httpdMaps only when the constructor succeeds. On IOException it
     * clears any entry and port mapping for the device, records the port as occupied and calls
     * itself again with a port from getDevicePortOccupy, repeating until a constructor succeeds.
     */
    private void createNanoHTTPD(String deviceID, int port) {
        NewNanoHTTPD newNanoHTTPD;
        try {
            newNanoHTTPD = new NewNanoHTTPD(port);
            httpdMaps.put(deviceID, newNanoHTTPD);
        } catch (IOException e) {
            closeNanoHTTPD(deviceID);
            LocalMusicUtil.putOccupiedDevicePort(port);
            createNanoHTTPD(deviceID, LocalMusicUtil.getDevicePortOccupy(deviceID));
        }
    }


    /**
     * Does nothing for a device with no server; otherwise stops the server, removes it from the
     * map and frees the device's port mapping.
     */
    final void closeNanoHTTPD(String deviceID) {
        NewNanoHTTPD newNanoHTTPD = httpdMaps.get(deviceID);
        if (newNanoHTTPD == null) {
            return;
        }
        newNanoHTTPD.stop();
        httpdMaps.remove(deviceID);
        LocalMusicUtil.deleteDevicePort(deviceID);
    }

    final void closeAllNanoHTTPD() {
        Set<String> keySet = httpdMaps.keySet();
        for (String key : keySet) {
            closeNanoHTTPD(key);
        }
    }

    /**
     * Each call starts its own self-rescheduling loop, so calling it twice runs two loops side by
     * side.
     */
    public void checkStatus() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //ip 发生变化
                String currentIp = LocalMusicUtil.getIpAddress();
                // Needs a known previous IP and a non-empty current IP that differs from it. For
                // example, with a stored IP A and a current IP B, the UDP server and all servers
                // are stopped, speakers are cleared and the UDP server restarts 2 seconds later.
                if (!TextUtils.isEmpty(lastIpAddress) && !lastIpAddress.equals(currentIp) && !TextUtils.isEmpty(currentIp)) {
                    // Storing the new IP first keeps the next tick from tearing down again.
                    lastIpAddress = currentIp;
                    DeviceUdpServer.getInstance().stopUdpServer();
                    closeAllNanoHTTPD();
                    LocalMusicUtil.clearLocalSpeakers();
                    mHandler.postDelayed(() -> DeviceUdpServer.getInstance().reset(NanoHTTPDService.this), 2000);
                }

                if (!isAppPause) {
                    // Restarts the UDP server only when it is not running and DeviceUdpServer does
                    // not report isConfigDevice.
                    if (!DeviceUdpServer.getInstance().isUdpServiceRunning() && !DeviceUdpServer.getInstance().isConfigDevice()) {
                        LogPrint.d("Restart UdpServer");
                        mHandler.postDelayed(() -> DeviceUdpServer.getInstance().reset(NanoHTTPDService.this), 2000);
                    }

                    Set<Map.Entry<String, Long>> entries = LocalMusicUtil.getLocalSpeakers().entrySet();
                    Iterator<Map.Entry<String, Long>> iterator = entries.iterator();

                    // 每次只移除一个超时的音箱
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> deviceInfo = iterator.next();
                        String key = deviceInfo.getKey();
                        long diff = System.currentTimeMillis() - deviceInfo.getValue();
                        // With 10-second ticks, a speaker last seen at 0 s passes the 30-second
                        // limit and is removed at the 40-second tick. Because of the break below,
                        // three expired speakers take three ticks to clear.
                        if (diff > 30 * 1000) {
                            closeNanoHTTPD(key);
                            iterator.remove();
                            Log.e(TAG, "Delete local speaker mac: " + key);
                            break;
                        }
                    }
                }
                // Reschedules on every path, including while paused, so the loop runs until
                // onDestroy clears the handler.
                mHandler.postDelayed(this, 10 * 1000);
            }
        }, 10 * 1000);
    }

    /**
     * True only when the active network is Wi-Fi and connected; a null manager or no active
     * network gives false.
     */
    private boolean isWifiOk() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return networkInfo.isConnected();
        }
        return false;
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Keeps the last known IP so a later connectivity broadcast can clear the play
                // list tied to it.
                if (NetworkInfo.State.DISCONNECTED.equals(mNetworkInfo.getState())) {
                    DeviceUdpServer.getInstance().stopUdpServer();
                    closeAllNanoHTTPD();
                    LocalMusicUtil.clearLocalSpeakers();
                    lastDisconnectedIp = lastIpAddress;
                } else if (NetworkInfo.State.CONNECTED.equals(mNetworkInfo.getState())) {
                    String currentIp = LocalMusicUtil.getIpAddress();
                    if (!"0.0.0.0".equals(currentIp)) {
                        lastIpAddress = currentIp;
                    }


                    mHandler.postDelayed(() -> DeviceUdpServer.getInstance().reset(NanoHTTPDService.this), 2000);
                }

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo == null) {
                    return;
                }
                if ("0.0.0.0".equals(lastDisconnectedIp)) {
                    lastDisconnectedIp = MusicInstance.getInstance().getLastIp();
                }

                // On Wi-Fi the play list is cleared only if the new IP differs from the old one;
                // on any other network type it is cleared whenever a disconnected IP is pending.
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    String currentIp = LocalMusicUtil.getIpAddress();
                    if (!TextUtils.isEmpty(lastDisconnectedIp) && !lastDisconnectedIp.equals(currentIp)) {
                        Log.e(TAG, "clearLocalPlayList by Wifi connected");
                        SpeakerControlManager.getInstance().clearLocalPlayList(lastDisconnectedIp);
                        lastDisconnectedIp = "";
                    }
                } else {
                    if (!TextUtils.isEmpty(lastDisconnectedIp)) {
                        Log.e(TAG, "clearLocalPlayList by mobile connected");
                        SpeakerControlManager.getInstance().clearLocalPlayList(lastDisconnectedIp);
                        lastDisconnectedIp = "";
                    }
                }
                Log.e(TAG, "NetworkInfo isConnected=" + mNetworkInfo.isConnected() + " getType=" + mNetworkInfo.getType());
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appPause() {
        Log.d(TAG, "appPause: ");
        isAppPause = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appResume() {
        Log.d(TAG, "appResume: ");
        // Speakers are refreshed before the pause flag clears, ahead of the next checkStatus tick.
        LocalMusicUtil.updateAllSpeaker();
        isAppPause = false;
    }
}
