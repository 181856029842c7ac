/*
 * Exercises HttpReqManager and its callbacks against the backend on Hosts.BACKEND_PORT, without
 * any screen: the update check, device binding, how BaseCallback and StringCallback turn replies
 * into onSuccess or onFail, and the Handler messages of the WeChat class. The test subscribes
 * itself to EventBus and collects each message's text in events, while callbacks append to
 * results. Tests poll these lists with await, or call settle when they assert that nothing
 * arrives.
 */
package com.quavidex.csound.functionmain.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.bean.WechatAccessToken;
import com.quavidex.csound.functionmain.bean.WechatInfo;
import com.quavidex.csound.functionmain.http.callback.BaseCallback;
import com.quavidex.csound.functionmain.http.callback.StringCallback;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.MD5Utils;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.quavidex.stubs.Hosts;
import com.quavidex.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

import static com.quavidex.csound.functionmain.mqtt.AppOnHosts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP rules the jobs rest on, against the backend stand-in: update check, bind event,
 * callback outcomes and the WeChat handler replies.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    /**
     * Retrofit calls with a full URL each, for paths RequestServices has no method for and for an
     * unreachable host; get parses the body as ServerRequestResult, while page hands it back raw.
     */
    interface Raw {
        @GET
        Call<ServerRequestResult> get(@Url String url);

        @GET
        Call<ResponseBody> page(@Url String url);
    }

    @Before
    public void setUp() {
        BackendServer.start(Hosts.BACKEND_PORT);
        BackendServer.reset();
        // Registration needs the @Subscribe method below; tearDown unregisters so a later test's
        // posts do not land here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusMessage message) {
        events.add(message.message);
    }

    @Test
    public void updateCheckCallsBackOnlyForANewerVersion() {
        // The callback gets the APK URL, which is stored in results and compared below.
        HttpReqManager.GainApkMessage callback = results::add;
        // One version above the app's own, so the callback fires; at 654 the same version gives no
        // call, checked after settle.
        BackendServer.setLatestVersion(AppUtil.getVersionCode() + 1, "https://example.invalid/app/new.apk");
        HttpReqManager.getInstance().getQuaviDexUpdateMessage(CBoosterApplication.getInstance(), callback);
        await(() -> results.size() == 1);
        assertEquals("https://example.invalid/app/new.apk", results.remove(0));

        BackendServer.setLatestVersion(AppUtil.getVersionCode(), "https://example.invalid/app/same.apk");
        HttpReqManager.getInstance().getQuaviDexUpdateMessage(CBoosterApplication.getInstance(), callback);
        settle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void deviceBindPostsBindSucceedOnlyWhenTheBackendBinds() {
        login();
        HttpReqManager.getInstance().deviceBind("A0:B1:C2:D3:E4:09", "Kitchen");
        await(() -> events.contains(ConstantsMain.DEVICE_BIND_SUCCEED));

        // another account binding the same speaker is refused, and nothing is posted
        events.clear();
        // Replacing the stored login with another user id makes the second bind come from a
        // different account.
        SharePreferecnceUtils.setLoginInfo("{\"ret\":0,\"content\":{\"userId\":\"99999\"}}");
        HttpReqManager.getInstance().deviceBind("A0:B1:C2:D3:E4:09", "Kitchen");
        settle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void baseCallbackReducesEveryOutcomeToSuccessOrFail() {
        RequestServices services = HttpReqManager.createService(RequestServices.class);
        services.postGainCheckCode(BackendServer.SEED_MOBILE, 2).enqueue(record());
        await(() -> results.size() == 1);
        assertEquals("ok 0", results.remove(0));

        services.postVerifyCheckCode(BackendServer.SEED_MOBILE, "wrong").enqueue(record());
        await(() -> results.size() == 1);
        assertEquals("fail 1004 Wrong verification code", results.remove(0));

        Raw raw = HttpReqManager.createService(Raw.class);
        raw.get(CBoosterApplication.getInstance().getString(R.string.server_base_url) + "no/such/call").enqueue(record());
        await(() -> results.size() == 1);
        // An unknown path and a refused connection both give ret -101; only the message differs:
        // empty here, the network-error string for port 1 on loopback.
        assertEquals("fail -101 ", results.remove(0));

        raw.get("http://127.0.0.1:1/unreachable").enqueue(record());
        await(() -> results.size() == 1);
        assertEquals("fail -101 " + CBoosterApplication.getInstance().getString(R.string.network_error), results.remove(0));
    }

    @Test
    public void stringCallbackStoresTheLoginOnlyOnSuccess() {
        // Cleared first, so the checks for "" show that a failure stored nothing.
        SharePreferecnceUtils.setLoginInfo("");
        RequestServices services = HttpReqManager.createService(RequestServices.class);
        services.postLogin(BackendServer.SEED_MOBILE, MD5Utils.encode("wrong-password")).enqueue(login(results));
        await(() -> results.size() == 1);
        assertEquals("fail 1001 Wrong mobile number or password", results.remove(0));
        assertEquals("", SharePreferecnceUtils.getLoginInfo());

        // A 2xx body that is no login answer (here the banner list) is a failure too.
        Raw raw = HttpReqManager.createService(Raw.class);
        // The banner list parses as no login answer, so the callback reports -101 and stores
        // nothing.
        raw.page(CBoosterApplication.getInstance().getString(R.string.server_base_url) + "content/banner").enqueue(login(results));
        await(() -> results.size() == 1);
        assertEquals("fail -101 ", results.remove(0));
        assertEquals("", SharePreferecnceUtils.getLoginInfo());

        services.postLogin(BackendServer.SEED_MOBILE, MD5Utils.encode(BackendServer.SEED_PASSWORD)).enqueue(login(results));
        await(() -> results.size() == 1);
        assertEquals("ok 0", results.get(0));
        // Only the successful login is stored, and the seed account's user id is read back from
        // it.
        assertEquals("10001", AppUtil.getUserId());
    }

    @Test
    public void weChatRepliesToTheHandlerWithTheLoginActivityCodes() {
        // On the main looper, so messages arrive during await's idling; each one adds its what and
        // then its "result" extra.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
                results.add(msg.getData().getSerializable("result"));
            }
        };
        // A code the backend never issued gives 40021 with no result.
        new WeChat(handler).getAccessToken("not-issued");
        await(() -> results.size() == 2);
        assertEquals(40021, results.get(0));
        assertNull(results.get(1));

        results.clear();
        // An issued code gives 40020 with the access token, which getInfo then turns into 40022
        // with the union id and nickname given when the code was issued.
        new WeChat(handler).getAccessToken(BackendServer.issueWechatCode("wx-union-1", "Ann"));
        await(() -> results.size() == 2);
        assertEquals(40020, results.get(0));
        new WeChat(handler).getInfo((WechatAccessToken) results.get(1));
        await(() -> results.size() == 4);
        assertEquals(40022, results.get(2));
        WechatInfo info = (WechatInfo) results.get(3);
        assertEquals("wx-union-1", info.getUnionid());
        assertEquals("Ann", info.getNickname());
    }

    /**
     * Logs the seed account in, so deviceBind runs as that user, then drops the login's own
     * result.
     */
    private void login() {
        HttpReqManager.createService(RequestServices.class)
                .postLogin(BackendServer.SEED_MOBILE, MD5Utils.encode(BackendServer.SEED_PASSWORD)).enqueue(login(results));
        await(() -> results.size() == 1);
        results.clear();
    }

    private StringCallback login(List<Object> into) {
        return new StringCallback() {
            @Override
            public void onSuccess(int ret, Response<ResponseBody> response) {
                into.add("ok " + ret);
            }

            @Override
            public void onFail(int ret, String msg) {
                into.add("fail " + ret + " " + msg);
            }
        };
    }

    private BaseCallback<ServerRequestResult> record() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int ret, Response<ServerRequestResult> response) {
                results.add("ok " + ret);
            }

            @Override
            public void onFail(int ret, String msg) {
                results.add("fail " + ret + " " + msg);
            }
        };
    }

    /** Lets replies that would come arrive: a few times the loopback round trip. */
    private static void settle() {
        // Twenty rounds of 50 ms looper idling plus 50 ms of real sleep, about one second in all:
        // the sleep gives network threads time, and the idling runs what they posted to the main
        // looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so settle needs no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
