/*
 * Lays out a fixed three-row section: row 0 is an online music grid, row 1 is a local music grid
 * and row 2 is an empty bottom spacer. setData copies both lists and refreshes. Each bind of row 0
 * or row 1 builds a new grid adapter, hands it the stored list, and forwards grid taps to the
 * matching listener with the tile's index within that grid. All rows share one layout and view
 * type, and each content method sets the visibility of the shared parts, so a recycled row shows
 * only its own parts.
 */
package com.quavidex.csound.functionmain.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.LocalMusic;
import com.quavidex.csound.functionmain.bean.MainMusicList;
import com.quavidex.csound.functionmain.widget.GridScrollView;
import com.quavidex.csound.functionmine.activity.LocalMusicSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class GainMusicRecycleViewAdapter extends RecyclerView.Adapter<GainMusicRecycleViewAdapter.ViewHolder> {
    private Context mContext;
    private Activity mActivity;
    private ArrayList<MainMusicList.ContentBean> musicListMainList = new ArrayList<>();
    private ArrayList<LocalMusic> localMusicList = new ArrayList<>();
    /**
     * Receives taps on the online grid in row 0; localMusicListener receives those on the local
     * grid in row 1.
     */
    private OnItemClickListener onlineMusicListener;
    private OnItemClickListener localMusicListener;

    public GainMusicRecycleViewAdapter(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_education_recycle_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The row position alone selects the content; any position past 1 can only be 2, since
        // getItemCount returns at most 3.
        if (position == 0) {
            // 首页推荐在线音乐
            mainMusicContent(holder, position);
        } else if (position == 1) {
            // 本地音乐资源
            localMusicContent(holder, position);
        } else {
            // 底部空占位
            bottomContent(holder);
        }
        // Attached on every row, but only row 1 opens the local music settings screen; on rows 0
        // and 2 a tap does nothing.
        holder.layExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 1) {
                    LocalMusicSettingActivity.startActivity(mContext);
                }
            }
        });
    }

    private void bottomContent(@NonNull ViewHolder holder) {
        // Hides the title, grid and divider so a recycled row shows just the bottom spacer.
        holder.view.setVisibility(View.GONE);
        holder.layTitle.setVisibility(View.GONE);
        holder.gridScrollView.setVisibility(View.GONE);
        holder.layBottom.setVisibility(View.VISIBLE);
        holder.imgExlanation.setVisibility(View.GONE);
    }

    private void mainMusicContent(@NonNull ViewHolder holder, int position) {
        holder.view.setVisibility(View.GONE);
        holder.layTitle.setVisibility(View.VISIBLE);
        holder.gridScrollView.setVisibility(View.VISIBLE);
        holder.layBottom.setVisibility(View.GONE);
        holder.tvTitle.setText(R.string.main_onlinemusic);
        holder.imgExlanation.setVisibility(View.GONE);

        // A new grid adapter is made on each bind, so its adding setData starts from an empty list
        // and the grid shows exactly the stored entries.
        GainEducationRecycleViewGridViewAdapter mGridViewAdapter = new GainEducationRecycleViewGridViewAdapter(mActivity, mContext, 1);
        holder.gridScrollView.setNumColumns(3);
        // 默认灰色背景去掉
        holder.gridScrollView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.gridScrollView.setAdapter(mGridViewAdapter);
        // Type 1 reads only the first list, so the local list argument can be null here.
        mGridViewAdapter.setData(musicListMainList, null, 1);
        holder.gridScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (onlineMusicListener != null) {
                    onlineMusicListener.onItemClick(pos);
                }
            }
        });
    }

    private void localMusicContent(@NonNull ViewHolder holder, int position) {
        // Only the local row shows the divider and the explanation icon.
        holder.view.setVisibility(View.VISIBLE);
        holder.layTitle.setVisibility(View.VISIBLE);
        holder.gridScrollView.setVisibility(View.VISIBLE);
        holder.layBottom.setVisibility(View.GONE);
        holder.tvTitle.setText(R.string.main_localmusic);
        holder.imgExlanation.setVisibility(View.VISIBLE);

        GainEducationRecycleViewGridViewAdapter mGridViewAdapter = new GainEducationRecycleViewGridViewAdapter(mActivity, mContext, 2);
        holder.gridScrollView.setNumColumns(2);
        // 默认灰色背景去掉
        holder.gridScrollView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.gridScrollView.setAdapter(mGridViewAdapter);
        // Type 2 reads only the local list, so null is passed for the online list.
        mGridViewAdapter.setData(null, localMusicList, 2);
        holder.gridScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                if (localMusicListener != null) {
                    localMusicListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No online entries means no rows at all, even when local entries exist; otherwise the
        // count is always three.
        if (musicListMainList.size() == 0) {
            return 0;
        }
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is enough, since every row inflates the same layout and differs only
        // in what binding shows.
        return 0;
    }

    /**
     * Both lists are cleared and then refilled from the arguments, so the grids use the latest
     * pair passed in; neither argument may be null, because addAll on null throws.
     */
    public void setData(List<MainMusicList.ContentBean> musicMainInfoList, ArrayList<LocalMusic> localMusicList) {
        musicListMainList.clear();
        musicListMainList.addAll(musicMainInfoList);
        this.localMusicList.clear();
        this.localMusicList.addAll(localMusicList);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnlineMusicItemClickListener(OnItemClickListener listener) {
        this.onlineMusicListener = listener;
    }

    public void setLocalMusicItemClickListener(OnItemClickListener listener) {
        this.localMusicListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_title)
        RelativeLayout layTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.ll_explanation)
        LinearLayout layExplanation;
        @BindView(R.id.img_explanation)
        ImageView imgExlanation;
        @BindView(R.id.mGridScrollView)
        GridScrollView gridScrollView;
        @BindView(R.id.view)
        View view;
        @BindView(R.id.rl_bottom)
        RelativeLayout layBottom;

        ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
