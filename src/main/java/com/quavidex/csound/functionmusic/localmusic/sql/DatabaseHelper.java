/*
 * Creates and opens the local SQLite database "music.db" at schema version 5, which holds three
 * tables: music tracks, playlists and Wi-Fi connection details. A shared instance is built lazily
 * from the application context. SQLiteOpenHelper calls onCreate for a new database file and
 * onUpgrade when the stored version is lower. Both paths look each table up in sqlite_master
 * before running its CREATE TABLE, so a table that already exists is skipped instead of failing.
 * The getters give the table names to code that queries these tables.
 */
package com.quavidex.csound.functionmusic.localmusic.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.log.LogPrint;

/**
 * sql数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final String PLAYLIST = "CREATE TABLE playlist(id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR(256));";

    /**
     * Every musiclist column except the key has a default, so a row inserted with only some
     * columns gets '' for text and 0 for numbers; _id is a separate plain column, not the
     * autoincrement id key.
     */
    private final String MUSICLIST = "CREATE TABLE musiclist(id INTEGER PRIMARY KEY AUTOINCREMENT , title VARCHAR(256) DEFAULT '',"
            + "artist VARCHAR(256) DEFAULT '',playUrl VARCHAR(256) DEFAULT '',"
            + "albumId INTEGER DEFAULT 0,album VARCHAR(256) DEFAULT '',"
            + "playcount INTEGER DEFAULT 0,_id INTEGER DEFAULT 0,"
            + "playlist VARCHAR(256) DEFAULT '',genre VARCHAR(256) DEFAULT '',duration INTEGER DEFAULT 0);";
    public final String WIFICONNECT = "CREATE TABLE wificonnect(id INTEGER PRIMARY KEY AUTOINCREMENT , ip VARCHAR(20),ssid VARCHAR(20),mac VARCHAR(20),apikey VARCHAR(20));";

    private final String tableMusic = "musiclist";
    private final String tablePlaylist = "playlist";
    private final String tableWifiConnect = "wificonnect";

    private static DatabaseHelper mInstance = null;

    /**
     * Synchronized so that several threads making the first call together do not each build a
     * helper; the application context keeps the helper independent of any single screen.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(CBoosterApplication.getInstance().getApplicationContext());
        }
        return mInstance;
    }

    public DatabaseHelper(Context context) {
        // Opening a file stored at a version below 5 triggers onUpgrade; the null factory means
        // the default cursor type is used.
        super(context, "music.db", null, 5);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // These CREATE TABLE statements have no IF NOT EXISTS, so running one on an existing table
        // would throw; the check avoids that.
        if (!checkTable(db, tableMusic)) {
            db.execSQL(MUSICLIST);
        }

        if (!checkTable(db, tablePlaylist)) {
            db.execSQL(PLAYLIST);
        }
        if (!checkTable(db, tableWifiConnect)) {
            db.execSQL(WIFICONNECT);
        }

    }

    /**
     * Returns true only when sqlite_master has at least one row with the given name; any query
     * exception counts as "absent", and the finally block closes the cursor on every path,
     * including the early returns.
     */
    private boolean checkTable(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        try {
            String sql = "select * from sqlite_master where name = ?";
            cursor = db.rawQuery(sql, new String[]{table});
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogPrint.e("oldVersion==" + oldVersion + ",,newVersion===" + newVersion);
        // Upgrading only adds wificonnect when it is missing and leaves the other tables
        // untouched; for example, going from 4 to 5 creates wificonnect if an older schema lacked
        // it.
        if (oldVersion < newVersion) {
            if (!checkTable(db, tableWifiConnect)) {
                db.execSQL(WIFICONNECT);
            }
        }
    }

    public String getTableMusic() {
        return tableMusic;
    }

    public String getTablePlaylist() {
        return tablePlaylist;
    }

    public String getTableWifiConnect() {
        return tableWifiConnect;
    }
}
