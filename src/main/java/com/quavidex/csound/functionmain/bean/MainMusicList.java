package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * Online music tiles of the music tab. A tile's id asks for its module details.
 */
public class MainMusicList {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
