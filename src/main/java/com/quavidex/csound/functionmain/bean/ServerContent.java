package com.quavidex.csound.functionmain.bean;

/**
 * The signed-in user: id, mobile, MD5 password, avatar url and the URL-encoded nickname.
 * mobile or password is empty for a WeChat user who has not bound a phone yet.
 */
public class ServerContent {
    private String userId;
    private String mobile;
    private String password;
    private String avatarUrl;
    private String userNick;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserNick() {
        return userNick;
    }
}
