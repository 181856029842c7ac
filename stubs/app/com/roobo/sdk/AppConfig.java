// Stand-in for the Roobo SDK's AppConfig (not served): the environment choice has no effect here.
package com.roobo.sdk;

public class AppConfig {

    public static void chooseEnvCfg(int env) {
    }
}
