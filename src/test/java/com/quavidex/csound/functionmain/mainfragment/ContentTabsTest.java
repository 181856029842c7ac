/*
 * Robolectric tests that drive the home content tabs of MainActivity (music, sound scape,
 * international radio and China radio) against BackendServer and the first speaker in
 * Hosts.speakers. Each test launches the app through Home.launch, opens a tab with Home.tab, and
 * then uses AppOnHosts.await to run the main looper until the views, the started intents or the
 * speaker's recorded state match. BackendServer.failNext answers the next request to a path with
 * the given status, and BackendServer.stop takes the server down; every test that stops it starts
 * it again at Hosts.BACKEND_PORT in a finally block, so later tests can still reach it.
 * waitStarted consumes one started intent per call, so the order of clicks and waitStarted calls
 * must match the order in which screens are started.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ModuleDetail;
import com.quavidex.csound.functionmain.fragment.Home;
import com.quavidex.csound.functionmain.fragment.MainFragment;
import com.quavidex.csound.functionmain.functioneducation.activity.ChildrenActivity;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmine.activity.LocalMusicSettingActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicAlbumActivity;
import com.quavidex.csound.functionmusic.soundscape.activity.SoundScapeDetailActivity;
import com.quavidex.csound.functionmusic.soundscape.fragment.SoundScapeDetailFragment;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home content tabs from the app's start, against the backend and speaker stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContentTabsTest {
    /**
     * Set fresh in start before each test; every tab, dialog and started intent is looked up
     * through this activity.
     */
    private MainActivity main;
    /**
     * The tests read this speaker's playing flag, playlist and index to see what the app pushed to
     * it.
     */
    private SpeakerStandIn speaker;

    @Before
    public void start() {
        main = Home.launch();
        speaker = Hosts.speakers.get(0);
    }

    @After
    public void close() {
        // JUnit runs @After methods after a failed test as well, so the app is closed even when an
        // assertion throws.
        Home.close();
    }

    @Test
    public void musicTabOpensChildrenWithTheTileModulesAndTheLocalScreens() {
        // Home.tab opens the tab behind the fl_education frame, and the fragment's root view is
        // the RecyclerView of rows: row 0 holds the module tiles and row 1 the local music entry.
        MusicFragment music = Home.tab(main, R.id.fl_education, MusicFragment.class);
        RecyclerView list = (RecyclerView) music.getView();
        await(() -> list.getChildCount() == 3);

        click(list.getChildAt(0).findViewById(R.id.mGridScrollView), 0);
        Intent children = waitStarted();
        assertEquals(ChildrenActivity.class.getName(), children.getComponent().getClassName());
        // The module list that the tile click loaded is kept on the application singleton, and the
        // next lines read it.
        assertEquals(4, CBoosterApplication.getInstance().getModules_all().size());
        assertEquals("Classes", CBoosterApplication.getInstance().getModules_all().get(0).getTitle());
        // The captured intent is handed to a newly built ChildrenActivity, so the screen shows the
        // same modules the tile asked for.
        RecyclerView rows = Robolectric.buildActivity(ChildrenActivity.class, children).setup().get()
                .findViewById(R.id.recyclerView);
        assertEquals(5, rows.getAdapter().getItemCount());

        click(list.getChildAt(1).findViewById(R.id.mGridScrollView), 1);
        assertEquals(LocalMusicAlbumActivity.class.getName(), waitStarted().getComponent().getClassName());
        // The explanation area of row 1 opens a screen different from its grid cell, which is why
        // a second waitStarted follows.
        list.getChildAt(1).findViewById(R.id.ll_explanation).performClick();
        assertEquals(LocalMusicSettingActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void childrenRowsScrolledIntoViewShowOnlyTheirOwnCategories() {
        MusicFragment music = Home.tab(main, R.id.fl_education, MusicFragment.class);
        RecyclerView list = (RecyclerView) music.getView();
        await(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.mGridScrollView), 0);
        Intent children = waitStarted();
        // a tile with more rows of four categories above Picks, which has two
        List<ModuleDetail.ModulesInfo> modules = CBoosterApplication.getInstance().getModules_all();
        // Each insert at index 3 shifts the entries from index 3 onward by one, so six inserts
        // turn four modules into ten and move the module at index 3 to index 9; this is done
        // before ChildrenActivity is built, which then lays the list out.
        for (int i = 0; i < 6; i++) {
            modules.add(3, modules.get(0));
        }
        RecyclerView rows = Robolectric.buildActivity(ChildrenActivity.class, children).setup().visible().get()
                .findViewById(R.id.recyclerView);
        // Each pass scrolls 100 pixels and runs the looper so that new rows get bound; row returns
        // null until a bound row is titled Picks.
        await(() -> {
            rows.scrollBy(0, 100);
            ShadowLooper.idleMainLooper();
            return row(rows, "Picks") != null;
        });
        View picks = row(rows, "Picks");
        // Picks has two categories, so slots three and four must be empty and the fourth image
        // must have no drawable, even when the row view was last bound to a row with four
        // categories.
        assertEquals("Colours", ((TextView) picks.findViewById(R.id.tv_name2)).getText().toString());
        assertEquals("", ((TextView) picks.findViewById(R.id.tv_name3)).getText().toString());
        assertEquals("", ((TextView) picks.findViewById(R.id.tv_name4)).getText().toString());
        assertNull(((ImageView) picks.findViewById(R.id.img_content4)).getDrawable());
    }

    @Test
    public void musicTileAndSoundScapeErrorStatusesLeaveTheTabsToARetry() {
        MusicFragment music = Home.tab(main, R.id.fl_education, MusicFragment.class);
        RecyclerView list = (RecyclerView) music.getView();
        await(() -> list.getChildCount() == 3);
        // Only the next moduleDetail request fails, so the first tile tap shows the check-network
        // dialog and the second one, answered normally, starts ChildrenActivity.
        BackendServer.failNext("/content/moduleDetail", 500);
        click(list.getChildAt(0).findViewById(R.id.mGridScrollView), 0);
        await(() -> AppOnHosts.dialogs(main).contains(main.getString(R.string.please_checknetwork)));
        click(list.getChildAt(0).findViewById(R.id.mGridScrollView), 0);
        assertEquals(ChildrenActivity.class.getName(), waitStarted().getComponent().getClassName());

        BackendServer.failNext("/content/soundScape", 500);
        SoundScapeFragment soundScape = Home.tab(main, R.id.fl_soundscape, SoundScapeFragment.class);
        RecyclerView groups = (RecyclerView) soundScape.getView();
        // await keeps running the looper for a full second of wall-clock time, which gives the
        // failed soundScape answer time to arrive before the empty adapter is checked.
        long later = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > later);
        assertEquals(0, groups.getAdapter().getItemCount());
        // what a radio tab's refresh posts
        EventBus.getDefault().post(new EventBusMessage(ConstantsMain.REUQESTDEVICELIST));
        await(() -> groups.getChildCount() == 4);
    }

    @Test
    public void soundScapeCellPushesItsGroupTogglesAndMoreOpensTheTypePages() {
        SoundScapeFragment soundScape = Home.tab(main, R.id.fl_soundscape, SoundScapeFragment.class);
        RecyclerView list = (RecyclerView) soundScape.getView();
        // The sound scape list shows four children here, and child 1 is the Rain group that the
        // rest of the test works on.
        await(() -> list.getChildCount() == 4);
        assertEquals("Rain", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        GridView rain = list.getChildAt(1).findViewById(R.id.gridView);
        // Position 2 is the third cell, so the speaker should play all six Rain items starting at
        // index 2, titled "Rain 3".
        click(rain, 2);
        await(() -> speaker.playing && speaker.playlist.size() == 6 && speaker.index == 2);
        assertEquals("Rain 3", speaker.playlist.get(2).getAsJsonObject().get("title").getAsString());
        // The grid is looked up again from row 1 instead of reusing the rain variable, so the
        // check reads the row's current view after the change.
        GridView shown = list.getChildAt(1).findViewById(R.id.gridView);
        // icon returns the resource id the cell's drawable was created from, so the check compares
        // mipmap ids rather than drawables.
        await(() -> R.mipmap.item_soundscape_gridview_pause == icon(shown, 2));

        // Clicking the cell that is playing pauses the speaker, and the icon then switches back to
        // the play mipmap.
        click(shown, 2);
        await(() -> !speaker.playing);
        GridView paused = list.getChildAt(1).findViewById(R.id.gridView);
        await(() -> R.mipmap.item_soundscape_gridview_play == icon(paused, 2));

        list.getChildAt(1).findViewById(R.id.rl_more).performClick();
        Intent more = waitStarted();
        // The extras carry the index of the tapped group and the names of all groups in list
        // order, and the detail screen opens its pager on that index.
        assertEquals(1, more.getIntExtra("soundscape.index", -1));
        assertEquals(Arrays.asList("Nature", "Rain", "City"), more.getStringArrayListExtra("soundscape.type.list"));
        SoundScapeDetailActivity detail = Robolectric.buildActivity(SoundScapeDetailActivity.class, more)
                .setup().visible().get();
        ViewPager pager = detail.findViewById(R.id.viewpager_content);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The Rain page is found by the tag made from the pager id, a colon and the type name.
        RecyclerView rainPage = detail.getSupportFragmentManager().findFragmentByTag(pager.getId() + ":Rain")
                .getView().findViewById(R.id.rv_soundscape);
        await(() -> rainPage.getAdapter().getItemCount() == 6);
    }

    @Test
    public void soundScapeTypePageWhoseFirstRequestFailsShowsTheErrorAndRefreshLoadsIt() {
        SoundScapeFragment soundScape = Home.tab(main, R.id.fl_soundscape, SoundScapeFragment.class);
        RecyclerView list = (RecyclerView) soundScape.getView();
        await(() -> list.getChildCount() == 4);
        list.getChildAt(1).findViewById(R.id.rl_more).performClick();
        Intent more = waitStarted();
        // One of the three pages is answered with a server error, and so with no body.
        BackendServer.failNext("/content/soundScapeType", 500);
        SoundScapeDetailActivity detail = Robolectric.buildActivity(SoundScapeDetailActivity.class, more)
                .setup().visible().get();
        // A one-element array lets the lambda store the failed page, because a captured local
        // variable must be effectively final.
        View[] failed = new View[1];
        await(() -> {
            int loaded = 0;
            for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
                if (!(page instanceof SoundScapeDetailFragment)) continue;
                RecyclerView items = page.getView().findViewById(R.id.rv_soundscape);
                if (page.getView().findViewById(R.id.ll_neterror).getVisibility() == View.VISIBLE) {
                    failed[0] = page.getView();
                } else if (items.getAdapter().getItemCount() > 0) {
                    loaded++;
                }
            }
            // The wait ends only when exactly two pages have items and one page shows ll_neterror.
            return loaded == 2 && failed[0] != null;
        });
        View error = failed[0].findViewById(R.id.ll_neterror);
        RecyclerView items = failed[0].findViewById(R.id.rv_soundscape);
        assertEquals(0, items.getAdapter().getItemCount());

        // A refresh that can't reach the server shows the error again.
        BackendServer.stop();
        try {
            failed[0].findViewById(R.id.tv_network_refresh).performClick();
            // The error panel is hidden right away by the click, before the failing request has
            // returned.
            assertEquals(View.GONE, error.getVisibility());
            await(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.start(Hosts.BACKEND_PORT);
        }
        // The server is running again here, so this refresh loads the page and hides the error.
        failed[0].findViewById(R.id.tv_network_refresh).performClick();
        await(() -> items.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h470dp")
    public void internationalRadioPagesOnScrollPushesATapAndColoursThePlayingRow() {
        InternationalRadioFragment radio = Home.tab(main, R.id.fl_international_radio, InternationalRadioFragment.class);
        RecyclerView list = radio.getView().findViewById(R.id.rv_international_radio);
        // The first page of international radio holds eleven items.
        await(() -> list.getAdapter().getItemCount() == 11);

        // Scrolling to the last loaded position, while the looper runs 100 ms per pass so the
        // smooth scroll moves forward, makes the list fetch its next page, which brings the count
        // to fourteen.
        list.smoothScrollToPosition(10);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 14;
        });

        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).findViewById(R.id.lay_item).performClick();
        await(() -> speaker.playing && speaker.playlist.size() == 13 && speaker.index == 1);
        // Only the playing row takes color_playing: row 1 must have it and row 0 must not.
        await(() -> ContextCompat.getColor(main, R.color.color_playing)
                == ((TextView) list.getChildAt(1).findViewById(R.id.tv_radio_name)).getCurrentTextColor());
        assertNotEquals(ContextCompat.getColor(main, R.color.color_playing),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_radio_name)).getCurrentTextColor());
    }

    @Test
    public void internationalRadioWithoutNetworkShowsTheErrorAndRefreshRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored later, and setting it to null makes
        // the tab see no connection when it opens.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InternationalRadioFragment radio = Home.tab(main, R.id.fl_international_radio, InternationalRadioFragment.class);
        View error = radio.getView().findViewById(R.id.ll_neterror);
        assertEquals(View.VISIBLE, error.getVisibility());
        radio.getView().findViewById(R.id.tv_network_refresh).performClick();
        // With no network, refresh shows the network toast instead of loading.
        assertEquals(main.getString(R.string.network), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        radio.getView().findViewById(R.id.tv_network_refresh).performClick();
        RecyclerView list = radio.getView().findViewById(R.id.rv_international_radio);
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void chinaRadioPutsTheLocatedProvinceFirstJumpsByTheGridAndPushesAStation() {
        ChinaRadioFragment china = Home.tab(main, R.id.fl_china_radio, ChinaRadioFragment.class);
        ViewPager pager = china.getView().findViewById(R.id.viewpager_content);
        await(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        // The located province comes before Beijing, so the first page title is Guangdong.
        assertEquals("Guangdong", pager.getAdapter().getPageTitle(0));
        assertEquals("Beijing", pager.getAdapter().getPageTitle(1));

        RecyclerView stations = pager.getChildAt(0).findViewById(R.id.rv_china_radio);
        await(() -> stations.getAdapter().getItemCount() == 3);
        stations.getChildAt(1).findViewById(R.id.lay_item).performClick();
        // Tapping station 1 of the first page pushes a two-entry playlist whose entry 1 is
        // Guangdong FM 99.
        await(() -> speaker.playlist.size() == 2 && speaker.index == 1
                && speaker.playlist.get(1).getAsJsonObject().get("title").getAsString().equals("Guangdong FM 99"));

        View overlay = china.getView().findViewById(R.id.layout_tag_detail);
        // layout_more shows the province grid overlay, and tapping grid cell 2 hides it and moves
        // the pager to page 2.
        china.getView().findViewById(R.id.layout_more).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        GridView provinces = china.getView().findViewById(R.id.gview_tag);
        ShadowLooper.idleMainLooper();
        provinces.getChildAt(2).findViewById(R.id.tv_title).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(2, pager.getCurrentItem());

        china.getView().findViewById(R.id.layout_more).performClick();
        // With the overlay open, the back key only closes the overlay, and MainActivity is not
        // finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void chinaRadioProvinceFailureStopsTheSpinnerAndShowsTheError() {
        // The server is stopped before the tab opens, so the province request fails and the
        // loading spinner has to be hidden along with the error being shown.
        BackendServer.stop();
        try {
            ChinaRadioFragment china = Home.tab(main, R.id.fl_china_radio, ChinaRadioFragment.class);
            View error = china.getView().findViewById(R.id.ll_neterror);
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, china.getView().findViewById(R.id.img_loading).getVisibility());
        } finally {
            BackendServer.start(Hosts.BACKEND_PORT);
        }
    }

    @Test
    public void radioErrorStatusesShowTheErrorPanelsAndRefreshLoads() {
        BackendServer.failNext("/content/internationalRadio", 500);
        InternationalRadioFragment radio = Home.tab(main, R.id.fl_international_radio, InternationalRadioFragment.class);
        View radioError = radio.getView().findViewById(R.id.ll_neterror);
        await(() -> radioError.getVisibility() == View.VISIBLE);
        radio.getView().findViewById(R.id.tv_network_refresh).performClick();
        RecyclerView list = radio.getView().findViewById(R.id.rv_international_radio);
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, radioError.getVisibility());

        // Both paths fail once: the province list fails first, and after refresh one of the two
        // station requests takes the queued chinaRadio failure.
        BackendServer.failNext("/content/provinces", 500);
        BackendServer.failNext("/content/chinaRadio", 500);
        ChinaRadioFragment china = Home.tab(main, R.id.fl_china_radio, ChinaRadioFragment.class);
        View chinaError = china.getView().findViewById(R.id.ll_neterror);
        await(() -> chinaError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, china.getView().findViewById(R.id.img_loading).getVisibility());
        china.getView().findViewById(R.id.tv_network_refresh).performClick();
        ViewPager pager = china.getView().findViewById(R.id.viewpager_content);
        // the first two provinces ask for their stations at once; one of them gets the error
        await(() -> pager.getChildCount() == 2 && (pageError(pager, 0) || pageError(pager, 1)));
        // Whichever of the two pages shows the error is the one refreshed.
        View page = pager.getChildAt(pageError(pager, 0) ? 0 : 1);
        page.findViewById(R.id.tv_network_refresh).performClick();
        RecyclerView stations = page.findViewById(R.id.rv_china_radio);
        await(() -> stations.getAdapter().getItemCount() > 0);
        assertFalse(pageError(pager, 0) || pageError(pager, 1));
    }

    @Test
    public void chinaRadioProvincesAnsweredAfterTheAppClosedAreDropped() {
        // The home fragment is found by the tag equal to MainFragment's class name.
        View home = main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView();
        // the backend answers each request under its lock: held, the reply comes only after the close
        synchronized (BackendServer.class) {
            home.findViewById(R.id.fl_china_radio).performClick();
            Home.close();
        }
        // The looper keeps running for a second after the close, so the late province reply
        // arrives while the app is gone; the test passes as long as nothing throws in that time.
        long later = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > later);
    }

    /**
     * index is a ViewPager child index, which counts only the page views the pager has created.
     */
    private static boolean pageError(ViewPager pager, int index) {
        return pager.getChildAt(index).findViewById(R.id.ll_neterror).getVisibility() == View.VISIBLE;
    }

    /**
     * Only attached children are searched, so a row that is scrolled out of view or not yet bound
     * gives null.
     */
    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(GridView grid, int position) {
        // Calls the grid's item-click handling with the cell view, its position and id 0, as a tap
        // on that cell would.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static int icon(GridView grid, int position) {
        ImageView state = grid.getChildAt(position).findViewById(R.id.img_music_state);
        // The Robolectric shadow of the drawable reports the resource id it was loaded from.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    private Intent waitStarted() {
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then removes it, so each call returns the next started screen in order.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
