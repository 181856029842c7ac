/*
 * JSON reply for one page of a province's radio stations: content holds the paging numbers and the
 * station list. pageNo and totalPage together tell whether more pages remain; pageNo 2 with
 * totalPage 3 leaves one more page.
 */
package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * One page of a province's stations. pageNo counts from 1; totalPage 0 means no stations.
 */
public class ChinaRadioList {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int pageNo;
        private int totalPage;
        private List<ResultBean> result;

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String name;
            private String url;
            private String logo;
            /**
             * Matches the logoFlag argument of MusicInfo, which stores it as the entry's id.
             */
            private int logoFlag;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getLogo() {
                return logo;
            }

            public int getLogoFlag() {
                return logoFlag;
            }
        }
    }
}
