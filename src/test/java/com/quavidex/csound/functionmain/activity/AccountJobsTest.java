/*
 * Runs the account flows from the launcher activity under Robolectric against the local backend:
 * password login and its error cases, registration and password reset with codes read from the
 * server, and WeChat login. WeChat replies are built in the intent format the SDK reads. Every
 * screen is created through open(), which records its controller so tearDown can pause, stop and
 * destroy it. next() and assertStarted() follow the activity each screen starts, polling with
 * await until Robolectric has recorded it. setUp resets the backend so accounts and codes from one
 * test are not seen by the next.
 */
package com.quavidex.csound.functionmain.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.quavidex.csound.wxapi.WXEntryActivity;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.click;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.dialogs;
import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.texts;
import static com.quavidex.stubs.backend.BackendServer.SEED_MOBILE;
import static com.quavidex.stubs.backend.BackendServer.SEED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (issue 4) from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Toast text the backend's login failure produces; compared at 260 and 308 after polling,
     * since the reply arrives asynchronously.
     */
    private static final String WRONG = "Wrong mobile number or password";
    /**
     * A number the backend does not know after reset, so registration with it succeeds in each
     * test that uses it.
     */
    private static final String PHONE = "13900000001";
    /**
     * Package of the WeChat app: installWeChat installs it, and askWeChat checks that the auth
     * request targets it.
     */
    private static final String WECHAT = "com.tencent.mm";
    /**
     * Every controller open() created, in order, so tearDown can destroy all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Before
    public void setUp() {
        // Reset first, so an account registered with PHONE or a password changed by
        // forgotPasswordResetsIt is gone.
        BackendServer.reset();
        app = Hosts.android();
    }

    @After
    public void tearDown() {
        // Destroyed screens leave EventBus, so none of them hears the next test's events
        for (ActivityController<?> controller : opened) {
            // Every controller was brought to resumed by setup(), so this walks each screen down
            // through the rest of its lifecycle.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loginStoresTheAccountAndLaunchOpensMainNextTime() {
        LoginActivity login = launch();
        login.edAccountNumber.setText(SEED_MOBILE);
        login.edPassword.setText(SEED_PASSWORD);
        click(login.btnLogin);
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(SEED_MOBILE, AppUtil.getLoginInfo().getContent().getMobile());
        assertEquals("http://127.0.0.1:18080/img/avatar.png", SharePreferecnceUtils.getShareImgurl());
        assertTrue(SharePreferecnceMainUtils.getLoginStatuus());

        // A second launch with the stored login finishes the login screen at once and starts
        // MainActivity.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertStarted(again, MainActivity.class);
    }

    @Test
    public void loginMistakesShowTheirDialogsAndToasts() {
        LoginActivity login = launch();
        login.edAccountNumber.setText(SEED_MOBILE);
        // With only the mobile filled in, the login button stays disabled.
        assertFalse(login.btnLogin.isEnabled());
        // This password is answered by the screen's incorrect-account dialog, not by the backend's
        // toast.
        login.edPassword.setText("12345");
        click(login.btnLogin);
        assertTrue(dialogText().contains(app.getString(R.string.accountorpasswordisnocorrect)));

        // A well-formed but wrong password reaches the backend, whose refusal shows as the WRONG
        // toast.
        login.edPassword.setText("654321");
        click(login.btnLogin);
        await(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));

        // With no active network, the login shows the network-error dialog instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login.btnLogin);
        assertTrue(dialogText().contains(app.getString(R.string.login_netiserror)));
    }

    @Test
    public void registerByPhoneThenLogIn() {
        LoginActivity login = launch();
        click(login.findViewById(R.id.register));
        RegisterActivity register = next(login, RegisterActivity.class);
        String code = sendCode(register.edAccountNumber, register.tvSendCaptcha, PHONE);
        register.edCaptcha.setText(code);
        click(register.btnNext);
        SetPasswordActivity setPassword = next(register, SetPasswordActivity.class);
        setPassword.edPassword.setText("abc123");
        setPassword.edConfirmPassword.setText("abc123");
        click(setPassword.btnComplete);
        await(setPassword::isFinishing);
        // Once the password is set, the new number is filled into the login screen that is still
        // open.
        assertEquals(PHONE, login.edAccountNumber.getText().toString());

        login.edPassword.setText("abc123");
        click(login.btnLogin);
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void forgotPasswordResetsIt() {
        LoginActivity login = launch();
        click(login.findViewById(R.id.login_forget_password));
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        forgot.edCaptcha.setText(sendCode(forgot.edAccountNumber, forgot.tvSendCaptcha, SEED_MOBILE));
        click(forgot.btnNext);
        SetNewPasswordActivity reset = next(forgot, SetNewPasswordActivity.class);
        reset.edPassword.setText("new123");
        // Complete stays disabled until the confirmation matches the password: it is off for
        // "new124" and on for "new123".
        assertFalse(reset.btnComplete.isEnabled());
        reset.edConfirmPassword.setText("new124");
        assertFalse(reset.btnComplete.isEnabled());
        reset.edConfirmPassword.setText("new123");
        assertTrue(reset.btnComplete.isEnabled());
        click(reset.btnComplete);
        await(() -> dialogs(reset).contains(app.getString(R.string.modify_password_succeed)));
        await(reset::isFinishing);
        assertEquals(SEED_MOBILE, login.edAccountNumber.getText().toString());

        login.edPassword.setText(SEED_PASSWORD);
        click(login.btnLogin);
        // After the reset the seed password is refused, and the new one logs in.
        await(() -> WRONG.equals(ShadowToast.getTextOfLatestToast()));
        login.edPassword.setText("new123");
        click(login.btnLogin);
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void wechatNewUserBindsAPhone() {
        installWeChat();
        LoginActivity login = launch();
        // An unknown union id leads to the register screen titled as phone binding rather than to
        // MainActivity.
        reply(askWeChat(login), 0, BackendServer.issueWechatCode("wx-union-new", "New user"));
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals(app.getString(R.string.bindphone), register.tvTitle.getText().toString());
        register.edCaptcha.setText(sendCode(register.edAccountNumber, register.tvSendCaptcha, PHONE));
        click(register.btnNext);
        SetPasswordActivity setPassword = next(register, SetPasswordActivity.class);
        setPassword.edPassword.setText("abc123");
        setPassword.edConfirmPassword.setText("abc123");
        click(setPassword.btnComplete);
        // After binding, set-password goes straight to MainActivity, and the login screen behind
        // it is finished too.
        assertStarted(setPassword, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, AppUtil.getLoginInfo().getContent().getMobile());
        assertTrue(SharePreferecnceMainUtils.getLoginStatuus());
    }

    @Test
    public void wechatKnownUserGoesToMain() {
        installWeChat();
        LoginActivity login = launch();
        // The seed union id belongs to an existing account, so the reply leads straight to
        // MainActivity.
        reply(askWeChat(login), 0, BackendServer.issueWechatCode(BackendServer.SEED_UNIONID, "Quavidex"));
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(SharePreferecnceMainUtils.getLoginStatuus());
    }

    @Test
    public void wechatMissingCancelledDeniedOrFailing() {
        LoginActivity login = launch();
        click(login.findViewById(R.id.tv_wechat_login));
        // Before installWeChat, the tap shows the missing-WeChat dialog and sends no request.
        assertTrue(dialogText().contains(app.getString(R.string.toast_no_wechat)));

        installWeChat();
        reply(askWeChat(login), BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(app.getString(R.string.toast_login_cancel), ShadowToast.getTextOfLatestToast());
        reply(askWeChat(login), BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals(app.getString(R.string.toast_login_denied), ShadowToast.getTextOfLatestToast());

        // The backend failing the third login is told, and the login screen stays.
        BackendServer.failNext("/user/thirdLogin", 500);
        reply(askWeChat(login), 0, BackendServer.issueWechatCode(BackendServer.SEED_UNIONID, "Quavidex"));
        await(() -> app.getString(R.string.toast_login_fail).equals(ShadowToast.getTextOfLatestToast()));
        // On the backend failure the login screen stays open, with the failure toast shown.
        assertFalse(login.isFinishing());
    }

    /** Sends a verification code to the mobile and reads it as the SMS would show it. */
    private String sendCode(TextView mobile, View send, String phone) {
        mobile.setText(phone);
        click(send);
        // The code is read from the server only after it has recorded one for this number; the
        // success toast is then awaited too, so the send has finished on the screen.
        await(() -> BackendServer.lastCode(phone) != null);
        await(() -> app.getString(R.string.register_check_code_succ).equals(ShadowToast.getTextOfLatestToast()));
        return BackendServer.lastCode(phone);
    }

    /** The WeChat app, installed on the phone. */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps WeChat login; returns the auth request the SDK sent to the WeChat app. */
    private Intent askWeChat(LoginActivity login) {
        click(login.findViewById(R.id.tv_wechat_login));
        // getNextStartedActivity consumes the intent, so each call sees only the request from this
        // tap.
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(WECHAT, request.getComponent().getPackageName());
        // The scope is read back by parsing the extras the same way the SDK built them.
        assertEquals("snsapi_userinfo", new SendAuth.Req(request.getExtras()).scope);
        return request;
    }

    /** WeChat's reply to an auth request, delivered to WXEntryActivity in the form the SDK reads. */
    private void reply(Intent request, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state is copied from the request, so the reply matches the request it answers.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The SDK version is echoed from the request, and the same value goes into the checksum
        // below.
        int sdkVersion = request.getIntExtra("_mmessage_sdkVersion", 0);
        Intent reply = new Intent().setClassName(app, WXEntryActivity.class.getName()).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT));
        // WXEntryActivity handles the reply during setup and finishes itself.
        assertTrue(open(WXEntryActivity.class, reply).isFinishing());
        // Runs the work WXEntryActivity posted, so the login screen has acted before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity launch() {
        // The same intent a tap on the launcher icon sends; it is expected to open LoginActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(LoginActivity.class, intent);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, like a real launch.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the next screen the screen from starts, which must be of this class. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // The intent the previous screen started is used as is, so its extras reach the new
        // screen.
        return open(cls, assertStarted(from, cls));
    }

    private static Intent assertStarted(Activity from, Class<?> cls) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Polling consumes
        // intents, so a screen that started something else first would fail the class check.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog has been shown, so the contains() checks fail instead of
        // throwing.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }
}
