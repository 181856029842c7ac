/*
 * Keeps one shared record of what the selected speaker is playing (status, loop mode, index,
 * progress, current song and queue) and turns user actions into commands sent through
 * MusicInfoControlManager. The push methods take a MusicInfo list and a chosen position. They
 * react to reselecting the song already playing without resending anything. Otherwise they cut the
 * list to at most 20 songs with musicInfoListToLimit, convert it to MusicInfoListBean entries and
 * hand it to pushListToDevice, which records curIndex. Local songs first get their URLs rebuilt
 * from this phone's IP and the device's port. The check methods return an empty string to go ahead
 * or a message to show, and each control method runs isDeviceInstructionConditionOk first and
 * returns its message unchanged.
 */
package com.quavidex.csound.functionmusic.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList.ContentBean;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo.MusicInfoListBean;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmusic.localmusic.util.LocalMusicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicInstance {
    /**
     * Loop modes sent to the device by switchMode, which cycles them in the order 1, 2, 3 and back
     * to 1.
     */
    public static final int MODE_SINGLE_MUSIC = 1;
    public static final int MODE_ALL_MUSIC = 2;
    public static final int MODE_RANDOM_MUSIC = 3;
    /**
     * Playback states read by pauseOrPlay and justPlayNoPause; PREPING makes both of them send
     * nothing.
     */
    public static final int MUSIC_STATUS_PAUSE = 0;
    public static final int MUSIC_STATUS_PREPING = 1;
    public static final int MUSIC_STATUS_PLAYING = 2;

    /**
     * Keys of the map returned by musicInfoListToLimit; callers cast the value under each key back
     * to Integer or ArrayList<MusicInfo>.
     */
    private static final int MUSIC_INDEX =1;
    private static final int MUSIC_LIST = 2;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MusicInstance mMusicInstance;
    private  MusicInfoListBean musicInfoListBean;
    private int musicStatus = MUSIC_STATUS_PAUSE;
    private  ArrayList<MusicInfoListBean> curPlayMusicList = new ArrayList<>();
    /**
     * URL of the song now playing. The push methods compare the newly chosen song's URL with it to
     * decide whether to resend the list or only act on the current song; an empty value never
     * counts as a match.
     */
    private String curPlayMusicUrl ="";
    private String curDeviceMusicUrl ="";
    private long progress = 0 ;
    private long duration = 0;
    private int mode = MODE_ALL_MUSIC;
    private int curIndex = 0;

    private long curProgressTime = 0;

    public int getMusicStatus() {
        return musicStatus;
    }

    public void setMusicStatus(int status) {
        this.musicStatus = status;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }
    /**
     * Takes an int, which is widened into the long field.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCurPlayMusicUrl() {
        return curPlayMusicUrl;
    }

    public void setCurPlayMusicUrl(String curPlayMusicUrl) {
        this.curPlayMusicUrl = curPlayMusicUrl;
    }

    public String getCurDeviceMusicUrl() {
        return curDeviceMusicUrl;
    }

    public void setCurDeviceMusicUrl(String curDeviceMusicUrl) {
        this.curDeviceMusicUrl = curDeviceMusicUrl;
    }

    public void setCurPlayMusicInfo(MusicInfoListBean musicInfoListBean) {
        this.musicInfoListBean = musicInfoListBean;
    }

    public MusicInfoListBean getMusicInfoListBean(){
        return musicInfoListBean;
    }

    /**
     * Copies the given items into the owned list, so later changes to the caller's list do not
     * show here; null simply empties it.
     */
    public void setCurPlayMusicList(List<MusicInfoListBean> list){
        this.curPlayMusicList.clear();
        if(list != null){
            this.curPlayMusicList.addAll(list);
        }
    }

    /**
     * Returns the live internal list, not a copy; isPlayListConditionOk treats an empty one as a
     * failed playlist.
     */
    public List<MusicInfoListBean> getCurPlayMusicList(){
        return this.curPlayMusicList;
    }

    public long getCurProgressTime() {
        return curProgressTime;
    }

    public void setCurProgressTime(long curProgressTime) {
        this.curProgressTime = curProgressTime;
    }
    /**
     * IP of this phone recorded by the last local-music push; it is set only when that push had at
     * least one song.
     */
    String lastIp = "";

    public String getLastIp() {
        return lastIp;
    }

    public static MusicInstance getInstance(){
        if (mMusicInstance == null) {
            synchronized (MusicInstance.class) {
                if (mMusicInstance == null) {
                    mMusicInstance = new MusicInstance();
                }
            }
        }
        return mMusicInstance;
    }

    /**
     * 将播放列表推送至当前设备
      * @param index  当前歌单播放的下标
     * @param pushMusicInfo
     */
    public void pushListToDevice(int index,PushMusicInfo pushMusicInfo) {
        // curIndex is updated before the list goes out, whatever the send then does.
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        setCurIndex(index);
        MusicInfoControlManager.getInstance().pushMusicListAndPlay(mac,pushMusicInfo);
    }



    /**
     * Returns a constant message when the selected speaker fails LocalMusicUtil.isLocalSpeaker,
     * otherwise an empty string meaning a local push may go ahead.
     */
    public String isPushLocalMusicConditionOk() {
        if(!LocalMusicUtil.isLocalSpeaker(SpeakerControlManager.getInstance().getSelectDeviceMac())){
            return ConstantsMain.DEVICE_APP_NOTEQUAL_NEWWORK;
        }
        return "";
    }

    /**
     * The checks run in the order network, bound device, online, so the first one that fails
     * decides the message.
     */
    public String isPushMusicConditionOk() {
        if(!AppUtil.isNetworkConnected()){
            return CBoosterApplication.getInstance().getString(R.string.please_checknetwork);
        }
        ContentBean curDevice = SpeakerControlManager.getInstance().getCurDevice();
        if (curDevice == null) {
            LogPrint.e("curDevice = null");
            return CBoosterApplication.getInstance().getString(R.string.the_account_isnotbinddevice);
        }
        if (!curDevice.isOnLine()) {
            return CBoosterApplication.getInstance().getString(R.string.thedeviceisoffline);
        }
        return "";
    }

    /**
     * Restores the defaults, but curDeviceMusicUrl and lastIp are left as they are. The current
     * song becomes a blank bean with empty strings rather than null, so callers reading its fields
     * get empty text.
     */
    public void resetMusicInfo(){
        curPlayMusicUrl = "";
        progress = 0 ;
        duration = 0;
        mode = MODE_ALL_MUSIC;
        curIndex = 0;
        curProgressTime = 0;
        musicStatus = MUSIC_STATUS_PAUSE;
        curPlayMusicList.clear();
        musicInfoListBean = new MusicInfoListBean();
        musicInfoListBean.setPlayUrl("");
        musicInfoListBean.setArtist("");
        musicInfoListBean.setSongPicUrl("");
        musicInfoListBean.setAlbumPicUrl("");
        musicInfoListBean.setAlbum("");
        musicInfoListBean.setTitle("");
        musicInfoListBean.setGenre("");
    }

    /**
     * newPos must be a valid index into curList, because the item is read before anything else.
     */
    public void pushMusicListToDevice(ArrayList<MusicInfo> curList, int newPos) {
        String newUrl = curList.get(newPos).getUrl();
        // Picking the song already playing only resumes it and never pauses it; any other song
        // sends a capped list with the index remapped into it.
        if(!TextUtils.isEmpty(curPlayMusicUrl) && curPlayMusicUrl.equals(newUrl)){
            justPlayNoPause();
            return ;
        }
        HashMap<Integer, Object> limited = musicInfoListToLimit(curList, newPos);
        Integer newIndex = (Integer) limited.get(MUSIC_INDEX);
        ArrayList<MusicInfo>  limitList = (ArrayList<MusicInfo>) limited.get(MUSIC_LIST);
        musicInfoListToPushMusicInfoList(limitList, newIndex);
    }



    /**
     * Same as pushMusicListToDevice, except that reselecting the playing song toggles between
     * pause and play instead of only resuming.
     */
    public void pushSoundMusicListToDevice(ArrayList<MusicInfo> curList, int newPos) {
        String newUrl = curList.get(newPos).getUrl();
        if(!TextUtils.isEmpty(curPlayMusicUrl) && curPlayMusicUrl.equals(newUrl)){
            pauseOrPlay();
            return ;
        }
        HashMap<Integer, Object> limited = musicInfoListToLimit(curList, newPos);
        Integer newIndex = (Integer) limited.get(MUSIC_INDEX);
        ArrayList<MusicInfo>  limitList = (ArrayList<MusicInfo>) limited.get(MUSIC_LIST);
        musicInfoListToPushMusicInfoList(limitList, newIndex);
    }



    public void pushLocalMusicListToDevice(ArrayList<MusicInfo> curList, int newPostion) {
        String ip = LocalMusicUtil.getIpAddress();
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        // The comparison URL is built the same way localMusicInfoListToPushMusicInfoList builds
        // the URLs it sends, from this phone's IP and the selected device's port, so the two have
        // the same form.
        String newUrl = LocalMusicUtil.getMusicNanoPath(curList.get(newPostion), ip, LocalMusicUtil.getDevicePort(mac));
        if(!TextUtils.isEmpty(curPlayMusicUrl) && curPlayMusicUrl.equals(newUrl)){
            justPlayNoPause();
            return ;
        }
        HashMap<Integer, Object> limited = musicInfoListToLimit(curList, newPostion);
        Integer newIndex = (Integer) limited.get(MUSIC_INDEX);
        ArrayList<MusicInfo>  limitList = (ArrayList<MusicInfo>) limited.get(MUSIC_LIST);

        localMusicInfoListToPushMusicInfoList(limitList, newIndex);
    }

    /**
     * Caps the list at 20 songs and returns the chosen position inside the result. With 20 items
     * or fewer it returns the list itself and newPostion unchanged. Otherwise it takes a window of
     * 20 starting at newPostion if that fits, with index 0, or else the last 20 with the index
     * shifted. With 50 songs, position 10 gives items 10–29 at index 0, and position 35 gives
     * items 30–49 at index 35−30=5.
     */
    public HashMap<Integer, Object> musicInfoListToLimit(ArrayList<MusicInfo> curList, int newPostion) {
        int LIMIT_MAX = 20;
        HashMap<Integer, Object> mlist = new HashMap<>();
        int length = curList.size();
        if(curList.size()<= LIMIT_MAX){
            mlist.put(MUSIC_INDEX,newPostion);
            mlist.put(MUSIC_LIST,curList);
            return mlist;
        }
        // The comparison is strict: with 50 songs at position 30, 30+20 is not below 50, so the
        // tail branch runs and yields the same items 30–49 at index 0.
        if(newPostion + LIMIT_MAX <length){
            ArrayList<MusicInfo> limitList = new ArrayList<>();
            int curIndex = 0;
            for (int i = 0; i < LIMIT_MAX; i++) {
                limitList.add(curList.get(newPostion + i));
            }
            mlist.put(MUSIC_INDEX,curIndex);
            mlist.put(MUSIC_LIST,limitList);
        }else {
            ArrayList<MusicInfo> limitList = new ArrayList<>();
            int start = length -LIMIT_MAX;
            int curIndex = newPostion - start;
            for (int i = start; i < length; i++) {
                limitList.add(curList.get(i));
            }
            mlist.put(MUSIC_INDEX,curIndex);
            mlist.put(MUSIC_LIST,limitList);
        }
        return mlist;
    }

    private void musicInfoListToPushMusicInfoList(ArrayList<MusicInfo> curList, int newIndex) {
        PushMusicInfo pushMusicInfo  = new PushMusicInfo() ;
        pushMusicInfo.setIndex(newIndex);
        // Total is the size of the list actually sent, at most 20 when it came through
        // musicInfoListToLimit.
        pushMusicInfo.setTotal(curList.size());
        // Only cover, URL, title and artist are copied, and the MusicInfo album art URL goes into
        // songPicUrl.
        ArrayList<MusicInfoListBean> musicInfoList = new ArrayList<>();
        for (int i = 0; i < curList.size(); i++) {
            MusicInfoListBean mMusicInfoListBean = new MusicInfoListBean();
            mMusicInfoListBean.setSongPicUrl(curList.get(i).getAlbumUrl());
            mMusicInfoListBean.setPlayUrl(curList.get(i).getUrl());
            mMusicInfoListBean.setTitle(curList.get(i).getTitle());
            mMusicInfoListBean.setArtist(curList.get(i).getArtist());
            musicInfoList.add(mMusicInfoListBean);
        }
        pushMusicInfo.setMusicInfoList(musicInfoList);
        pushListToDevice(newIndex,pushMusicInfo);
    }

    /**
     * Rewrites each MusicInfo in place. The url becomes the address built from this phone's IP and
     * the device port, and albumUrl is replaced by id and albumId joined with '|' plus a fixed
     * suffix. These objects are the caller's own, so they keep the new values after the push.
     */
    private void localMusicInfoListToPushMusicInfoList(ArrayList<MusicInfo> curList, int newIndex) {
        String ip = LocalMusicUtil.getIpAddress();
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        for (int i = 0; i < curList.size(); i++) {
            // Set inside the loop, so an empty list leaves lastIp unchanged.
            lastIp = ip;
            MusicInfo musicinfo =curList.get(i);
            String newUrl = LocalMusicUtil.getMusicNanoPath(curList.get(i), ip, LocalMusicUtil.getDevicePort(mac));
            musicinfo.setAlbumUrl(curList.get(i).getId()+"|"+curList.get(i).getAlbumId()+"|quavidex");
            musicinfo.setUrl(newUrl);
        }
        musicInfoListToPushMusicInfoList(curList,newIndex);

    }



    /**
     * Toggles based on the last known musicStatus: playing sends pause, paused sends play, and
     * preparing sends nothing. The status itself is not changed here.
     */
    public String pauseOrPlay() {
        String errormesg = isDeviceInstructionConditionOk();
        if(!TextUtils.isEmpty(errormesg)){
            return errormesg;
        }
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        int initState = getMusicStatus();
        if (initState == MusicInstance.MUSIC_STATUS_PLAYING) {
            MusicInfoControlManager.getInstance().setPlayControl(mac, MusicInfoControlManager.MUSICPLAYCONTROL_PAUSE);
        } else if (initState == MusicInstance.MUSIC_STATUS_PAUSE) {
            MusicInfoControlManager.getInstance().setPlayControl(mac, MusicInfoControlManager.MUSICPLAYCONTROL_PLAY);
        }
        return "";
    }

       /**
       * @return Explain *只播放播放，不暂停
       */
    public String justPlayNoPause(){
        String errormesg = isDeviceInstructionConditionOk();
        if(!TextUtils.isEmpty(errormesg)){
            return errormesg;
        }
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        int initState = getMusicStatus();
        if (initState == MusicInstance.MUSIC_STATUS_PLAYING) {
            // already playing, nothing to send
        } else if (initState == MusicInstance.MUSIC_STATUS_PAUSE) {
            MusicInfoControlManager.getInstance().setPlayControl(mac, MusicInfoControlManager.MUSICPLAYCONTROL_PLAY);
        }
        return "";
    }

    /**
     * @return Explain 下一首
     */
    public String next() {
        String errormesg = isDeviceInstructionConditionOk();
        if(!TextUtils.isEmpty(errormesg)){
            return errormesg;
        }
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        MusicInfoControlManager.getInstance().setPlayControl(mac, MusicInfoControlManager.MUSICPLAYCONTROL_NEXT);
        return "";
    }

    /**
     * @return Explain 上一首
     */
    public String previous(){
        String errormesg = isDeviceInstructionConditionOk();
        if(!TextUtils.isEmpty(errormesg)){
            return errormesg;
        }
        // getCurDevice is non-null here because isDeviceInstructionConditionOk just returned
        // empty. The MAC is taken from this device rather than from getSelectDeviceMac, which the
        // other commands use.
        ContentBean curDevice = SpeakerControlManager.getInstance().getCurDevice();
        MusicInfoControlManager.getInstance().setPlayControl(curDevice.getMac(), MusicInfoControlManager.MUSICPLAYCONTROL_PRE);
        return "";
    }

    /**
     * @return Explain 循环模式的切换
     */
    public String switchMode(){
        String errormesg = isDeviceInstructionConditionOk();
        if(!TextUtils.isEmpty(errormesg)){
            return errormesg;
        }
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        // The local mode is updated before the message goes out; a mode outside the three
        // constants matches no case, so nothing changes and nothing is sent.
        switch (mode) {
            case MusicInstance.MODE_SINGLE_MUSIC:
                /**
                 * 切换列表循环
                 */
                setMode(MusicInstance.MODE_ALL_MUSIC);
                //发送消息给设备
                MusicInfoControlManager.getInstance().setPlayMode(mac, MusicInstance.MODE_ALL_MUSIC);
                break;

            case MusicInstance.MODE_ALL_MUSIC:
                /**
                 * 切换随机循环
                 */
                setMode(MusicInstance.MODE_RANDOM_MUSIC);
                //发送消息给设备
                MusicInfoControlManager.getInstance().setPlayMode(mac, MusicInstance.MODE_RANDOM_MUSIC);
                break;

            case MusicInstance.MODE_RANDOM_MUSIC:
                /**
                 * 切换单曲循环
                 */
                setMode(MusicInstance.MODE_SINGLE_MUSIC);
                //发送消息给设备
                MusicInfoControlManager.getInstance().setPlayMode(mac, MusicInstance.MODE_SINGLE_MUSIC);
                break;
        }
        return "";
    }

    public String isPlayListConditionOk(){
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        if(!AppUtil.isNetworkConnected()){
            return context.getString(R.string.please_checknetwork);
        }
        ContentBean curDevice = SpeakerControlManager.getInstance().getCurDevice();
        if (curDevice == null) {
            LogPrint.e("curDevice = null");
            return context.getString(R.string.the_account_isnotbinddevice);
        }

        // This is checked before online status, so an offline device with an empty list reports
        // the playlist error.
        if(curPlayMusicList.size()==0){
            return context.getString(R.string.get_playlist_failed);
        }
        if (!curDevice.isOnLine()) {
            return context.getString(R.string.thedeviceisoffline);
        }
        return "";
    }

    /**
     * Gate used by pauseOrPlay, justPlayNoPause, next, previous and switchMode. It checks the
     * network, then a bound current device, then that the device is online.
     */
    public String isDeviceInstructionConditionOk() {
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        if(!AppUtil.isNetworkConnected()){
            return context.getString(R.string.please_checknetwork);
        }
        ContentBean curDevice = SpeakerControlManager.getInstance().getCurDevice();
        if (curDevice == null) {
            LogPrint.e("curDevice = null");
            return context.getString(R.string.the_account_isnotbinddevice);
        }
        if (!curDevice.isOnLine()) {
            return context.getString(R.string.thedeviceisoffline);
        }
        return "";
    }



}
