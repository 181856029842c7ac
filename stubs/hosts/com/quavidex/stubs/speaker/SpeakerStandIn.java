// Stand-in for one Wi-Fi speaker: device side of the MQTT protocol with its own state, Heartbeat every 3 s, UDP {"mac"} to port 5366, GET of a pushed local playUrl.
package com.quavidex.stubs.speaker;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Connects to Broker.port over MQTT and hands each message on its download topic to onCommand,
 * which updates the fields and publishes Report messages on its upload topic. When the client is
 * not connected, those reports are dropped. One daemon scheduler runs tick every 3 s and also runs
 * the OTA steps, so StartOta needs start first. The play position is progress plus the time since
 * playingSince while playing.
 */
public class SpeakerStandIn {
    private static final long HEARTBEAT_MS = 3000;
    /** Length the stand-in gives every track, as it decodes nothing. */
    private static final int TRACK_MS = 180_000;

    public final String mac;
    public volatile String name;
    public volatile int battery = 80, volume = 50, channel = 3, lightStatus = 1, features = 15;
    public volatile String ssid = "HomeWifi", ip = "127.0.0.1", firmware = "1.0.0";
    /** 0 none, 1 new version, 2 and 3 upgrading, 4 success. */
    public volatile int otaState = 1;
    public volatile boolean bound = true;
    /** Set, commands get lost on the way: no answer comes, the heartbeat goes on. */
    public volatile boolean deaf;
    public final TreeMap<Integer, JsonObject> alarms = new TreeMap<>();
    public volatile JsonObject eq = new Gson().fromJson("{\"enable\":true,\"index\":0,\"bands\":[12,12,12,12,12,12,12,12,12,12]}", JsonObject.class);
    public volatile JsonArray playlist = new JsonArray();
    public volatile int index, mode = 2;
    public volatile boolean playing;
    /** Last local playUrl fetched: "url status bytes". */
    public volatile String fetched;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private long progress, playingSince;
    private MqttAsyncClient client;
    private ScheduledExecutorService timer;

    public SpeakerStandIn(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** Connects to the broker, listens on its download topic and starts the heartbeat. */
    public synchronized void start() {
        if (client != null) {
            return;
        }
        try {
            String id = ("spk_" + mac.replaceAll("[^A-Za-z0-9]", ""));
            // Trims the client id to 23 characters, the MQTT 3.1 limit for client identifiers.
            client = new MqttAsyncClient("tcp://127.0.0.1:" + Broker.port, id.substring(0, Math.min(23, id.length())), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                }

                public void messageArrived(String topic, MqttMessage message) {
                    if (!deaf) onCommand(new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            client.connect(options).waitForCompletion(5000);
            client.subscribe("/quavidex/csound/device/download/" + mac, 0).waitForCompletion(5000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "speaker-" + mac);
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::tick, 0, HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    /** Goes silent: no heartbeat, no answers. */
    public synchronized void stop() {
        if (client == null) {
            return;
        }
        timer.shutdownNow();
        try {
            client.disconnect().waitForCompletion(2000);
            client.close();
        } catch (Exception ignored) {
        }
        client = null;
    }

    private synchronized void tick() {
        if (playing && position() >= TRACK_MS) {
            // The track ran out: the next one by play mode.
            move(mode == 1 ? 0 : mode == 3 ? random.nextInt(playlist.size()) - index : 1);
            report("ReportPlayingMusicInfo", playingInfo());
        }
        report("Heartbeat", heartbeat());
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] data = ("{\"mac\":\"" + mac + "\"}").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 5366));
        } catch (Exception ignored) {
        }
    }

    /** One command as it arrives on the download topic; tests may also hand one in as another phone would. */
    public synchronized void onCommand(String json) {
        JsonObject message = gson.fromJson(json, JsonObject.class);
        String command = message.getAsJsonObject("header").get("name").getAsString();
        JsonObject p = message.has("payload") && message.get("payload").isJsonObject() ? message.getAsJsonObject("payload") : new JsonObject();
        switch (command) {
            case "GetHeartbeat":
                report("Heartbeat", heartbeat());
                break;
            case "GetDeviceInfo":
                JsonObject info = new JsonObject();
                info.addProperty("name", name);
                info.addProperty("ssid", ssid);
                info.addProperty("ip", ip);
                info.addProperty("firmware", firmware);
                info.addProperty("battery", battery);
                info.addProperty("volume", volume);
                info.addProperty("channel", channel);
                info.addProperty("lightStatus", lightStatus);
                report("ReportDeviceInfo", info);
                break;
            case "ModifyName":
                name = p.get("name").getAsString();
                break;
            case "SetLight":
                lightStatus = p.get("action").getAsInt();
                break;
            case "SetVolume":
                volume = p.get("volume").getAsInt();
                break;
            case "SetChannel":
                channel = p.get("channel").getAsInt();
                break;
            case "QueryAlarms":
                JsonObject list = new JsonObject();
                JsonArray array = new JsonArray();
                alarms.values().forEach(array::add);
                list.add("alarms", array);
                report("ReportAlarms", list);
                break;
            case "AddAlarm":
            case "ModifyAlarm":
                // Both commands replace the alarm by num. TreeMap keeps the alarms in num order,
                // so QueryAlarms lists them in ascending order.
                alarms.put(p.get("num").getAsInt(), p);
                break;
            case "DeleteAlarm":
                alarms.remove(p.get("num").getAsInt());
                break;
            case "GetOtaStatus":
                reportOta();
                break;
            case "StartOta":
                if (otaState == 1) {
                    // Download, install, done: one step a second.
                    for (int step = 2; step <= 4; step++) {
                        final int state = step;
                        timer.schedule(() -> {
                            synchronized (this) {
                                otaState = state;
                                if (state == 4) firmware = "1.0.1";
                                reportOta();
                            }
                        }, step - 1, TimeUnit.SECONDS);
                    }
                }
                break;
            case "AppNotifyDeviceBindStatus":
                bound = p.get("action").getAsInt() != 0;
                break;
            case "GetEQParameter":
                report("ReportEQParameter", eq);
                break;
            case "SetEQParameter":
                eq = p;
                break;
            case "PushPlaylist":
                playlist = p.has("musicInfoList") ? p.getAsJsonArray("musicInfoList") : new JsonArray();
                // An empty playlist forces index 0, and track() then gives null.
                index = playlist.size() == 0 ? 0 : p.get("index").getAsInt();
                progress = 0;
                setPlaying(playlist.size() > 0);
                fetch();
                report("ReportPlayingMusicInfo", playingInfo());
                break;
            case "GetPlaylist":
                JsonObject pl = new JsonObject();
                pl.addProperty("total", playlist.size());
                pl.addProperty("index", index);
                pl.add("musicInfoList", playlist);
                report("ReportPlaylist", pl);
                break;
            case "PlayControl":
                int action = p.get("action").getAsInt();
                if (action == 1 || action == 2) {
                    setPlaying(action == 1 && playlist.size() > 0);
                } else {
                    // Action 4 steps forward, and any other action besides 1 (play) and 2 (pause)
                    // steps back.
                    move(action == 4 ? 1 : -1);
                }
                report("ReportPlayingMusicInfo", playingInfo());
                break;
            case "GetPlayingMusicInfo":
                report("ReportPlayingMusicInfo", playingInfo());
                break;
            case "SetPlayMode":
                mode = p.get("mode").getAsInt();
                // then reports it, as GetPlayMode
            case "GetPlayMode":
                JsonObject m = new JsonObject();
                m.addProperty("mode", mode);
                report("ReportPlayMode", m);
                break;
        }
    }

    private void reportOta() {
        JsonObject ota = new JsonObject();
        ota.addProperty("state", otaState);
        report("ReportOtaStatus", ota);
    }

    private long position() {
        return progress + (playing ? System.currentTimeMillis() - playingSince : 0);
    }

    private void setPlaying(boolean on) {
        // Folds the elapsed time into progress before switching, so pausing at 40 s and resuming
        // carries on from 40 s.
        progress = position();
        playing = on;
        playingSince = System.currentTimeMillis();
    }

    /** Steps through the playlist (wrapping) and plays from the start. */
    private void move(int step) {
        if (playlist.size() == 0) {
            return;
        }
        index = Math.floorMod(index + step, playlist.size());
        progress = 0;
        playing = true;
        playingSince = System.currentTimeMillis();
        fetch();
    }

    private JsonObject track() {
        return playlist.size() == 0 ? null : playlist.get(index).getAsJsonObject();
    }

    private String field(JsonObject track, String key) {
        return track != null && track.has(key) && !track.get(key).isJsonNull() ? track.get(key).getAsString() : "";
    }

    private JsonObject playingInfo() {
        JsonObject track = track();
        JsonObject info = new JsonObject();
        info.addProperty("mode", mode);
        info.addProperty("isPlaying", playing);
        info.addProperty("progress", track == null ? 0 : position());
        info.addProperty("duration", track == null ? 0 : TRACK_MS);
        for (String key : new String[]{"title", "artist", "songPicUrl", "albumPicUrl", "playUrl"}) {
            info.addProperty(key, field(track, key));
        }
        return info;
    }

    private JsonObject heartbeat() {
        JsonObject beat = new JsonObject();
        beat.addProperty("name", name);
        beat.addProperty("battery", battery);
        beat.addProperty("volume", volume);
        beat.addProperty("features", features);
        beat.addProperty("protocolVersion", "1.0");
        JsonObject track = track();
        if (track != null) {
            JsonObject musicInfo = new JsonObject();
            for (String key : new String[]{"title", "artist", "album", "genre", "songPicUrl", "albumPicUrl", "playUrl"}) {
                musicInfo.addProperty(key, field(track, key));
            }
            beat.add("musicInfo", musicInfo);
        }
        return beat;
    }

    /** Plays a track the phone serves itself: fetches its playUrl when it points at this machine. */
    private void fetch() {
        String url = field(track(), "playUrl");
        if (!url.startsWith("http://127.0.0.1") && !url.startsWith("http://localhost")) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Range", "bytes=0-");
                long bytes = 0;
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) bytes += n;
                }
                fetched = url + " " + connection.getResponseCode() + " " + bytes;
            } catch (Exception e) {
                fetched = url + " " + e;
            }
        }).start();
    }

    private void report(String command, JsonElement payload) {
        MqttAsyncClient c = client;
        if (c == null || !c.isConnected()) {
            return;
        }
        JsonObject header = new JsonObject();
        header.addProperty("namespace", "Report");
        header.addProperty("name", command);
        header.addProperty("mac", mac);
        JsonObject message = new JsonObject();
        message.add("header", header);
        message.add("payload", payload);
        try {
            c.publish("/quavidex/csound/device/upload/" + mac, gson.toJson(message).getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (Exception ignored) {
        }
    }
}
