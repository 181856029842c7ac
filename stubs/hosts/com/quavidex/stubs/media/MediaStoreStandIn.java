// Stand-in for Android's media provider (MediaStore audio, authority "media"): serves rows for the audio files a test writes.
package com.quavidex.stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

/**
 * Keeps audio rows in an in-memory SQLite table that only addAudio fills. query answers the audio
 * media path and the per-id genres path, and gives null for any other path.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers an empty provider under MediaStore's authority for the current Robolectric application. */
    public static MediaStoreStandIn register() {
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " genre TEXT, duration INTEGER, _data TEXT, is_music INTEGER DEFAULT 1)");
        return true;
    }

    /** Adds the row of an audio file the test has written; returns its id. */
    public long addAudio(File file, String title, String artist, String album, long albumId, String genre, long duration) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("genre", genre);
        values.put("duration", duration);
        values.put("_data", file.getAbsolutePath());
        return db.insert("audio", null, values);
    }

    /** external/audio/media and external/audio/media/<id>/genres. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || !"audio".equals(path.get(1)) || !"media".equals(path.get(2))) {
            return null;
        }
        if (path.size() == 5 && "genres".equals(path.get(4))) {
            return db.rawQuery("SELECT genre AS name FROM audio WHERE _id = ? AND genre != ''", new String[]{path.get(3)});
        }
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike Android's media provider, which reports MIME types.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("tests add rows with addAudio");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
