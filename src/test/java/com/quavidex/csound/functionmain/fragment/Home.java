package com.quavidex.csound.functionmain.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.speaker.SpeakerStandIn;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test steps shared by the home tests: the app signed in on its hosts (AppOnHosts) with speakers
 * that play nothing yet, and the home content tabs.
 */
public final class Home {

    private static AppOnHosts app;

    private Home() {
    }

    public static MainActivity launch() {
        Hosts.start();
        for (SpeakerStandIn speaker : Hosts.speakers) {
            speaker.playlist = new JsonArray();
            speaker.playing = false;
        }
        app = AppOnHosts.signIn();
        return app.main;
    }

    /** The app closed and launched again, still signed in, on the backend as it is now. */
    public static MainActivity restart() {
        app = app.restart();
        return app.main;
    }

    /** Destroys the screens launch opened, so none of them hears the next test's events. */
    public static void close() {
        // ButterKnife's click debounce re-enables clicks in a posted runnable: let it run first
        ShadowLooper.idleMainLooper();
        app.finish();
    }

    /** Taps a home content tab and returns its fragment once shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> cls) {
        MainFragment home = (MainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName());
        View tab = home.getView().findViewById(tabId);
        tab.performClick();
        AppOnHosts.await(() -> home.getChildFragmentManager().findFragmentByTag(cls.getName()) != null);
        return (T) home.getChildFragmentManager().findFragmentByTag(cls.getName());
    }
}
