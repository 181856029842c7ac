/*
 * Covers the local-music path under Robolectric, from the phone's MediaStore index to a speaker
 * fetching a track over HTTP. setUp writes three files of random bytes from a fixed seed and
 * registers them with MediaStoreStandIn. signIn logs in on LoginActivity, runs the services that
 * MainActivity starts, and waits until indexing has finished and the selected speaker is online
 * and, when asked, heard by the bridge. The tests then check the bridge's lifecycle on Wi-Fi loss,
 * the music.db rows, the four local tiles, what a tap on a track does, the server's whole-file,
 * range and 404 answers, and the per-speaker port table. get() is a plain HttpURLConnection client
 * that returns the code, type, Content-Range and body.
 */
package com.quavidex.csound.functionmusic.localmusic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmine.activity.MineScreens;
import com.quavidex.csound.functionmine.dialog.DeviceAppNoEqualNetworkDialogFragment;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicAlbumActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicArtistActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicGenrelActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicListActivity;
import com.quavidex.csound.functionmusic.localmusic.control.TrackManager;
import com.quavidex.csound.functionmusic.localmusic.service.NanoHTTPDService;
import com.quavidex.csound.functionmusic.localmusic.service.RetrievalService;
import com.quavidex.csound.functionmusic.localmusic.sql.DatabaseHelper;
import com.quavidex.csound.functionmusic.localmusic.util.LocalMusicUtil;
import com.quavidex.csound.functionmusic.localmusic.util.NewNanoHTTPD;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.media.MediaStoreStandIn;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.speaker;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local music (issue 7): the phone indexes its MediaStore tracks, serves them over one HTTP server
 * per speaker it hears on UDP 5366, and pushes them to the speaker, which fetches them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    /** title, artist, album, genre; MediaStore ids 1..3 */
    private static final String[][] TRACKS = {{"Morning", "Ann", "First", "Pop"}, {"Evening", "Ann", "First", "Jazz"},
            {"Night", "Bob", "Second", "Pop"}};

    /**
     * Fields are per test instance; main and bridge are set only when signIn or a test starts
     * them, and tearDown releases whatever is set.
     */
    private Application app;
    private MediaStoreStandIn media;
    private final File[] files = new File[TRACKS.length];
    private final long[] ids = new long[TRACKS.length];
    private ActivityController<MainActivity> main;
    private ServiceController<NanoHTTPDService> bridge;
    /**
     * Set once signIn has run RetrievalService; it stays true for the rest of the test so later
     * polls keep their result.
     */
    private boolean indexed;

    @Before
    public void setUp() throws IOException {
        Hosts.start();
        // Resets the backend so the seeded user and its speakers are in a known state.
        BackendServer.reset();
        app = Hosts.android();
        media = MediaStoreStandIn.register();
        // A fixed seed gives the same file contents on every run.
        Random random = new Random(7);
        for (int i = 0; i < TRACKS.length; i++) {
            files[i] = new File(app.getExternalFilesDir(null), "track" + i + ".mp3");
            // Sizes 20000, 21000 and 22000 bytes, so each file can be told apart by its length.
            byte[] bytes = new byte[20000 + 1000 * i];
            random.nextBytes(bytes);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                out.write(bytes);
            }
            // The id returned by addAudio is kept; the tests build track URLs and expected db rows
            // from it.
            ids[i] = media.addAudio(files[i], TRACKS[i][0], TRACKS[i][1], TRACKS[i][2], i < 2 ? 11 : 12, TRACKS[i][3], 180000);
        }
    }

    @After
    public void tearDown() {
        // The bridge is destroyed before MainActivity runs through pause, stop and destroy.
        if (bridge != null) bridge.destroy();
        if (main != null) main.pause().stop().destroy();
    }

    // Job 1: MainActivity starts the bridge; a bound speaker's broadcast starts its server; Wi-Fi loss stops all.
    @Test
    public void bridgeServesEachHeardSpeakerUntilWifiIsLost() throws IOException {
        String mac = signIn(true);
        int port = LocalMusicUtil.getDevicePort(mac);
        // 123456 is no track id, so a 404 proves a server answers on the speaker's port without
        // needing a track.
        assertEquals(404, get("http://127.0.0.1:" + port + "/123456.mp3", null).code);

        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        // Idling the main looper runs the app's receiver for the Wi-Fi loss before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(LocalMusicUtil.getLocalSpeakers().isEmpty());
        // After Wi-Fi loss the speaker list is empty and nothing listens on the port.
        assertRefused(port);
    }

    // Job 2: the music tab starts RetrievalService, which fills music.db from MediaStore.
    @Test
    public void musicTabIndexesTheLibraryIntoMusicDb() {
        signIn(false);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT _id, title, artist, album, genre, playUrl FROM musiclist ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getLong(0) + " " + cursor.getString(1) + " " + cursor.getString(2) + " "
                        + cursor.getString(3) + " " + cursor.getString(4) + " " + cursor.getString(5));
            }
        }
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < TRACKS.length; i++) {
            // Each expected line is the id, then title, artist, album and genre, then the file's
            // absolute path as the play URL.
            expected.add(ids[i] + " " + String.join(" ", TRACKS[i]) + " " + files[i].getAbsolutePath());
        }
        assertEquals(expected, rows);
    }

    // Job 3: the four local tiles open screens that show the provider's rows.
    @Test
    public void localTilesOpenTracksAlbumsArtistsAndGenres() {
        signIn(false);
        Activity tracks = openLocalTile(0);
        assertTrue(tracks instanceof LocalMusicListActivity);
        assertEquals("Local tracks (3)", ((TextView) tracks.findViewById(R.id.tvTitle)).getText().toString());
        // Tracks are listed in the reverse of the order they were added: "Night", the last added,
        // comes first.
        assertEquals(Arrays.asList("Night", "Evening", "Morning"), titles(tracks, R.id.rv_music_list));

        String[][] expected = {{"First", "Second"}, {"Ann", "Bob"}, {"Jazz", "Pop"}};
        String[][] tracksOfFirst = {{"Evening", "Morning"}, {"Evening", "Morning"}, {"Evening"}};
        Class<?>[] screens = {LocalMusicAlbumActivity.class, LocalMusicArtistActivity.class, LocalMusicGenrelActivity.class};
        // Tiles 1 to 3 index the three arrays at tile - 1. Tapping the first name shows it as the
        // title and lists its tracks; for genres, "Jazz" comes first and lists only "Evening".
        for (int tile = 1; tile <= 3; tile++) {
            Activity screen = openLocalTile(tile);
            assertEquals(screens[tile - 1], screen.getClass());
            assertEquals(Arrays.asList(expected[tile - 1]), titles(screen, R.id.lv_namelist));
            row(screen, R.id.lv_namelist, 0).findViewById(R.id.lay_item).performClick();
            assertEquals(expected[tile - 1][0], ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(Arrays.asList(tracksOfFirst[tile - 1]), titles(screen, R.id.lv_playlist));
        }
    }

    // A track screen already open takes the tracks indexed since, once the storage grant reaches it.
    @Test
    public void trackScreenShowsTheTracksReadOnItsStorageGrant() throws IOException {
        signIn(false);
        // The screen is open before the new track exists, so it can only show "Dawn" by reading
        // again on the grant.
        Activity screen = Robolectric.buildActivity(LocalMusicListActivity.class).setup().get();
        File late = new File(app.getExternalFilesDir(null), "track3.mp3");
        Files.write(late.toPath(), new byte[1000]);
        media.addAudio(late, "Dawn", "Cy", "Third", 13, "Folk", 180000);
        // RetrievalService indexes the new file into music.db before the grant arrives.
        Robolectric.buildService(RetrievalService.class).create();
        // The grant is delivered with request code 103; the screen reads the tracks again only on
        // that result.
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Local tracks (4)", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // Four tracks now, with "Dawn", the last added, first.
        assertEquals(Arrays.asList("Dawn", "Night", "Evening", "Morning"), titles(screen, R.id.rv_music_list));
    }

    // Job 4: a tap on a local track pushes the list; the speaker fetches exactly the file and plays it.
    @Test
    public void tapOnLocalTrackMakesTheSpeakerFetchAndPlayIt() throws IOException {
        String mac = signIn(true);
        SpeakerStandIn speaker = speaker(mac);
        // Cleared, so only a fetch made after this tap can match.
        speaker.fetched = null;
        Activity screen = Robolectric.buildActivity(LocalMusicListActivity.class).setup().get();
        // Row 0 is "Night", which is ids[2] and files[2], so the URL below uses index 2.
        row(screen, R.id.rv_music_list, 0).findViewById(R.id.lay_item).performClick();

        String url = "http://127.0.0.1:" + LocalMusicUtil.getDevicePort(mac) + "/" + ids[2] + ".mp3";
        // fetched holds the URL, status and byte count; a 206 with all 22000 bytes of files[2]
        // means the speaker fetched the whole file.
        await(() -> (url + " 206 " + files[2].length()).equals(speaker.fetched));
        await(() -> url.equals(MusicInstance.getInstance().getCurPlayMusicUrl())
                && MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING);
    }

    // A speaker the phone has not heard on this Wi-Fi can't fetch from it: the tap explains instead of pushing.
    @Test
    public void tapWithoutHeardSpeakerShowsTheNotSameNetworkDialog() {
        signIn(false);
        Activity screen = Robolectric.buildActivity(LocalMusicListActivity.class).setup().get();
        // Without the bridge no speaker has been heard on UDP, so the tap shows the dialog instead
        // of pushing.
        row(screen, R.id.rv_music_list, 0).findViewById(R.id.lay_item).performClick();
        View dialog = MineScreens.dialog(screen, DeviceAppNoEqualNetworkDialogFragment.class);
        // The dialog names the phone's Wi-Fi network, Hosts.SSID.
        assertEquals(Hosts.SSID, ((TextView) dialog.findViewById(R.id.tv_wifiname)).getText().toString());
    }

    // The route: the whole file, one byte range, and 404 for an id that is no track.
    @Test
    public void serverStreamsTrackByIdWholeOrRange() throws IOException {
        // Indexes the tracks, so the server can map an id to its file.
        Robolectric.buildService(RetrievalService.class).create();
        int port;
        // Binding port 0 gets a free port from the system; the socket is closed before
        // NewNanoHTTPD binds the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        NewNanoHTTPD server = new NewNanoHTTPD(port);
        try {
            byte[] file = Files.readAllBytes(files[1].toPath());
            Reply whole = get("http://127.0.0.1:" + port + "/" + ids[1] + ".mp3", null);
            assertEquals(200, whole.code);
            assertEquals("audio/mpeg", whole.type);
            assertArrayEquals(file, whole.body);

            Reply range = get("http://127.0.0.1:" + port + "/" + ids[1] + ".mp3", "bytes=100-199");
            assertEquals(206, range.code);
            // Range 100-199 is inclusive: 100 bytes, which copyOfRange(100, 200) returns, out of
            // the 21000-byte files[1].
            assertEquals("bytes 100-199/" + file.length, range.range);
            assertArrayEquals(Arrays.copyOfRange(file, 100, 200), range.body);

            // One past the last id added, so no track has it.
            assertEquals(404, get("http://127.0.0.1:" + port + "/" + (ids[2] + 1) + ".mp3", null).code);
        } finally {
            server.stop();
        }
    }

    // Ports start at 8089, differ per speaker, and skip a port another program holds.
    @Test
    public void eachSpeakerGetsItsOwnFreePortFrom8089() throws IOException {
        ServerSocket taken = null;
        try {
            try {
                // Holding 8089 forces the port table to skip it for every speaker.
                taken = new ServerSocket(8089);
            } catch (BindException heldAlready) {
                // A speaker's UDP packet that came as an earlier test's bridge stopped left a server on it.
            }
            signIn(true);
            List<Integer> ports = new ArrayList<>();
            for (SpeakerStandIn speaker : Hosts.speakers) {
                // Each speaker must first be heard by the bridge; a 404 on id 0 then proves its
                // server answers on its port.
                await(() -> LocalMusicUtil.isLocalSpeaker(speaker.mac));
                int port = LocalMusicUtil.getDevicePort(speaker.mac);
                assertEquals(404, get("http://127.0.0.1:" + port + "/0.mp3", null).code);
                ports.add(port);
            }
            assertFalse(ports.contains(8089));
            // Two speakers, two different ports.
            assertNotEquals(ports.get(0), ports.get(1));
        } finally {
            if (taken != null) taken.close();
            // Runs in finally, even when an assertion failed, so the entry under this key does not
            // reach later tests.
            LocalMusicUtil.deleteDevicePort("OutsideOccupied8089");
        }
    }

    // Given a port while another program holds it, a speaker moves on to one no other speaker was given.
    @Test
    public void speakerMovedOffAHeldPortTakesNoOtherSpeakersPort() throws IOException {
        signIn(false);
        SpeakerStandIn first = Hosts.speakers.get(0), second = Hosts.speakers.get(1);
        // The second speaker is stopped, so only the first one is heard once the bridge starts.
        second.stop();
        ServerSocket taken = null;
        int held = 0;
        try {
            // Each speaker's rows show its url, so each is given a port before the bridge hears it.
            LocalMusicUtil.deleteDevicePort(first.mac);
            LocalMusicUtil.deleteDevicePort(second.mac);
            for (SpeakerStandIn speaker : Arrays.asList(first, second)) {
                SpeakerControlManager.getInstance().setSelectDeviceMac(speaker.mac);
                // row() waits until the first row is bound; that binding is what gives the
                // selected speaker its port.
                row(Robolectric.buildActivity(LocalMusicListActivity.class).setup().get(), R.id.rv_music_list, 0);
            }
            held = LocalMusicUtil.getDevicePort(first.mac);
            try {
                taken = new ServerSocket(held);
            } catch (BindException heldAlready) {
                // held by a server an earlier test left, which serves as well
            }
            // The bridge is started only now, after the first speaker's port is held.
            bridge = Robolectric.buildService(NanoHTTPDService.class).create().startCommand(0, 1);
            await(() -> LocalMusicUtil.isLocalSpeaker(first.mac));
            assertNotEquals(held, LocalMusicUtil.getDevicePort(first.mac));
            // The first speaker must move both off the held port and off the second speaker's
            // port.
            assertNotEquals(LocalMusicUtil.getDevicePort(second.mac), LocalMusicUtil.getDevicePort(first.mac));
        } finally {
            if (taken != null) taken.close();
            // Runs in finally, even when held stayed 0 because the body failed early.
            LocalMusicUtil.deleteDevicePort("OutsideOccupied" + held);
            LocalMusicUtil.deleteDevicePort(second.mac);
            second.start();
        }
    }

    // A speaker silent for more than 30 s is dropped at the next 10 s check, and its port is freed.
    @Test
    public void silentSpeakerIsDroppedAndItsPortFreed() throws Exception {
        signIn(true);
        SpeakerStandIn silent = Hosts.speakers.get(1);
        await(() -> LocalMusicUtil.isLocalSpeaker(silent.mac));
        int port = LocalMusicUtil.getDevicePort(silent.mac);
        silent.stop();
        try {
            Thread.sleep(300);
            // 31 s of silence: the check compares wall-clock times.
            LocalMusicUtil.setLocalSpeaker(silent.mac, System.currentTimeMillis() - 31000);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            assertFalse(LocalMusicUtil.isLocalSpeaker(silent.mac));
            assertRefused(port);
            // The freed port goes to the next mac that asks, which shows it was returned to the
            // table.
            assertEquals(port, LocalMusicUtil.getDevicePort("A0:B1:C2:D3:E4:99"));
        } finally {
            LocalMusicUtil.deleteDevicePort("A0:B1:C2:D3:E4:99");
            silent.start();
        }
    }

    /**
     * The seeded user logs in on the launcher; the test plays the host for the services the app
     * starts (the bridge only when asked). Returns the selected speaker, online, and heard on UDP
     * when the bridge runs.
     */
    private String signIn(boolean withBridge) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_number)).setText(BackendServer.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(BackendServer.SEED_PASSWORD);
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.login).performClick();
        // Waits until the login click has started an activity, then builds MainActivity from that
        // intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the music tab asks for the storage permission first: nothing is indexed before the grant
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            assertNotEquals(RetrievalService.class.getName(), intent.getComponent().getClassName());
        }
        // Grants storage on MainActivity; only after this may RetrievalService start.
        AppOnHosts.allowStorage(main.get());
        await(() -> {
            // Each poll drains the started services; the bridge is run only when the test asked
            // for it, and RetrievalService runs every time it is started.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                if (name.equals(NanoHTTPDService.class.getName()) && withBridge) {
                    bridge = Robolectric.buildService(NanoHTTPDService.class, intent).create().startCommand(0, 1);
                } else if (name.equals(RetrievalService.class.getName())) {
                    Robolectric.buildService(RetrievalService.class, intent).create().startCommand(0, 1);
                    indexed = true;
                }
            }
            GainWifiDeviceList.ContentBean speaker = SpeakerControlManager.getInstance().getCurDevice();
            String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
            // Done when indexing ran, a current speaker exists and is online, and, with the
            // bridge, the selected speaker has been heard.
            return indexed && speaker != null && speaker.isOnLine() && (!withBridge || LocalMusicUtil.isLocalSpeaker(mac));
        });
        // Three recent tracks confirm that indexing read all of setUp's files.
        assertEquals(TRACKS.length, TrackManager.getInstance().getRecentTracks().size());
        return SpeakerControlManager.getInstance().getSelectDeviceMac();
    }

    /** Taps a local tile of the music tab and shows the screen it starts. */
    private Activity openLocalTile(int tile) {
        GridView grid = localMusicRow().findViewById(R.id.mGridScrollView);
        // Tile positions 0 to 3 open tracks, albums, artists and genres.
        grid.performItemClick(null, tile, tile);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // Builds whatever activity the tile started, by the class name in its intent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The music tab's local music row (tiles and explanation), once the online list has loaded. */
    private View localMusicRow() {
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        // The music tab's list is complete at three items; the local row is at position 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Scrolls to the local row, since a row that is not laid out has no view holder.
        list.scrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the list is visible and the row at that position is bound.
        await(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // Walks every adapter item; row() waits for each one, so rows bound late still count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(screen, listId, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static void assertRefused(int port) throws IOException {
        // Connecting must fail with ConnectException; if the connection succeeds, the port is
        // still open and the test fails.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            fail("port " + port + " still open");
        } catch (ConnectException expected) {
            // closed
        }
    }

    private static class Reply {
        int code;
        String type, range;
        byte[] body;
    }

    private static Reply get(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        Reply reply = new Reply();
        reply.code = connection.getResponseCode();
        reply.type = connection.getContentType();
        reply.range = connection.getHeaderField("Content-Range");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Statuses of 400 and above are read from the error stream, which can be null; the loop
        // reads until read returns 0 or less.
        try (InputStream in = reply.code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        reply.body = body.toByteArray();
        return reply;
    }
}
