/*
 * Checks the speaker's share screen against BackendServer: adding an account, the success and
 * failure dialogs, swipe-to-delete, error statuses, and a rotation while the result dialog is up.
 * Each test starts from setUp on an empty share list for the MineScreens speaker. Accounts are
 * added through the add screen, whose result is delivered back. The backend's own share list, read
 * through the app's HTTP services, confirms what was stored.
 */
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.quavidex.csound.functionmine.activity.MineScreens.MAC;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static com.quavidex.csound.functionmine.activity.MineScreens.deliver;
import static com.quavidex.csound.functionmine.activity.SpeakerSettingTest.services;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sharing a speaker: the list, adding an account, and swipe-delete, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The second account's mobile; it is registered first in every test that needs a share to
     * succeed.
     */
    private static final String FRIEND = "13900139000";
    private AppOnHosts app;
    private Activity shares;

    @Before
    public void setUp() {
        app = AppOnHosts.signIn();
        Activity hub = MineScreens.hub(app);
        click(hub, R.id.lay_speaker_share);
        shares = MineScreens.next(app, hub);
        // Each test begins with no shares on the speaker.
        await(() -> shares.findViewById(R.id.lay_share_empty).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        if (app != null) app.finish();
    }

    /**
     * Returns the result dialog's view once it shows.
     */
    private View addAccount(String mobile) {
        enterAccount(mobile);
        return MineScreens.dialog(shares, TypeDialogFragment.class);
    }

    /**
     * Types the mobile on the add screen, confirms, and delivers the add screen's result to the
     * share screen.
     */
    private void enterAccount(String mobile) {
        click(shares, R.id.btn_add_share);
        Activity add = MineScreens.next(app, shares);
        ((EditText) add.findViewById(R.id.et_share_account)).setText(mobile);
        click(add, R.id.tv_Right);
        deliver(shares, add);
    }

    /**
     * Gets a check code for the mobile, then registers it with the MD5 of a fixed password and the
     * code the backend last issued, so the backend knows the account.
     */
    private static void register(String mobile) throws IOException {
        services().postGainCheckCode(mobile, 1).execute();
        services().postRegister(mobile, MD5Utils.encode("654321"), BackendServer.lastCode(mobile)).execute();
    }

    /** A leftward swipe on the row reveals its delete menu, which is tapped. */
    private static void swipeDelete(View view) {
        // Presses 20 px inside the right edge, moves left by 100 px twice over 100 ms, and lifts
        // 220 px in from the edge. The row must report its menu open before delete is tapped.
        SwipeHorizontalMenuLayout row = (SwipeHorizontalMenuLayout) view;
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, row.getWidth() - 120, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, row.getWidth() - 220, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, row.getWidth() - 220, y, 0));
        assertTrue(row.isMenuOpen());
        assertTrue(row.findViewById(R.id.tv_delete).performClick());
    }

    private String shareList() throws IOException {
        // Asks the backend directly for the speaker's shares under the signed-in user id and
        // returns the raw body, without going through the screen.
        return services().postShareList(AppUtil.getUserId(), MAC).execute().body().string();
    }

    @Test
    public void addAnAccountThenSwipeDeleteIt() throws IOException {
        register(FRIEND);
        // The dialog shows its success panel.
        assertEquals(View.VISIBLE, addAccount(FRIEND).findViewById(R.id.rl_addpeople_succeed).getVisibility());
        RecyclerView list = shares.findViewById(R.id.rv_share);
        await(() -> list.getChildCount() == 1);
        assertEquals(FRIEND, ((TextView) list.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
        assertTrue(shareList().contains(FRIEND));

        // After the swipe delete, the placeholder returns and the backend no longer lists the
        // account.
        swipeDelete(list.getChildAt(0));
        await(() -> shares.findViewById(R.id.lay_share_empty).getVisibility() == View.VISIBLE);
        assertFalse(shareList().contains(FRIEND));
    }

    @Test
    public void anUnknownAccountShowsTheFailureWithTheServersMessage() throws IOException {
        // For an unregistered mobile, the failure panel carries the server's message text and
        // nothing is stored.
        View dialog = addAccount("13700137000");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_addpeople_fail).getVisibility());
        assertEquals("This mobile number is not registered",
                ((TextView) dialog.findViewById(R.id.tv_content_addpeoplefail)).getText().toString());
        assertFalse(shareList().contains("13700137000"));
    }

    @Test
    public void errorStatusesOnAddDeleteAndListCloseTheProgressAndKeepTheRows() throws IOException {
        register(FRIEND);
        // A 500 on add closes the progress dialog, no result dialog appears, and the backend has
        // no share.
        BackendServer.failNext("/device/share/add", 500);
        enterAccount(FRIEND);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(MineScreens.fragment(shares, TypeDialogFragment.class));
        assertFalse(shareList().contains(FRIEND));

        // A working add, then a 500 on delete: the row and the backend share both stay.
        addAccount(FRIEND);
        RecyclerView list = shares.findViewById(R.id.rv_share);
        await(() -> list.getChildCount() == 1);
        BackendServer.failNext("/device/share/delete", 500);
        swipeDelete(list.getChildAt(0));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shareList().contains(FRIEND));

        // The delete goes through, but the list asked for after it fails: the row stays until the next load.
        BackendServer.failNext("/device/share/list", 500);
        swipeDelete(list.getChildAt(0));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shareList().contains(FRIEND));
        // The screen still shows its one row.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theResultDialogComesBackAfterARotation() throws IOException {
        register(FRIEND);
        addAccount(FRIEND);
        // recreate returns the new instance, and the dialog is looked up on that instance.
        Activity rotated = MineScreens.recreate(shares);
        View dialog = MineScreens.dialog(rotated, TypeDialogFragment.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_addpeople_succeed).getVisibility());
        // It still closes itself, and the rebuilt screen lists the account.
        await(() -> MineScreens.fragment(rotated, TypeDialogFragment.class) == null);
        RecyclerView list = rotated.findViewById(R.id.rv_share);
        await(() -> list.getChildCount() == 1);
    }
}
