/*
 * Runs the two WeChat OAuth steps over a shared OkHttpClient and reports the results through the
 * Handler given to the constructor. getAccessToken has to come first: the caller takes the
 * WechatAccessToken from its success message and passes it to getInfo. Both steps build a url from
 * the wechat base url string and share request, which posts either a success message carrying the
 * bean or an empty failure message.
 */
package com.quavidex.csound.functionmain.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.WechatAccessToken;
import com.quavidex.csound.functionmain.bean.WechatInfo;
import com.quavidex.csound.functionmain.log.LogPrint;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat OAuth: trades the auth code for an access token, then reads the user info. Each result
 * goes to the handler, with the bean under "result" on success.
 */
public class WeChat {
    /**
     * The four what codes let the handler tell the two steps and their outcomes apart. Success
     * messages carry data; failure messages carry none.
     */
    private static final int MSG_WECHAT_ACCESS_TOKEN_SUCC = 40020;
    private static final int MSG_WECHAT_ACCESS_TOKEN_FAIL = 40021;
    private static final int MSG_WECHAT_INFO_SUCC = 40022;
    private static final int MSG_WECHAT_INFO_FAIL = 40023;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * One client serves all instances, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Messages are sent from OkHttp's worker thread, so the handler's own looper decides which
     * thread handles them.
     */
    private final Handler handler;

    public WeChat(Handler handler) {
        this.handler = handler;
    }

    public void getAccessToken(String code) {
        // newBuilder resolves the relative path against the base url. If the base url does not end
        // with a slash, its last path segment is replaced.
        HttpUrl url = HttpUrl.get(CBoosterApplication.getInstance().getString(R.string.wechat_base_url))
                .newBuilder("sns/oauth2/access_token")
                .addQueryParameter("appid", APP_ID)
                .addQueryParameter("secret", APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        request(url, WechatAccessToken.class, MSG_WECHAT_ACCESS_TOKEN_SUCC, MSG_WECHAT_ACCESS_TOKEN_FAIL);
    }

    public void getInfo(WechatAccessToken accessToken) {
        HttpUrl url = HttpUrl.get(CBoosterApplication.getInstance().getString(R.string.wechat_base_url))
                .newBuilder("sns/userinfo")
                .addQueryParameter("access_token", accessToken.getAccess_token())
                .addQueryParameter("openid", accessToken.getOpenid())
                .build();
        request(url, WechatInfo.class, MSG_WECHAT_INFO_SUCC, MSG_WECHAT_INFO_FAIL);
    }

    /**
     * type must be Serializable so that the parsed bean fits Bundle.putSerializable.
     */
    private void request(HttpUrl url, final Class<? extends Serializable> type, final int succ, final int fail) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.e("wechat: " + e);
                handler.sendEmptyMessage(fail);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads and closes the body, so it is read once here and reused for
                    // both the error check and Gson.
                    String body = response.body().string();
                    // WeChat answers errors with 200 and an errcode
                    if (!response.isSuccessful() || new JSONObject(body).has("errcode")) {
                        LogPrint.e("wechat: " + body);
                        handler.sendEmptyMessage(fail);
                        return;
                    }
                    Bundle data = new Bundle();
                    data.putSerializable("result", new Gson().fromJson(body, type));
                    // obtainMessage takes a pooled message that is already addressed to handler.
                    Message message = handler.obtainMessage(succ);
                    message.setData(data);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Reached when the body is not JSON or Gson cannot map it, so each path still
                    // sends one message.
                    LogPrint.e("wechat: " + e);
                    handler.sendEmptyMessage(fail);
                }
            }
        });
    }
}
