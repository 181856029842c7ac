/*
 * RecyclerView adapter that lists Wi-Fi scan results by SSID, tints the entry whose SSID equals
 * the current Wi-Fi name, and reports taps by position. setData and setCurWifiName each replace
 * their state and redraw all rows. The click listener field is read when a tap happens, so it can
 * be set or changed after rows are bound.
 */
package com.quavidex.csound.functionbledistributionnetwork.adapter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.csound.R;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkDeviceAdapter extends RecyclerView.Adapter<SelectWorkDeviceAdapter.ViewHolder> {

    private RecycleViewItemOnclick mOnItemClickListener;

    /**
     * An empty string means no current network, and then no row is highlighted.
     */
    private String mCurWifiName = "";

    private List<ScanResult> wifiRes = new ArrayList<>();


    public void setOnItemClickListener(RecycleViewItemOnclick listener) {
        mOnItemClickListener = listener;
    }

    public void setCurWifiName(String currentWifiName) {
        mCurWifiName = currentWifiName;
        notifyDataSetChanged();
    }

    /**
     * A null list empties the adapter instead of failing.
     */
    public void setData(List<ScanResult> results) {
        if (results == null) {
            wifiRes.clear();
        } else {
            wifiRes.clear();
            wifiRes.addAll(results);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_selectworkdevicewifi_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvWifiName.setText(wifiRes.get(position).SSID);
        // The match is exact and case-sensitive; the matching row gets the accent colour and every
        // other row the dark default.
        if (!TextUtils.isEmpty(mCurWifiName) && wifiRes.get(position).SSID.equals(mCurWifiName)) {
            holder.tvWifiName.setTextColor(0xFF4AD8B0);
        } else {
            holder.tvWifiName.setTextColor(0xFF222222);
        }
        // The divider is hidden only under the last row.
        if (position == wifiRes.size() - 1) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // The listener captures the position at bind time; this stays correct because every data
        // change here goes through notifyDataSetChanged, which rebinds all rows.
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener provides a listener.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return wifiRes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_recycle_item)
        RelativeLayout layItem;
        @BindView(R.id.tv_wifiname)
        TextView tvWifiName;
        @BindView(R.id.view_line)
        View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface RecycleViewItemOnclick {
        void OnItemClick(int position);
    }
}
