/*
 * ListView adapter that shows scanned BLE devices by name and marks one selected row with a
 * rotating image. setDataChange copies in a new scan list and setSelectPosition moves the marker;
 * both redraw every row through notifyDataSetChanged. getItem returns the device's MAC address
 * string, not the bean, so click handlers receive an address directly.
 */
package com.quavidex.csound.functionbledistributionnetwork.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.DeviceScanBean;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceAdapter extends BaseAdapter {


    private static final String TAG = "WifiAdapter";
    /**
     * Owned copy of the scan list; changes to the caller's list show up only after the next
     * setDataChange.
     */
    private List<DeviceScanBean> lists = new ArrayList<>();
    private Context mContext;

    /**
     * One Animation instance, loaded once in the constructor and shared by whichever row is
     * selected.
     */
    private final Animation mAnimation;

    /**
     * -1 matches no position, so no row shows the spinner until setSelectPosition is called.
     */
    private int mSelectPosition = -1;

    public class ViewHolder {
        // 设备名称
        private TextView title;
        // 选中时显示的旋转动画
        private ImageView imgWifiRssi;
        // 加密标志
        private ImageView imgWifiLock;

        // 短分割线
        private View vShort;
        // 长分割线
        private View vLong;
    }

    public BleDeviceAdapter(Context context) {
        this.mContext = context;
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
    }

    public void setDataChange(ArrayList<DeviceScanBean> deviceScanList) {

        lists.clear();
        lists.addAll(deviceScanList);
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row's root layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_direct_wifi, null);
            viewHolder.title = convertView.findViewById(R.id.tv_wifi_name);

            viewHolder.imgWifiRssi = convertView.findViewById(R.id.img_wifi_rssi);

            viewHolder.vShort = convertView.findViewById(R.id.v_short);
            viewHolder.vLong = convertView.findViewById(R.id.v_long);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DeviceScanBean device = lists.get(position);

        viewHolder.title.setText(device.getDeviceName());

        // 判断是不是最后一行
        if (position == lists.size() - 1) {
            // Both dividers are set on every bind, because a recycled row keeps the visibility its
            // previous position left behind.
            viewHolder.vShort.setVisibility(View.INVISIBLE);
            viewHolder.vLong.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vShort.setVisibility(View.VISIBLE);
            viewHolder.vLong.setVisibility(View.INVISIBLE);
        }

        // With mSelectPosition 2, only row 2 shows and spins the image; every other bind hides it
        // and clears the animation, so a recycled view cannot carry the spinner to another
        // position.
        if (mSelectPosition == position) {
            viewHolder.imgWifiRssi.clearAnimation();
            viewHolder.imgWifiRssi.setVisibility(View.VISIBLE);

            viewHolder.imgWifiRssi.startAnimation(mAnimation);
        } else {
            viewHolder.imgWifiRssi.setVisibility(View.INVISIBLE);
            viewHolder.imgWifiRssi.clearAnimation();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MAC string, so callers must not cast the result to DeviceScanBean.
        return lists.get(position).getMacAddress();
    }

    /**
     * Passing -1 or any position outside the list hides the spinner on every row.
     */
    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
