/*
 * Keeps the app's shared playback state in MusicInstance in step with a speaker over MQTT and
 * tells observers about changes. Incoming reports reach a listener that start() registers and
 * stop() removes. Heartbeats are handled for any mac; other reports are dropped unless they come
 * from the speaker selected in SpeakerControlManager. Outgoing commands are wrapped in a
 * QuaviDexMessage whose header type is "Music", serialized with Gson and published to the download
 * topic followed by the speaker mac. The push and play-control commands also update MusicInstance
 * right away, without waiting for a reply, and most state changes end in notifyChange, which hands
 * a ChangeObject to the registered observers.
 */
package com.quavidex.csound.functionmain.mqtt;

import android.text.TextUtils;

import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.QuaviDexMessage;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeType;
import com.quavidex.csound.functionmain.mqtt.bean.DeviceToAppMusicInfo;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 音箱具体信息获取和控制管理类
 */
public class MusicInfoControlManager extends Observable {

    //后台上传的类目
    private static final String NAME_HEARTBEAT = "Heartbeat";
    //上传topic
    private static final String TOPIC_UPLOAD = "/quavidex/csound/device/upload/";
    //下载topic
    private static final String TOPIC_DOWNLOAD = "/quavidex/csound/device/download/";
    //获取当前播放音乐的信息
    private static final String GET_PLAYINGMUSICINFO = "ReportPlayingMusicInfo";
    //获取播放列表
    private static final String GET_PLAYLIST = "ReportPlaylist";
    //获取播放模式
    private static final String GET_PLAYMODE = "ReportPlayMode";
    //播放音乐
    public static final int MUSICPLAYCONTROL_PLAY = 1;
    //暂停音乐
    public static final int MUSICPLAYCONTROL_PAUSE = 2;
    //上一首
    public static final int MUSICPLAYCONTROL_PRE = 3;
    //下一首
    public static final int MUSICPLAYCONTROL_NEXT = 4;

    /**
     * Shared by every method and by the listener; it is assigned in the constructor, so it is set
     * once the singleton is built, and any other public construction replaces it for all
     * instances.
     */
    private static Gson gson;

    public MusicInfoControlManager() {
        gson = new Gson();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final MusicInfoControlManager INSTANCE = new MusicInfoControlManager();
    }

    public static MusicInfoControlManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Called by MqttClientManager for each incoming message after registration in start(); name
     * picks the handler and data carries the body, whose shape depends on name.
     */
    private IMqttMessageListener messageListener = new IMqttMessageListener() {
        @Override
        public void onMessageArrived(String namespace, String name, String mac, JsonElement data) {
            LogPrint.e("name==" + name);
            // Heartbeats skip the selection filter because they update device info for any
            // speaker, not only the selected one.
            if (!name.equals(NAME_HEARTBEAT)) {
                //mac为空或不是当前选择的音箱，不处理
                String selectMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
                // If no speaker is selected, every non-heartbeat report is ignored; a report with
                // an empty or different mac is ignored too.
                if (TextUtils.isEmpty(selectMac) || TextUtils.isEmpty(mac) || !mac.equals(selectMac)) {
                    return;
                }
            }
            switch (name) {
                case NAME_HEARTBEAT:
                    // A JSON null body makes Gson return null here, which updateByHeartbeat treats
                    // as nothing to do.
                    GainWifiDeviceList.ContentBean bean = gson.fromJson(data, GainWifiDeviceList.ContentBean.class);
                    updateByHeartbeat(mac, bean);
                    break;
                case GET_PLAYINGMUSICINFO:
                    onRecPlayingMusicInfo(mac, data);
                    // After taking in the playing track, the local list is refreshed from the
                    // speaker when it is empty, or when no entry matches the url held by
                    // getMusicInfoListBean().
                    if (MusicInstance.getInstance().getCurPlayMusicList().size() == 0) {
                        MusicInfoControlManager.getInstance().getPlayList(mac);
                    } else {
                        for (int i = 0; i < MusicInstance.getInstance().getCurPlayMusicList().size(); i++) {
                            // Plain string equals on play urls; an entry with a null url here
                            // would throw.
                            if (MusicInstance.getInstance().getMusicInfoListBean().getPlayUrl().equals(MusicInstance.getInstance().getCurPlayMusicList().get(i).getPlayUrl())) {
                                //要播放的存在，不再获取远端播放列表
                                return;
                            }
                        }
                        //要播放的音乐不存在，没有达到要求，需要手动获取一次
                        MusicInfoControlManager.getInstance().getPlayList(mac);
                    }
                    break;
                case GET_PLAYLIST:
                    onRecPlaylist(mac, data);
                    break;
                case GET_PLAYMODE:
                    // The body must be an object holding an integer "mode"; only the mode is
                    // stored and no observer is notified for this report.
                    JsonObject content = data.getAsJsonObject();
                    int pm = content.get("mode").getAsInt();
                    MusicInstance.getInstance().setMode(pm);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before any reports are expected; stop() removes the same listener object, so start
     * and stop can be paired repeatedly.
     */
    public void start() {
        MqttClientManager.getInstance().registerMessageListener(true, messageListener);
    }

    public void stop() {
        MqttClientManager.getInstance().unRegisterMessageListener(messageListener);
    }

    /**
     * 接收到当前播放音乐
     *
     * @param mac
     * @param data
     */
    private void onRecPlayingMusicInfo(String mac, JsonElement data) {
        DeviceToAppMusicInfo musicInfoBean = gson.fromJson(data, DeviceToAppMusicInfo.class);
        setMusicInfo(mac, musicInfoBean);
    }

    /**
     * 接收到当前播放列表
     *
     * @param mac
     * @param data
     */
    private void onRecPlaylist(String mac, JsonElement data) {
        // A null body, a missing list or an out-of-range index resets the local list to defaults
        // instead of keeping stale data.
        PushMusicInfo musicInfo = gson.fromJson(data, PushMusicInfo.class);
        if (musicInfo != null) {
            List<PushMusicInfo.MusicInfoListBean> musicList = musicInfo.getMusicInfoList();
            int index = musicInfo.getIndex();
            // Example: with a list of 3 songs, index 1 makes the second song current; index 3
            // fails this check and falls to the reset.
            if (musicList != null && index < musicList.size()) {
                PushMusicInfo.MusicInfoListBean bean = musicList.get(index);
                MusicInstance.getInstance().setCurPlayMusicInfo(bean);
                MusicInstance.getInstance().setCurPlayMusicList(musicList);
                MusicInstance.getInstance().setCurIndex(index);
                notifyChange(mac, null, ChangeType.DOWNLOAD_MUSICLIST);
            } else {
                notifyMusicListDefalut(mac);
            }
        } else {
            notifyMusicListDefalut(mac);
        }
    }

    /**
     * @param mac
     * @param musicInfoBean 设置当前播放音乐信息
     */
    private void setMusicInfo(String mac, DeviceToAppMusicInfo musicInfoBean) {
        int mode = musicInfoBean.getMode();
        MusicInstance.getInstance().setMode(mode);
        boolean isPlaying = musicInfoBean.isPlaying();
        MusicInstance.getInstance().setMusicStatus(isPlaying ? MusicInstance.MUSIC_STATUS_PLAYING : MusicInstance.MUSIC_STATUS_PAUSE);
        int progress = musicInfoBean.getProgress();
        int duration = musicInfoBean.getDuration();
        // A progress past the duration is treated as invalid and stored as 0; for example progress
        // 200 with duration 180 stores 0, while 120 with 180 stores 120.
        if (progress <= duration) {
            MusicInstance.getInstance().setProgress(progress);
        } else {
            MusicInstance.getInstance().setProgress(0);
        }
        MusicInstance.getInstance().setDuration(duration);
        // The device report is copied into a list-entry bean so the current track uses the same
        // type that playlist messages provide.
        PushMusicInfo.MusicInfoListBean musicInfoListBean = new PushMusicInfo.MusicInfoListBean();
        musicInfoListBean.setTitle(musicInfoBean.getTitle());
        musicInfoListBean.setArtist(musicInfoBean.getArtist());
        musicInfoListBean.setSongPicUrl(musicInfoBean.getSongPicUrl());
        musicInfoListBean.setPlayUrl(musicInfoBean.getPlayUrl());
        musicInfoListBean.setAlbumPicUrl(musicInfoBean.getAlbumPicUrl());
        MusicInstance.getInstance().setCurPlayMusicInfo(musicInfoListBean);
        // Marks when this progress value was received.
        MusicInstance.getInstance().setCurProgressTime(System.currentTimeMillis());
        MusicInstance.getInstance().setCurPlayMusicUrl(musicInfoBean.getPlayUrl());
        MusicInstance.getInstance().setCurDeviceMusicUrl(musicInfoBean.getPlayUrl());
        //这里查询一下index记录
        List<PushMusicInfo.MusicInfoListBean> list = MusicInstance.getInstance().getCurPlayMusicList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPlayUrl().equals(musicInfoBean.getPlayUrl())) {
                    MusicInstance.getInstance().setCurIndex(i);
                    break;
                }
            }
        }
        // The notification type follows the device's own playing flag, so observers see play or
        // pause as reported rather than as last commanded.
        if (isPlaying) {
            notifyChange(mac, null, ChangeType.DOWNLOAD_MUSICPLAY);
        } else {
            notifyChange(mac, null, ChangeType.DOWNLOAD_MUSICPAUSE);
        }
    }

    /**
     * 设置播放列表为默认值
     */
    private void notifyMusicListDefalut(String mac) {
        // Every text field is set to an empty string instead of null, so readers of the current
        // track get empty values rather than nulls.
        PushMusicInfo.MusicInfoListBean musicInfoListBean = new PushMusicInfo.MusicInfoListBean();
        musicInfoListBean.setTitle("");
        musicInfoListBean.setArtist("");
        musicInfoListBean.setSongPicUrl("");
        musicInfoListBean.setPlayUrl("");
        musicInfoListBean.setAlbumPicUrl("");
        MusicInstance.getInstance().setCurPlayMusicInfo(musicInfoListBean);
        MusicInstance.getInstance().setCurPlayMusicUrl("");
        MusicInstance.getInstance().setCurDeviceMusicUrl("");
        MusicInstance.getInstance().setCurPlayMusicList(new ArrayList<PushMusicInfo.MusicInfoListBean>());
        notifyChange(mac, null, ChangeType.DOWNLOAD_MUSICLIST);
    }

    /**
     * 推送音乐播放列表到音箱
     *
     * @param mac
     * @param musicInfo
     */
    public void pushMusicListAndPlay(String mac, PushMusicInfo musicInfo) {
        // Publishes first and then records the pushed list locally, so the UI shows the new track
        // before the speaker answers.
        QuaviDexMessage.Header header = new QuaviDexMessage.Header("Music", "PushPlaylist", mac);
        JsonElement bodyJson = gson.toJsonTree(musicInfo);
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        LogPrint.e("jsonStr==" + jsonStr);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
        //记录操作设置运行音乐的状态
        int index = musicInfo.getIndex();
        List<PushMusicInfo.MusicInfoListBean> musicList = musicInfo.getMusicInfoList();
        //先设置为0
        MusicInstance.getInstance().setProgress(0);
        MusicInstance.getInstance().setDuration(0);
        MusicInstance.getInstance().setCurPlayMusicUrl(musicList.get(index).getPlayUrl());
        MusicInstance.getInstance().setCurPlayMusicInfo(musicList.get(index));
        MusicInstance.getInstance().setCurPlayMusicList(musicList);
        MusicInstance.getInstance().setCurIndex(index);
        MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PREPING);
        notifyChange(mac, musicInfo, ChangeType.PUSH_MUSICLIST);
    }

    /**
     * 推送空音乐播放列表到音箱
     */
    public void pushEmptyMusicList(String mac) {
        // An empty list with total 0 and index 0 is sent through the same PushPlaylist method,
        // which serves here to clear the speaker's queue.
        ArrayList<PushMusicInfo.MusicInfoListBean> emptyList = new ArrayList<>();
        PushMusicInfo musicInfo = new PushMusicInfo();
        musicInfo.setTotal(0);
        musicInfo.setIndex(0);
        musicInfo.setMusicInfoList(emptyList);

        String type = "Music";
        String method = "PushPlaylist";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonElement bodyJson = gson.toJsonTree(musicInfo);
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        LogPrint.e("jsonStr==" + jsonStr);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
        // Local state is set to paused and cleared without waiting for a reply, and observers see
        // a pause change.
        MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
        MusicInstance.getInstance().resetMusicInfo();
        notifyChange(mac, null, ChangeType.PUSH_PAUSEMUSIC);
    }

    /**
     * 获取播放列表
     */
    public void getPlayList(String mac) {
        // Sends an empty request body; a ReportPlaylist message from the selected speaker is
        // handled by onRecPlaylist, which replaces the local list.
        String type = "Music";
        String method = "GetPlaylist";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonObject bodyJson = new JsonObject();
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
    }

    /**
     * 播放控制
     */
    public void setPlayControl(String mac, int action) {
        // action should be one of the MUSICPLAYCONTROL_ constants; any other value is still
        // published but changes no local state.
        String type = "Music";
        String method = "PlayControl";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("action", action);
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);

        // Local status is updated as if the command succeeded; a later ReportPlayingMusicInfo from
        // the speaker overwrites it with the real state.
        switch (action) {
            case MUSICPLAYCONTROL_PLAY://播放
                // Resets the progress timestamp on resume so the time spent paused is not counted
                // as playback.
                MusicInstance.getInstance().setCurProgressTime(System.currentTimeMillis());
                MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PLAYING);
                notifyChange(mac, null, ChangeType.PUSH_PLAYMUSIC);
                break;
            case MUSICPLAYCONTROL_PAUSE://暂停
                MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
                notifyChange(mac, null, ChangeType.PUSH_PAUSEMUSIC);
                break;
            case MUSICPLAYCONTROL_PRE://上一首
                // Previous and next both mark the status as preparing, since the new track's
                // details arrive only with the next report.
                MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PREPING);
                notifyChange(mac, null, ChangeType.PUSH_PREMUSIC);
                break;
            case MUSICPLAYCONTROL_NEXT://下一首
                MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PREPING);
                notifyChange(mac, null, ChangeType.PUSH_NEXTMUSIC);
                break;
        }
    }

    /**
     * 获取当前播放音乐信息
     */
    public void getPlayingMusicInfo(String mac) {
        // Request only; the reply is handled as ReportPlayingMusicInfo in the listener, which
        // updates state and may then request the playlist.
        String type = "Music";
        String method = "GetPlayingMusicInfo";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonObject bodyJson = new JsonObject();
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
    }

    /**
     * 设置播放模式
     */
    public void setPlayMode(String mac, int mode) {
        // Sends the mode without changing local state; MusicInstance takes the new mode only when
        // the speaker reports it back.
        String type = "Music";
        String method = "SetPlayMode";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("mode", mode);
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
    }

    /**
     * 获取播放模式
     */
    public void getPlayMode(String mac) {
        // Request only; a ReportPlayMode reply stores the mode in MusicInstance without notifying
        // observers.
        String type = "Music";
        String method = "GetPlayMode";
        QuaviDexMessage.Header header = new QuaviDexMessage.Header(type, method, mac);
        JsonObject bodyJson = new JsonObject();
        final QuaviDexMessage message = new QuaviDexMessage(header, bodyJson);
        String jsonStr = gson.toJson(message);
        MqttClientManager.getInstance().publish(TOPIC_DOWNLOAD + mac, jsonStr.getBytes(), null);
    }

    /**
     * @param mac
     * @param bean 接收心跳更新音乐数据
     */
    private void updateByHeartbeat(String mac, GainWifiDeviceList.ContentBean bean) {
        // The parsed bean is checked only for null; the music info sent onward comes from the
        // device record kept by SpeakerControlManager.
        if (bean == null) {
            return;
        }
        GainWifiDeviceList.ContentBean device = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
        if (device == null) {
            return;
        }
        // Only an online speaker with stored music info produces a notification, using the mac
        // from that device record.
        if (device.isOnLine()) {
            if (device.getMusicInfo() != null) {
                notifyChange(device.getMac(), device.getMusicInfo(), ChangeType.DOWNLOAD_HEADER_MUSICINFO);
            }
        }
    }

    /**
     * 观察者模式下同步数据
     *
     * @param mac
     * @param data
     * @param type
     */
    private void notifyChange(String mac, Object data, ChangeType type) {
        // setChanged is needed because Observable.notifyObservers does nothing unless the changed
        // flag is set; notifyObservers clears it again, and observers run synchronously on the
        // calling thread.
        ChangeObject changeObject = new ChangeObject(type, mac, data);
        setChanged();
        notifyObservers(changeObject);
    }

    /**
     * 通知修改暂停
     *
     * @param mac
     */
    public void notifyChangeToPause(String mac) {
        // Only tells observers about a pause; MusicInstance's status is not changed here.
        notifyChange(mac, null, ChangeType.DOWNLOAD_MUSICPAUSE);
    }

}
