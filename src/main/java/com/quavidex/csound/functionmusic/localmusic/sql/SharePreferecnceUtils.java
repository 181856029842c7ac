/*
 * Stores app settings and small saved values in one private SharedPreferences file named by
 * SHARE_CSMART, with each value under its own key. Every setter except saveSpeakerList writes
 * through commit, which writes synchronously; saveSpeakerList uses apply, which writes
 * asynchronously. Getters return a fixed default when a key has never been written. Most methods
 * reach the file through getSharedPreferences, which resolves the application context. The image
 * URL and speaker list methods call getSharedPreferences on the application instance directly,
 * with the same name and mode, so they read and write the same file.
 */
package com.quavidex.csound.functionmusic.localmusic.sql;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quavidex.csound.CBoosterApplication;

public class SharePreferecnceUtils {
    /**
     * The constants below are key names inside the preference file, except SHARE_CSMART, which is
     * the file name itself.
     */
    private static final String SHARE_IMGURL = "com.quavidex.ccvoice.share.imgurl";
    private static final String SHARE_LOGIN = "com.quavidex.ccvoice.share.login";
    private static final String SHARE_LOGIN_STATE = "com.quavidex.ccvoice.share.state";
    private static final String SHARE_SOURCE = "com.quavidex.ccvoice.share.source";
    private static final String SHARE_AUTHORIZATIONLOGOIN = "com.quavidex.ccvoice.share.authorizationlogin";
    private static final String SHARE_SPEECHCTRHISTORYALLCOUNT = "com.quavidex.ccvoice.share.speechctrhistoryallcount";
    private static final String SHART_FIRST_START = "com.quavidex.ccvoice.share.fisrt.start";
    private static final String SHART_FIRST_START_UPDATAGENER = "com.quavidex.ccvoice.share.fisrt.start.updategener";
    private static final String SHARE_CSMART = "com.quavidex.ccvoice.";
    private static final String SHARE_PREFERENCE_BTSMART = "com.quavidex.ccvoice.SHARE_PREFERENCE_C_SMART";
    private static final String RECENT_ONLINE_MUSIC_JSON = "com.quavidex.ccvoice.recent_online_music_json";
    /**
     * A prefix, not a full key: each speaker id gets its own entry, e.g. speaker id "42" is stored
     * under "DEVICE_LIST:42".
     */
    private static final String SHARE_DEVICE_LIST = "DEVICE_LIST:";


    public static void setSource(int source) {
        // commit blocks the calling thread until the write finishes, and its boolean success
        // result is dropped here.
        getSharedPreferences(SHARE_CSMART).edit().putInt(SHARE_SOURCE, source).commit();
    }

    public static int getSource() {
        // Reads 0 until setSource has stored a value.
        return getSharedPreferences(SHARE_CSMART).getInt(SHARE_SOURCE, 0);
    }

    public static void setLoginState(boolean state) {
        getSharedPreferences(SHARE_CSMART).edit().putBoolean(SHARE_LOGIN_STATE, state).commit();
    }

    public static boolean getLoginState() {
        return getSharedPreferences(SHARE_CSMART).getBoolean(SHARE_LOGIN_STATE, false);
    }

    public static void setLoginInfo(String userInfo) {
        getSharedPreferences(SHARE_CSMART).edit().putString(SHARE_LOGIN, userInfo)
                .commit();
    }

    public static String getLoginInfo() {
        // Returns null when no login info has been saved, so callers must handle null.
        return getSharedPreferences(SHARE_CSMART).getString(SHARE_LOGIN, null);
    }

    public static void setAuthorizationLogin(boolean state) {
        getSharedPreferences(SHARE_CSMART).edit().putBoolean(SHARE_AUTHORIZATIONLOGOIN, state)
                .commit();
    }

    public static boolean getAuthorizationLogin() {
        return getSharedPreferences(SHARE_CSMART).getBoolean(
                SHARE_AUTHORIZATIONLOGOIN, false);
    }

    public static void setSpeechCtrHistoryAllCount(int allcount) {
        getSharedPreferences(SHARE_CSMART).edit().putInt(
                SHARE_SPEECHCTRHISTORYALLCOUNT, allcount).commit();
    }

    public static int getSpeechCtrHistoryAllCount() {
        return getSharedPreferences(SHARE_CSMART)
                .getInt(SHARE_SPEECHCTRHISTORYALLCOUNT, 0);
    }

    public static void setFirstStart(boolean isFirst) {
        getSharedPreferences(SHARE_CSMART).edit().putBoolean(SHART_FIRST_START, isFirst)
                .commit();
    }

    public static boolean getFirstStart() {
        // The default is true, so a fresh install counts as a first start until
        // setFirstStart(false) is written.
        return getSharedPreferences(SHARE_CSMART).getBoolean(
                SHART_FIRST_START, true);
    }

    public static void setFirstStartUpdataGener(boolean isFirst) {
        getSharedPreferences(SHARE_CSMART).edit().putBoolean(
                SHART_FIRST_START_UPDATAGENER, isFirst).commit();
    }

    public static boolean getFirstStartUpdataGener() {
        // Tracked separately from the plain first-start flag, and also defaults to true until
        // explicitly cleared.
        return getSharedPreferences(SHARE_CSMART).getBoolean(
                SHART_FIRST_START_UPDATAGENER, true);
    }

    /**
     * Passing the same name always opens the same backing file, so all the setters and getters
     * share one store.
     */
    private static SharedPreferences getSharedPreferences(String name) {
        return openSharedPreferences(name);
    }

    private static Context getApplicationContext() {
        return CBoosterApplication.getInstance().getApplicationContext().getApplicationContext();
    }

    private static SharedPreferences openSharedPreferences(String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return getApplicationContext().getSharedPreferences(name,
                Activity.MODE_PRIVATE);
    }


    public static void setShareImgurl(String imgurl) {
        CBoosterApplication.getInstance().getSharedPreferences(SHARE_CSMART,
                Activity.MODE_PRIVATE).edit().putString(SHARE_IMGURL, imgurl).commit();
    }

    public static String getShareImgurl() {
        // Returns "" rather than null when no URL has been stored, unlike getLoginInfo.
        return CBoosterApplication.getInstance().getSharedPreferences(SHARE_CSMART,
                Activity.MODE_PRIVATE).getString(SHARE_IMGURL, "");
    }

    public static void saveSpeakerList(String speakerId, String deviceList) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting a failed write.
        CBoosterApplication.getInstance().getSharedPreferences(SHARE_CSMART,
                Activity.MODE_PRIVATE).edit().putString(SHARE_DEVICE_LIST + speakerId, deviceList).apply();
    }

    public static String getSpeakerList(String speakerId) {
        // Returns "" when no list has been saved for that speaker id.
        return CBoosterApplication.getInstance().getSharedPreferences(SHARE_CSMART,
                Activity.MODE_PRIVATE).getString(SHARE_DEVICE_LIST + speakerId, "");
    }

}
