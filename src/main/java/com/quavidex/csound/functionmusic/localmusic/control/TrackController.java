/*
 * Builds the local library by querying MediaStore for every music track, turning each row into
 * ContentValues with its genre, and passing the full set to SqlUtil.saveTracks. The genre of each
 * track needs a separate query by track id. Nothing is saved unless the whole read finishes, so a
 * refused query leaves the stored list as it was.
 */
package com.quavidex.csound.functionmusic.localmusic.control;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Media;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmusic.localmusic.sql.SqlUtil;

import java.util.ArrayList;

/**
 * Reads the phone's music from MediaStore and hands it to SqlUtil for music.db.
 */
public class TrackController {

    /**
     * The order here is relied on: retrieve reads columns by index 0 to 6 in exactly this order.
     */
    private static final String[] PROJECTION = {Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM,
            Media.ALBUM_ID, Media.DURATION, Media.DATA};

    /**
     * Indexes every MediaStore music track into musiclist. Without the storage permission
     * MediaStore refuses, and music.db keeps what it had.
     */
    public void retrieve() {
        ContentResolver resolver = CBoosterApplication.getInstance().getContentResolver();
        ArrayList<ContentValues> tracks = new ArrayList<>();
        // IS_MUSIC is non-zero only for music, so entries not flagged as music are left out.
        try (Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, Media.IS_MUSIC + " != 0",
                null, null)) {
            // resolver.query may return null, which is treated as no tracks; the list then stays
            // empty and saveTracks removes every stored row.
            while (cursor != null && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("_id", cursor.getLong(0));
                values.put("title", cursor.getString(1));
                values.put("artist", cursor.getString(2));
                values.put("album", cursor.getString(3));
                values.put("albumId", cursor.getLong(4));
                values.put("duration", cursor.getLong(5));
                values.put("playUrl", cursor.getString(6));
                // One extra query per track; with 500 tracks this makes 501 queries in total.
                values.put("genre", getGenre(resolver, cursor.getLong(0)));
                tracks.add(values);
            }
        } catch (SecurityException e) {
            LogPrint.e("retrieve " + e);
            return;
        }
        // Reached only after the cursor is fully read, so a partial list is never saved.
        SqlUtil.saveTracks(tracks);
    }

    /**
     * Genre name of one MediaStore track, "" when it has none.
     */
    private static String getGenre(ContentResolver resolver, long id) {
        // getContentUriForAudioId takes an int id, so the MediaStore long id is narrowed here.
        try (Cursor cursor = resolver.query(Genres.getContentUriForAudioId("external", (int) id),
                new String[]{Genres.NAME}, null, null, null)) {
            // Only the first genre row is used; no row or a null name gives "", which getNames
            // later skips.
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }
}
