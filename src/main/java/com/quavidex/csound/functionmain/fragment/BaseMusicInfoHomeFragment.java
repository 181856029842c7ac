/*
 * Connects a home fragment to the music-info and speaker observables and turns their change
 * notifications into four abstract callbacks. Only changes whose mac matches the currently
 * selected device get through. Observers are added through the addObserver hook that the base
 * class calls in onCreateView, and they are removed in onDestroy before the base class cleanup.
 */
package com.quavidex.csound.functionmain.fragment;

import android.text.TextUtils;

import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseMusicInfoHomeFragment extends BaseHomeFragment implements Observer {

    @Override
    public void addObserver() {
        super.addObserver();
        MusicInfoControlManager.getInstance().addObserver(this);
        SpeakerControlManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Assumes every notification argument is a ChangeObject; any other type throws
        // ClassCastException. java.util.Observable calls this on the notifying thread.
        ChangeObject change = (ChangeObject) arg;
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        // Ignores the change when no device is selected, when the change has no mac, or when the
        // macs differ by exact, case-sensitive comparison.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(change.getMac()) || (!change.getMac().equals(mac))) {
            return;
        }

        // Download and push variants share a callback, and change types not listed here are
        // ignored.
        switch (change.getChangeType()) {
            case DOWNLOAD_MUSICPLAY:
            case PUSH_PLAYMUSIC:
                musicPlay();
                break;
            case DOWNLOAD_MUSICPAUSE:
            case PUSH_PAUSEMUSIC:
                musicPause();
                break;
            case PUSH_MUSICLIST:
                PushMusicInfo musicInfo = (PushMusicInfo) change.getObject();
                int mainIndex = musicInfo.getIndex();
                // The index picks the entry to play; for example, index 2 selects the third entry,
                // and an index outside the list throws IndexOutOfBoundsException.
                PushMusicInfo.MusicInfoListBean listBean = musicInfo.getMusicInfoList().get(mainIndex);
                playMusicList(listBean);
                break;
            case DEVICE_STATE_CHANGE:
                // Any state change for the selected mac is passed on as the device going offline,
                // without checking the new state.
                curMacDeviceOffline();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removed before the base class unbinds views and clears context, so later notifications
        // no longer reach this fragment.
        MusicInfoControlManager.getInstance().deleteObserver(this);
        SpeakerControlManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    protected abstract void musicPlay();

    protected abstract void musicPause();

    protected abstract void playMusicList(PushMusicInfo.MusicInfoListBean listBean);

    protected abstract void curMacDeviceOffline();
}
