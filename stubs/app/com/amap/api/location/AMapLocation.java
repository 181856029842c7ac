// Stand-in for AMap's location fix (SDK not served): carries the province only.
package com.amap.api.location;

public class AMapLocation {
    private final String province;

    public AMapLocation(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }
}
