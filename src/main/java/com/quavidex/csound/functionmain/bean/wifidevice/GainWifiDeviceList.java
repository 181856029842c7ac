/*
 * Holds a device-list response made of a return code, a message, an update time and a list of
 * per-device records. Each ContentBean record is kept up to date by merging other ContentBean
 * instances from three sources. update copies connection and playback settings. updateByHttp
 * copies the user id and the owner flag. updateByHeartbeat marks the device online and copies its
 * status, capability bits, protocol version and music info, then stamps the local clock. name,
 * battery and volume are written by both update and updateByHeartbeat, so whichever of those runs
 * last decides their values.
 */
package com.quavidex.csound.functionmain.bean.wifidevice;

import android.text.TextUtils;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;

import java.io.Serializable;
import java.util.ArrayList;

public class GainWifiDeviceList {

    private int ret;
    private String msg;
    private long updateTime;
    /**
     * Stays null until setContent is called; the getter returns this list itself rather than a
     * copy, so callers that change it change this object.
     */
    private ArrayList<ContentBean> content;


    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public void setContent(ArrayList<ContentBean> content) {
        this.content = content;
    }

    /**
     * A mutable per-device record, identified by mac, which the merge methods never overwrite;
     * each merge method copies only its own subset of fields from a second record.
     */
    public static class ContentBean implements Serializable {
        /**
         * features bit0：eq,bit1: alarm,bit2:channel,bit3:lightingctrl
         */

        private String mac;
        private String name;
        /**
         * battery, volume and lightStatus start at 0 and channel at 1 until a merge or setter
         * writes them.
         */
        private int battery = 0;
        private int volume = 0;
        private String ssid;

        private String ip;
        private String firmware;
        private int channel = 1;
        private int lightStatus = 0;

        private MusicInfo musicInfo;
        /**
         * Only updateByHeartbeat sets this to true; setOnLine is the only way shown to clear it.
         */
        private boolean isOnLine = false;

        private String userId;
        /**
         * Remains 0 until a heartbeat is merged or the setter is used, so 0 means no heartbeat
         * time has been recorded.
         */
        private long lastUpdateTime = 0;
        /**
         * Cached output of getSongAndsinger, which overwrites it on every call.
         */
        private String songAndsinger; //横幅显示

        /**
         * Bit mask read by the isSupport methods below; only setFeatures and updateByHeartbeat
         * change it.
         */
        private int features = 0;
        /**
         * Has no setter; within this class only updateByHeartbeat writes it.
         */
        private String protocolVersion;

        //0为非主设备 1为主设备 其他备用
        private int owner;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Recomputes the field and overwrites it on every call, so a value from setSongAndsinger
         * lasts only until the next get. Results: "" when musicInfo is null, the no_song text when
         * title and artist are both empty, the title alone when the artist is empty, the artist alone
         * when the title is empty, and otherwise "title-artist".
         */
        public String getSongAndsinger() {
            // Reset first so that a null musicInfo yields an empty string instead of a stale
            // earlier result.
            songAndsinger = "";
            if (musicInfo != null) {
                if (TextUtils.isEmpty(musicInfo.getTitle()) && TextUtils.isEmpty(musicInfo.getArtist())) {
                    // The fallback text comes from the application's string resources, so the
                    // application instance must already exist when this runs.
                    songAndsinger = CBoosterApplication.getInstance().getApplicationContext().getString(R.string.no_song);
                } else {
                    if (TextUtils.isEmpty(musicInfo.getArtist())) {
                        songAndsinger = musicInfo.getTitle();
                    } else if (TextUtils.isEmpty(musicInfo.getTitle())) {
                        songAndsinger = musicInfo.getArtist();
                    } else {
                        // For example, title "Hello" and artist "Adele" give "Hello-Adele", with
                        // no spaces added around the dash.
                        songAndsinger = musicInfo.getTitle() + "-" + musicInfo.getArtist();
                    }
                }

            }
            return songAndsinger;
        }

        public void setSongAndsinger(String songAndsinger) {
            this.songAndsinger = songAndsinger;
        }

        public boolean isOnLine() {
            return isOnLine;
        }

        public void setOnLine(boolean onLine) {
            isOnLine = onLine;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public MusicInfo getMusicInfo() {
            return musicInfo;
        }

        public void setMusicInfo(MusicInfo musicInfo) {
            this.musicInfo = musicInfo;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        /**
         * ssid, ip and firmware have no setters; within this class only update writes them.
         */
        public String getSsid() {
            return ssid;
        }

        public String getIp() {
            return ip;
        }

        public String getFirmware() {
            return firmware;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getLightStatus() {
            return lightStatus;
        }

        public void setLightStatus(int lightStatus) {
            this.lightStatus = lightStatus;
        }

        public int getFeatures() {
            return features;
        }

        public void setFeatures(int features) {
            this.features = features;
        }

        public String getProtocolVersion() {
            return protocolVersion;
        }

        public int getOwner() {
            return owner;
        }

        /**
         * Only the value 1 counts; 0 and any other value return false.
         */
        public boolean isOwner() {
            return owner == 1;
        }

        /**
         * Each check masks one bit. For example, features 0x05 gives EQ true (5 & 1 = 1), alarm
         * false (5 & 2 = 0), channel true (5 & 4 = 4) and light false (5 & 8 = 0).
         */
        public boolean isSupportEQ() {
            return (features & 0x01) == 0x01;
        }

        public boolean isSupportAlarm() {
            return (features & 0x02) == 0x02;
        }

        public boolean isSupportChannel() {
            return (features & 0x04) == 0x04;
        }

        public boolean isSupportLight() {
            return (features & 0x08) == 0x08;
        }

        /**
         * Overwrites connection and setting fields, including with nulls from the source. It
         * leaves mac, online state, music info, features, owner and user id untouched. A null
         * argument throws NullPointerException.
         */
        public void update(ContentBean contentBean) {
            this.name = contentBean.getName();
            this.ssid = contentBean.getSsid();
            this.ip = contentBean.getIp();
            this.firmware = contentBean.getFirmware();
            this.battery = contentBean.getBattery();
            this.volume = contentBean.getVolume();
            this.channel = contentBean.getChannel();
            this.lightStatus = contentBean.getLightStatus();
        }

        /**
         * Takes only userId and owner from the source, so the status fields merged from the other
         * paths survive.
         */
        public void updateByHttp(ContentBean contentBean) {
            this.userId = contentBean.getUserId();
            this.owner = contentBean.getOwner();
        }

        /**
         * 心跳数据
         */
        public void updateByHeartbeat(ContentBean contentBean) {
            // Marks the device online whatever isOnLine value the source carries.
            this.isOnLine = true;
            this.name = contentBean.getName();
            this.battery = contentBean.getBattery();
            this.volume = contentBean.getVolume();
            this.features = contentBean.getFeatures();
            this.protocolVersion = contentBean.getProtocolVersion();
            // Replaces the reference even when the source has none, after which getSongAndsinger
            // returns "".
            this.musicInfo = contentBean.getMusicInfo();
            // Uses this device's wall clock rather than any time in the source record.
            this.lastUpdateTime = System.currentTimeMillis();
        }

        /**
         * Leaves out features, protocolVersion and owner. It prints the last cached songAndsinger
         * without recomputing it.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    ", battery=" + battery +
                    ", volume=" + volume +
                    ", ssid='" + ssid + '\'' +
                    ", ip='" + ip + '\'' +
                    ", firmware='" + firmware + '\'' +
                    ", channel=" + channel +
                    ", lightStatus=" + lightStatus +
                    ", musicInfo=" + musicInfo +
                    ", isOnLine=" + isOnLine +
                    ", userId='" + userId + '\'' +
                    ", lastUpdateTime=" + lastUpdateTime +
                    ", songAndsinger='" + songAndsinger + '\'' +
                    '}';
        }

        /**
         * Title and artist feed getSongAndsinger; the other fields are only stored and returned
         * here.
         */
        public static class MusicInfo implements Serializable {
            private String title;
            private String artist;
            private String album;
            private String genre;
            private String songPicUrl;
            private String albumPicUrl;
            private String playUrl;


            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getArtist() {
                return artist;
            }

            public void setArtist(String artist) {
                this.artist = artist;
            }

            public String getAlbum() {
                return album;
            }

            public void setAlbum(String album) {
                this.album = album;
            }

            public String getGenre() {
                return genre;
            }

            public void setGenre(String genre) {
                this.genre = genre;
            }

            public String getSongPicUrl() {
                return songPicUrl;
            }

            public void setSongPicUrl(String songPicUrl) {
                this.songPicUrl = songPicUrl;
            }

            public String getAlbumPicUrl() {
                return albumPicUrl;
            }

            public void setAlbumPicUrl(String albumPicUrl) {
                this.albumPicUrl = albumPicUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }


        }

    }

}
