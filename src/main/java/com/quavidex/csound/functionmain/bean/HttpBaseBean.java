package com.quavidex.csound.functionmain.bean;

/**
 * Status fields every backend reply carries: ret 0 is success, otherwise msg tells why.
 */
public class HttpBaseBean {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
