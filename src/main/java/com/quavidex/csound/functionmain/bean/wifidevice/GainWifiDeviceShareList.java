/*
 * Gson-shaped reply listing who a speaker is shared with; ret and msg carry the server status and
 * content holds one entry per shared user.
 */
package com.quavidex.csound.functionmain.bean.wifidevice;

import java.util.ArrayList;

/**
 * Users a speaker is shared with: their id, mobile and avatar.
 */
public class GainWifiDeviceShareList {
    private int ret;
    private String msg;
    /**
     * Stays null when the reply omits content, so check it before iterating.
     */
    private ArrayList<ContentBean> content;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String userId;
        private String mobile;
        private String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
