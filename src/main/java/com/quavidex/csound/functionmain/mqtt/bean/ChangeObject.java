/*
 * Holds one change event: its kind, the device MAC it concerns, and an untyped payload. All three
 * are set only in the constructor and only read afterwards.
 */
package com.quavidex.csound.functionmain.mqtt.bean;

public class ChangeObject {

    private ChangeType changeType;
    private String mac;
    private Object object;

    public ChangeObject(ChangeType changeType, String mac, Object object) {
        this.changeType = changeType;
        this.mac = mac;
        this.object = object;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public String getMac() {
        return mac;
    }

    public Object getObject() {
        return object;
    }
}
