package com.quavidex.csound.functionmusic.localmusic.control;

import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmusic.localmusic.sql.SqlUtil;

import java.util.ArrayList;

/**
 * The local library as the screens see it: tracks, albums, artists and genres of music.db, which
 * the TrackController installed by RetrievalService fills. Lists are new on every call.
 */
public class TrackManager {

    private static TrackManager mInstance;

    public static synchronized TrackManager getInstance() {
        if (mInstance == null) {
            mInstance = new TrackManager();
        }
        return mInstance;
    }

    public void setTrackController(TrackController trackController) {
        trackController.retrieve();
    }

    /**
     * All local tracks, the most recently added first.
     */
    public ArrayList<MusicInfo> getRecentTracks() {
        return SqlUtil.getTracks(null, null, "_id DESC");
    }

    public ArrayList<String> getAlbums() {
        return SqlUtil.getNames("album");
    }

    public ArrayList<String> getArtists() {
        return SqlUtil.getNames("artist");
    }

    public ArrayList<String> getGenres() {
        return SqlUtil.getNames("genre");
    }

    public ArrayList<MusicInfo> getAlbumTrack(String album) {
        return SqlUtil.getTracks("album", album, "title");
    }

    public ArrayList<MusicInfo> getArtistTrack(String artist) {
        return SqlUtil.getTracks("artist", artist, "title");
    }

    public ArrayList<MusicInfo> getGenreTrack(String genre) {
        return SqlUtil.getTracks("genre", genre, "title");
    }
}
