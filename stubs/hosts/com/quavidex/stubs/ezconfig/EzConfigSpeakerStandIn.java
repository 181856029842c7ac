// Stand-in for a speaker in smart-config mode: hears WMLTeller's broadcast, decodes it with its key and answers the phone on TCP and once on UDP 5366.
package com.quavidex.stubs.ezconfig;

import com.quavidex.bkezconfiglibrary.WMLTeller;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Binds a reusable UDP socket to WMLTeller.PORT and reads it on a daemon thread. Each datagram is
 * decrypted with AES/ECB under the key and split into three length-prefixed UTF-8 fields. The
 * first one that decodes sets ssid, password and token and calls answer, which sends the name and
 * MAC back over TCP and then over UDP. Later datagrams are ignored, and stop ends the loop by
 * closing the socket.
 */
public class EzConfigSpeakerStandIn {
    public static final int PHONE_TCP_PORT = 10000, PHONE_UDP_PORT = 5366;
    private static final int TCP_TRIES = 5;
    private static final long RETRY_MS = 300;

    private final String mac, name;
    private final byte[] key;
    /** What it decoded: SSID, password, token (null until a datagram decodes). */
    public volatile String ssid, password, token;
    private volatile DatagramSocket socket;
    private Thread thread;

    public EzConfigSpeakerStandIn(String mac, String name, String key) {
        this.mac = mac;
        this.name = name;
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Listens for the teller's datagrams on WMLTeller.PORT. */
    public synchronized void start() throws SocketException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(WMLTeller.PORT));
        thread = new Thread(this::listen, "ez-speaker-" + mac);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() throws InterruptedException {
        if (socket != null) {
            socket.close();
            thread.join(2000);
            socket = null;
        }
    }

    private void listen() {
        byte[] buf = new byte[1024];
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String[] fields = decode(Arrays.copyOf(packet.getData(), packet.getLength()));
                if (fields != null && ssid == null) {
                    ssid = fields[0];
                    password = fields[1];
                    token = fields[2];
                    answer(packet.getAddress());
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    /** The fields, or null when the datagram is not the teller's under this key. */
    private String[] decode(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = cipher.doFinal(data);
            String[] fields = new String[3];
            int pos = 0;
            for (int i = 0; i < 3; i++) {
                int len = plain[pos++] & 0xFF;
                fields[i] = new String(plain, pos, len, StandardCharsets.UTF_8);
                pos += len;
            }
            return pos == plain.length ? fields : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Tells the phone it joined: {"deviceName","mac"} on TCP (retried while the phone is not listening yet), then once on UDP. */
    private void answer(InetAddress phone) {
        byte[] reply = ("{\"deviceName\":\"" + name + "\",\"mac\":\"" + mac + "\"}").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < TCP_TRIES; i++) {
            try (Socket tcp = new Socket(phone, PHONE_TCP_PORT)) {
                OutputStream out = tcp.getOutputStream();
                out.write(reply);
                out.flush();
                break;
            } catch (Exception e) {
                sleep();
            }
        }
        sleep();
        byte[] udp = ("{\"ip\":\"" + phone.getHostAddress() + "\",\"mac\":\"" + mac + "\",\"new_conf\":\"1\"}").getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket out = new DatagramSocket()) {
            out.send(new DatagramPacket(udp, udp.length, phone, PHONE_UDP_PORT));
        } catch (Exception ignored) {
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(RETRY_MS);
        } catch (InterruptedException ignored) {
        }
    }
}
