// Stand-in for a speaker in BLE setup mode (the device side of ProtocolConfig's frames) on Robolectric's Bluetooth shadows; after the ACK it joins the Wi-Fi as a SpeakerStandIn.
package com.quavidex.stubs.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class BleSpeakerStandIn {
    private static final UUID SERVICE = uuid("ff00"), WRITE = uuid("ff01"), NOTIFY = uuid("ff03"),
            CCCD = uuid("2902");
    private static final long QUIET_MS = 300;
    /** One Wi-Fi speaker per MAC for the whole JVM, as a broker takes one client per id. */
    private static final Map<String, SpeakerStandIn> WIFI_SPEAKERS = new HashMap<>();

    public final String mac, name;
    /** The Wi-Fi it can join. */
    private final String wifiSsid, wifiPassword;
    /** Connections to refuse before one succeeds (a busy radio). */
    public volatile int refuseConnects;
    /** Frames lost on the air the first time: "A0 type index" (phone to speaker) or "B0 type index" (speaker to phone). */
    public final Set<String> loseOnce = Collections.synchronizedSet(new HashSet<String>());
    /** Every frame the phone wrote, and every frame the speaker notified, in order. */
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<byte[]>()),
            sent = Collections.synchronizedList(new ArrayList<byte[]>());
    /** What it got: SSID, password, openId (null until complete). */
    public volatile String ssid, password, openId;
    public volatile boolean acked;
    /** The Wi-Fi speaker it became after the ACK. */
    public volatile SpeakerStandIn speaker;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, TreeMap<Integer, byte[]>> parts = new HashMap<>();
    private final Map<Integer, Integer> totals = new HashMap<>();
    private final Map<Integer, List<byte[]>> results = new HashMap<>();
    private BluetoothGattServer server;
    private BluetoothDevice phone;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying, credentialsDone;
    private int requestId;
    private final Runnable check = this::checkFrames;

    public BleSpeakerStandIn(String mac, String name, String wifiSsid, String wifiPassword) {
        this.mac = mac;
        this.name = name;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /** Starts advertising to the current Robolectric application: name and service 0xFFFF, GATT server 0xFF00. */
    public void advertise() {
        Application context = RuntimeEnvironment.getApplication();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager.getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        phone = adapter.getRemoteDevice("02:00:00:00:00:00");
        server = manager.openGattServer(context, new BluetoothGattServerCallback() {
            @Override
            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                                     boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                onFrame(value);
            }
        });
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        server.addService(service);
        // Advertisement: flags, complete 16-bit service list {0xFFFF}, complete local name.
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        // The payload is built without the 31-byte limit of a legacy BLE advertisement. A long
        // name that a real advertisement could not carry whole goes out whole here.
        advert.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xFF, (byte) 0xFF}, 0, 7);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        advert.write(nameBytes.length + 1);
        advert.write(0x09);
        advert.write(nameBytes, 0, nameBytes.length);
        shadowOf(adapter).setBleScanAlwaysAvailable(true);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advert.toByteArray()), -50, SystemClock.elapsedRealtimeNanos()));
    }

    /** The phone's connectGatt: the link comes up a moment later, or drops when refused. */
    private void onConnect(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        if (refuseConnects > 0) {
            refuseConnects--;
            handler.post(() -> appCallback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = server.getService(SERVICE);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(service.getCharacteristic(NOTIFY));
        shadow.setGattCallback(new Link(appCallback));
        synchronized (this) {
            gatt = newGatt;
            app = appCallback;
            notifying = false;
        }
        handler.post(() -> shadow.notifyConnection(mac));
    }

    /** The phone's side of the link: its writes go to the GATT server, the rest is passed on. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback appCallback;

        Link(BluetoothGattCallback appCallback) {
            this.appCallback = appCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            shadowOf(server).notifyOnCharacteristicWriteRequest(phone, requestId++, characteristic, false, false, 0,
                    characteristic.getValue().clone());
            appCallback.onCharacteristicWrite(g, characteristic, status);
        }
    }

    private synchronized void onFrame(byte[] frame) {
        received.add(frame);
        if (frame.length < 5 || checksum(frame) != 0) {
            return;
        }
        int type = frame[2];
        if ((frame[0] & 0xFF) == 0xA0 && frame.length >= 6 && !loseOnce.remove("A0 " + frame[1] + " " + frame[3])) {
            int len = frame[4];
            parts.computeIfAbsent((int) frame[1], t -> new TreeMap<>()).put((int) frame[3], Arrays.copyOfRange(frame, 5, 5 + len));
            totals.put((int) frame[1], Math.max(1, frame[2]));
            handler.removeCallbacks(check);
            handler.postDelayed(check, QUIET_MS);
        } else if ((frame[0] & 0xFF) == 0xB0 && frame[1] == 1 && type == 0) {
            // The phone's ACK: join the Wi-Fi for good.
            if (!acked) {
                acked = true;
                joinWifi();
            }
        } else if ((frame[0] & 0xFF) == 0xB0 && frame[1] == 0 && results.containsKey(type)) {
            // The phone asks again for a result packet (index 0: all of them).
            List<byte[]> packets = results.get(type);
            for (int i = 0; i < packets.size(); i++) {
                if (frame[3] == 0 || frame[3] == i + 1) {
                    notifyPhone(packets.get(i));
                }
            }
        }
    }

    /** After a quiet spell: ask for what is missing, or take the credentials and answer. */
    private synchronized void checkFrames() {
        boolean complete = true;
        for (int type = 1; type <= 3; type++) {
            TreeMap<Integer, byte[]> got = parts.get(type);
            int total = totals.getOrDefault(type, 1);
            for (int index = 1; index <= total; index++) {
                if (got == null || !got.containsKey(index)) {
                    complete = false;
                    notifyPhone(withChecksum(0xA0, 0, type, index));
                    if (got == null) {
                        break;
                    }
                }
            }
        }
        if (!complete || credentialsDone) {
            return;
        }
        credentialsDone = true;
        ssid = field(1);
        password = field(2);
        openId = field(3);
        notifyPhone(withChecksum(0xA0, 1, 0, 0));
        if (!ssid.equals(wifiSsid) || !password.equals(wifiPassword)) {
            notifyPhone(withChecksum(0xB0, 0, 0, 0));
            return;
        }
        results.put(1, resultPackets(1, mac));
        results.put(2, resultPackets(2, name));
        for (int type = 1; type <= 2; type++) {
            List<byte[]> packets = results.get(type);
            for (int i = 0; i < packets.size(); i++) {
                if (!loseOnce.remove("B0 " + type + " " + (i + 1))) {
                    notifyPhone(packets.get(i));
                }
            }
        }
    }

    private String field(int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts.get(type).values()) {
            out.write(part, 0, part.length);
        }
        try {
            return URLDecoder.decode(new String(out.toByteArray(), StandardCharsets.UTF_8), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** B0 ok type total index len data cs, 13 data bytes a packet. */
    private static List<byte[]> resultPackets(int type, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int total = (data.length + 12) / 13;
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            int len = Math.min(13, data.length - i * 13);
            byte[] packet = new byte[7 + len];
            packet[0] = (byte) 0xB0;
            packet[1] = 1;
            packet[2] = (byte) type;
            packet[3] = (byte) total;
            packet[4] = (byte) (i + 1);
            packet[5] = (byte) len;
            System.arraycopy(data, i * 13, packet, 6, len);
            packet[packet.length - 1] = (byte) -sum(packet, packet.length - 1);
            packets.add(packet);
        }
        return packets;
    }

    private static byte[] withChecksum(int head, int a, int b, int c) {
        byte[] frame = {(byte) head, (byte) a, (byte) b, (byte) c, 0};
        frame[4] = (byte) -sum(frame, 4);
        return frame;
    }

    private static int sum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i];
        }
        return sum;
    }

    private static int checksum(byte[] frame) {
        return sum(frame, frame.length) & 0xFF;
    }

    /** A notification on 0xFF03, delivered a moment later if the phone has turned notification on. */
    private void notifyPhone(byte[] value) {
        handler.post(() -> {
            BluetoothGatt g;
            BluetoothGattCallback callback;
            synchronized (this) {
                g = gatt;
                callback = app;
                if (g == null || !notifying || !shadowOf(g).isConnected()) {
                    return;
                }
            }
            sent.add(value);
            BluetoothGattCharacteristic characteristic = g.getService(SERVICE).getCharacteristic(NOTIFY);
            characteristic.setValue(value);
            callback.onCharacteristicChanged(g, characteristic, value);
        });
    }

    private void joinWifi() {
        synchronized (WIFI_SPEAKERS) {
            speaker = WIFI_SPEAKERS.computeIfAbsent(mac, m -> new SpeakerStandIn(m, name));
        }
        speaker.name = name;
        speaker.ssid = ssid;
        speaker.start();
    }
}
