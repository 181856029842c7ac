/*
 * Wraps the backend API in one lazily built Retrofit client. createService builds that client once
 * from the server base url string, service() makes a RequestServices proxy for each call, and each
 * public method enqueues one request. Two methods handle their own reply: the update check calls
 * back only with a newer apk url, and device binding announces success on the EventBus. The rest
 * hand the raw ResponseBody to the caller's callback.
 */
package com.quavidex.csound.functionmain.http;

import android.content.Context;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.MainThreadHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Backend requests. Every call is enqueued and its callback runs on the main thread.
 */
public class HttpReqManager {

    /**
     * One shared instance; HttpReqManager holds no per-caller state, so a single object serves
     * every caller.
     */
    private static HttpReqManager instance;
    /**
     * Built on the first createService call and then reused, so a later change to the base url
     * string is not picked up.
     */
    private static Retrofit retrofit;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized HttpReqManager getInstance() {
        if (instance == null) {
            instance = new HttpReqManager();
        }
        return instance;
    }

    /**
     * Service of the backend at the server base url setting.
     */
    public static synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(CBoosterApplication.getInstance().getString(R.string.server_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks come back on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThreadHandler.getInstance()::post)
                    .build();
        }
        // retrofit.create makes a new proxy on every call, so each request built through service()
        // gets a fresh proxy over the same Retrofit.
        return retrofit.create(service);
    }

    private static RequestServices service() {
        return createService(RequestServices.class);
    }

    /**
     * Receives the download url only when the server reports a newer version; it is not called on
     * failure or when the app is up to date.
     */
    public interface GainApkMessage {
        void gainApkMessage(String apkUrl);
    }

    /**
     * 检查新版本，服务器版本号大于本应用的才回调
     */
    public void getQuaviDexUpdateMessage(Context context, final GainApkMessage gainApkMessage) {
        service().getAppVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply has a null body, so body().string() throws here and the
                    // catch only logs it. A missing content, versionCode or apkUrl key also lands
                    // in the catch.
                    JSONObject content = new JSONObject(response.body().string()).getJSONObject("content");
                    int versionCode = content.getInt("versionCode");
                    LogPrint.i("server versionCode=" + versionCode + ", app versionCode=" + AppUtil.getVersionCode());
                    // Example: a server value of 12 against an app value of 11 calls back with
                    // apkUrl; a server value of 11 or lower does nothing.
                    if (versionCode > AppUtil.getVersionCode()) {
                        gainApkMessage.gainApkMessage(content.getString("apkUrl"));
                    }
                } catch (Exception e) {
                    LogPrint.e("update message: " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogPrint.e("update message: " + t);
            }
        });
    }

    /**
     * 绑定音箱，成功后通知刷新设备列表
     */
    public void deviceBind(String mac, String name) {
        // The user id comes from AppUtil rather than from a parameter. There is no callback, so
        // success is announced only through the EventBus.
        service().postDeviceBind(AppUtil.getUserId(), mac, name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // optInt defaults to -1, so a reply with no ret field counts as failure; only
                    // an explicit 0 posts DEVICE_BIND_SUCCEED.
                    if (jsonObject.optInt("ret", -1) == 0) {
                        EventBus.getDefault().post(new EventBusMessage(ConstantsMain.DEVICE_BIND_SUCCEED));
                    } else {
                        LogPrint.e("deviceBind: " + jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogPrint.e("deviceBind: " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogPrint.e("deviceBind: " + t);
            }
        });
    }

    /**
     * This method and the pass-through methods below leave all reply handling to the callback. A
     * non-2xx reply arrives in onResponse with a null body, and the callback has to read or close
     * any body it gets.
     */
    public void deviceManagerGainDeviceList(String userId, Callback<ResponseBody> callback) {
        service().postDeviceList(userId).enqueue(callback);
    }

    public void deviceManagerEditDeviceName(String userId, String mac, String name, Callback<ResponseBody> callback) {
        service().postDeviceEditName(userId, mac, name).enqueue(callback);
    }

    public void deviceManagerDeleteDevice(String userId, String mac, Callback<ResponseBody> callback) {
        service().postDeviceDelete(userId, mac).enqueue(callback);
    }

    /**
     * deviceSn is sent in the form field named mac, which is what the share calls in
     * RequestServices declare.
     */
    public void deviceShareGainPeopleList(String userId, String deviceSn, Callback<ResponseBody> callback) {
        service().postShareList(userId, deviceSn).enqueue(callback);
    }

    public void deviceShareAddPeople(String userId, String deviceSn, String phoneSharer, Callback<ResponseBody> callback) {
        service().postShareAdd(userId, deviceSn, phoneSharer).enqueue(callback);
    }

    /**
     * The argument order differs from deviceShareAddPeople: sharedUserId comes before deviceSn,
     * matching postShareDelete.
     */
    public void deviceShareDeletePeople(String userId, String sharedUserId, String deviceSn, Callback<ResponseBody> callback) {
        service().postShareDelete(userId, sharedUserId, deviceSn).enqueue(callback);
    }

    public void problemFeedback(String userId, String content, Callback<ResponseBody> callback) {
        service().postFeedback(userId, content).enqueue(callback);
    }

    public void getBannerList(Callback<ResponseBody> callback) {
        service().getBanner().enqueue(callback);
    }

    public void getMainMusicList(Callback<ResponseBody> callback) {
        service().getMusicList().enqueue(callback);
    }

    public void getModuleDetail(String id, Callback<ResponseBody> callback) {
        service().getModuleDetail(id).enqueue(callback);
    }

    public void getMainSoundScape(Callback<ResponseBody> callback) {
        service().getSoundScape().enqueue(callback);
    }

    /**
     * type and pageNo go out unchanged as query parameters; pages count from 1.
     */
    public void getSoundScapeTypeList(String type, int pageNo, Callback<ResponseBody> callback) {
        service().getSoundScapeType(type, pageNo).enqueue(callback);
    }

    public void getInternationRadioList(int pageNo, Callback<ResponseBody> callback) {
        service().getInternationalRadio(pageNo).enqueue(callback);
    }

    public void getChinaProvinceList(Callback<ResponseBody> callback) {
        service().getProvinces().enqueue(callback);
    }

    /**
     * provinceCode and pageNo go out unchanged as query parameters.
     */
    public void getChinaRadioList(String provinceCode, int pageNo, Callback<ResponseBody> callback) {
        service().getChinaRadio(provinceCode, pageNo).enqueue(callback);
    }
}
