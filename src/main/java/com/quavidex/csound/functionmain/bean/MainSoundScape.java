package com.quavidex.csound.functionmain.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound-scape groups of the home tab: a type and the first sound-scapes of it.
 */
public class MainSoundScape {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String type;
        private ArrayList<SoundScapeListBean> soundScapeList;

        public String getType() {
            return type;
        }

        public ArrayList<SoundScapeListBean> getSoundScapeList() {
            return soundScapeList;
        }
    }
}
