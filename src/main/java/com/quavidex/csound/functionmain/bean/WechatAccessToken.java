package com.quavidex.csound.functionmain.bean;

import java.io.Serializable;

/**
 * WeChat OAuth access-token reply, handed on in a Bundle to the userinfo call.
 */
public class WechatAccessToken implements Serializable {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
