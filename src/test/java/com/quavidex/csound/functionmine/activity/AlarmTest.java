/*
 * Opens the alarm list from the speaker's hub and checks it against that speaker's alarm map. It
 * covers adding, editing, toggling and deleting alarms, repeat days and ring choices, week labels,
 * number allocation, duplicate detection and the starting hour. Screens are chained with
 * MineScreens.next, and a finished child screen's result is handed back with deliver. The speaker
 * object is shared, so each test begins by clearing its alarms.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.widget.NumberPickerView;
import com.quavidex.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static com.quavidex.csound.functionmine.activity.MineScreens.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Alarms of the speaker: list, add, edit, enable, delete, repeat days and ring. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * The first backend-bound speaker; its alarms map, keyed by alarm number, is what the app
     * writes to and reads from.
     */
    private final SpeakerStandIn speaker = MineScreens.speaker();
    private AppOnHosts app;
    private Activity list;

    @Before
    public void setUp() {
        // Empties the shared speaker's alarms, so each test starts with none unless it seeds some.
        speaker.alarms.clear();
    }

    @After
    public void tearDown() {
        if (app != null) app.finish();
    }

    /**
     * Signs in, opens the speaker's hub and from there the alarm list.
     */
    private void openList() {
        app = AppOnHosts.signIn();
        Activity hub = MineScreens.hub(app);
        click(hub, R.id.lay_alarm);
        list = MineScreens.next(app, hub);
    }

    /**
     * Builds one enabled alarm in the speaker's JSON shape, with ring 1.
     */
    private static JsonObject alarm(int num, int hour, int minute, int week) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("num", num);
        alarm.addProperty("enable", true);
        alarm.addProperty("hour", hour);
        alarm.addProperty("minute", minute);
        alarm.addProperty("week", week);
        alarm.addProperty("ring", 1);
        return alarm;
    }

    /**
     * Sets picker values directly, without scrolling.
     */
    private static void pick(Activity add, int id, int value) {
        ((NumberPickerView) add.findViewById(id)).setValue(value);
    }

    /**
     * Waits until the list has laid out a row at this position.
     */
    private View row(int position) {
        RecyclerView rv = list.findViewById(R.id.rv_alarm);
        await(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    @Test
    public void addEditEnableAndDeleteReachTheSpeaker() {
        openList();
        // The empty placeholder shows before any alarm exists.
        await(() -> list.findViewById(R.id.lay_alarm_empty).getVisibility() == View.VISIBLE);
        click(list, R.id.tv_Right);
        Activity add = MineScreens.next(app, list);
        // Day picker 1 with hour 7 reaches the speaker as hour 19, which is 7 + 12, while the row
        // shows 07:30.
        pick(add, R.id.picker_day, 1);
        pick(add, R.id.picker_hour, 7);
        pick(add, R.id.picker_minute, 30);
        click(add, R.id.tv_Right);
        // Handing the result back lets the list show the new row. With no alarms seeded, the new
        // alarm gets number 1.
        deliver(list, add);
        await(() -> speaker.alarms.containsKey(1));
        assertEquals(19, speaker.alarms.get(1).get("hour").getAsInt());
        assertEquals(30, speaker.alarms.get(1).get("minute").getAsInt());
        assertEquals("07:30", ((TextView) row(0).findViewById(R.id.tv_time)).getText().toString());

        // Tapping the row's content opens the edit screen for the same alarm.
        assertTrue(row(0).findViewById(R.id.smContentView).performClick());
        Activity edit = MineScreens.next(app, list);
        pick(edit, R.id.picker_minute, 45);
        click(edit, R.id.tv_Right);
        deliver(list, edit);
        await(() -> speaker.alarms.get(1).get("minute").getAsInt() == 45);

        // The switch turns the alarm off on the speaker.
        row(0).findViewById(R.id.sw_alarm).performClick();
        await(() -> !speaker.alarms.get(1).get("enable").getAsBoolean());

        // The right-hand menu view deletes the alarm, and the empty placeholder returns.
        assertTrue(row(0).findViewById(R.id.smMenuViewRight).performClick());
        await(speaker.alarms::isEmpty);
        assertEquals(View.VISIBLE, list.findViewById(R.id.lay_alarm_empty).getVisibility());
    }

    @Test
    public void repeatDaysAndRingComeBackToTheNewAlarm() {
        openList();
        click(list, R.id.btn_add_alrarm);
        Activity add = MineScreens.next(app, list);
        click(add, R.id.lay_repeat);
        Activity repeat = MineScreens.next(app, add);
        ListView week = repeat.findViewById(R.id.lv_week);
        // Ticks the first five week rows.
        for (int day = 0; day < 5; day++) {
            week.performItemClick(week.getChildAt(day), day, day);
        }
        // Back closes the repeat screen, and its result is delivered to the add screen; the ring
        // screen works the same way.
        click(repeat, R.id.btnLeft);
        deliver(add, repeat);
        click(add, R.id.lay_ring);
        Activity ring = MineScreens.next(app, add);
        // The third ring choice arrives on the speaker as ring 3.
        click(ring, R.id.lay_ring3);
        click(ring, R.id.btnLeft);
        deliver(add, ring);
        click(add, R.id.tv_Right);
        await(() -> speaker.alarms.containsKey(1));
        // Monday to Friday are the bits 64 to 4.
        assertEquals(124, speaker.alarms.get(1).get("week").getAsInt());
        assertEquals(3, speaker.alarms.get(1).get("ring").getAsInt());
    }

    @Test
    public void listShowsWeekNamesAndAddTakesTheLowestFreeNumber() {
        // Each pair is an alarm number and its week bits. By the 64-to-4 Monday-to-Friday mapping,
        // 3 is the two bits below Friday, 127 is all seven days, 40 is 32 + 8, which is Tuesday
        // and Thursday, and 0 is no day. Number 3 is left free.
        int[][] seeded = {{1, 124}, {2, 3}, {4, 127}, {5, 40}, {6, 0}};
        for (int[] s : seeded) {
            // Each minute equals the alarm number, so every seeded time differs.
            speaker.alarms.put(s[0], alarm(s[0], 8, s[0], s[1]));
        }
        openList();
        String[] expected = {list.getString(R.string.work_day), list.getString(R.string.weekend),
                list.getString(R.string.every_day), "Tue、Thu", list.getString(R.string.just_once)};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) row(i).findViewById(R.id.tv_week)).getText().toString());
        }
        click(list, R.id.tv_Right);
        // With 1, 2, 4, 5 and 6 taken, the add screen is given number 3.
        assertEquals(3, MineScreens.next(app, list).getIntent().getIntExtra(AddAlarmActivity.EXTRA_NUM, 0));
    }

    @Test
    public void aDuplicateTimeShowsSameAlarmAndSendsNothing() {
        // Seeds 7:30 with day picker 0, the same time later entered on the add screen.
        speaker.alarms.put(1, alarm(1, 7, 30, 0));
        openList();
        // Waits for the seeded alarm to be listed before adding.
        row(0);
        click(list, R.id.tv_Right);
        Activity add = MineScreens.next(app, list);
        pick(add, R.id.picker_day, 0);
        pick(add, R.id.picker_hour, 7);
        pick(add, R.id.picker_minute, 30);
        click(add, R.id.tv_Right);
        // Confirming the duplicate shows a toast, keeps the screen open and sends nothing to the
        // speaker.
        assertEquals(add.getString(R.string.same_alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, speaker.alarms.size());
    }

    @Test
    public void addingAtTwelveOClockStartsAtTwelve() {
        TimeZone zone = TimeZone.getDefault();
        // A zone in which it is now half past twelve, when Calendar.HOUR is 0.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Gives the minutes to add to UTC for a local time of 12:30, which is 750 minutes. For
        // example, UTC 03:10 gives (750 - 190 + 1440) % 1440 = 560, so the zone is GMT+09:20.
        int offset = (750 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        try {
            openList();
            click(list, R.id.tv_Right);
            Activity add = MineScreens.next(app, list);
            // At 12:30 Calendar.HOUR reads 0, yet the hour picker must start at 12.
            assertEquals(12, ((NumberPickerView) add.findViewById(R.id.picker_hour)).getValue());
        } finally {
            // The default zone is JVM-wide, so it is restored even when the test fails.
            TimeZone.setDefault(zone);
        }
    }
}
