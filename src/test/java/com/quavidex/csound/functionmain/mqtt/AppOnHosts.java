package com.quavidex.csound.functionmain.mqtt;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its start on the stand-in hosts for the speaker and player tests: the seeded user
 * signs in on the launcher and MainActivity runs until every seeded speaker reports online.
 */
public final class AppOnHosts {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    public final MainActivity main;

    private AppOnHosts(ActivityController<MainActivity> main) {
        opened.add(main);
        this.main = main.get();
    }

    public static AppOnHosts signIn() {
        Hosts.start();
        BackendServer.reset();
        Hosts.android();
        for (SpeakerStandIn speaker : Hosts.speakers) {
            speaker.features = 15;
            speaker.start();
        }
        return launch();
    }

    /** The app closed and launched again: the launcher goes straight on while signed in. */
    public AppOnHosts restart() {
        finish();
        return launch();
    }

    private static AppOnHosts launch() {
        ActivityController<LoginActivity> launcher = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = launcher.get();
        if (!SharePreferecnceMainUtils.getLoginStatuus()) {
            ((EditText) login.findViewById(R.id.account_number)).setText(BackendServer.SEED_MOBILE);
            ((EditText) login.findViewById(R.id.password)).setText(BackendServer.SEED_PASSWORD);
            click(login.findViewById(R.id.login));
        }
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppOnHosts app = new AppOnHosts(Robolectric.buildActivity(MainActivity.class, next).setup());
        app.opened.add(launcher);
        if (app.main.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allowStorage(app.main);
        }
        await(() -> {
            for (SpeakerStandIn s : Hosts.speakers) {
                GainWifiDeviceList.ContentBean bean = SpeakerControlManager.getInstance().getSpeakerByMac(s.mac);
                if (bean == null || !bean.isOnLine()) return false;
            }
            return true;
        });
        return app;
    }

    /** The user taps "Allow" on the storage permission the music tab asks for before it indexes the library. */
    public static void allowStorage(Activity main) {
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // the tap closes the permission dialog the request opened
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The stand-in of the chosen speaker. */
    public static SpeakerStandIn selected() {
        return speaker(SpeakerControlManager.getInstance().getSelectDeviceMac());
    }

    public static SpeakerStandIn speaker(String mac) {
        for (SpeakerStandIn s : Hosts.speakers) {
            if (s.mac.equals(mac)) return s;
        }
        throw new AssertionError("no speaker " + mac);
    }

    /** Opens the screen the activity started last, which must be of this class. */
    public <T extends Activity> T next(Activity from, Class<T> cls) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** Destroys every screen opened, last first, so MainActivity stops the MQTT managers. */
    public void finish() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    public static void click(View view) {
        // ButterKnife's debouncing listener takes the next tap only after the main looper ran.
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    public static void await(BooleanSupplier condition) {
        await(15, condition);
    }

    /** Runs the main looper, its clock going on, until the condition holds (MQTT and HTTP answer on other threads). */
    public static void await(int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the dialog fragments the screen shows. */
    public static String dialogs(FragmentActivity activity) {
        return dialogs(activity.getSupportFragmentManager());
    }

    private static String dialogs(FragmentManager manager) {
        StringBuilder out = new StringBuilder();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) f).getDialog();
                View view = dialog != null ? dialog.getWindow().getDecorView() : f.getView();
                if (view != null) out.append(texts(view));
            }
            out.append(dialogs(f.getChildFragmentManager()));
        }
        return out.toString();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** What another phone of the same account does: unbinds the speaker at the backend. */
    public static void unbindElsewhere(String mac) throws Exception {
        assertEquals(200, HttpReqManager.createService(RequestServices.class).postDeviceDelete(AppUtil.getUserId(), mac).execute().code());
    }

    /** A playlist of n tracks "Track i" / "Artist i", handed to the speaker as another phone would. */
    public static void load(SpeakerStandIn speaker, int n, boolean play) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < n; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"Track ").append(i).append("\",\"artist\":\"Artist ").append(i)
                    .append("\",\"songPicUrl\":\"\",\"playUrl\":\"http://radio.invalid/").append(i).append(".mp3\"}");
        }
        speaker.onCommand(command("PushPlaylist", "{\"total\":" + n + ",\"index\":0,\"musicInfoList\":[" + list + "]}"));
        if (!play) speaker.onCommand(command("PlayControl", "{\"action\":2}"));
    }

    private static String command(String name, String payload) {
        return "{\"header\":{\"namespace\":\"Music\",\"name\":\"" + name + "\",\"mac\":\"\"},\"payload\":" + payload + "}";
    }
}
