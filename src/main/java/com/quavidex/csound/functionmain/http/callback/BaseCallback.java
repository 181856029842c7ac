/*
 * Turns a Retrofit callback for replies whose body extends HttpBaseBean into two outcomes,
 * onSuccess and onFail, which subclasses implement. Both a reply and a transport failure are
 * handled 300 ms later through a Handler bound to the Looper of the thread running the callback. A
 * server ret of 0 means success. Any other ret reaches onFail with the server's message, and each
 * local failure uses -101.
 */
package com.quavidex.csound.functionmain.http.callback;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.HttpBaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends HttpBaseBean> implements Callback<T> {
    private static final String TAG = BaseCallback.class.getSimpleName();

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull final Response<T> response) {
        // new Handler() needs a Looper on the thread running this callback, and the same 300 ms
        // delay applies to every outcome.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    T result = response.body();
                    if (result != null) {
                        if (result.getRet() == 0) {
                            onSuccess(result.getRet(), response);
                        } else {
                            onFail(result.getRet(), result.getMsg());
                        }
                    } else {
                        logShow("result is null");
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
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable e) {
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

    /**
     * The ret passed here is always 0, since only ret == 0 reaches this call.
     */
    public abstract void onSuccess(int ret, Response<T> response);

    public abstract void onFail(int ret, String msg);
}
