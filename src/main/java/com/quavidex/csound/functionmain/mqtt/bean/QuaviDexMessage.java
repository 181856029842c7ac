/*
 * Carries one message: a header made of namespace, command name and device MAC, plus an optional
 * Gson JSON tree as payload. Both classes expose only getters, so a message and its header keep
 * whatever values the constructors received.
 */
package com.quavidex.csound.functionmain.mqtt.bean;

import com.google.gson.JsonElement;

public class QuaviDexMessage {

    private Header          header;
    private JsonElement     payload;

    /**
     * Leaves payload null, so getPayload returns null for header-only messages and callers must
     * check before reading it.
     */
    public QuaviDexMessage(Header header) {
        this.header = header;
    }

    public QuaviDexMessage(Header header, JsonElement payload) {
        this.header = header;
        this.payload = payload;
    }

    public Header getHeader() {
        return header;
    }

    public JsonElement getPayload() {
        return payload;
    }

    public static class Header {

        //Message名称空间
        private String namespace;

        //命令名称
        private String name;

        //音响的mac地址
        private String mac;

        public Header(String namespace, String name, String mac) {
            this.namespace = namespace;
            this.name = name;
            this.mac = mac;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getName() {
            return name;
        }

        public String getMac() {
            return mac;
        }
    }


}
