// Stand-in for the Roobo SDK's LoginManager (not served): the app only constructs it.
package com.roobo.sdk.account;

import android.content.Context;

public class LoginManager {

    public LoginManager(Context context) {
    }
}
