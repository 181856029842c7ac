package com.quavidex.csound.functionmain.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.functionmain.log.LogPrint;

/**
 * 高德定位：locates once when first used and keeps the last fix. Each fix's province is saved, so
 * it is still known when no fix comes.
 */
public class GaodeUtils implements AMapLocationListener {
    private static GaodeUtils instance;
    private AMapLocation aMapLocation;

    private GaodeUtils() {
        AMapLocationClient locationClient = new AMapLocationClient(CBoosterApplication.getInstance());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    public static synchronized GaodeUtils getInstance() {
        if (instance == null) {
            instance = new GaodeUtils();
        }
        return instance;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        LogPrint.e("location province==" + location.getProvince());
        aMapLocation = location;
        SharePreferecnceMainUtils.setShareSavelocationProvincename(location.getProvince());
    }

    /**
     * The last fix, or null when none has come.
     */
    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }
}
