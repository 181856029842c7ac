// Stand-in for the Roobo SDK's AccountManager (not served): keeps the app id it is given.
package com.roobo.sdk.account;

import android.content.Context;

public class AccountManager {
    private final Context context;
    private String appId;

    public AccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }
}
