package com.quavidex.csound.functionmain.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;
import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps shared by the home tests: the app from its launcher to the home tab, signed in as the
 * backend's seeded user, with a speaker selected.
 */
public final class Home {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Home() {
    }

    public static MainActivity launch() {
        Hosts.start();
        for (SpeakerStandIn speaker : Hosts.speakers) {
            speaker.playlist = new JsonArray();
            speaker.playing = false;
        }
        Application app = Hosts.android();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, launcher);
        opened.add(loginController);
        Activity login = loginController.setup().get();
        ((EditText) login.findViewById(R.id.account_number)).setText(BackendServer.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(BackendServer.SEED_PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity());
        opened.add(mainController);
        MainActivity main = mainController.setup().visible().get();
        waitFor(() -> SpeakerControlManager.getInstance().getCurDevice() != null
                && SpeakerControlManager.getInstance().getCurDevice().isOnLine());
        return main;
    }

    /** Destroys the screens launch opened, so none of them hears the next test's events. */
    public static void close() {
        // ButterKnife's click debounce re-enables clicks in a posted runnable: let it run first
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the main looper, its clock going on, until the condition holds (replies come from the hosts' threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a home content tab and returns its fragment once shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> cls) {
        MainFragment home = (MainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName());
        View tab = home.getView().findViewById(tabId);
        tab.performClick();
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag(cls.getName()) != null);
        return (T) home.getChildFragmentManager().findFragmentByTag(cls.getName());
    }
}
