/*
 * Listens for UDP datagrams on a fixed local port and passes each one, as text with its sender
 * address, to a registered callback. One shared instance is used: reset stores the callback and
 * submits run to a thread pool, run binds the socket, takes a Wi-Fi multicast lock and loops on
 * receive, and stopUdpServer clears the flag, closes the socket, cancels the task and releases the
 * lock.
 */
package com.quavidex.csound.functionmusic.localmusic.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.log.LogPrint;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Future;

/**
 * Udp服务端
 */
public class DeviceUdpServer implements Runnable {
    private static final int SERVER_PORT = 5366;
    private final static String TAG = "DeviceUdpServer";
    private final static boolean DEBUG_UDP = false;

    private static DeviceUdpServer mServer;
    private DatagramSocket socket;
    /**
     * Set true by reset before the task is submitted and false by stopUdpServer; the receive loop
     * checks it only between datagrams.
     */
    private boolean serverRunning = false;
    private IUdpServerCallback mCallback;

    private Future mFuture;
    private WifiManager.MulticastLock mMultiCastLock;

    private boolean isConfigDevice = false;

    /**
     * Synchronized, so concurrent first calls all get the same object.
     */
    public static synchronized DeviceUdpServer getInstance() {
        if (mServer == null) {
            mServer = new DeviceUdpServer();
        }
        return mServer;
    }

    public boolean isConfigDevice() {
        return isConfigDevice;
    }

    public void setConfigDevice(boolean configDevice) {
        isConfigDevice = configDevice;
    }

    /**
     * Does nothing while a server is already running, so a second caller's callback is dropped
     * rather than replacing the first.
     */
    public void reset(IUdpServerCallback pCallback) {
        if (serverRunning) {
            return;
        }

        mCallback = pCallback;
        serverRunning = true;
        mFuture = ThreadPool.DefaultThreadPool.getInstance().submit(this);
    }

    @Override
    public void run() {
        DatagramSocket runSocket = null;
        try {
            LogPrint.d("start udp server");
            socket = runSocket = new DatagramSocket(SERVER_PORT);
            WifiManager wifiManager = (WifiManager) CBoosterApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // The multicast lock lets the Wi-Fi stack deliver broadcast packets to the app; it
            // stays held until stopUdpServer releases it.
            if (wifiManager != null) mMultiCastLock = wifiManager.createMulticastLock("localWifi");
            if (mMultiCastLock != null) mMultiCastLock.acquire();

            // One 1024-byte buffer is reused for every datagram, and bytes past that length are
            // not delivered.
            byte data[] = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            while (serverRunning) {
                socket.receive(packet);
                // Only the received bytes are decoded, using the platform default charset.
                String info = new String(data, 0, packet.getLength());
                if (mCallback != null) {
                    logShow("data = " + info);
                    logShow("address = " + packet.getAddress());
                    mCallback.onReceiveBroadcastInfo(info, packet.getAddress());
                }
            }
        } catch (Exception e) {
            LogPrint.e("udpReceiveThread>>>e: " + e);
            // Closing the socket from stopUdpServer makes receive throw after an outside stop.
            // The server is stopped only while it still holds this run's socket, so a reset made
            // right after that stop keeps its new socket and callback.
            if (socket == runSocket) stopUdpServer();
        }
    }

    public void stopUdpServer() {
        serverRunning = false;
        mCallback = null;
        if (socket != null && socket.isConnected()) {
            socket.disconnect();
        }
        // Closing the socket wakes a receive blocked in run, which then throws and leaves the
        // loop.
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        socket = null;
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }

        try {
            if (mMultiCastLock != null) {
                mMultiCastLock.release();
                mMultiCastLock = null;
            }
        } catch (RuntimeException e) {
            mMultiCastLock = null;
        }
    }


    private void logShow(String msg) {
        if (DEBUG_UDP) {
            LogPrint.d(TAG, "UDP Server " + msg);
        }
    }


    public boolean isUdpServiceRunning() {
        // False until run has bound its socket, even though reset has already set the flag and the
        // task.
        return serverRunning && socket!=null&&mFuture!=null;
    }

    public interface IUdpServerCallback {
        void onReceiveBroadcastInfo(String info, InetAddress address);
    }
}
