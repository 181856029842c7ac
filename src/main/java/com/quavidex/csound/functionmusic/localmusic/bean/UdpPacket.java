package com.quavidex.csound.functionmusic.localmusic.bean;

/**
 * Broadcast a speaker sends to UDP port 5366, e.g. {"mac":"..."}. Only the MAC is read; other keys
 * are ignored by Gson.
 */
public class UdpPacket {

    private String mac;

    public String getMac() {
        return mac;
    }
}
