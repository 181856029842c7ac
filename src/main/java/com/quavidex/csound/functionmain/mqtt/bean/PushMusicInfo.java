package com.quavidex.csound.functionmain.mqtt.bean;

import java.util.List;

/**
 * Playlist sent with PushPlaylist and received with ReportPlaylist: the entries, how many there
 * are and the index to play.
 */
public class PushMusicInfo {

    private int total;
    private int index;
    private List<MusicInfoListBean> musicInfoList;

    public int getTotal() {
        return total;
    }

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
    public static class MusicInfoListBean {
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
