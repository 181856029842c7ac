package com.quavidex.csound.functionmain.bean;

import java.io.Serializable;

/**
 * WeChat userinfo reply: the unionid is the third-login id, with the nickname and avatar.
 */
public class WechatInfo implements Serializable {
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
