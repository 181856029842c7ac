/*
 * Checks that MusicInstance.musicInfoListToLimit returns a map whose key 2 holds the entries sent
 * and key 1 the tapped entry's position among them. It covers a window starting at the tap, one
 * held back from the list's end, and a list short enough to pass whole.
 */
package com.quavidex.csound.functionmusic.util;

import com.quavidex.csound.functionmain.bean.MusicInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The window of at most 20 entries around the tapped one that a push sends. */
public class MusicInstanceWindowTest {

    @Test
    public void windowStartsAtTheTappedEntryOrTakesTheLastTwentyAndShortListsGoWhole() {
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            list.add(new MusicInfo("t" + i, "", "u" + i, ""));
        }
        assertWindow(list, 3, "u3", 0);
        // Tapped 22 of 25: a window from 22 would run past the end, so it holds entries 5 to 24
        // and the tap sits at 22 - 5 = 17.
        assertWindow(list, 22, "u5", 17);

        ArrayList<MusicInfo> shortList = new ArrayList<>(list.subList(0, 20));
        HashMap<Integer, Object> whole = MusicInstance.getInstance().musicInfoListToLimit(shortList, 19);
        // Twenty entries fit, so the same list object comes back, not a copy.
        assertSame(shortList, whole.get(2));
        assertEquals(19, whole.get(1));
    }

    @SuppressWarnings("unchecked")
    private static void assertWindow(ArrayList<MusicInfo> list, int tapped, String first, int index) {
        HashMap<Integer, Object> window = MusicInstance.getInstance().musicInfoListToLimit(list, tapped);
        List<MusicInfo> sent = (List<MusicInfo>) window.get(2);
        assertEquals(20, sent.size());
        assertEquals(first, sent.get(0).getUrl());
        assertEquals(index, window.get(1));
        // Confirms the returned index points at the tapped entry itself.
        assertEquals(list.get(tapped), sent.get(index));
    }
}
