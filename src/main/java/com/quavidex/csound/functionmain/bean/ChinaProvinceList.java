package com.quavidex.csound.functionmain.bean;

import java.util.List;

/**
 * China radio provinces: name shown on the tab, code that asks for its stations.
 */
public class ChinaProvinceList {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String provinceName;
        private String provinceCode;

        public String getProvinceName() {
            return provinceName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }
    }
}
