// Stand-in for Umeng analytics (not served): counts page resumes/pauses locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
        Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName() + " open=" + resumed);
    }

    public static synchronized void onPause(Context context) {
        resumed--;
        Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName() + " open=" + resumed);
    }
}
