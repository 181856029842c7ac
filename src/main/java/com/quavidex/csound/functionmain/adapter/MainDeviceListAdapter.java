/*
 * Lists speaker devices in an AdapterView with one extra trailing row offering to add a device.
 * getView reuses rows through a holder kept in the view's tag. For each device row, it colours the
 * name by two things: whether the device's MAC equals the selected MAC from SpeakerControlManager,
 * and whether that speaker is online. Only the selected device shows the selection mark. setData
 * replaces the whole list and refreshes the view.
 */
package com.quavidex.csound.functionmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceListAdapter extends BaseAdapter {

    private List<GainWifiDeviceList.ContentBean> deviceList;
    Context context;

    public MainDeviceListAdapter(Context context) {
        this.deviceList = new ArrayList<>();
        this.context = context;
    }

    public void setData(List<GainWifiDeviceList.ContentBean> list) {
        deviceList.clear();
        deviceList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list shows no rows, not even the add row; otherwise one row per device plus the
        // add row, for example 4 for three devices.
        if (deviceList.size() == 0) {
            return 0;
        }
        return deviceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_maindevicelist_item, null);
            holder = new ViewHolder(convertView);
            // The holder is stored in the tag so a recycled view skips the view lookups.
            convertView.setTag(holder);
        } else {
            // 已经加载过，拿到内存中的对象
            holder = (ViewHolder) convertView.getTag();
        }
        // Position equal to the list size is the trailing add-device row.
        if (position != deviceList.size()) {
            holder.tvName.setText(deviceList.get(position).getName());

            //判断是否为选中设备、判断是否在线/离线
            String curSpeakerMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
            String deviceMac = deviceList.get(position).getMac();
            // getSelectDeviceMac must not return null here, and getSpeakerByMac must return a
            // speaker for every listed MAC, or this throws.
            if (curSpeakerMac.equals(deviceMac)) {
                if (SpeakerControlManager.getInstance().getSpeakerByMac(deviceMac).isOnLine()) {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_curdevice_online));
                } else {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_curdevice_offline));
                }
                holder.imgSelectState.setVisibility(View.VISIBLE);
            } else {
                if (SpeakerControlManager.getInstance().getSpeakerByMac(deviceMac).isOnLine()) {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_uncurdevice_online));
                } else {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_uncurdevice_offline));
                }
                // INVISIBLE rather than GONE keeps the mark's space, so names line up whether or
                // not a device is selected.
                holder.imgSelectState.setVisibility(View.INVISIBLE);
            }
            // Both layouts are set in each branch because a recycled view may last have shown the
            // other kind of row.
            holder.layDevice.setVisibility(View.VISIBLE);
            holder.layAddDevice.setVisibility(View.GONE);
        } else {
            holder.layDevice.setVisibility(View.GONE);
            holder.layAddDevice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_select_state)
        ImageView imgSelectState;
        @BindView(R.id.ll_device)
        LinearLayout layDevice;
        @BindView(R.id.rl_adddevice)
        RelativeLayout layAddDevice;
        @BindView(R.id.ll_adddevice_button)
        LinearLayout layAddDeviceButton;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
