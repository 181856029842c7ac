/*
 * Handles a raw Retrofit ResponseBody by parsing its text with Gson into ServerRequestResult. On
 * ret 0 it stores the raw JSON through setLoginInfo and the avatar URL through setShareImgurl,
 * then calls onSuccess. Every outcome is deferred 300 ms through a Handler on the callback's
 * thread, as in BaseCallback. A non-2xx status, a null or empty body, a read error or malformed
 * JSON all reach onFail with -101 and an empty message. A transport failure gets -101 with the
 * network_error string, and a nonzero ret passes on the server's ret and msg.
 */
package com.quavidex.csound.functionmain.http.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StringCallback implements Callback<ResponseBody> {

    private static final String TAG = StringCallback.class.getSimpleName();

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    if (result != null) {

                        try {
                            // string() consumes the one-shot body, so the body inside the response
                            // later passed to onSuccess has already been read.
                            String string = result.string();
                            if (!TextUtils.isEmpty(string)) {
                                ServerRequestResult bean = new Gson().fromJson(string, ServerRequestResult.class);
                                if (bean.getRet() == 0) {
                                    //成功后保存登录信息
                                    SharePreferecnceUtils.setLoginInfo(string);
                                    //有网则保存头像网络地址
                                    SharePreferecnceUtils.setShareImgurl(bean.getContent().getAvatarUrl());
                                    onSuccess(bean.getRet(), response);
                                } else {
                                    onFail(bean.getRet(), bean.getMsg());
                                }
                            } else {
                                logShow("result is null");
                                onFail(-101, "");
                            }
                        } catch (IOException | JsonSyntaxException e) {
                            // Both a failed read and JSON that doesn't fit ServerRequestResult end
                            // here, with the same -101 code as the other local failures.
                            logShow("IOException: " + e);
                            onFail(-101, "");
                        }

                    } else {
                        logShow("body is null");
                        onFail(-101, "");
                    }
                } else {
                    logShow("response isn't successful");
                    onFail(-101, "");
                }
            }
        }, 300);
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable e) {
        // The throwable is logged at once, before the delayed onFail, which gets the generic
        // network_error string rather than the exception text.
        Log.e(TAG, "onFailure: " + e);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onFail(-101, CBoosterApplication.getInstance().getResources().getString(R.string.network_error));
            }
        }, 300);
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public abstract void onSuccess(int ret, Response<ResponseBody> response);

    public abstract void onFail(int ret, String msg);
}
