package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.fragment.MineFragment;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static org.robolectric.Shadows.shadowOf;

/** The Mine-area screens reached from the app's start (AppOnHosts): the speaker's hub, screens, dialogs and results. */
public final class MineScreens {
    /** The speaker these tests drive: the first one the backend has bound. */
    public static final String MAC = BackendServer.seededDevices().get(0)[0];

    private MineScreens() {
    }

    public static SpeakerStandIn speaker() {
        Hosts.start();
        return AppOnHosts.speaker(MAC);
    }

    /** The settings hub of the speaker, opened from its card on the Mine tab. */
    public static Activity hub(AppOnHosts app) {
        click(app.main, R.id.rl_mine);
        ListView list = fragment(app.main, MineFragment.class).requireView().findViewById(R.id.listView);
        await(() -> card(list) != null);
        AppOnHosts.click(card(list).findViewById(R.id.iv_setting));
        return next(app, app.main);
    }

    private static View card(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_devicename);
            if (name != null && speaker().name.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The screen the activity started last, built and shown. */
    public static Activity next(AppOnHosts app, Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return app.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        AppOnHosts.click(activity.findViewById(id));
    }

    /** The view of the dialog fragment of this class, once it shows. */
    public static View dialog(Activity activity, Class<? extends Fragment> cls) {
        await(() -> fragment(activity, cls) != null && fragment(activity, cls).getView() != null);
        return fragment(activity, cls).getView();
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isRemoving()) return cls.cast(f);
        }
        return null;
    }

    /** The screen as the framework rebuilds it after a rotation: the new instance, once resumed. */
    public static Activity recreate(Activity activity) {
        activity.recreate();
        await(() -> rebuilt(activity) != null);
        return rebuilt(activity);
    }

    private static Activity rebuilt(Activity old) {
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == old.getClass() && a != old) return a;
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that started it for one. */
    public static void deliver(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
