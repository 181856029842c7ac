package com.quavidex.csound.functionmain.mqtt.bean;

import java.util.List;

/**
 * Payload of ReportEQParameter and SetEQParameter: the EQ switch, the selected entry of eq_text
 * (0 custom) and the ten band values in bar steps, 0 to 24 with 12 for 0 dB.
 */
public class EQInfo {

    private boolean enable;
    private int index;
    private List<Integer> bands;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Integer> getBands() {
        return bands;
    }

    public void setBands(List<Integer> bands) {
        this.bands = bands;
    }
}
