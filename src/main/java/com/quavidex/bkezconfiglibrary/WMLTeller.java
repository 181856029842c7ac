package com.quavidex.bkezconfiglibrary;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tells a speaker in config mode the Wi-Fi to join, by UDP broadcast on the phone's Wi-Fi.
 * Encoding: one datagram, sent every SEND_INTERVAL ms until stopped to port PORT of the Wi-Fi
 * broadcast address, holding AES-128/ECB/PKCS5Padding under the 16-byte key of
 * [n][ssid][n][password][n][token]: each field UTF-8, preceded by its length n as one byte.
 */
public class WMLTeller {

    private static final String TAG = "WMLTeller";
    public static final int PORT = 7681;
    private static final long SEND_INTERVAL = 100;

    private final Context context;
    private final byte[] payload;
    private volatile boolean running = false;
    private Thread sendThread;

    public WMLTeller(Context context, String ssid, String password, String token, byte[] key) {
        this.context = context;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (String field : new String[]{ssid, password, token}) {
            byte[] bytes = (field == null ? "" : field).getBytes(StandardCharsets.UTF_8);
            plain.write(bytes.length);
            plain.write(bytes, 0, bytes.length);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            payload = cipher.doFinal(plain.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("key must be 16 bytes", e);
        }
    }

    /**
     * 开始发送, on a background thread.
     */
    public synchronized void startWMLConfig() {
        if (running) {
            return;
        }
        running = true;
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setBroadcast(true);
                    DatagramPacket packet = new DatagramPacket(payload, payload.length, getBroadcastAddress(), PORT);
                    while (running) {
                        socket.send(packet);
                        Thread.sleep(SEND_INTERVAL);
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    Log.e(TAG, "send error: " + e);
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        }, TAG);
        sendThread.start();
    }

    /**
     * 停止发送; may be called more than once and from any thread.
     */
    public synchronized void stopWMLConfig() {
        running = false;
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    /**
     * The Wi-Fi subnet's broadcast address (a /24 when the netmask is unknown), or
     * 255.255.255.255 when the phone has no Wi-Fi address.
     */
    private InetAddress getBroadcastAddress() throws Exception {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int mask = (dhcpInfo == null || dhcpInfo.netmask == 0) ? 0x00FFFFFF : dhcpInfo.netmask;
        int broadcast = (ip & mask) | ~mask;
        byte[] address = new byte[4];
        for (int i = 0; i < 4; i++) {
            address[i] = (byte) (broadcast >> (i * 8));
        }
        return InetAddress.getByAddress(address);
    }
}
