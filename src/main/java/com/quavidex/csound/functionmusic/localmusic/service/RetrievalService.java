/*
 * Background service that, on creation, sets up music genre data through SqlUtil and installs a
 * new TrackController in the TrackManager singleton. Start commands only log, and binding returns
 * null.
 */
package com.quavidex.csound.functionmusic.localmusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quavidex.csound.functionmusic.localmusic.control.TrackController;
import com.quavidex.csound.functionmusic.localmusic.control.TrackManager;
import com.quavidex.csound.functionmusic.localmusic.sql.SqlUtil;

public class RetrievalService extends Service {

    private static final String TAG = "RetrievalService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logShow("onStartCommand");
        // The base onStartCommand calls onStart, so each start logs "onStartCommand" and then
        // "onStart".
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reinstalls a controller.
        return START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        logShow("onStart");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        logShow("onCreate");

        // Errors from genre setup are logged and passed over so the TrackController below is
        // always installed.
        try {
            SqlUtil.initMusicGener();
        }catch (Exception e){
            logShow("initMusicGener " + e);
        }

        // Track controller管理
        TrackController trackController = new TrackController();
        TrackManager.getInstance().setTrackController(trackController);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logShow("onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void logShow(String msg) {
        // Every message is logged at error level.
        Log.e(TAG, msg);
    }
}
