package com.quavidex.csound.functionmain.bean;

/**
 * Reply of the account calls (login, third login, codes, register, reset). On login the whole JSON
 * is stored as the login info, and content holds the user.
 */
public class ServerRequestResult extends HttpBaseBean {
    private ServerContent content;

    public ServerContent getContent() {
        return content;
    }
}
