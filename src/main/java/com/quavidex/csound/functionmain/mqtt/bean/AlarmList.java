package com.quavidex.csound.functionmain.mqtt.bean;

import java.util.List;

/**
 * Payload of ReportAlarms: every alarm the speaker holds.
 */
public class AlarmList {

    private List<Alarm> alarms;

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }
}
