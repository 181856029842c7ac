// Stand-in for AMap's location client (SDK not served): the fix is the amap_province setting; empty means no fix.
package com.amap.api.location;

import android.content.Context;
import android.text.TextUtils;

import com.quavidex.csound.R;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        String province = context.getString(R.string.amap_province);
        if (listener != null && !TextUtils.isEmpty(province)) {
            listener.onLocationChanged(new AMapLocation(province));
        }
    }
}
