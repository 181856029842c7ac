package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.MD5Utils;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.quavidex.stubs.backend.BackendServer;
import com.swipe.SwipeHorizontalMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.quavidex.csound.functionmine.activity.MineScreens.MAC;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static com.quavidex.csound.functionmine.activity.MineScreens.deliver;
import static com.quavidex.csound.functionmine.activity.SpeakerSettingTest.services;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing a speaker: the list, adding an account, and swipe-delete, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String FRIEND = "13900139000";
    private AppOnHosts app;
    private Activity shares;

    @Before
    public void setUp() {
        app = AppOnHosts.signIn();
        Activity hub = MineScreens.hub(app);
        click(hub, R.id.lay_speaker_share);
        shares = MineScreens.next(app, hub);
        await(() -> shares.findViewById(R.id.lay_share_empty).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        if (app != null) app.finish();
    }

    private View addAccount(String mobile) {
        click(shares, R.id.btn_add_share);
        Activity add = MineScreens.next(app, shares);
        ((EditText) add.findViewById(R.id.et_share_account)).setText(mobile);
        click(add, R.id.tv_Right);
        deliver(shares, add);
        return MineScreens.dialog(shares, TypeDialogFragment.class);
    }

    private String shareList() throws IOException {
        return services().postShareList(AppUtil.getUserId(), MAC).execute().body().string();
    }

    @Test
    public void addAnAccountThenSwipeDeleteIt() throws IOException {
        services().postGainCheckCode(FRIEND, 1).execute();
        services().postRegister(FRIEND, MD5Utils.encode("654321"), BackendServer.lastCode(FRIEND)).execute();
        assertEquals(View.VISIBLE, addAccount(FRIEND).findViewById(R.id.rl_addpeople_succeed).getVisibility());
        RecyclerView list = shares.findViewById(R.id.rv_share);
        await(() -> list.getChildCount() == 1);
        assertEquals(FRIEND, ((TextView) list.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
        assertTrue(shareList().contains(FRIEND));

        // A leftward swipe on the row reveals its delete menu.
        SwipeHorizontalMenuLayout row = (SwipeHorizontalMenuLayout) list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() - 120, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, row.getWidth() - 220, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, row.getWidth() - 220, y, 0));
        assertTrue(row.isMenuOpen());
        assertTrue(row.findViewById(R.id.tv_delete).performClick());
        await(() -> shares.findViewById(R.id.lay_share_empty).getVisibility() == View.VISIBLE);
        assertFalse(shareList().contains(FRIEND));
    }

    @Test
    public void anUnknownAccountShowsTheFailureWithTheServersMessage() throws IOException {
        View dialog = addAccount("13700137000");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_addpeople_fail).getVisibility());
        assertEquals("This mobile number is not registered",
                ((TextView) dialog.findViewById(R.id.tv_content_addpeoplefail)).getText().toString());
        assertFalse(shareList().contains("13700137000"));
    }
}
