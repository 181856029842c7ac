package com.quavidex.csound.functionmain.mqtt.bean;

import java.io.Serializable;

/**
 * Payload of ReportOtaStatus. state: 0 no update, 1 new version, 2 and 3 upgrading, 4 success.
 */
public class OtaStatus implements Serializable {

    private int state;

    public int getState() {
        return state;
    }
}
