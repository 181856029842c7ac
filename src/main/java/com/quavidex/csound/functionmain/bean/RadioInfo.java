/*
 * JSON reply for one page of international stations, laid out like ChinaRadioList's page plus a
 * genre on each station. pageNo and totalPage tell whether more pages remain; pageNo 3 with
 * totalPage 3 is the last page.
 */
package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * One page of international radio stations. pageNo counts from 1.
 */
public class RadioInfo {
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
            private String genre;
            private String url;
            private String logo;
            /**
             * Matches the logoFlag argument of MusicInfo, which stores it as the entry's id.
             */
            private int logoFlag;

            public String getName() {
                return name;
            }

            public String getGenre() {
                return genre;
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
