package com.quavidex.csound.functionmain.mqtt.bean;

/**
 * Kinds of change carried in ChangeObject. REPORT_* are values reported by a device, PUSH_* and
 * DOWNLOAD_* are music commands.
 */
public enum ChangeType {

    //设备在线状态改变
    DEVICE_STATE_CHANGE,

    //设备属性改变
    DEVICE_PROPERTY_CHANGE,

    //设备列表刷新
    DEVICE_LIST_REFRESH,

    //上报设备闹钟
    REPORT_ALARM,

    //上报设备闹钟单个
    REPORT_SINGLE_ALARM,

    //上报OTA下载状态
    REPORT_OTA_STATUS,

    //上报音效
    REPORT_EQ,

    //上报声道
    REPORT_CHANNEL,

    //上报音量
    REPORT_VOLUME,

    //上报灯状态
    REPORT_LIGHT_STATUS,

    //推送歌曲列表
    PUSH_MUSICLIST,

    //推送播放音乐
    PUSH_PLAYMUSIC,

    //推送暂停音乐
    PUSH_PAUSEMUSIC,

    //推送下一首音乐
    PUSH_NEXTMUSIC,

    //推送上一首音乐
    PUSH_PREMUSIC,

    //下载歌曲列表
    DOWNLOAD_MUSICLIST,

    //下载播放音乐
    DOWNLOAD_MUSICPLAY,

    //下载暂停音乐
    DOWNLOAD_MUSICPAUSE,

    //头设备播放音乐
    DOWNLOAD_HEADER_MUSICINFO,
}
