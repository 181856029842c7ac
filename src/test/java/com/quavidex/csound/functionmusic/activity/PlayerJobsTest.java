/*
 * Drives the player bar and the now-playing page from sign-in against the speakers that Hosts
 * runs. started() loads three tracks onto the chosen speaker, paused on the first, and waits until
 * MusicInstance reflects that; deafen() stops the speaker answering commands, but only after
 * answers already on their way have arrived. Each test taps controls and waits on both the
 * speaker's fields and MusicInstance's status, which these tests read as 0 for paused and 2 for
 * playing. Some tests wait more than ten seconds of real time to cover the loading timeout.
 * tearDown undeafens and restarts every speaker so the next test finds them answering.
 */
package com.quavidex.csound.functionmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.widget.FingerViewGroup;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicArtistActivity;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.click;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.dialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player bar and the now-playing page (issue 6, part 7) from the app's start, against the speaker stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private AppOnHosts app;

    @After
    public void tearDown() {
        // Tests leave speakers deafened, or stopped as in the refusal test, so every speaker in
        // Hosts.speakers is reset here, not only the chosen one.
        if (app != null) app.finish();
        for (SpeakerStandIn speaker : Hosts.speakers) {
            speaker.deaf = false;
            speaker.start();
        }
    }

    /** Signed in, the chosen speaker holding three tracks, paused on the first. */
    private SpeakerStandIn started() {
        app = AppOnHosts.signIn();
        SpeakerStandIn speaker = AppOnHosts.selected();
        // Three tracks loaded in the paused state, matching the Javadoc; the later waits on "Track
        // 0" and status 0 rely on this.
        AppOnHosts.load(speaker, 3, false);
        // Asked as the Home drop-down asks when a speaker is chosen.
        MusicInfoControlManager.getInstance().getPlayList(speaker.mac);
        MusicInfoControlManager.getInstance().getPlayingMusicInfo(speaker.mac);
        // All three conditions are awaited together, so each test starts from the same list,
        // status and title.
        await(() -> MusicInstance.getInstance().getCurPlayMusicList().size() == 3 && MusicInstance.getInstance().getMusicStatus() == 0
                && "Track 0".equals(MusicInstance.getInstance().getMusicInfoListBean().getTitle()));
        return speaker;
    }

    /** Deafens the speaker once the answers on their way have come: the next heartbeat follows them. */
    private static void deafen(SpeakerStandIn speaker) {
        speaker.deaf = true;
        // The time is taken after deaf is set, so an update stamped later than it is a heartbeat
        // that came after any answer already on its way.
        long since = System.currentTimeMillis();
        await(() -> SpeakerControlManager.getInstance().getSpeakerByMac(speaker.mac).getLastUpdateTime() > since);
    }

    @Test
    public void nowPlayingPageShowsTheTrackAndItsButtonsReachTheSpeaker() {
        SpeakerStandIn speaker = started();
        // The tab resumes a paused speaker before it opens the page.
        click(app.main.findViewById(R.id.rl_musicdetail));
        // Returns the MusicDetailActivity that the tab started from main.
        MusicDetailActivity page = app.next(app.main, MusicDetailActivity.class);
        await(() -> speaker.playing && MusicInstance.getInstance().getMusicStatus() == 2);
        await(() -> "Track 0".equals(text(page, R.id.tv_title)) && "Artist 0".equals(text(page, R.id.tv_name)));
        // The total time shown comes from the length of the tracks that load() gave the speaker.
        assertEquals("03:00", text(page, R.id.tv_whole_time));

        click(page.findViewById(R.id.rl_next));
        // Each step waits on both sides, the speaker's index and the page's title, so a change
        // seen on only one of them isn't enough.
        await(() -> speaker.index == 1 && "Track 1".equals(text(page, R.id.tv_title)));
        click(page.findViewById(R.id.rl_pre));
        await(() -> speaker.index == 0 && "Track 0".equals(text(page, R.id.tv_title)));
        click(page.findViewById(R.id.img_playingstatus));
        await(() -> !speaker.playing);
        click(page.findViewById(R.id.rl_playmode));
        // One tap on the play-mode button must leave the speaker in mode 3.
        await(() -> speaker.mode == 3);

        // The panel lists the tracks, the playing one first here, and plays a tapped row.
        View panel = page.findViewById(R.id.ll_playlist);
        click(page.findViewById(R.id.rl_playlist));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The count is formatted into the playlist_num string as the text "3".
        assertEquals(page.getString(R.string.playlist_num, "3"), text(page, R.id.tv_num));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the test
        // waits for all three rows before tapping row 2.
        await(() -> rows.getChildCount() == 3);
        click(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lin_bg));
        await(() -> speaker.index == 2 && speaker.playing && "Track 2".equals(text(page, R.id.tv_title)));

        // The panel closes three ways: the close button, the transparent area around it, and Back.
        // Back closes only the panel, and the page stays open until rl_up is tapped.
        click(page.findViewById(R.id.tv_close));
        assertEquals(View.GONE, panel.getVisibility());
        click(page.findViewById(R.id.rl_playlist));
        click(page.findViewById(R.id.view_lay_playlist_transparency));
        assertEquals(View.GONE, panel.getVisibility());
        click(page.findViewById(R.id.rl_playlist));
        page.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(page.isFinishing());
        click(page.findViewById(R.id.rl_up));
        assertTrue(page.isFinishing());
    }

    @Test
    public void swipingThePageDownPastAQuarterClosesIt() {
        started();
        // Opened directly rather than through the tab, so the paused speaker is not resumed first.
        MusicDetailActivity page = app.open(MusicDetailActivity.class, new Intent());
        FingerViewGroup finger = page.findViewById(R.id.fingerViewGroup);
        int height = page.getResources().getDisplayMetrics().heightPixels;
        // A tenth of the screen height is under the quarter threshold: the page stays open and
        // springs back to a translation of about 0. A third is over it and closes the page; with a
        // height of 800 px, 80 px springs back and 266 px closes.
        drag(finger, height / 10);
        assertFalse(page.isFinishing());
        assertEquals(0f, finger.getTranslationY(), 1f);
        drag(finger, height / 3);
        assertTrue(page.isFinishing());
    }

    @Test
    public void playerBarFollowsTheSpeakerAndFallsBackToPausedWhenNoReportComes() {
        SpeakerStandIn speaker = started();
        // The player bar is tested on LocalMusicArtistActivity, one of the screens that shows it.
        LocalMusicArtistActivity screen = app.open(LocalMusicArtistActivity.class, new Intent());
        await(() -> "Track 0".equals(text(screen, R.id.tv_title)));
        click(screen.findViewById(R.id.rl_play_statues));
        await(() -> speaker.playing && MusicInstance.getInstance().getMusicStatus() == 2);
        click(screen.findViewById(R.id.rl_next));
        await(() -> speaker.index == 1 && "Track 1".equals(text(screen, R.id.tv_title)));
        // The loading marker is hidden again once the speaker has answered.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.img_preparing).getVisibility());

        // Two taps on next before the speaker answers: its report ends the loading for good.
        deafen(speaker);
        long tapped = System.currentTimeMillis();
        click(screen.findViewById(R.id.rl_next));
        click(screen.findViewById(R.id.rl_next));
        speaker.deaf = false;
        // The speaker answers again, and a playing-info request makes it report, which must end
        // the loading from both taps.
        MusicInfoControlManager.getInstance().getPlayingMusicInfo(speaker.mac);
        await(() -> screen.findViewById(R.id.img_preparing).getVisibility() == View.INVISIBLE);
        // The wait runs to 11 s after the taps, past the 10 s loading timeout, so status 2
        // afterwards shows no leftover timer from either tap turned the bar to paused. The longer
        // await is used because the condition takes over ten seconds to come true.
        await(15, () -> System.currentTimeMillis() > tapped + 11000);
        assertEquals(2, MusicInstance.getInstance().getMusicStatus());

        // A speaker whose answer gets lost leaves "loading" for paused after 10 s.
        deafen(speaker);
        click(screen.findViewById(R.id.rl_next));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_preparing).getVisibility());
        await(15, () -> screen.findViewById(R.id.img_preparing).getVisibility() == View.INVISIBLE);
        assertEquals(0, MusicInstance.getInstance().getMusicStatus());
    }

    @Test
    public void pageWaitingForASilentSpeakerFallsBackToPaused() {
        SpeakerStandIn speaker = started();
        MusicDetailActivity page = app.open(MusicDetailActivity.class, new Intent());
        ImageView status = page.findViewById(R.id.img_playingstatus);
        click(status);
        // same() compares drawables by their ConstantState, which is how the test tells the play
        // icon from the pause icon.
        await(() -> speaker.playing && same(status, page, R.mipmap.music_play));
        deafen(speaker);
        click(page.findViewById(R.id.rl_next));
        View loading = page.findViewById(R.id.rl_musicpreparing);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The timer fires on another thread; the views change on the main one.
        await(15, () -> loading.getVisibility() == View.INVISIBLE);
        // The icon is awaited separately, since it may change after the loading view is hidden.
        await(() -> same(status, page, R.mipmap.music_pause));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(0, MusicInstance.getInstance().getMusicStatus());
    }

    @Test
    public void rowTappedWhileNextLoadsKeepsThePagePlayingPastTheTimeout() {
        SpeakerStandIn speaker = started();
        MusicDetailActivity page = app.open(MusicDetailActivity.class, new Intent());
        ImageView status = page.findViewById(R.id.img_playingstatus);
        click(page.findViewById(R.id.rl_playlist));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 3);
        // Next, and at once a row: its track arrives while next still loads.
        long end = System.currentTimeMillis() + 11000;
        page.findViewById(R.id.rl_next).performClick();
        // The row is tapped right after next, so the tapped track arrives while next is still
        // loading.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lin_bg).performClick();
        await(() -> speaker.index == 2 && speaker.playing && MusicInstance.getInstance().getMusicStatus() == 2
                && "Track 2".equals(text(page, R.id.tv_title)) && same(status, page, R.mipmap.music_play));
        // Once the track plays, no wait is left to time out ten seconds after the taps.
        boolean[] paused = new boolean[1];
        await(() -> {
            paused[0] |= MusicInstance.getInstance().getMusicStatus() != 2 || !same(status, page, R.mipmap.music_play);
            return System.currentTimeMillis() > end;
        });
        assertFalse(paused[0]);
    }

    @Test
    public void commandsAreRefusedWithTheirReasonInOrder() {
        app = AppOnHosts.signIn();
        MusicInstance music = MusicInstance.getInstance();
        SpeakerControlManager manager = SpeakerControlManager.getInstance();
        String selected = manager.getSelectDeviceMac();
        // Empties the playlist, so the first checks below run with no tracks.
        music.resetMusicInfo();
        // An empty playlist is told before anything else about an online speaker.
        assertEquals(app.main.getString(R.string.get_playlist_failed), music.isPlayListConditionOk());
        // An empty string is the result when the instruction conditions hold.
        assertEquals("", music.isDeviceInstructionConditionOk());

        // Silent, so no heartbeat brings it back while this runs.
        AppOnHosts.selected().stop();
        // The speaker is stopped before being marked offline, so no heartbeat marks it online
        // again.
        manager.getSpeakerByMac(selected).setOnLine(false);
        // Even offline, the empty playlist is reported first; push and next report that the
        // speaker is offline.
        assertEquals(app.main.getString(R.string.get_playlist_failed), music.isPlayListConditionOk());
        assertEquals(app.main.getString(R.string.thedeviceisoffline), music.isPushMusicConditionOk());
        assertEquals(app.main.getString(R.string.thedeviceisoffline), music.next());
        // The page shows the reason in its dialog.
        click(app.main.findViewById(R.id.rl_musicdetail));
        await(() -> dialogs(app.main).contains(app.main.getString(R.string.thedeviceisoffline)));

        // With no speaker selected, the not-bound reason comes before the empty-playlist reason
        // for both checks.
        manager.setSelectDeviceMac("");
        assertEquals(app.main.getString(R.string.the_account_isnotbinddevice), music.isDeviceInstructionConditionOk());
        assertEquals(app.main.getString(R.string.the_account_isnotbinddevice), music.isPlayListConditionOk());
    }

    private static boolean same(ImageView view, Activity activity, int id) {
        // Drawables inflated from the same resource share a ConstantState, so equality here means
        // the view shows that resource.
        return view.getDrawable().getConstantState().equals(activity.getDrawable(id).getConstantState());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Simulates a finger drag: down at y 200, a move to half of dy, a move to all of dy, then up,
     * each 50 ms apart. The looper is then idled for 1 s so posted work, such as a spring-back or
     * a finish, runs before the caller asserts.
     */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200 + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
