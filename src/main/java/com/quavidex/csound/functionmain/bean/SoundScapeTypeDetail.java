/*
 * Gson-shaped reply for one page of a sound-scape type listing; content holds the page number, the
 * page count and that page's sound-scapes, with the shared reply fields inherited from
 * HttpBaseBean.
 */
package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * One page of the sound-scapes of a type. pageNo counts from 1.
 */
public class SoundScapeTypeDetail extends HttpBaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int pageNo;
        private int totalPage;
        /**
         * Gson leaves unset fields alone, so result is null rather than empty when the reply has
         * no result key.
         */
        private List<SoundScapeListBean> result;

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<SoundScapeListBean> getResult() {
            return result;
        }
    }
}
