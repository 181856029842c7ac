/*
 * Lists online music entries as a subclass of AbstractTAdapter. It supplies the row layout, the
 * holder factory and bindEvent, and reads the mDataLists and mContext it inherits. When bottom
 * loading is on, the position equal to the data size is drawn as a loading footer instead of an
 * entry. Every other position shows its entry, with the first row and the entry matching
 * MusicInstance's current URL highlighted. Clicks on entries go through a
 * DoubleClick.onNoDoubleClickListener to the OnItemOnclick callback with the position.
 */
package com.quavidex.csound.functionmusic.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.util.MusicInstance;

public class OnlineMusicListAdapter extends AbstractTAdapter<MusicInfo, OnlineMusicListAdapter.OnlineMusicListHolder> {

    /**
     * Shared by all rows: it holds the animation of the row most recently bound as playing, so a
     * non-playing bind can stop it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Null until setOnItemOnClick is called, and entry clicks are ignored while it is null.
     */
    OnItemOnclick mOnItemOnclick;
    /**
     * A copy of the flag passed to the base class. bindEvent reads it to find the footer position,
     * and it changes only through setBottomLoading.
     */
    boolean isBottomLoading = false;

    public OnlineMusicListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setBottomLoading(boolean bottomLoading) {
        super.setBottomLoading(bottomLoading);
        isBottomLoading = bottomLoading;
    }

    @Override
    protected OnlineMusicListHolder getHolder(View view) {
        return new OnlineMusicListHolder(view);
    }

    @Override
    protected void bindEvent(OnlineMusicListHolder holder, int position) {
        // With 5 entries and loading on, position 5 is the footer. mDataLists.get(5) would be out
        // of range, so this check must run before bindContent.
        if (isBottomLoading && position == mDataLists.size()) {
            holder.layLinBg.setVisibility(View.GONE);
            holder.layBottomLoading.setVisibility(View.VISIBLE);
            // The spinner is started on each footer bind with the adapter's context.
            AppUtil.startAnimation(mContext, holder.imgLoading);
        } else {
            holder.layLinBg.setVisibility(View.VISIBLE);
            holder.layBottomLoading.setVisibility(View.GONE);
            // A holder recycled from the footer may still be spinning, so its animation is cleared
            // before it shows content.
            holder.imgLoading.clearAnimation();
            bindContent(holder, position);
        }
    }

    public void setOnItemOnClick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    //加載內容
    private void bindContent(final OnlineMusicListHolder holder, final int position) {
        // Only reached for positions below mDataLists.size(), because bindEvent sends the footer
        // position elsewhere.
        final MusicInfo musicInfo = mDataLists.get(position);
        // Position 0 always gets the selected background. Other rows are reset to white because
        // recycled holders keep their last background.
        if (position == 0) {
            holder.layLinBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_playlist_select));
        } else {
            holder.layLinBg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // The listener is replaced on each bind and captures this bind's position, so moved items
        // report their old index until they are rebound.
        holder.layLinBg.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onItemOnclick(position);
                }
            }
        });
        holder.tvSongs.setText(musicInfo.getTitle());
        String artist = musicInfo.getArtist();
        // A null or empty artist hides both the artist and the tvLine separator.
        if (TextUtils.isEmpty(artist)) {
            holder.tvLine.setVisibility(View.GONE);
            holder.tvArtist.setVisibility(View.GONE);
        } else {
            holder.tvArtist.setText(artist);
            holder.tvLine.setVisibility(View.VISIBLE);
            holder.tvArtist.setVisibility(View.VISIBLE);
        }
        final String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
        // Online entries compare getUrl with the current URL, by string equality, and nothing
        // matches when the current URL is empty.
        if (!TextUtils.isEmpty(curPlayMusicUrl) && musicInfo.getUrl().equals(curPlayMusicUrl)) {
            holder.tvSongs.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.tvLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.tvArtist.setTextColor(ContextCompat.getColor(mContext, R.color.color_playing));
            holder.imgFlash.setVisibility(View.VISIBLE);
            //判断当前音乐的播放状态 在UI上进行显示
            if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
                // The cast requires music_animation to be an AnimationDrawable, and re-setting the
                // resource gives this row its own drawable to start.
                holder.imgFlash.setImageResource(R.drawable.music_animation);
                animationDrawable = (AnimationDrawable) holder.imgFlash.getDrawable();
                animationDrawable.start();
            } else {
                // Stops the animation from the last playing bind, possibly in another row, and
                // then shows the still flash_0 frame here.
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                    animationDrawable = null;
                }
                holder.imgFlash.setImageResource(R.mipmap.flash_0);
            }
        } else {
            // Reset colors and hide the indicator, because a recycled holder may still carry a
            // highlighted track's styling.
            holder.tvSongs.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222));
            holder.tvLine.setTextColor(ContextCompat.getColor(mContext, R.color.color_9b9b9b));
            holder.tvArtist.setTextColor(ContextCompat.getColor(mContext, R.color.color_singer_normal));
            holder.imgFlash.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        // The same row layout as MusicDetailListAdapter, so both holders bind the same ids. This
        // adapter also uses the layout's footer views.
        return R.layout.item_online_music_list;
    }

    /**
     * The constructor adds nothing to BaseHolder. Its fields are set by
     * OnlineMusicListHolder_ViewBinding and nulled by that class's unbind.
     */
    static protected class OnlineMusicListHolder extends BaseHolder {
        @BindView(R.id.img_flash)
        ImageView imgFlash;
        @BindView(R.id.tv_line)
        TextView tvLine;
        @BindView(R.id.tv_title)
        TextView tvSongs;
        @BindView(R.id.tv_artist)
        TextView tvArtist;
        @BindView(R.id.rl_bottom_loading)
        RelativeLayout layBottomLoading;
        @BindView(R.id.lin_bg)
        LinearLayout layLinBg;
        @BindView(R.id.img_loading)
        ImageView imgLoading;


        public OnlineMusicListHolder(View itemView) {
            super(itemView);
        }
    }
}
