package com.quavidex.csound.functionmain.mqtt.bean;

import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;

import java.util.List;

/**
 * Playlist sent with PushPlaylist and received with ReportPlaylist: the entries, how many there
 * are and the index to play.
 */
public class PushMusicInfo {

    private int total;
    private int index;
    private List<MusicInfoListBean> musicInfoList;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<MusicInfoListBean> getMusicInfoList() {
        return musicInfoList;
    }

    public void setMusicInfoList(List<MusicInfoListBean> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    /**
     * One track, with the same keys as the musicInfo of a heartbeat.
     */
    public static class MusicInfoListBean extends GainWifiDeviceList.ContentBean.MusicInfo {
    }
}
