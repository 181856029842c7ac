/*
 * Keeps an in-memory map of speakers keyed by MAC and tells java.util.Observable observers about
 * every change through a ChangeObject. start() fills the map from the list saved for the current
 * user, registers MQTT connect and message listeners and starts a timer that marks silent speakers
 * offline; stop() undoes these steps and saves the list. The map is reconciled with HTTP device
 * lists in updateByHttp and updated in place by MQTT reports arriving on each speaker's upload
 * topic. Commands are published as JSON QuaviDexMessage payloads to each speaker's download topic,
 * and some of them also update the local bean at once.
 */
package com.quavidex.csound.functionmain.mqtt;

import android.text.TextUtils;

import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.Alarm;
import com.quavidex.csound.functionmain.mqtt.bean.AlarmList;
import com.quavidex.csound.functionmain.mqtt.bean.QuaviDexMessage;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeType;
import com.quavidex.csound.functionmain.mqtt.bean.EQInfo;
import com.quavidex.csound.functionmain.mqtt.bean.MqttConnectState;
import com.quavidex.csound.functionmain.mqtt.bean.OtaStatus;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

/**
 * Observers receive a ChangeObject holding the ChangeType, the MAC (empty for list-wide refreshes)
 * and a bean, which is the speaker itself, a parsed report or null.
 */
public class SpeakerControlManager extends Observable {
    /**
     * The speaker MAC is appended to both prefixes: the app subscribes to upload topics to receive
     * reports and publishes commands to download topics.
     */
    private final static String TOPIC_UPLOAD = "/quavidex/csound/device/upload/";
    private final static String TOPIC_DOWNLOAD = "/quavidex/csound/device/download/";

    /**
     * These names are matched in messageListener's switch; a message with any other name is
     * ignored.
     */
    private final static String NAME_HEARTBEAT = "Heartbeat";
    private final static String NAME_REPORT_DEVICE_INFO = "ReportDeviceInfo";
    private final static String NAME_REPORT_VOLUME = "ReportVolume";
    private final static String NAME_REPORT_CHANNEL = "ReportChannel";
    private final static String NAME_REPORT_LIGHT_STATUS = "ReportLightStatus";


    private final static String NAME_REPORT_OTA_STATUS = "ReportOtaStatus";
    private final static String NAME_REPORT_ALARMS = "ReportAlarms";
    private final static String NAME_REPORT_SINGLE_ALARM = "ReportSingleAlarm";
    private final static String NAME_REPORT_EQ = "ReportEQParameter";//EQ

    /**
     * Static, but assigned in the constructor, so it stays null until the first instance is built;
     * getInstance's holder builds that instance.
     */
    private static Gson gson;
    /**
     * Filled by setCacheAlarm and handed out as the live list by getCacheAlarm, so callers share
     * this one list.
     */
    private List<Alarm> cacheAlarms = new ArrayList<>();
    /**
     * MACs whose playlist clear was asked for while MQTT was not connected; the connect listener
     * flushes them on the next CONNECTED.
     */
    private List<String> markNeedClearPlaylistMacs = new ArrayList<>();

    /**
     * Handle of the periodic offline check; stop() disposes it and sets it to null.
     */
    private Disposable disposable;

    /**
     * Empty means no speaker is selected, in which case getCurDevice returns null.
     */
    private String selectDeviceMac = "";//当前选择的device mac

    public String getSelectDeviceMac() {
        return selectDeviceMac;
    }

    public void setSelectDeviceMac(String selectDeviceMac) {
        this.selectDeviceMac = selectDeviceMac;
    }

    public SpeakerControlManager() {
        gson = new Gson();
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first loaded, which happens on the
     * first getInstance call, and the JVM runs that class initialisation only once.
     */
    public static SpeakerControlManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SpeakerControlManager INSTANCE = new SpeakerControlManager();
    }

    /**
     * Runs on every change of connection state but acts only on CONNECTED; other states leave the
     * map and the pending list untouched.
     */
    private IMqttConnectListener connectListener = new IMqttConnectListener() {
        @Override
        public void onConnectStateChange(MqttConnectState state) {
            if (state == MqttConnectState.CONNECTED) {
                //订阅所有设备
                Set<String> speakerMacs = speakerMaps.keySet();
                // Each known speaker gets its upload topic subscribed, then a heartbeat request
                // and a device info request so its state can be refreshed.
                for (String key : speakerMacs) {
                    MqttClientManager.getInstance().subscribe(TOPIC_UPLOAD +key);
                    getHeartBeat(key);
                    getSpeakerInfo(key);
                }
                LogPrint.d("markNeedClearPlaylistMacs size=" + markNeedClearPlaylistMacs.size());
                //清空本地播放列表
                if (markNeedClearPlaylistMacs.size() > 0) {
                    for (String mac : markNeedClearPlaylistMacs) {
                        MusicInfoControlManager.getInstance().pushEmptyMusicList(mac);
                    }
                    markNeedClearPlaylistMacs.clear();
                }
            }
        }
    };

    /**
     * Dispatches each MQTT report by message name. Heartbeat, device info, volume, channel and
     * light reports update the stored speaker; alarm, OTA and EQ reports skip the map and go
     * straight to observers, and a null parse result is dropped without notice.
     */
    private IMqttMessageListener messageListener = new IMqttMessageListener() {
        @Override
        public void onMessageArrived(String namespace, String messageName, String mac, JsonElement element) {
            switch (messageName) {
                case NAME_HEARTBEAT:
                    // Gson returns null for a null or JSON-null element, and updateByHeartbeat
                    // returns early on null.
                    GainWifiDeviceList.ContentBean heartbeat = gson.fromJson(element, GainWifiDeviceList.ContentBean.class);
                    updateByHeartbeat(mac, heartbeat);
                    break;
                case NAME_REPORT_DEVICE_INFO:
                    GainWifiDeviceList.ContentBean contentBean = gson.fromJson(element, GainWifiDeviceList.ContentBean.class);
                    updateDeviceByMac(mac, contentBean);
                    break;
                case NAME_REPORT_VOLUME:
                    updateVolume(mac, element);
                    break;
                case NAME_REPORT_CHANNEL:
                    updateChannel(mac, element);
                    break;
                case NAME_REPORT_LIGHT_STATUS:
                    updateLightStatus(mac, element);
                    break;
                case NAME_REPORT_ALARMS:
                    AlarmList alarmList = gson.fromJson(element, AlarmList.class);
                    if (alarmList != null) {
                        notifyChange(mac, alarmList, ChangeType.REPORT_ALARM);
                    }
                    break;
                case NAME_REPORT_OTA_STATUS:
                    OtaStatus otaStatus = gson.fromJson(element, OtaStatus.class);
                    if (otaStatus != null) {
                        notifyChange(mac, otaStatus, ChangeType.REPORT_OTA_STATUS);
                    }
                    break;
                case NAME_REPORT_EQ:
                    EQInfo eqInfo = gson.fromJson(element, EQInfo.class);
                    if (eqInfo != null) {
                        notifyChange(mac, eqInfo, ChangeType.REPORT_EQ);
                    }
                    break;
                case NAME_REPORT_SINGLE_ALARM:
                    Alarm alarm = gson.fromJson(element, Alarm.class);
                    if (alarm != null) {
                        notifyChange(mac, alarm, ChangeType.REPORT_SINGLE_ALARM);
                    }
                    break;
            }

        }
    };

    /**
     * The map behind every lookup. ConcurrentHashMap iterators are weakly consistent, so the loops
     * here can remove entries while iterating without a ConcurrentModificationException; it
     * rejects null keys and values, so every stored speaker needs a non-null MAC.
     */
    private final ConcurrentHashMap<String, GainWifiDeviceList.ContentBean> speakerMaps = new ConcurrentHashMap<>();

    /**
     * Returns a fresh list, so changing the list leaves the map alone, but the beans inside are
     * the same objects the map holds.
     */
    public ArrayList<GainWifiDeviceList.ContentBean> getSpeakers() {
        return new ArrayList<>(speakerMaps.values());
    }

    public ArrayList<String> getSpeakerMacs() {
        return new ArrayList<>(speakerMaps.keySet());
    }

    public GainWifiDeviceList.ContentBean getSpeakerByMac(String mac) {
        return speakerMaps.get(mac);
    }

    /**
     * Unsubscribes before removing so no further reports come in for the MAC, tells observers to
     * refresh the whole list, then saves the shrunken list.
     */
    public void removeDeiceByMac(String mac) {
        MqttClientManager.getInstance().unsubscribe(TOPIC_UPLOAD +mac);
        speakerMaps.remove(mac);
        notifyChange("", null, ChangeType.DEVICE_LIST_REFRESH);

        saveDeviceListToLocal();
    }

    public GainWifiDeviceList.ContentBean getCurDevice() {
        if (TextUtils.isEmpty(selectDeviceMac)) {
            return null;
        } else {
            return getSpeakerByMac(selectDeviceMac);
        }

    }

    /**
     * Clears the map before loading, so calling start again begins from the saved list rather than
     * merging with it. Restored speakers are marked offline until a heartbeat arrives for them,
     * and null entries in the saved JSON are skipped.
     */
    public void start() {
        speakerMaps.clear();
        String json = SharePreferecnceUtils.getSpeakerList(AppUtil.getUserId());

        // An empty string is what saveDeviceListToLocal writes for an empty map, so it means no
        // saved speakers.
        if (!TextUtils.isEmpty(json)) {
            List<GainWifiDeviceList.ContentBean> list = gson.fromJson(json, new TypeToken<List<GainWifiDeviceList.ContentBean>>() {
            }.getType());
            for (GainWifiDeviceList.ContentBean contentBean : list) {
                if (contentBean == null) {
                    continue;
                }
                contentBean.setOnLine(false);
                speakerMaps.put(contentBean.getMac(), contentBean);
            }
        }
        MqttClientManager.getInstance().registerConnectListener(true, connectListener);
        MqttClientManager.getInstance().registerMessageListener(true, messageListener);
        disposable = startCheckDeviceState();
    }

    /**
     * Listeners are unregistered first so no report changes the map during teardown. The list is
     * saved before the map is cleared; reversed, an empty list would be saved and start() would
     * restore nothing.
     */
    public void stop() {
        MqttClientManager.getInstance().unRegisterConnectListener(connectListener);
        MqttClientManager.getInstance().unRegisterMessageListener(messageListener);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        Set<String> set = speakerMaps.keySet();
        for (String key : set) {
            MqttClientManager.getInstance().unsubscribe(TOPIC_UPLOAD +key);
        }

        saveDeviceListToLocal();
        selectDeviceMac = "";
        speakerMaps.clear();
    }

    /**
     * First tick after 10 s, then one every 11 s; ticks come from a new thread but
     * checkDeviceState runs on the Android main thread, and onBackpressureDrop discards ticks that
     * arrive while that thread is still busy.
     */
    private Disposable startCheckDeviceState() {
        return Flowable.interval(10, 11, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        checkDeviceState();
                    }
                });
    }

    /**
     * Does nothing without a user id, since the list is stored per user; an empty map is stored as
     * an empty string rather than "[]".
     */
    public void saveDeviceListToLocal() {
        if (TextUtils.isEmpty(AppUtil.getUserId())) {
            return;
        }
        String json = "";
        List<GainWifiDeviceList.ContentBean> speakerList = getSpeakers();
        if (speakerList != null && speakerList.size() > 0) {
            json = gson.toJson(speakerList);
        }
        SharePreferecnceUtils.saveSpeakerList(AppUtil.getUserId(), json);
    }

    /**
     * 用http返回的数据更新设备列表，有变化时更新本地列表
     *
     * @param list http返回的数据
     */
    public void updateByHttp(List<GainWifiDeviceList.ContentBean> list) {
        // Merges an HTTP device list into the map. Example: map {A, B}, HTTP list [A, C]: A is
        // updated in place, C is added and its upload topic subscribed, the map now has 3 entries
        // against 2 HTTP MACs, so B is found missing, unsubscribed and removed.
        if (list != null && list.size() != 0) {
            ArrayList<String> httpMacs = new ArrayList<>();
            for (GainWifiDeviceList.ContentBean speaker : list) {
                if (speaker == null) {
                    continue;
                }
                String mac = speaker.getMac();
                httpMacs.add(mac);

                // Existing beans are updated in place rather than replaced, so state already
                // gathered over MQTT stays on the same object that observers hold.
                if (speakerMaps.containsKey(mac)) {
                    GainWifiDeviceList.ContentBean contentBean = speakerMaps.get(mac);
                    contentBean.updateByHttp(speaker);

                } else {
                    speakerMaps.put(mac, speaker);
                    MqttClientManager.getInstance().subscribe(TOPIC_UPLOAD +mac);
                }


            }
            //如果http返回的数据与原列表不一致 需要进一步处理。如有某个设备被移除了。
            if (speakerMaps.size() != httpMacs.size()) {
                Set<String> set = speakerMaps.keySet();
                // Stale keys are collected first and removed in a second loop.
                ArrayList<String> remove = new ArrayList<>();
                for (String key : set) {
                    if (!httpMacs.contains(key)) {
                        remove.add(key);
                    }
                }

                for (String key : remove) {
                    MqttClientManager.getInstance().unsubscribe(TOPIC_UPLOAD +key);
                    speakerMaps.remove(key);
                }
                remove.clear();
            }
            httpMacs.clear();

            saveDeviceListToLocal();
            notifyChange("", null, ChangeType.DEVICE_LIST_REFRESH);
        } else {
            // A null or empty HTTP list drops every speaker; observers are notified only if there
            // was something to drop.
            if (speakerMaps != null && speakerMaps.size() > 0) {
                Set<String> set = speakerMaps.keySet();
                for (String key : set) {
                    MqttClientManager.getInstance().unsubscribe(TOPIC_UPLOAD +key);
                }
                speakerMaps.clear();
                saveDeviceListToLocal();
                notifyChange("", null, ChangeType.DEVICE_LIST_REFRESH);
            }
        }

    }


    /**
     * Heartbeats for MACs not in the map are ignored. A speaker already online gets a property
     * change; one not marked online gets a state change and a fresh device info request.
     */
    private void updateByHeartbeat(String mac, GainWifiDeviceList.ContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        GainWifiDeviceList.ContentBean speaker = speakerMaps.get(mac);
        if (speaker == null){
            return;
        }
        if (speaker.isOnLine()) {
            speaker.updateByHeartbeat(contentBean);
            notifyChange(speaker.getMac(), speaker, ChangeType.DEVICE_PROPERTY_CHANGE);
        } else {
            speaker.updateByHeartbeat(contentBean);
            notifyChange(speaker.getMac(), speaker, ChangeType.DEVICE_STATE_CHANGE);
            getSpeakerInfo(mac);
        }


    }

    /**
     * Reports for unknown MACs are ignored; otherwise the full info is merged into the stored
     * bean.
     */
    private void updateDeviceByMac(String mac, GainWifiDeviceList.ContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        GainWifiDeviceList.ContentBean speaker = speakerMaps.get(mac);

        if (speaker == null){
            return;
        }
        speaker.update(contentBean);
        notifyChange(mac, speaker, ChangeType.DEVICE_PROPERTY_CHANGE);
    }

    /**
     * Reads the integer "channel" field of the report object into the stored speaker; reports for
     * unknown MACs are dropped.
     */
    private void updateChannel(String mac, JsonElement element) {
        if (element == null) {
            return;
        }
        GainWifiDeviceList.ContentBean speaker = speakerMaps.get(mac);

        if (speaker == null){
            return;
        }
        speaker.setChannel(element.getAsJsonObject().get("channel").getAsInt());
        notifyChange(mac, speaker, ChangeType.REPORT_CHANNEL);
    }

    /**
     * Same pattern as updateChannel, reading the "volume" field.
     */
    private void updateVolume(String mac, JsonElement element) {
        if (element == null) {
            return;
        }
        GainWifiDeviceList.ContentBean speaker = speakerMaps.get(mac);

        if (speaker == null){
            return;
        }
        speaker.setVolume(element.getAsJsonObject().get("volume").getAsInt());
        notifyChange(mac, speaker, ChangeType.REPORT_VOLUME);
    }

    /**
     * Same pattern, reading the "lightStatus" field.
     */
    private void updateLightStatus(String mac, JsonElement element) {
        if (element == null) {
            return;
        }

        GainWifiDeviceList.ContentBean speaker = speakerMaps.get(mac);

        if (speaker == null){
            return;
        }
        speaker.setLightStatus(element.getAsJsonObject().get("lightStatus").getAsInt());
        notifyChange(mac, speaker, ChangeType.REPORT_LIGHT_STATUS);
    }


    /**
     * Marks a speaker offline when its last update time is more than 10 s old. Example: now 100000
     * ms, last update 85000 ms, difference 15000 > 10000, so it goes offline. Only the
     * online-to-offline step notifies, so later ticks for an already offline speaker stay silent.
     */
    private void checkDeviceState() {
        Set<String> set = speakerMaps.keySet();
        for (String key : set) {
            GainWifiDeviceList.ContentBean speaker = speakerMaps.get(key);
            if (speaker == null) {
                continue;
            }
            //大于10s没有收到心跳 则离线
            if (System.currentTimeMillis() - speaker.getLastUpdateTime() > 10 * 1000) {
                if (speaker.isOnLine()) {
                    LogPrint.i("offline:" + speaker.getName() + "  " + speaker.getMac());
                    speaker.setOnLine(false);
                    notifyChange(speaker.getMac(), speaker, ChangeType.DEVICE_STATE_CHANGE);
                }

            }
        }
    }

    /**
     * Sends an empty-bodied request and changes no local state.
     */
    public void getHeartBeat(String mac) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("RealTimeStatusReport", "GetHeartbeat", mac);
        JsonObject jsonObject = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, jsonObject);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    public void getSpeakerInfo(String mac) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceInfo", "GetDeviceInfo", mac);
        JsonObject jsonObject = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, jsonObject);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * Publishes action 1 for on and 0 for off, then sets the same value locally and notifies
     * without waiting for the speaker to confirm; an unknown MAC is still sent the command but
     * gets no local update.
     */
    public void setLightSwitch(String mac, boolean isLightOn) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceControl", "SetLight", mac);
        JsonObject params = new JsonObject();
        params.addProperty("action", isLightOn ? 1 : 0);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
        GainWifiDeviceList.ContentBean speaker = getSpeakerByMac(mac);
        if (speaker != null) {
            speaker.setLightStatus(isLightOn ? 1 : 0);
            notifyChange(mac, speaker, ChangeType.REPORT_LIGHT_STATUS);
        }

    }

    /**
     * Same optimistic pattern as setLightSwitch: the local volume is set and observers notified
     * right after publishing.
     */
    public void setVolume(String mac, int volume) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Music", "SetVolume", mac);
        JsonObject params = new JsonObject();
        params.addProperty("volume", volume);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
        GainWifiDeviceList.ContentBean speaker = getSpeakerByMac(mac);
        if (speaker != null) {
            speaker.setVolume(volume);
            notifyChange(mac, speaker, ChangeType.REPORT_VOLUME);
        }
    }

    /**
     * Only sends the query; alarm replies are passed to observers by messageListener.
     */
    public void getAlarmList(String mac) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Alarm", "QueryAlarms", mac);
        JsonObject jsonObject = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, jsonObject);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * The whole Alarm object, serialized by Gson, is the message body.
     */
    public void addAlarm(String mac, Alarm alarm) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Alarm", "AddAlarm", mac);
        JsonElement element = gson.toJsonTree(alarm);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, element);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * Same body as addAlarm under the ModifyAlarm name.
     */
    public void modifyAlarm(String mac, Alarm alarm) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Alarm", "ModifyAlarm", mac);
        JsonElement element = gson.toJsonTree(alarm);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, element);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }


    /**
     * Only the alarm number is sent, in a "num" field.
     */
    public void delAlarm(String mac, int num) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Alarm", "DeleteAlarm", mac);
        JsonObject params = new JsonObject();
        params.addProperty("num", num);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    public void getOtaStatus(String mac) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceControl", "GetOtaStatus", mac);
        JsonObject jsonObject = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, jsonObject);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * Unlike most commands, passes the caller's listener to publish so the caller can learn how
     * publishing went.
     */
    public void startOta(String mac, IMqttActionListener listener) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceControl", "StartOta", mac);
        JsonObject jsonObject = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, jsonObject);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), listener);
    }

    /**
     * Same optimistic pattern as setVolume, for the channel value.
     */
    public void setChannel(String mac, int channel) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Music", "SetChannel", mac);
        JsonObject params = new JsonObject();
        params.addProperty("channel", channel);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
        GainWifiDeviceList.ContentBean speaker = getSpeakerByMac(mac);
        if (speaker != null) {
            speaker.setChannel(channel);
            notifyChange(mac, speaker, ChangeType.REPORT_CHANNEL);
        }
    }

    /**
     * The action value is sent as given, without checking its range.
     */
    public void appNotifyDeviceBindStatus(String mac, int action) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceBindStatus", "AppNotifyDeviceBindStatus", mac);
        JsonObject params = new JsonObject();
        params.addProperty("action", action);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * Changes no local bean; the caller's listener gets the publish outcome.
     */
    public void setSpeakerName(String mac, String name, IMqttActionListener listener) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceInfo", "ModifyName", mac);
        JsonObject params = new JsonObject();
        params.addProperty("name", name);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), listener);
    }

    public void getEQ(String mac) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceControl", "GetEQParameter", mac);
        JsonObject params = new JsonObject();
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, params);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * The EQInfo object, serialized by Gson, is the message body.
     */
    public void setEQ(String mac, EQInfo eqInfo) {
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("DeviceInfo", "SetEQParameter", mac);
        JsonElement element = gson.toJsonTree(eqInfo);
        QuaviDexMessage quaviDexMessage = new QuaviDexMessage(header, element);
        String json = gson.toJson(quaviDexMessage);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD +mac, json.getBytes(), null);
    }

    /**
     * Acts only on speakers whose current music info has a play URL containing keyWord. If MQTT is
     * connected the empty list is pushed at once; otherwise the MAC is queued until the next
     * connection.
     */
    public void clearLocalPlayList(String keyWord) {
        Set<String> set = speakerMaps.keySet();
        for (String key : set) {
            GainWifiDeviceList.ContentBean speaker = speakerMaps.get(key);
            if (speaker == null) {
                continue;
            }
            GainWifiDeviceList.ContentBean.MusicInfo musicInfo = speaker.getMusicInfo();
            if (musicInfo == null || !musicInfo.getPlayUrl().contains(keyWord)) {
                continue;
            }
            LogPrint.d("has need clear playlist speaker mac=" + speaker.getMac());

            if (MqttClientManager.getInstance().getConnectState() == MqttConnectState.CONNECTED) {
                MusicInfoControlManager.getInstance().pushEmptyMusicList(speaker.getMac());
            } else {
                markNeedClearPlaylistMacs.add(speaker.getMac());
            }
        }
    }


    /**
     * A null argument leaves the current cache unchanged; otherwise the cache contents are
     * replaced by the given alarms.
     */
    public void setCacheAlarm(List<Alarm> alarms) {
        if (alarms == null) {
            return;
        }
        cacheAlarms.clear();
        cacheAlarms.addAll(alarms);
    }

    public void clearCacheAlarm() {
        cacheAlarms.clear();
    }

    public List<Alarm> getCacheAlarm() {
        return cacheAlarms;
    }


    /**
     * setChanged must run first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears that flag after notifying.
     */
    public void notifyChange(String mac, Object bean, ChangeType changeType) {
        ChangeObject changeObject = new ChangeObject(changeType, mac, bean);
        setChanged();
        notifyObservers(changeObject);
    }
}
