/*
 * Gives a per-device id string, preferring the system's ANDROID_ID and falling back to a random id
 * stored in private preferences.
 */
package com.quavidex.csound.functionmain.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class SysUtil {

    /**
     * The device's ANDROID_ID; without one, a random id made once and kept in the app's settings.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("cbooter", Context.MODE_PRIVATE);
        id = sp.getString("cbootershare.unique.id", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, which leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned and later
            // calls read the same value.
            sp.edit().putString("cbootershare.unique.id", id).commit();
        }
        return id;
    }
}
