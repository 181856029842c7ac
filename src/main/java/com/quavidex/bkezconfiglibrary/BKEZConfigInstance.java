package com.quavidex.bkezconfiglibrary;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class BKEZConfigInstance {

    private static final String TAG = BKEZConfigInstance.class.getSimpleName();

    private volatile static BKEZConfigInstance mBKEZConfigInstance;

    private WMLTeller wmlTeller;

    //socket 监听的端口号
    private int socketPort = 10000;
    //是否接收配网的结果
    private final AtomicBoolean receiving = new AtomicBoolean(false);
    //的配网结果的回调
    private DistributionResultListening mDistributionResultListening;
    private ServerSocket serverSocket;
    private Context context;
    private Thread mThreadServer;
    private Thread mUdpThreadServer;
    private static final int UDP_PORT = 5366;
    public static final int RECEIVER_TCP = 1;//tcp接收到配网结果
    public static final int RECEIVER_UDP = 2;//udp接收到配网结果
    //udp接收配网数据
    private DatagramSocket udpSocket = null;
    private String key = "smartconfigforbk";

    /**
     * Lazily creates the single shared instance with double-checked locking. The volatile field
     * lets a thread that skips the lock still see a fully built object, and the second null check
     * stops two threads that both passed the first check from each creating one.
     */
    public static BKEZConfigInstance getInstance() {
        if (mBKEZConfigInstance == null) {
            synchronized (BKEZConfigInstance.class) {
                if (mBKEZConfigInstance == null) {
                    mBKEZConfigInstance = new BKEZConfigInstance();
                }
            }
        }
        return mBKEZConfigInstance;
    }

    /**
     * 初始化context
     * @param context
     */
    public void initBKEZConfigInstance(Context context) {
        this.context = context;
    }

    /**
     * 开启配网
     * @param ssid
     * @param password
     * @param token
     */
    public void startWMLConfig(String ssid, String password, String token) {
        // key, ssid, password and token are read at this call, so setKey must come before it. The
        // key is turned into bytes with the platform default charset.
        wmlTeller = new WMLTeller(context, ssid, password, token, key.getBytes());
        wmlTeller.startWMLConfig();
        // Setting receiving to true is what lets the two listener loops run. Both loops check it
        // before each wait.
        receiving.set(true);
    }

    /**
     * 停止配网
     */
    public void stopWMLConfig() {
        // Nulling wmlTeller makes a later stop call, or a listener thread that finds a result,
        // skip the teller.
        if (wmlTeller != null) {
            wmlTeller.stopWMLConfig();
            wmlTeller = null;
        }
        receiving.set(false);
    }

    /**
     * 开启socket Server
     */
    public void startReceiveThread(DistributionResultListening mDistributionResultListening) {
        // Both listener threads share this one callback and the receiving flag, so at most one of
        // them delivers a result per start.
        this.mDistributionResultListening = mDistributionResultListening;
        mThreadServer = new Thread(tcpRunnable);
        mThreadServer.start();

        mUdpThreadServer = new Thread(udpRunnable);
        mUdpThreadServer.start();
    }

    /**
     * 停止socket Server
     */
    public void stopReceiveThread() {
        // The callback is dropped first, so a result that arrives while the sockets are closing is
        // not delivered.
        mDistributionResultListening = null;
        if (serverSocket != null) {
            try {
                // Closing the server socket makes a thread blocked in accept throw an IOException.
                // The catch in tcpRunnable catches it, and the TCP thread ends.
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) {
                Log.e(TAG, " stopReceiveThread error: " + e);
                serverSocket = null;
            }
        }

        if (udpSocket != null && udpSocket.isConnected()) {
            udpSocket.disconnect();
        }
        if (udpSocket != null && !udpSocket.isClosed()) {
            // Closing the datagram socket likewise makes a blocked receive throw. udpRunnable
            // catches the exception and its thread ends.
            udpSocket.close();
        }
        udpSocket = null;

        if (mThreadServer != null) {
            // Interrupting does not release a blocked accept or receive. Each loop only checks the
            // flag between waits, which is why the sockets are closed first.
            mThreadServer.interrupt();
            mThreadServer = null;
        }

        if (mUdpThreadServer != null) {
            mUdpThreadServer.interrupt();
            mUdpThreadServer = null;
        }
    }

    private Runnable tcpRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // socketPort is read when the thread starts, so setSocketPort has to come before
                // startReceiveThread. If the port is taken, the IOException ends this thread
                // without any callback.
                serverSocket = new ServerSocket(socketPort);
                byte[] bytes = new byte[256];
                String message;
                // The loop runs only while receiving is true, so startWMLConfig must be called
                // before startReceiveThread; otherwise this thread ends at once. stopWMLConfig or
                // the first matching result also ends it.
                while (receiving.get()) {
                    Log.e(TAG, " serverSocket.accept");
                    // The interrupt is only checked before each accept. A thread already waiting
                    // in accept is released by closing serverSocket.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    Socket socket = serverSocket.accept();
                    InputStream inputstream = socket.getInputStream();
                    // Only the first read is examined, up to 256 bytes, so a longer message is cut
                    // short. The connection is closed once it is read.
                    int read = inputstream.read(bytes);
                    socket.close();
                    Log.e(TAG, "read==" + read);
                    // the client closed the connection without sending anything
                    if (read < 0) {
                        continue;
                    }
                    // The bytes are decoded with the platform default charset, and only the part
                    // that was read is used.
                    message = new String(bytes, 0, read);
                    Log.e(TAG, "receiveInfo==" + message);
                    if (!TextUtils.isEmpty(message)) {
                        // Both markers are matched ignoring case, anywhere in the text. For
                        // example, "DeviceName=x;MAC=y" is accepted.
                        if (message.toLowerCase().contains("devicename") && message.toLowerCase().contains("mac")) {
                            // Only the thread that switches receiving from true to false goes on.
                            // If TCP and UDP both get a match, the second sees false and does
                            // nothing. The same switch also ends both loops.
                            if (receiving.compareAndSet(true, false)) {
                                if (wmlTeller != null) {
                                    wmlTeller.stopWMLConfig();
                                }
                                if (mDistributionResultListening != null) {
                                    mDistributionResultListening.result(RECEIVER_TCP, message);
                                    // Clearing the callback means it fires at most once until
                                    // startReceiveThread installs a new one.
                                    mDistributionResultListening = null;
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                Log.e(TAG, "mcreateRunnable error: " + e.toString());
            }
        }
    };

    private Runnable udpRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The phone's own address is looked up once, before the loop, and each packet is
                // matched against it.
                String ip = getIpAddress();
                udpSocket = new DatagramSocket(UDP_PORT);//监听端口
                byte[] buf = new byte[1024];
                // One packet and one buffer are reused for every receive. getLength gives the size
                // of the latest datagram, so older bytes past that length are ignored.
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                // As with the TCP loop, this runs only while receiving is true and stops after the
                // first matching packet or stopWMLConfig.
                while (receiving.get()) {
                    if (!Thread.currentThread().isInterrupted()) {
                        udpSocket.receive(packet);//接收数据包
                        String udpPacket = new String(buf, 0, packet.getLength());//显示接收的内容
                        Log.e(TAG, "updPacket==" + udpPacket);
                        if (!TextUtils.isEmpty(udpPacket)) {
                            // A packet counts as a result only if it has this phone's address as
                            // text and the exact fragment "new_conf":"1".
                            if (udpPacket.contains(ip) && udpPacket.contains("\"new_conf\":\"1\"")) {
                                if (receiving.compareAndSet(true, false)) {
                                    if (wmlTeller != null) {
                                        wmlTeller.stopWMLConfig();
                                    }
                                    if (mDistributionResultListening != null) {
                                        mDistributionResultListening.result(RECEIVER_UDP, udpPacket);
                                        mDistributionResultListening = null;
                                    }
                                }
                            }
                        }

                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "udpReceiveThread>>>e: " + e);
            }
        }
    };

    /**
     * 配网结果的回调
     */
    public interface DistributionResultListening {
        /**
         * 收到配网的结果
         * @param receiver
         * @param message
         */
        void result(int receiver, String message);
    }


    private String getIpAddress() {
            String conntectionIp = "";
            try{
                if (context != null) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiinfo.getIpAddress();
                    conntectionIp = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                            + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                }
            }catch (Exception e){
                // fall back to the default address
            }
            return defaultIp(conntectionIp);
    }

    private static String defaultIp(String ip) {
        if ("".equals(ip) || ip == null)
            return "0.0.0.0";
        return ip;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    /**
     * The new key only affects configuration runs started after this call, because startWMLConfig
     * reads it when it builds the teller.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
