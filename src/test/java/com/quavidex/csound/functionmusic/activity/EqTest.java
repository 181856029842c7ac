/*
 * Opens the EQ page from the settings hub with a known EQ JSON already on the speaker, checks that
 * the page shows that state, and then drives the preset list, one band slider, the enable switch
 * and reset. After each action the test waits until the speaker's eq object reflects the change.
 * band(i) reads the speaker's stored bands, not the page's, so every check is on what actually
 * reached the speaker.
 */
package com.quavidex.csound.functionmusic.activity;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmusic.adapter.EqTypeListAdapter;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmine.activity.MineScreens;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EQ page shows the speaker's EQ, and presets, bands, the switch and reset reach the speaker. */
@RunWith(RobolectricTestRunner.class)
public class EqTest {
    /**
     * Shared with the hub that MineScreens opens; its eq field is set before signIn, so the page
     * loads that state.
     */
    private final SpeakerStandIn speaker = MineScreens.speaker();
    private AppOnHosts app;

    @After
    public void tearDown() {
        if (app != null) app.finish();
    }

    /**
     * Reads band i of the speaker's JSON; this throws if eq has no "bands" array or the array is
     * shorter than i + 1.
     */
    private int band(int i) {
        return speaker.eq.getAsJsonArray("bands").get(i).getAsInt();
    }

    @Test
    public void pageFollowsTheSpeakerAndSendsItsChanges() {
        // Preset index 2, enabled, first band 18: these are the three values the page is expected
        // to show before anything is touched.
        speaker.eq = (JsonObject) JsonParser.parseString("{\"enable\":true,\"index\":2,\"bands\":[18,16,14,11,10,11,14,16,17,18]}");
        app = AppOnHosts.signIn();
        Activity hub = MineScreens.hub(app);
        click(hub, R.id.lay_eq);
        Activity eq = MineScreens.next(app, hub);
        RecyclerView presets = eq.findViewById(R.id.mode_recycler_view);
        RecyclerView bars = eq.findViewById(R.id.recycler_view);
        // The preset list's selection comes from the speaker's report, so the test waits for it
        // rather than reading it at once.
        await(() -> ((EqTypeListAdapter) presets.getAdapter()).getSelectPosition() == 2);
        assertTrue(((Switch) eq.findViewById(R.id.sw_light)).isChecked());
        assertEquals(18, ((SeekBar) bars.getChildAt(0).findViewById(R.id.sb_eq)).getProgress());

        assertTrue(presets.getChildAt(1).findViewById(R.id.tv_eq_type).performClick());
        // Choosing preset 1 sets the index and rewrites the bands; band 0 going from 18 to 15
        // shows the preset's curve was sent.
        await(() -> speaker.eq.get("index").getAsInt() == 1 && band(0) == 15);

        // A moved band turns the preset into the custom curve (once the bars are bound again).
        await(() -> bars.getChildAdapterPosition(bars.getChildAt(3)) == 3);
        SeekBar bar = bars.getChildAt(3).findViewById(R.id.sb_eq);
        bar.setProgress(20);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Index 0 is the custom curve; band 3 is now 20 while band 0 keeps the preset's 15, so
        // only the moved band changed.
        await(() -> speaker.eq.get("index").getAsInt() == 0 && band(3) == 20 && band(0) == 15);

        eq.findViewById(R.id.sw_light).performClick();
        // The switch was on, so one click must turn enable off on the speaker.
        await(() -> !speaker.eq.get("enable").getAsBoolean());

        click(eq, R.id.reset);
        // Reset brings the moved band 3 and the preset band 0 to the same value, 12.
        await(() -> band(0) == 12 && band(3) == 12);
    }
}
