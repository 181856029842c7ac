/*
 * Drives the speaker settings hub and the screens it opens under Robolectric, then checks each
 * result in three places: the speaker object, the backend's device list and the app's views. setUp
 * fixes the speaker's name, volume, light, channel, OTA state, firmware and binding before signIn,
 * so the hub's first values are known and the later checks can compare against them. Most checks
 * go through await, because the speaker and the backend answer asynchronously. The two static
 * helpers read the user's device list straight from the backend through the app's own request
 * service, so backend state is checked without going through any screen.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmine.dialog.LoginOutDialogFragment;
import com.quavidex.csound.functionmine.dialog.UpgradeDialogFragment;
import com.quavidex.csound.functionmine.dialog.UpgradeSuccessDialogFragment;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static com.quavidex.csound.functionmine.activity.MineScreens.MAC;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speaker settings hub and the screens it opens, against the speaker and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingTest {
    /**
     * The one speaker the hub talks to; setUp overwrites its fields before every test, so changes
     * made by an earlier test don't carry over.
     */
    private final SpeakerStandIn speaker = MineScreens.speaker();
    private AppOnHosts app;
    private Activity hub;

    @Before
    public void setUp() {
        // These values are what the hub first shows, for example sb_volume at 50, and they are the
        // starting points the tests move away from.
        speaker.name = "Living Room";
        speaker.volume = 50;
        speaker.lightStatus = 1;
        speaker.channel = 3;
        speaker.otaState = 1;
        speaker.firmware = "1.0.0";
        speaker.bound = true;
        // signIn runs only after the speaker fields are set, so the app's first reports already
        // carry them.
        app = AppOnHosts.signIn();
        hub = MineScreens.hub(app);
    }

    @After
    public void tearDown() {
        // app stays null if signIn failed, and then there is nothing to finish.
        if (app != null) app.finish();
    }

    @Test
    public void volumeAndLightReachTheSpeakerAndRowsFollowTheFeatureBits() {
        SeekBar volume = hub.findViewById(R.id.sb_volume);
        assertEquals(50, volume.getProgress());
        volume.setProgress(30);
        // The test calls the stop-tracking callback itself after setProgress, which stands in for
        // the user letting go of the bar; the volume is expected to reach the speaker only after
        // that.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        await(() -> speaker.volume == 30);
        hub.findViewById(R.id.sw_light).performClick();
        // setUp put the light at 1, so one click on the switch is expected to turn it to 0.
        await(() -> speaker.lightStatus == 0);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.lay_speaker_share).getVisibility());

        // A heartbeat with only the EQ bit leaves only the EQ row of the four.
        speaker.features = 1;
        // The feature change arrives with a later heartbeat, so one row is awaited first, and the
        // other three are asserted only after it has landed.
        await(() -> hub.findViewById(R.id.lay_alarm).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.lay_eq).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.lay_channel).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.lay_light).getVisibility());
    }

    @Test
    public void renameReachesTheSpeakerAndTheBackend() throws IOException {
        click(hub, R.id.lay_speaker_name);
        // MineScreens.next picks up the activity the hub started, here the rename screen.
        Activity rename = MineScreens.next(app, hub);
        ((EditText) rename.findViewById(R.id.et_speaker_name)).setText("Kitchen");
        click(rename, R.id.tv_Right);
        // The rename screen closes only after the change went through, so the checks on the
        // speaker and the backend run only after that point.
        await(rename::isFinishing);
        assertEquals("Kitchen", speaker.name);
        // The quotes make the match a whole JSON string value "Kitchen", not a substring of some
        // other field.
        assertTrue(deviceList().contains("\"Kitchen\""));
        await(() -> "Kitchen".equals(((TextView) hub.findViewById(R.id.tv_speaker_name)).getText().toString()));
        // MainActivity fetches the list again, and the Mine card shows the new name.
        await(() -> AppOnHosts.texts(app.main.getWindow().getDecorView()).contains("Kitchen"));
    }

    @Test
    public void unbindRemovesTheSpeakerFromBackendAppAndSpeaker() throws IOException {
        click(hub, R.id.btn_unbind);
        // performClick returns true only when a click listener handled it, so this also fails if
        // the confirm button has no handler.
        assertTrue(MineScreens.dialog(hub, LoginOutDialogFragment.class).findViewById(R.id.tv_right).performClick());
        await(hub::isFinishing);
        assertEquals(hub.getString(R.string.device_unbindsucceed), ShadowToast.getTextOfLatestToast());
        // A successful unbind must show in three places: gone from the backend list, gone from
        // SpeakerControlManager, and the speaker no longer bound.
        assertFalse(deviceList().contains(MAC));
        assertEquals(null, SpeakerControlManager.getInstance().getSpeakerByMac(MAC));
        await(() -> !speaker.bound);
    }

    @Test
    public void unbindRefusedByTheBackendKeepsTheSpeaker() throws Exception {
        // Unbound elsewhere first: the backend now answers the app's unbind with a failure.
        AppOnHosts.unbindElsewhere(MAC);
        click(hub, R.id.btn_unbind);
        assertTrue(MineScreens.dialog(hub, LoginOutDialogFragment.class).findViewById(R.id.tv_right).performClick());
        await(() -> hub.getString(R.string.device_unbindfailure).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the hub stays open and the speaker is still held, unlike the successful case
        // above.
        assertFalse(hub.isFinishing());
        assertNotNull(SpeakerControlManager.getInstance().getSpeakerByMac(MAC));
    }

    @Test
    public void unbindKeepsAnotherChosenSpeakerChosen() {
        // With a third speaker bound, the chosen one is the other speaker than the one the home
        // falls back to (the first the app holds) when nothing is chosen.
        SpeakerControlManager manager = SpeakerControlManager.getInstance();
        // Binds a third speaker through the app's own HTTP manager, then waits until the manager
        // holds all three.
        HttpReqManager.getInstance().deviceBind("A0:B1:C2:D3:E4:09", "Kitchen");
        await(() -> manager.getSpeakers().size() == 3);
        List<String> others = manager.getSpeakerMacs();
        others.remove(MAC);
        // After MAC is removed, two macs are left; index 1 is taken so that a fallback to the
        // first speaker would show a different name from the chosen one.
        String chosen = others.get(1);
        manager.setSelectDeviceMac(chosen);
        click(hub, R.id.btn_unbind);
        assertTrue(MineScreens.dialog(hub, LoginOutDialogFragment.class).findViewById(R.id.tv_right).performClick());
        await(hub::isFinishing);
        // The home's speaker name follows once MainActivity has fetched the list again.
        TextView name = app.main.findViewById(R.id.tv_devicename_select);
        // First waits until the home no longer shows "Living Room", the unbound speaker, so the
        // name assertions run on the refreshed list.
        await(() -> !"Living Room".equals(name.getText().toString()));
        assertEquals(manager.getSpeakerByMac(chosen).getName(), name.getText().toString());
        assertEquals(chosen, manager.getSelectDeviceMac());
    }

    @Test
    public void renameAndUnbindAnsweredWithAnErrorStatusShowTheFailure() throws IOException {
        // failNext makes the backend answer the next request to that path with status 500; only
        // the rename request is affected.
        BackendServer.failNext("/device/editName", 500);
        click(hub, R.id.lay_speaker_name);
        Activity rename = MineScreens.next(app, hub);
        ((EditText) rename.findViewById(R.id.et_speaker_name)).setText("Kitchen");
        click(rename, R.id.tv_Right);
        await(() -> rename.getString(R.string.edit_device_name_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rename.isFinishing());
        // The backend list must still lack the new name, so a failed rename leaves no partial
        // change there.
        assertFalse(deviceList().contains("\"Kitchen\""));

        // The same failure is set for the delete path just before the unbind, so the rename
        // failure above has no bearing on it.
        BackendServer.failNext("/device/delete", 500);
        click(hub, R.id.btn_unbind);
        assertTrue(MineScreens.dialog(hub, LoginOutDialogFragment.class).findViewById(R.id.tv_right).performClick());
        await(() -> hub.getString(R.string.device_unbindfailure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hub.isFinishing());
        // The speaker stays in the backend list after the refused delete.
        assertTrue(deviceList().contains(MAC));
    }

    @Test
    public void infoShowsTheSpeakerAndTheFirmwareUpdateRunsToSuccess() {
        // Waits for the hub's new-firmware marker, which follows from the speaker state set in
        // setUp, before the info screen is opened.
        await(() -> hub.findViewById(R.id.tv_new).getVisibility() == View.VISIBLE);
        click(hub, R.id.lay_speaker_info);
        Activity info = MineScreens.next(app, hub);
        await(() -> "1.0.0".equals(((TextView) info.findViewById(R.id.tv_firmware)).getText().toString()));
        // Each expected text is the app's format string filled with the speaker's value, so the
        // check doesn't depend on the wording of a locale.
        assertEquals(info.getString(R.string.ssid, speaker.ssid), ((TextView) info.findViewById(R.id.tv_ssid)).getText().toString());
        assertEquals(info.getString(R.string.ip, speaker.ip), ((TextView) info.findViewById(R.id.tv_ip)).getText().toString());
        assertEquals(info.getString(R.string.mac, MAC), ((TextView) info.findViewById(R.id.tv_devicemac)).getText().toString());
        click(info, R.id.lay_firmware);
        assertTrue(MineScreens.dialog(info, UpgradeDialogFragment.class).findViewById(R.id.tv_confirm).performClick());
        // Returns only once the success dialog is shown, so the firmware checks below run after
        // the update has finished.
        MineScreens.dialog(info, UpgradeSuccessDialogFragment.class);
        // The update moves the firmware from the "1.0.0" set in setUp to "1.0.1".
        assertEquals("1.0.1", speaker.firmware);
        assertEquals(View.GONE, info.findViewById(R.id.tv_new).getVisibility());
    }

    @Test
    public void channelPickReachesTheSpeaker() {
        click(hub, R.id.lay_channel);
        Activity channel = MineScreens.next(app, hub);
        click(channel, R.id.lay_left_channel);
        // setUp put the channel at 3; picking the left channel must set it to 1 on the speaker.
        await(() -> speaker.channel == 1);
        // Only the picked option shows its check mark, here the left channel's, not stereo's.
        assertEquals(View.VISIBLE, channel.findViewById(R.id.iv_left_channel).getVisibility());
        assertEquals(View.GONE, channel.findViewById(R.id.iv_stereo).getVisibility());
    }

    static RequestServices services() {
        return HttpReqManager.createService(RequestServices.class);
    }

    /**
     * Posts the signed-in user's id and returns the raw response body as one string; the tests
     * only search it for substrings such as a quoted name or a mac.
     */
    static String deviceList() throws IOException {
        return services().postDeviceList(AppUtil.getUserId()).execute().body().string();
    }
}
