// Stand-in for the Roobo SDK's AppConfig (not served): keeps the chosen environment.
package com.roobo.sdk;

public class AppConfig {
    private static int envCfg;

    public static void chooseEnvCfg(int env) {
        envCfg = env;
    }
}
