// Stand-in for the Roobo SDK's AccountManager (not served): the app id has no effect here.
package com.roobo.sdk.account;

import android.content.Context;

public class AccountManager {

    public AccountManager(Context context) {
    }

    public void setAppID(String appId) {
    }
}
