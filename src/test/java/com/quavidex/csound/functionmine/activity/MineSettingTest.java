package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Mine settings, profile, About, web pages, feedback and log out, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingTest {
    private SignedIn app;

    @Before
    public void setUp() {
        app = SignedIn.start();
    }

    @After
    public void tearDown() {
        app.finish();
    }

    @Test
    public void profileShowsTheSignedInUser() {
        SignedIn.click(app.main.get(), R.id.rl_mine);
        SignedIn.click(app.main.get(), R.id.tv_edit_info);
        Activity profile = SignedIn.next(app.main.get());
        assertEquals(com.quavidex.stubs.backend.BackendServer.SEED_MOBILE,
                ((TextView) profile.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("Quavidex", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
