/*
 * Drives the app's BLE provisioning under Robolectric, from advertising to the final reply. Each
 * test builds a peer speaker with a MAC, a device name and a list of frames to drop once. It binds
 * and connects through the BleManageInstance singleton and starts the configuration with the SSID,
 * a password and the open id. It then asserts on the exact frames in the peer's received and sent
 * lists, rendered as space-separated hex, and on the listener calls collected in results. setUp
 * clears the singleton and its service before each test, so no binding carries over from the
 * previous one.
 */
package com.quavidex.csound.functionbledistributionnetwork.blemanager;

import android.app.Application;

import com.quavidex.blelib.ble.bleapi.BleUtils;
import com.quavidex.csound.functionmain.bean.DeviceScanBean;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.ble.BleSpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * ProtocolConfig's frames against the BLE speaker stand-in, through the bound BleApiConfig and
 * BleManageInstance: splitting, checksum and URL encoding, a lost frame rewritten, result
 * reassembly and the missing-packet requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolConfigTest {
    private static final String SSID = "MyHomeNetwork_5G-ext";
    private BleSpeakerStandIn peer;
    /**
     * Listener calls in the order they arrive, e.g. "connected true" and then "success <mac>
     * <name>", compared as one string per test.
     */
    private final List<String> results = new ArrayList<>();
    /** The open id the phone sends with the credentials. */
    private String openId = "12345";

    @BeforeClass
    public static void hosts() {
        // Runs once for the class, before any setUp reads Hosts.android().
        Hosts.start();
    }

    @Before
    public void setUp() throws Exception {
        Application app = Hosts.android();
        // The adapter the app looks up through BleUtils is switched on, since each test expects
        // connectDevice to return true.
        shadowOf(BleUtils.getBleAdapter(app)).setEnabled(true);
        // Clears the static singleton field, so getInstance() in this test does not return the
        // instance tied to the previous test's peer.
        Field instance = BleManageInstance.class.getDeclaredField("mBleManageInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared too, so bindService binds afresh instead of keeping the previous test's service.
        BleManageInstance.mBleService = null;
    }

    @After
    public void tearDown() {
        // The speaker joined the Wi-Fi after the ACK: it goes quiet again.
        if (peer != null && peer.speaker != null) {
            peer.speaker.stop();
        }
    }

    /** Advertises, binds the service, connects and sends; returns once the speaker has answered. */
    private void configure(String mac, String name, String password, String... lost) {
        // The password argument of configure is not given here; it reaches the phone side only
        // through startBleConfig below.
        peer = new BleSpeakerStandIn(mac, name, SSID, "pass word");
        // Each entry names a frame for the peer to drop the first time it arrives, e.g. "A0 2 1"
        // in lostFrameIsRewrittenOnRequest.
        peer.loseOnce.addAll(Arrays.asList(lost));
        peer.advertise();
        BleManageInstance.getInstance().bindService();
        // Runs the work bindService posted before the listener is set and the connect starts.
        ShadowLooper.idleMainLooper();
        BleManageInstance.getInstance().setBleListening(new BleListener() {
            public void onScanResult(ArrayList<DeviceScanBean> list) {
            }

            public void onBleServiceBindSuccess(boolean isbind) {
            }

            public void connectDeviceResult(String macaddress, boolean result) {
                results.add("connected " + result);
            }
        });
        // The listener is set first, so the connect result is recorded as "connected true" before
        // any config result.
        assertTrue(BleManageInstance.getInstance().connectDevice(mac));
        ShadowLooper.idleMainLooper();
        BleManageInstance.getInstance().startBleConfig(mac, SSID, password, openId, new BleConfigResultListener() {
            public void onConfigSuccess() {
                results.add("success " + BleManageInstance.getInstance().getMacReturnData() + " "
                        + BleManageInstance.getInstance().getDeviceNameReturnData());
            }

            public void onConfigFailure() {
                results.add("failure");
            }
        });
        // One second of looper time is enough for the whole exchange, including rewrites and
        // missing-packet requests, so the tests assert right after.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Formats each byte as two uppercase hex digits joined by spaces; the Formatter adds 256 to a
     * negative Byte, so (byte) 0xA0 prints as "A0" rather than a sign-extended value.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    private static List<String> hex(List<byte[]> frames) {
        List<String> list = new ArrayList<>();
        for (byte[] frame : frames) {
            list.add(hex(frame));
        }
        return list;
    }

    @Test
    public void framesAreSplitIntoFourteenBytesWithChecksumAndUrlEncoding() {
        configure("A0:B1:C2:D3:E4:21", "Kitchen", "pass word");
        // The 20-character SSID is split into two frames, one with fourteen bytes and one with the
        // remaining six. The password, URL-encoded, fits one frame, and so does the open id. The
        // list ends with the same frame that resultIsReassembledAndMissingPacketsAskedFor expects
        // last.
        assertEquals("[A0 01 02 01 0E 4D 79 48 6F 6D 65 4E 65 74 77 6F 72 6B 5F B6, A0 01 02 02 06 35 47 2D 65 78 74 5B, "
                        + "A0 02 01 01 0B 70 61 73 73 25 32 30 77 6F 72 64 57, A0 03 01 01 05 31 32 33 34 35 57, B0 01 00 00 4F]",
                hex(peer.received).toString());
        // The peer decodes the URL-encoded password back to the text with its space.
        assertEquals("pass word", peer.password);
        assertEquals("[connected true, success A0:B1:C2:D3:E4:21 Kitchen]", results.toString());
    }

    @Test
    public void noOpenIdGoesOutAsAnEmptyField() {
        // A null open id still produces its own frame, with an empty field, and the peer reads it
        // as "".
        openId = null;
        configure("A0:B1:C2:D3:E4:24", "Kitchen", "pass word");
        assertTrue(hex(peer.received).contains("A0 03 00 01 00 5C"));
        assertEquals("", peer.openId);
        assertEquals("[connected true, success A0:B1:C2:D3:E4:24 Kitchen]", results.toString());
    }

    @Test
    public void lostFrameIsRewrittenOnRequest() {
        configure("A0:B1:C2:D3:E4:22", "Kitchen", "pass word", "A0 2 1");
        // The peer's request for the dropped frame is among the frames it sent.
        assertTrue(hex(peer.sent).contains("A0 00 02 01 5D"));
        // The password frame appears twice among the received frames: once for the first write and
        // once for the rewrite.
        assertEquals(2, hex(peer.received).stream().filter("A0 02 01 01 0B 70 61 73 73 25 32 30 77 6F 72 64 57"::equals).count());
        assertEquals("[connected true, success A0:B1:C2:D3:E4:22 Kitchen]", results.toString());
    }

    @Test
    public void resultIsReassembledAndMissingPacketsAskedFor() {
        // Both MAC packets and the second name packet are lost: the check asks for the whole MAC
        // (its total is unknown) and for name packet 2.
        configure("A0:B1:C2:D3:E4:23", "Living Room Speaker", "pass word", "B0 1 1", "B0 1 2", "B0 2 2");
        assertTrue(hex(peer.received).contains("B0 00 01 00 4F"));
        assertTrue(hex(peer.received).contains("B0 00 02 02 4C"));
        assertEquals("[connected true, success A0:B1:C2:D3:E4:23 Living Room Speaker]", results.toString());
        // The phone's final frame comes only after the missing packets have been requested and
        // reassembled.
        assertEquals("B0 01 00 00 4F", hex(peer.received.get(peer.received.size() - 1)));
    }
}
