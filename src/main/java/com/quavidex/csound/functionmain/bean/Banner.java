package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * Home banner reply: content is the list of image urls.
 */
public class Banner {
    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
