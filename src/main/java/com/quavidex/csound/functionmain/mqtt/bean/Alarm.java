/*
 * Plain holder of one alarm's settings, with a getter and setter per field and no checks; being
 * Serializable, an instance can be passed whole through Java serialization.
 */
package com.quavidex.csound.functionmain.mqtt.bean;

import java.io.Serializable;

/**
 * One alarm of a speaker. num is its slot, week a day mask (0 once), ring the chosen sound.
 */
public class Alarm implements Serializable {

    private int num;
    /**
     * False until set, so a freshly made Alarm is off.
     */
    private boolean enable;
    /**
     * hour and minute are kept as given; nothing here holds them within 0–23 and 0–59.
     */
    private int hour;
    private int minute;
    private int week;
    private int ring;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getRing() {
        return ring;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }
}
