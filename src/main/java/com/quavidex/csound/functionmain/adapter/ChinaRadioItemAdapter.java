/*
 * Shows a list of radio entries in a RecyclerView, followed by one footer row whenever the list is
 * non-empty. setData replaces the list and refreshes everything. onBindViewHolder then uses the
 * position to decide whether a row shows an entry or the footer, and the footer shows either an
 * idle panel or a spinning loading icon depending on the flag set by setBottomLoading. Entry rows
 * report taps through OnItemClickListener and highlight the title whose URL matches the one
 * MusicInstance reports as currently playing.
 */
package com.quavidex.csound.functionmain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmain.widget.MyImageVIew;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import java.util.ArrayList;
import java.util.List;

public class ChinaRadioItemAdapter extends RecyclerView.Adapter<ChinaRadioItemAdapter.ViewHolder> {
    private ArrayList<MusicInfo> musicList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Read only when the footer is bound; setBottomLoading sets it without notifying, so the
     * footer changes on its next bind.
     */
    boolean isBootomLoading = false;

    public ChinaRadioItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    public void setData(List<MusicInfo> musicInfoList) {
        musicList.clear();
        musicList.addAll(musicInfoList);
        notifyDataSetChanged();
    }

    public void setBottomLoading(boolean isBootomLoading) {
        this.isBootomLoading = isBootomLoading;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row, footer included, uses the same layout; viewType is not consulted here, and
        // onBindViewHolder switches parts on and off instead.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_china_radio, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With 5 entries the adapter has 6 rows and position 5 is the footer, so the separator
        // lines and player part are hidden there.
        if (musicList.size() == position) {
            holder.viewLine.setVisibility(View.GONE);
            holder.viewBottomLine.setVisibility(View.GONE);
            holder.layPlayer.setVisibility(View.GONE);
            if (isBootomLoading) {
                holder.layBottom.setVisibility(View.GONE);
                holder.layBottomLoading.setVisibility(View.VISIBLE);
                // The animation starts on each footer bind while loading; the other branches clear
                // it so a recycled holder does not keep animating.
                startAnimation(mContext, holder.imgLoading);
            } else {
                holder.layBottom.setVisibility(View.VISIBLE);
                holder.layBottomLoading.setVisibility(View.GONE);
                holder.imgLoading.clearAnimation();
            }
        } else {
            // The last entry, at position size - 1, shows the bottom line instead of the separator
            // line.
            if (position == musicList.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);
                holder.viewBottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
                holder.viewBottomLine.setVisibility(View.GONE);
            }
            holder.layPlayer.setVisibility(View.VISIBLE);
            holder.layBottom.setVisibility(View.GONE);
            holder.layBottomLoading.setVisibility(View.GONE);
            holder.imgLoading.clearAnimation();

            // The position is captured at bind time and the listener field is read at tap time, so
            // a listener set after binding is still used.
            holder.layItem.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The id is narrowed to int before the comparison; only entries equal to
            // TYPE_RADIO_NO_LOGO after the cast turn setDrawRect off.
            if ((int) musicList.get(position).getId() == ConstantsMain.TYPE_RADIO_NO_LOGO) {
                holder.imgAblum.setDrawRect(false);
            } else {
                holder.imgAblum.setDrawRect(true);
            }

            holder.tvRadioName.setText(musicList.get(position).getTitle());
            // Placeholder, fallback and error all use the same default image, so a missing URL or
            // a failed load looks the same as a load in progress.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_radio)
                    .fallback(R.mipmap.default_radio)
                    .error(R.mipmap.default_radio);
            Glide.with(mContext).load(musicList.get(position).getAlbumUrl()).apply(options).into(holder.imgAblum);

            String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
            // The emptiness check keeps entries from matching when nothing is playing; only an
            // exact URL match gets the playing color.
            if (!TextUtils.isEmpty(curPlayMusicUrl) && musicList.get(position).getUrl().equals(curPlayMusicUrl)) {
                holder.tvRadioName.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            } else {
                holder.tvRadioName.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
            }
        }
    }

    public void startAnimation(Context context, View imageView) {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_round_route);
        // A linear interpolator keeps the animation's rate constant instead of easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.startAnimation(operatingAnim);
    }

    @Override
    public int getItemViewType(int position) {
        // Marks the footer with type 1 and entries with 0; position equals size only for the
        // footer row.
        if (position == musicList.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the footer appears only alongside at least one
        // entry.
        if (musicList.size() == 0) {
            return 0;
        }
        return musicList.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_radio_name)
        TextView tvRadioName;
        @BindView(R.id.img_album)
        MyImageVIew imgAblum;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.view_bottom_line)
        View viewBottomLine;
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.ll_player)
        LinearLayout layPlayer;
        @BindView(R.id.rl_bottom)
        RelativeLayout layBottom;
        @BindView(R.id.rl_bottom_loading)
        RelativeLayout layBottomLoading;
        @BindView(R.id.img_loading)
        ImageView imgLoading;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
