package com.quavidex.csound.functionmusic.localmusic.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmusic.localmusic.control.TrackController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Reads and writes the musiclist table of music.db. Every value goes in as a bound parameter;
 * column names come only from this package.
 */
public class SqlUtil {

    private static final String[] TRACK_COLUMNS = {"_id", "title", "artist", "playUrl", "albumId"};

    private static SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    private static String getTable() {
        return DatabaseHelper.getInstance().getTableMusic();
    }

    /**
     * Marks the first start's genre update done. The genres come from TrackController, which
     * RetrievalService runs right after this and which looks every track's genre up.
     */
    public static void initMusicGener() {
        SharePreferecnceUtils.setFirstStartUpdataGener(false);
    }

    /**
     * Mirrors the MediaStore tracks into musiclist: a row is updated by _id or inserted, and rows
     * whose track is gone are deleted (their play counts with them).
     */
    public static void saveTracks(List<ContentValues> tracks) {
        SQLiteDatabase db = getDatabase();
        HashSet<String> ids = new HashSet<>();
        db.beginTransaction();
        try {
            for (ContentValues values : tracks) {
                String id = values.getAsString("_id");
                ids.add(id);
                if (db.update(getTable(), values, "_id = ?", new String[]{id}) == 0) {
                    db.insert(getTable(), null, values);
                }
            }
            try (Cursor cursor = db.query(getTable(), new String[]{"_id"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    if (!ids.contains(cursor.getString(0))) {
                        db.delete(getTable(), "_id = ?", new String[]{cursor.getString(0)});
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Tracks whose column equals value, or all tracks when column is null. Each call builds new
     * MusicInfo objects, so callers may change them.
     */
    public static ArrayList<MusicInfo> getTracks(String column, String value, String orderBy) {
        ArrayList<MusicInfo> tracks = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(getTable(), TRACK_COLUMNS, column == null ? null : column + " = ?",
                column == null ? null : new String[]{value}, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                tracks.add(new MusicInfo(cursor.getLong(0), cursor.getLong(4), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), ""));
            }
        }
        return tracks;
    }

    /**
     * The distinct non-empty values of a column (album, artist, genre), sorted.
     */
    public static ArrayList<String> getNames(String column) {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(true, getTable(), new String[]{column}, column + " != ''",
                null, null, null, column, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /**
     * File path of the track with this MediaStore id, or null when music.db has none.
     */
    public static String getPlayUrl(long id) {
        try (Cursor cursor = getDatabase().query(getTable(), new String[]{"playUrl"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
