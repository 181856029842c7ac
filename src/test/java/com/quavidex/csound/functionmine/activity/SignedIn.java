package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.fragment.MineFragment;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its start for the Mine-area tests: the seeded user logs in on the launcher, and
 * MainActivity runs until the seeded speakers report online.
 */
final class SignedIn {
    static final String MAC = BackendServer.seededDevices().get(0)[0];
    final ActivityController<MainActivity> main;

    private SignedIn(ActivityController<MainActivity> main) {
        this.main = main;
    }

    static SignedIn start() {
        Hosts.start();
        BackendServer.reset();
        Hosts.android();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_number)).setText(BackendServer.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(BackendServer.SEED_PASSWORD);
        click(login, R.id.login);
        Intent next = await(login, () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SignedIn app = new SignedIn(Robolectric.buildActivity(MainActivity.class, next).setup());
        await(() -> {
            GainWifiDeviceList.ContentBean speaker = SpeakerControlManager.getInstance().getSpeakerByMac(MAC);
            return speaker != null && speaker.isOnLine();
        });
        return app;
    }

    static SpeakerStandIn speaker() {
        Hosts.start();
        for (SpeakerStandIn s : Hosts.speakers) {
            if (s.mac.equals(MAC)) return s;
        }
        throw new IllegalStateException(MAC + " " + Hosts.speakers.size() + " " + Hosts.class.getClassLoader());
    }

    /** The settings hub of the speaker, opened from its card on the Mine tab. */
    Activity hub() {
        MainActivity activity = main.get();
        click(activity, R.id.rl_mine);
        ListView list = fragment(activity, MineFragment.class).requireView().findViewById(R.id.listView);
        await(() -> row(list) != null);
        assertTrue(row(list).findViewById(R.id.iv_setting).performClick());
        return next(activity);
    }

    /** The speaker's card on the Mine tab, found by its name. */
    static View row(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_devicename);
            if (name != null && speaker().name.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The view of the shown dialog fragment of this class, once it shows. */
    static View dialog(Activity activity, Class<? extends Fragment> cls) {
        await(() -> fragment(activity, cls) != null && fragment(activity, cls).getView() != null);
        return fragment(activity, cls).getView();
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isRemoving()) return cls.cast(f);
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that started it for one. */
    static void deliver(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens a screen of the speaker the way the Mine tab and the settings hub do. */
    <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(main.get(), cls).putExtra("EXTRA_MAC", MAC);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity started last, built and shown. */
    static Activity next(Activity from) {
        Intent intent = await(from, () -> shadowOf(from).peekNextStartedActivity() != null);
        shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // ButterKnife's debouncing listener takes the next tap only after the main looper ran.
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
    }

    void finish() {
        main.pause().stop().destroy();
    }

    static Intent await(Activity activity, BooleanSupplier condition) {
        await(condition);
        return shadowOf(activity).peekNextStartedActivity();
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
