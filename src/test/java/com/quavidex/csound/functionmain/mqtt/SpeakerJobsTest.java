/*
 * Drives the signed-in app against BackendServer, the broker and the SpeakerStandIn objects, and
 * checks speaker jobs: the HTTP speaker list and lost bindings, heartbeat-driven online state,
 * choosing a speaker on Home, volume keys, the Mine cards and their feature-gated buttons, a
 * report with no header, and the bean merge rules. Every test but the last starts from
 * AppOnHosts.signIn and reads results through the SpeakerControlManager singleton. It polls with
 * await because replies arrive asynchronously. Hosts.speakers is static and shared between tests,
 * so tearDown restarts each speaker and a speaker stopped by one test is not left silent for the
 * next.
 */
package com.quavidex.csound.functionmain.mqtt;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.fragment.MainFragment;
import com.quavidex.csound.functionmain.fragment.MineFragment;
import com.quavidex.csound.functionmine.activity.AlarmListActivity;
import com.quavidex.csound.functionmine.activity.SpeakerSettingActivity;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.click;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.dialogs;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.speaker;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speaker jobs of issue 5 over MQTT, from the app's start, against the backend, the broker and the speaker stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerJobsTest {
    /**
     * Held so tearDown can finish whichever app instance the test ended with, including the one
     * returned by restart.
     */
    private AppOnHosts app;

    @After
    public void tearDown() {
        // Null when a test never signs in, as the bean-merge test does.
        if (app != null) app.finish();
        // Restarting each speaker undoes a stop() left by the offline test, even when that test
        // failed before its own start().
        for (SpeakerStandIn speaker : Hosts.speakers) speaker.start();
    }

    @Test
    public void speakerListComesOverHttpAndSpeakersUnboundElsewhereAreShown() throws Exception {
        // Sign-in has already fetched the list, so it holds one entry per speaker in
        // Hosts.speakers.
        app = AppOnHosts.signIn();
        SpeakerControlManager manager = SpeakerControlManager.getInstance();
        assertEquals(Hosts.speakers.size(), manager.getSpeakers().size());
        // The second speaker is the one later unbound from another account.
        SpeakerStandIn gone = Hosts.speakers.get(1);
        assertEquals(gone.name, manager.getSpeakerByMac(gone.mac).getName());

        // A list request the server fails leaves the list as it was.
        BackendServer.failNext("/device/list", 500);
        // The visit to Mine sends the list request that failNext answers with 500, and the list
        // keeps its old entries.
        click(app.main.findViewById(R.id.rl_mine));
        click(app.main.findViewById(R.id.rl_home));
        // The unbinding happens only on the backend and no request follows it, so the count below
        // still matches all speakers.
        AppOnHosts.unbindElsewhere(gone.mac);
        assertEquals(Hosts.speakers.size(), manager.getSpeakers().size());
        // The Mine tab asks for the list again and names the speakers the account lost.
        click(app.main.findViewById(R.id.rl_mine));
        // The second visit's request succeeds: the manager drops the unbound speaker, and a dialog
        // then names it.
        await(() -> manager.getSpeakerByMac(gone.mac) == null);
        await(() -> dialogs(app.main).contains(gone.name));
        assertEquals(Hosts.speakers.size() - 1, manager.getSpeakers().size());
    }

    @Test
    public void speakerGoesOfflineWhenItsHeartbeatsStopAndCannotBeChosenThen() {
        app = AppOnHosts.signIn();
        SpeakerControlManager manager = SpeakerControlManager.getInstance();
        // Needs at least two speakers; the selected one keeps its heartbeats, so the selection has
        // somewhere to stay.
        String other = otherThanSelected();
        speaker(other).stop();
        // No heartbeat for more than 10 s, seen by a check every 11 s.
        await(25, () -> !manager.getSpeakerByMac(other).isOnLine());

        String selected = manager.getSelectDeviceMac();
        // Tapping the offline speaker's row must leave the selection as it was and show the
        // offline dialog instead.
        chooseOnHome(other);
        assertEquals(selected, manager.getSelectDeviceMac());
        await(() -> dialogs(app.main).contains(app.main.getString(R.string.thedeviceisoffline)));

        // Restarting the heartbeats brings the speaker back online.
        speaker(other).start();
        await(() -> manager.getSpeakerByMac(other).isOnLine());
    }

    @Test
    public void homeDropDownChoosesASpeakerAndTheChoiceOutlivesARestart() {
        app = AppOnHosts.signIn();
        String other = otherThanSelected();
        // Gives the other speaker three tracks, which the playlist size check below expects.
        AppOnHosts.load(speaker(other), 3, false);

        chooseOnHome(other);
        // The selection changes at once; the player state it triggers arrives later and is
        // awaited.
        assertEquals(other, SpeakerControlManager.getInstance().getSelectDeviceMac());
        // GetPlaylist, then GetPlayingMusicInfo, fill the player state with the speaker's.
        await(() -> MusicInstance.getInstance().getCurPlayMusicList().size() == 3);
        await(() -> "Track 0".equals(MusicInstance.getInstance().getMusicInfoListBean().getTitle()));
        TextView name = app.main.findViewById(R.id.tv_devicename_select);
        // The Home header shows the chosen speaker's name.
        assertEquals(speaker(other).name, name.getText().toString());

        // restart returns a new app instance, and the field takes it so tearDown finishes the live
        // one. The awaited check shows the choice survives the restart.
        app = app.restart();
        await(() -> other.equals(SpeakerControlManager.getInstance().getSelectDeviceMac()));
    }

    @Test
    public void volumeKeysStepTheChosenSpeakerByTen() {
        app = AppOnHosts.signIn();
        SpeakerStandIn speaker = AppOnHosts.selected();
        // The speaker's volume is set directly, and the await holds until the manager has learned
        // 50, so the key steps start from a known value.
        speaker.volume = 50;
        await(() -> SpeakerControlManager.getInstance().getCurDevice().getVolume() == 50);

        // One key press raises the volume by 10, from 50 to 60.
        key(KeyEvent.KEYCODE_VOLUME_UP);
        await(() -> speaker.volume == 60);
        // Two presses down take it from 60 to 50 to 40, and the value is polled only after the
        // second press.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        await(() -> speaker.volume == 40);
    }

    @Test
    public void mineCardsShowTheSpeakersAndTheirButtonsFollowTheFeatureBits() {
        app = AppOnHosts.signIn();
        SpeakerStandIn speaker = AppOnHosts.selected();
        // Two tracks on the selected speaker; the card is awaited until it shows Track 0.
        AppOnHosts.load(speaker, 2, true);
        click(app.main.findViewById(R.id.rl_mine));
        // Cards are found by the speaker's name among the laid-out rows of the Mine list.
        ListView list = fragment(MineFragment.class).requireView().findViewById(R.id.listView);
        await(() -> card(list, speaker) != null && texts(card(list, speaker)).contains("Track 0"));
        View card = card(list, speaker);
        String shown = texts(card);
        // The card shows the battery level as a percentage and the online label.
        assertTrue(shown, shown.contains(speaker.battery + "%"));
        assertTrue(shown, shown.contains(app.main.getString(R.string.device_online)));

        SeekBar volume = card.findViewById(R.id.sb_volume);
        // The listener is taken from the shadow and driven like a drag: start tracking, move to
        // 30, stop tracking. The speaker reaching 30 shows that the drag sends the value.
        SeekBar.OnSeekBarChangeListener slider = shadowOf(volume).getOnSeekBarChangeListener();
        slider.onStartTrackingTouch(volume);
        volume.setProgress(30);
        slider.onStopTrackingTouch(volume);
        await(() -> speaker.volume == 30);

        click(card.findViewById(R.id.iv_clock));
        // Each getNextStartedActivity call takes the intent off the queue, so the null check at
        // the end sees only what the later taps start.
        assertEquals(AlarmListActivity.class.getName(), shadowOf(app.main).getNextStartedActivity().getComponent().getClassName());
        click(card.findViewById(R.id.iv_setting));
        assertEquals(SpeakerSettingActivity.class.getName(), shadowOf(app.main).getNextStartedActivity().getComponent().getClassName());

        // Without the alarm (bit 1) and channel (bit 2) bits, their buttons only tell so.
        speaker.features = 1;
        // The manager must hold the new features before the taps, or the buttons would still act
        // on the old value.
        await(() -> SpeakerControlManager.getInstance().getSpeakerByMac(speaker.mac).getFeatures() == 1);
        // The toast record is cleared before each tap, so the latest toast belongs to that tap.
        ShadowToast.reset();
        // The card is looked up again rather than reused, since the list may have rebound its rows
        // after the update.
        click(card(list, speaker).findViewById(R.id.iv_clock));
        assertEquals(app.main.getString(R.string.thedevicenosupportfunction), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(card(list, speaker).findViewById(R.id.iv_channel));
        assertEquals(app.main.getString(R.string.thedevicenosupportfunction), ShadowToast.getTextOfLatestToast());
        // Neither limited button started a screen.
        assertEquals(null, shadowOf(app.main).getNextStartedActivity());
    }

    @Test
    public void reportWithoutAHeaderIsSkippedAndTheNextOneRead() {
        app = AppOnHosts.signIn();
        SpeakerStandIn speaker = AppOnHosts.selected();
        speaker.channel = 5;
        // A report with no header, then one in order, on the speaker's topic.
        String topic = "/quavidex/csound/device/upload/" + speaker.mac;
        // Both messages go through the app's own MQTT client to the speaker's upload topic. The
        // first has only a payload; the second has namespace, name and mac in its header.
        MqttClientManager.getInstance().publish(topic, "{\"payload\":{\"channel\":5}}".getBytes(), null);
        MqttClientManager.getInstance().publish(topic, ("{\"header\":{\"namespace\":\"Speaker\",\"name\":\"ReportChannel\",\"mac\":\""
                + speaker.mac + "\"},\"payload\":{\"channel\":5}}").getBytes(), null);
        // The channel reaches 5 only if the headerless message did not stop the next one from
        // being read.
        await(() -> SpeakerControlManager.getInstance().getSpeakerByMac(speaker.mac).getChannel() == 5);
        // Sets the shared speaker's channel back to 3 before another test uses it.
        speaker.channel = 3;
    }

    @Test
    public void heartbeatMergeKeepsTheHttpAccountFieldsAndHttpMergeKeepsTheLiveOnes() {
        // A plain bean test with no app: a heartbeat merge first, then an HTTP merge onto the same
        // bean.
        GainWifiDeviceList.ContentBean bean = new GainWifiDeviceList.ContentBean();
        bean.setMac("m");
        bean.setUserId("u1");
        GainWifiDeviceList.ContentBean beat = new GainWifiDeviceList.ContentBean();
        beat.setName("Kitchen");
        beat.setVolume(70);
        // The heartbeat carries no user id. After the merge the account's u1 remains, the bean is
        // online, and it has a non-zero update time.
        bean.updateByHeartbeat(beat);
        assertTrue(bean.isOnLine());
        assertEquals("u1", bean.getUserId());
        assertNotEquals(0, bean.getLastUpdateTime());

        GainWifiDeviceList.ContentBean http = new GainWifiDeviceList.ContentBean();
        http.setUserId("u2");
        http.setName("Old name");
        // The HTTP merge takes the account field, so u1 becomes u2, but not the name: Kitchen from
        // the heartbeat beats Old name. Volume 70 and the online flag also remain.
        bean.updateByHttp(http);
        assertEquals("u2", bean.getUserId());
        assertEquals("Kitchen", bean.getName());
        assertEquals(70, bean.getVolume());
        assertTrue(bean.isOnLine());
    }

    /**
     * Returns the first speaker mac that differs from the selection. It fails the test when
     * nothing is selected or when no speaker with another mac exists.
     */
    private String otherThanSelected() {
        String selected = SpeakerControlManager.getInstance().getSelectDeviceMac();
        assertFalse(selected.isEmpty());
        for (SpeakerStandIn s : Hosts.speakers) {
            if (!s.mac.equals(selected)) return s.mac;
        }
        throw new AssertionError("one speaker only");
    }

    /** Opens the Home drop-down and taps the speaker's row (rows follow the manager's list). */
    private void chooseOnHome(String mac) {
        MainFragment home = fragment(MainFragment.class);
        click(home.requireView().findViewById(R.id.ll_deviceSelect));
        List<String> macs = new ArrayList<>();
        for (GainWifiDeviceList.ContentBean bean : SpeakerControlManager.getInstance().getSpeakers()) macs.add(bean.getMac());
        ListView rows = home.requireView().findViewById(R.id.listView);
        // Row positions follow the manager's list order, so the mac's index there is the row to
        // click; no row view is passed.
        rows.performItemClick(null, macs.indexOf(mac), 0);
    }

    /**
     * Only the key-down event is dispatched, and each dispatch counts as one volume step.
     */
    private void key(int code) {
        app.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Returns the first attached fragment of the class on the main screen; a missing one fails the
     * test.
     */
    private <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : app.main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Searches only laid-out rows for a visible name that matches the speaker's. It returns null
     * until such a row exists, so callers can await it.
     */
    private static View card(ListView list, SpeakerStandIn speaker) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_devicename);
            if (name != null && name.getVisibility() == View.VISIBLE && speaker.name.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
