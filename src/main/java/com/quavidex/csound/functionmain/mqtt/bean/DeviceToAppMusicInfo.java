/*
 * Only getters are declared, so values reach these fields without setters; a field that is never
 * filled stays 0, false or null.
 */
package com.quavidex.csound.functionmain.mqtt.bean;

/**
 * Payload of ReportPlayingMusicInfo: the track the speaker has loaded, whether it plays, and its
 * position and length in milliseconds.
 */
public class DeviceToAppMusicInfo {

    private int mode;
    private boolean isPlaying;
    /**
     * progress and duration share the millisecond unit, so progress / (float) duration is the
     * played share; for example, 30000 of 120000 gives 0.25. Check duration for 0 before dividing.
     */
    private int progress;
    private int duration;
    private String title;
    private String artist;
    private String songPicUrl;
    private String albumPicUrl;
    private String playUrl;

    public int getMode() {
        return mode;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getSongPicUrl() {
        return songPicUrl;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
