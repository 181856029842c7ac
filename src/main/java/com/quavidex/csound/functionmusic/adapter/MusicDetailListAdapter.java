/*
 * Lists music entries in a RecyclerView and highlights the first row and the entry whose play URL
 * matches the one the MusicInstance singleton reports as current. setData replaces the backing
 * list and redraws all rows. onBindViewHolder reads the playing URL and status at bind time, so a
 * row only reflects a playback change after the adapter is notified again. Row clicks go through a
 * DoubleClick.onNoDoubleClickListener to the OnItemOnclick callback, which gets the row position.
 */
package com.quavidex.csound.functionmusic.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailListAdapter extends RecyclerView.Adapter<MusicDetailListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    OnItemOnclick mOnItemOnclick;
    /**
     * setData copies entries into this list instead of keeping the caller's list, so later edits
     * to the caller's list stay hidden until setData runs again.
     */
    List<PushMusicInfo.MusicInfoListBean> curPlayMusicList = new ArrayList<>();
    /**
     * One field for all rows: it holds the animation of the row most recently bound as playing, so
     * a later non-playing bind can stop it even if it belongs to another row.
     */
    private AnimationDrawable animationDrawable;

    public MusicDetailListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView but leaves adding it to the RecyclerView.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_online_music_list, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PushMusicInfo.MusicInfoListBean musicInfoListBean = curPlayMusicList.get(position);
        // Position 0 always gets the selected background, whatever is playing. Every other row is
        // set back to white because a recycled holder keeps its last background.
        if (position == 0) {
            holder.layBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_playlist_select));
        } else {
            holder.layBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        holder.tvSongs.setText(musicInfoListBean.getTitle());
        String artist = musicInfoListBean.getArtist();
        // A null or empty artist hides both the artist text and the tvLine separator, so the row
        // shows only the title.
        if (TextUtils.isEmpty(artist)) {
            holder.tvLine.setVisibility(View.GONE);
            holder.tvArtist.setVisibility(View.GONE);
        } else {
            holder.tvArtist.setText(artist);
            holder.tvLine.setVisibility(View.VISIBLE);
            holder.tvArtist.setVisibility(View.VISIBLE);
        }
        final String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
        // The empty check stops any row from matching when no URL is current. Otherwise a row
        // matches only when its play URL is string-equal to the current URL.
        if (!TextUtils.isEmpty(curPlayMusicUrl) && musicInfoListBean.getPlayUrl().equals(curPlayMusicUrl)) {
            holder.tvSongs.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.tvLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.tvArtist.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.imgFlash.setVisibility(View.VISIBLE);
            //判断当前音乐的播放状态 在UI上进行显示
            if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
                // Setting the resource on each bind gives this ImageView its own drawable. The
                // cast means music_animation must be an AnimationDrawable, or the cast throws
                // ClassCastException.
                holder.imgFlash.setImageResource(R.drawable.music_animation);
                animationDrawable = (AnimationDrawable) holder.imgFlash.getDrawable();
                animationDrawable.start();
            } else {
                // Stops the animation saved by the last playing bind, which may sit in another
                // row, and drops the reference. This row then shows the still flash_0 frame.
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                if (holder.imgFlash != null)
                    holder.imgFlash.setImageResource(R.mipmap.flash_0);
            }
        } else {
            // Non-playing rows reset all three text colors and hide the indicator, because a
            // recycled holder may still carry the colors of a highlighted track.
            holder.tvSongs.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
            holder.tvLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_9b9b9b));
            holder.tvArtist.setTextColor(ContextCompat.getColor(mContext, R.color.color_singer_normal));
            holder.imgFlash.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, and it captures the position at bind time. If items
        // move without a rebind, the callback reports the old index.
        holder.layBg.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onItemOnclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero entries means the RecyclerView creates no rows.
        return curPlayMusicList.size();
    }

    /**
     * The old entries are cleared before addAll runs, so a null argument throws after the list is
     * already empty.
     */
    public void setData(List<PushMusicInfo.MusicInfoListBean> musicInfoList) {
        curPlayMusicList.clear();
        curPlayMusicList.addAll(musicInfoList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemOnclick onItemClickListener) {
        this.mOnItemOnclick = onItemClickListener;
    }

    static protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_flash)
        ImageView imgFlash;
        @BindView(R.id.tv_line)
        TextView tvLine;
        @BindView(R.id.tv_title)
        TextView tvSongs;
        @BindView(R.id.tv_artist)
        TextView tvArtist;
        @BindView(R.id.lin_bg)
        LinearLayout layBg;
        @BindView(R.id.line)
        View line;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
