/*
 * Each test builds screens with Robolectric, drives them by clicks and follows the chain of
 * started activities with next, which checks the class of the started intent and builds that
 * screen from it. setUp clears process-wide singletons and sets the happy defaults: Bluetooth on,
 * fine location granted and a WPA2-secured scan of the phone's network, so a test changes only
 * what it checks. Time moves by idling the main looper for set durations; await is used for
 * conditions that become true later, such as a scan result or a speaker going online.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.blelib.ble.bleapi.BleUtils;
import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.blemanager.BleManageInstance;
import com.quavidex.csound.functionbledistributionnetwork.dialog.LocationDialogFragment;
import com.quavidex.csound.functionbledistributionnetwork.dialog.OpenBleDialogFragment;
import com.quavidex.csound.functionbledistributionnetwork.utils.WifiHotManger;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.fragment.MainFragment;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmine.dialog.BleSearchDeviceDialogFragment;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.ble.BleSpeakerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * BLE provisioning: add device from Home, Wi-Fi screen, scan and connect, send and bind against
 * the BLE speaker stand-in, backend and broker; then the rules of each screen and the failure paths.
 */
@RunWith(RobolectricTestRunner.class)
public class BleProvisioningTest {
    /**
     * The password every speaker peer here is built with; the screens must carry it through
     * unchanged for the speaker to accept the network.
     */
    private static final String PASSWORD = "pw-12345";
    private Application app;

    @Before
    public void setUp() throws Exception {
        Hosts.start();
        app = Hosts.android();
        // BleManageInstance lives as long as the process; each test is a fresh process.
        Field instance = BleManageInstance.class.getDeclaredField("mBleManageInstance");
        instance.setAccessible(true);
        // Setting a static field with a null receiver is how reflection writes it; a null instance
        // makes the next getInstance build a fresh one.
        instance.set(null, null);
        // The static service reference is cleared too, so no bound service carries over into the
        // next test.
        BleManageInstance.mBleService = null;
        Field wifi = WifiHotManger.class.getDeclaredField("mInstance");
        wifi.setAccessible(true);
        // WifiHotManger's singleton is reset the same way, so no state from an earlier screen
        // carries over.
        wifi.set(null, null);
        // Defaults for the happy path; tests that need Bluetooth off or location off change them
        // after setUp.
        shadowOf(BleUtils.getBleAdapter(app)).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The phone's network secured with WPA2, so the Wi-Fi screen asks for a password.
        wifiScan("[WPA2-PSK-CCMP][ESS]");
    }

    /** What the Wi-Fi scan shows for the phone's network. */
    private void wifiScan(String capabilities) {
        wifiScan(Collections.singletonList(scanResult(Hosts.SSID, capabilities, -50)));
    }

    private void wifiScan(List<ScanResult> results) {
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    private static ScanResult scanResult(String ssid, String capabilities, int level) {
        // ScanResult's fields are public, so a bare instance filled field by field serves as a
        // scan entry.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /** The Wi-Fi screen with its network picker shown. */
    public static class PickerScreen extends AbstractSsidPwdActivity {
        /**
         * Overriding isVisiableSelectWifiName to true shows the picker row that the picker test
         * clicks; nextStep sends the screen on to BleConnectActivity.
         */
        @Override
        Class<?> nextStep() {
            return BleConnectActivity.class;
        }

        @Override
        boolean isVisiableSelectWifiName() {
            return true;
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the previous screen started some other activity, before anything is built from
        // the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the screen through create, start and resume, so its views exist and are
        // shown.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent wifiIntent(String password) {
        return new Intent(Intent.ACTION_MAIN).putExtra("wifi_name", Hosts.SSID).putExtra("wifi_password", password)
                .putExtra("wifi_haspassword", true);
    }

    private static ListView devices(Activity connect) {
        return connect.findViewById(R.id.lv_wifilist);
    }

    private static void tapFirstDevice(Activity connect) {
        ListView list = devices(connect);
        // performItemClick needs a row view; getView with no convertView builds one from the
        // adapter, as the list itself would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void addSpeakerFromHomeBindsItAndItComesOnline() {
        AppOnHosts home = AppOnHosts.signIn();
        BleSpeakerStandIn peer = new BleSpeakerStandIn("A0:B1:C2:D3:E4:51", "Study", Hosts.SSID, PASSWORD);
        peer.advertise();
        // The last row of Home's speaker drop-down adds a speaker.
        ListView rows = home.main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).requireView().findViewById(R.id.listView);
        rows.performItemClick(null, rows.getCount() - 1, 0);
        Activity description = next(home.main, BleDescriptionActivity.class);
        click(description.findViewById(R.id.btn_next));
        Activity wifi = next(description, BleSsidPwdActivity.class);
        // The screen's text for the SSID ends in a newline, so the match includes it.
        assertTrue(AppOnHosts.texts(wifi.getWindow().getDecorView()).contains(Hosts.SSID + "\n"));
        ((EditText) wifi.findViewById(R.id.ed_wifi_pwd)).setText(PASSWORD);
        click(wifi.findViewById(R.id.btn_next));
        Activity connect = next(wifi, BleConnectActivity.class);
        // The scan must list exactly one row: the advertising speaker.
        await(() -> devices(connect).getCount() == 1);
        assertEquals("Study", ((TextView) devices(connect).getAdapter().getView(0, null, devices(connect))
                .findViewById(R.id.tv_wifi_name)).getText().toString());
        tapFirstDevice(connect);
        // Runs the work the tap posted, so the send screen has been started before next reads it.
        ShadowLooper.idleMainLooper();
        Activity send = next(connect, BleSendSsidPwdActivity.class);
        // 700 ms of looper time lets the send reach the speaker; the peer records the SSID,
        // password and openId it received.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(Hosts.SSID + " " + PASSWORD + " 12345", peer.ssid + " " + peer.password + " " + peer.openId);
        assertTrue(AppOnHosts.dialogs((androidx.fragment.app.FragmentActivity) send).contains(app.getString(R.string.connection_succeeded)));
        // One more second lets the success dialog close the send screen; it starts nothing else,
        // so the user lands back on Home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.isFinishing());
        assertNull(shadowOf(send).getNextStartedActivity());
        // The password is saved under the SSID, the value the Wi-Fi screen fills in next time.
        assertEquals(PASSWORD, SharePreferecnceMainUtils.getWifiPwd(Hosts.SSID));
        // The speaker reports online only after it joins the network, so this waits until the
        // control manager lists its MAC as online.
        await(() -> {
            GainWifiDeviceList.ContentBean speaker = SpeakerControlManager.getInstance().getSpeakerByMac(peer.mac);
            return speaker != null && speaker.isOnLine();
        });
        assertEquals(Hosts.SSID, peer.speaker.ssid);
        peer.speaker.stop();
        home.finish();
    }

    @Test
    public void wifiScreenPrefillsThePasswordAndHidesItForAnOpenNetwork() {
        // A saved password for the SSID is filled in and enables Next at once.
        SharePreferecnceMainUtils.setWifiPwd(Hosts.SSID, PASSWORD);
        Activity wifi = Robolectric.buildActivity(BleSsidPwdActivity.class).setup().get();
        assertEquals(PASSWORD, ((EditText) wifi.findViewById(R.id.ed_wifi_pwd)).getText().toString());
        assertTrue(wifi.findViewById(R.id.btn_next).isEnabled());

        // "[ESS]" alone carries no security flag, so the network counts as open: the box is
        // hidden, a cover text shows, and Next sends an empty password with wifi_haspassword
        // false.
        wifiScan("[ESS]");
        Activity open = Robolectric.buildActivity(BleSsidPwdActivity.class).setup().get();
        assertEquals(View.GONE, open.findViewById(R.id.ed_wifi_pwd).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_nopsw_cover).getVisibility());
        click(open.findViewById(R.id.btn_next));
        Intent intent = shadowOf(open).getNextStartedActivity();
        assertEquals("", intent.getStringExtra("wifi_password"));
        assertFalse(intent.getBooleanExtra("wifi_haspassword", true));
    }

    @Test
    public void wifiPickerListsManyNetworksStrongestFirstAndShowsThePasswordBoxForASecuredPick() {
        // The phone is on an open network, in a block of flats where many networks share a level.
        List<ScanResult> scan = new ArrayList<>();
        // The phone's own network is the weakest entry, so the first row can only come from
        // sorting by level.
        scan.add(scanResult(Hosts.SSID, "[ESS]", -75));
        scan.add(scanResult("Neighbour", "[WPA2-PSK-CCMP][ESS]", -30));
        for (int i = 0; i < 42; i++) {
            // Levels cycle through -50, -60, -70 and -80, so many entries share a level; with the
            // phone's network and Neighbour that gives 44 rows.
            scan.add(scanResult("Net-" + i, "[WPA2-PSK-CCMP][ESS]", -50 - 10 * (i % 4)));
        }
        wifiScan(scan);
        PickerScreen wifi = Robolectric.buildActivity(PickerScreen.class).setup().get();
        assertEquals(View.GONE, wifi.findViewById(R.id.ed_wifi_pwd).getVisibility());
        click(wifi.findViewById(R.id.rl_selectwifiname));
        RecyclerView list = wifi.findViewById(R.id.lv_wifi);
        assertEquals(44, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Neighbour at -30 is the strongest entry, so it comes first.
        assertEquals("Neighbour", ((TextView) first.findViewById(R.id.tv_wifiname)).getText().toString());
        click(first.findViewById(R.id.rl_recycle_item));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.ed_wifi_pwd).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.tv_nopsw_cover).getVisibility());
        // A secured pick shows the password box and keeps Next disabled until a password is typed.
        assertFalse(wifi.findViewById(R.id.btn_next).isEnabled());
        ((EditText) wifi.findViewById(R.id.ed_wifi_pwd)).setText(PASSWORD);
        click(wifi.findViewById(R.id.btn_next));
        Intent intent = shadowOf(wifi).getNextStartedActivity();
        // The picked network, not the phone's, goes into the intent with the typed password.
        assertEquals("Neighbour " + PASSWORD, intent.getStringExtra("wifi_name") + " " + intent.getStringExtra("wifi_password"));
    }

    @Test
    public void wifiScreenWithoutAnSsidAsksForWifiOrLocation() {
        WifiInfo unknown = ShadowWifiInfo.newInstance();
        // WifiManager.UNKNOWN_SSID is what the platform reports when it can't name the network, so
        // the screen has no SSID to offer.
        shadowOf(unknown).setSSID(WifiManager.UNKNOWN_SSID);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(unknown);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BleSsidPwdActivity wifi = Robolectric.buildActivity(BleSsidPwdActivity.class).setup().get();
        // With location on, a missing SSID means no Wi-Fi, and a toast asks for it.
        click(wifi.findViewById(R.id.btn_next));
        assertEquals(app.getString(R.string.please_connect_wifi), ShadowToast.getTextOfLatestToast());

        // With location off the screen shows the location dialog instead and starts nothing.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        click(wifi.findViewById(R.id.btn_next));
        assertTrue(wifi.getSupportFragmentManager().getFragments().get(0) instanceof LocationDialogFragment);
        assertNull(shadowOf(wifi).getNextStartedActivity());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnThenScans() {
        BluetoothAdapter adapter = BleUtils.getBleAdapter(app);
        new BleSpeakerStandIn("A0:B1:C2:D3:E4:52", "Study", Hosts.SSID, PASSWORD).advertise();
        // Turned off after setUp's default and before the screen starts, so the screen opens the
        // dialog first.
        shadowOf(adapter).setEnabled(false);
        BleConnectActivity connect = Robolectric.buildActivity(BleConnectActivity.class, wifiIntent(PASSWORD)).setup().get();
        ShadowLooper.idleMainLooper();
        OpenBleDialogFragment dialog = (OpenBleDialogFragment) connect.getSupportFragmentManager().getFragments().get(0);
        // tv_sure turns the adapter on; the scan itself waits for the state broadcast sent below.
        click(dialog.requireView().findViewById(R.id.tv_sure));
        assertTrue(adapter.isEnabled());
        // The system's broadcast once the adapter is on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        await(() -> devices(connect).getCount() == 1);
    }

    @Test
    public void noSpeakerAfterTenSecondsOffersARetryThatScansAgain() {
        // Another device nearby advertises without the config service: it is not listed.
        android.bluetooth.BluetoothDevice other = BleUtils.getBleAdapter(app).getRemoteDevice("11:22:33:44:55:66");
        shadowOf(other).setName("Headphones");
        // Added to the scanner's results before the screen starts, so the first scan already sees
        // this device.
        shadowOf(BleUtils.getBleAdapter(app).getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(other,
                android.bluetooth.le.ScanRecord.parseFromBytes(new byte[]{2, 1, 6, 3, 3, 0x0D, 0x18}), -60, 0));
        BleConnectActivity connect = Robolectric.buildActivity(BleConnectActivity.class, wifiIntent(PASSWORD)).setup().get();
        // Ten seconds of looper time end the scan with nothing listed and bring up the search
        // dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, devices(connect).getCount());
        BleSearchDeviceDialogFragment dialog = (BleSearchDeviceDialogFragment) connect.getSupportFragmentManager().getFragments().get(0);
        // Advertised only now, so a row after the retry proves that retry started a new scan.
        new BleSpeakerStandIn("A0:B1:C2:D3:E4:53", "Study", Hosts.SSID, PASSWORD).advertise();
        click(dialog.requireView().findViewById(R.id.tv_retry));
        await(() -> devices(connect).getCount() == 1);
    }

    @Test
    public void refusedConnectionsAreRetriedThreeTimes() {
        BleSpeakerStandIn peer = new BleSpeakerStandIn("A0:B1:C2:D3:E4:54", "Study", Hosts.SSID, PASSWORD);
        // The first three connection attempts are refused; reaching the send screen within two
        // seconds shows the screen kept trying past them.
        peer.refuseConnects = 3;
        peer.advertise();
        BleConnectActivity connect = Robolectric.buildActivity(BleConnectActivity.class, wifiIntent(PASSWORD)).setup().get();
        await(() -> devices(connect).getCount() == 1);
        tapFirstDevice(connect);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent send = shadowOf(connect).getNextStartedActivity();
        assertEquals(BleSendSsidPwdActivity.class.getName(), send.getComponent().getClassName());
        // The MAC passed on is the peer's, so the retries went to the same device.
        assertEquals(peer.mac, send.getStringExtra("INTENT_BLE_MAC"));
    }

    @Test
    public void wrongPasswordFailsAndRetryReturnsToTheWifiScreen() {
        BleSpeakerStandIn peer = new BleSpeakerStandIn("A0:B1:C2:D3:E4:55", "Study", Hosts.SSID, PASSWORD);
        peer.advertise();
        // Password "wrong" differs from the peer's, so the speaker won't accept the network.
        BleConnectActivity connect = Robolectric.buildActivity(BleConnectActivity.class, wifiIntent("wrong")).setup().get();
        await(() -> devices(connect).getCount() == 1);
        tapFirstDevice(connect);
        ShadowLooper.idleMainLooper();
        Activity send = next(connect, BleSendSsidPwdActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        Activity fail = next(send, BleFailActivity.class);
        // acked stays false: the speaker never confirmed the network.
        assertFalse(peer.acked);
        click(fail.findViewById(R.id.btn_retry));
        // Retry leads back to the Wi-Fi screen, where the password can be typed again.
        next(fail, BleSsidPwdActivity.class);
    }

    @Test
    public void silentSpeakerTimesOutOnTheRing() {
        // Bound but linked to no speaker: nothing answers, and the ring's end is the failure.
        BleManageInstance.getInstance().bindService();
        ShadowLooper.idleMainLooper();
        Activity send = Robolectric.buildActivity(BleSendSsidPwdActivity.class,
                wifiIntent(PASSWORD).putExtra("INTENT_BLE_MAC", "A0:B1:C2:D3:E4:56")).setup().get();
        // After 99 seconds no screen has started; two more seconds pass the end of the ring, so
        // its timeout falls between 99 and 101 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(99));
        // peek leaves the started intent in place, so next below still finds the later start.
        assertNull(shadowOf(send).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(send, BleFailActivity.class);
    }
}
