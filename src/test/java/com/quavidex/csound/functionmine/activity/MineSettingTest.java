/*
 * Signs in, opens the Mine tab and walks its profile and settings screens. It checks the profile's
 * mobile and nickname, the help, new-product, user agreement and privacy pages with their titles
 * and loaded URLs, problem feedback as recorded by BackendServer, and log out back to a login form
 * that stays. Each screen is reached through MineScreens.next, which builds the screen the
 * previous one started.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.mqtt.AppOnHosts;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmine.dialog.LoginOutDialogFragment;
import com.quavidex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmine.activity.MineScreens.click;
import static com.quavidex.csound.functionmine.activity.MineScreens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's profile and settings screens: About, web pages, problem feedback and log out. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingTest {
    private AppOnHosts app;

    /**
     * Every test starts on the Mine tab of a signed-in app.
     */
    @Before
    public void setUp() {
        app = AppOnHosts.signIn();
        click(app.main, R.id.rl_mine);
    }

    @After
    public void tearDown() {
        if (app != null) app.finish();
    }

    /**
     * Opens the settings screen from the Mine tab.
     */
    private Activity settings() {
        click(app.main, R.id.rl_setting);
        return next(app, app.main);
    }

    /** The page a row opens: its title and the URL its web view loads. */
    private String[] page(Activity from, int row) {
        // Used from both settings and About; each call starts and builds a new web screen.
        click(from, row);
        Activity skills = next(app, from);
        return new String[]{((TextView) skills.findViewById(R.id.tvTitle)).getText().toString(),
                shadowOf((WebView) skills.findViewById(R.id.wv_skills)).getLastLoadedUrl()};
    }

    @Test
    public void profileShowsTheSignedInUser() {
        click(app.main, R.id.tv_edit_info);
        Activity profile = next(app, app.main);
        // Shows the seeded account's mobile and the nickname Quavidex.
        assertEquals(BackendServer.SEED_MOBILE, ((TextView) profile.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("Quavidex", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void settingsOpenAboutAndTheWebPages() {
        Activity settings = settings();
        String[] help = page(settings, R.id.ll_help);
        assertEquals(settings.getString(R.string.url_help), help[0]);
        // Only the end of the URL is checked, so the host part is not fixed.
        assertTrue(help[1].endsWith("/files/manual/csound/index.html"));
        assertEquals(settings.getString(R.string.url_newproduct), page(settings, R.id.ll_newproduct)[0]);
        click(settings, R.id.ll_about);
        Activity about = next(app, settings);
        // The agreement and privacy pages are opened from About, not from settings.
        assertTrue(page(about, R.id.ll_user)[1].endsWith("/agreement/index.html"));
        assertTrue(page(about, R.id.ll_privacy)[1].endsWith("/privacy/index.html"));
    }

    @Test
    public void feedbackReachesTheBackend() {
        Activity settings = settings();
        click(settings, R.id.ll_about);
        Activity about = next(app, settings);
        click(about, R.id.ll_problemfeedback);
        Activity feedback = next(app, about);
        // Nothing typed: a toast, and nothing is sent.
        click(feedback, R.id.btn_prompt);
        assertEquals(feedback.getString(R.string.enter_content_isnotempty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.ed_problem)).setText("No sound");
        // The counter shows the typed length over a limit of 200; No sound is 8 characters.
        assertEquals("8/200", ((TextView) feedback.findViewById(R.id.tv_currentnum)).getText().toString());
        click(feedback, R.id.btn_prompt);
        // A successful send closes the screen and shows the success toast.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
        // The backend's first feedback entry holds the signed-in user id and the typed text.
        assertArrayEquals(new String[]{AppUtil.getUserId(), "No sound"}, BackendServer.feedback().get(0));
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToTheLoginForm() {
        Activity settings = settings();
        click(settings, R.id.btn_login_out);
        // Confirms with the right button of the log-out dialog.
        AppOnHosts.click(MineScreens.dialog(settings, LoginOutDialogFragment.class).findViewById(R.id.tv_right));
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Both the login status and the stored user id are cleared.
        assertFalse(SharePreferecnceMainUtils.getLoginStatuus());
        assertEquals("", AppUtil.getUserId());
        // Launched again, the login form stays.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
