package com.quavidex.csound.functionmain.bean;

/**
 * A track or station the app pushes to a speaker. For local tracks id and albumId are the
 * MediaStore ids; for radio id carries the station's logo flag.
 */
public class MusicInfo {
    private long id;
    private long albumId;
    private String title;
    private String artist;
    private String url;
    private String albumUrl;

    public MusicInfo(String title, String artist, String url, String albumUrl) {
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.albumUrl = albumUrl;
    }

    public MusicInfo(String title, String artist, String url, String albumUrl, int logoFlag) {
        this(title, artist, url, albumUrl);
        this.id = logoFlag;
    }

    public MusicInfo(long id, long albumId, String title, String artist, String url, String albumUrl) {
        this(title, artist, url, albumUrl);
        this.id = id;
        this.albumId = albumId;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }
}
