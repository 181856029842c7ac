package com.quavidex.csound.functionmain.bean;

/**
 * A local-music tile of the music tab: its title (string resource) and its image (drawable).
 */
public class LocalMusic {
    private int content;
    private int imgResource;

    public LocalMusic(int content, int imgResource) {
        this.content = content;
        this.imgResource = imgResource;
    }

    public int getContent() {
        return content;
    }

    public int getImgResource() {
        return imgResource;
    }
}
