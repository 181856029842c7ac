package com.quavidex.csound.functionmain.bean;

/**
 * One sound-scape: name, stream url and cover.
 */
public class SoundScapeListBean {
    private String name;
    private String url;
    private String logo;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
