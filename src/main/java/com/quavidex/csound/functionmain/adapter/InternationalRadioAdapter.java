/*
 * Shows radio stations in a RecyclerView and adds one footer row after them. The footer shows
 * either a spinning loading indicator or a finished view, depending on the bottom-loading flag.
 * setData replaces the list and refreshes all rows. setBottomLoading only changes the flag, so the
 * footer changes the next time that row is bound. Each station row shows its title, artist and
 * album image. Its text is coloured when its url equals the url MusicInstance reports as playing,
 * and a click passes its position to the registered OnItemClickListener. Every row uses the same
 * layout, and binding switches which parts are visible.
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

/**
 * 电台列表适配器
 */
public class InternationalRadioAdapter extends RecyclerView.Adapter<InternationalRadioAdapter.ViewHolder> {

    private Context context;
    private ArrayList<MusicInfo> musicList;

    /**
     * Read only when the footer row is bound; the caller must trigger a rebind for a change to
     * appear.
     */
    boolean isBootomLoading;

    public InternationalRadioAdapter(Context context) {
        this.musicList = new ArrayList<>();
        this.isBootomLoading = false;
        this.context = context;
    }

    public void setBottomLoading(boolean bottomLoading) {
        isBootomLoading = bottomLoading;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; addAll throws NullPointerException on a null list.
     */
    public void setData(List<MusicInfo> list) {
        musicList.clear();
        musicList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_international_radio, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position just past the last station is the footer, for example position 3 with three
        // stations at 0 to 2; getItemCount adds it only when the list is not empty.
        if (musicList.size() == position) {
            //加载到最底部
            holder.viewLine.setVisibility(View.GONE);
            holder.viewBottomLine.setVisibility(View.GONE);
            holder.layPlayer.setVisibility(View.GONE);

            if (isBootomLoading) {
                //加载中
                holder.layBottom.setVisibility(View.GONE);
                holder.layBottomLoading.setVisibility(View.VISIBLE);
                // Restarts the spin every time the footer is bound while loading.
                startAnimation(context, holder.imgLoading);
            } else {
                //加载完成
                holder.layBottom.setVisibility(View.VISIBLE);
                holder.layBottomLoading.setVisibility(View.GONE);
                // Holders are reused, so a spinner left from an earlier loading bind must be
                // stopped here.
                holder.imgLoading.clearAnimation();
            }

        } else {
            // The same holder may have shown the footer before, so the footer parts are hidden and
            // the animation stopped.
            holder.layPlayer.setVisibility(View.VISIBLE);
            holder.layBottom.setVisibility(View.GONE);
            holder.layBottomLoading.setVisibility(View.GONE);
            holder.imgLoading.clearAnimation();

            // A new listener is set on each bind and captures this bind's position; the adapter's
            // listener field is read at click time, so a listener set later still receives clicks.
            holder.layItem.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The last station, position 2 of three, shows the bottom line in place of the
            // divider.
            if (position == musicList.size() - 1) {
                holder.viewLine.setVisibility(View.GONE);
                holder.viewBottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
                holder.viewBottomLine.setVisibility(View.GONE);
            }
            // The station id decides whether setDrawRect gets false (TYPE_RADIO_NO_LOGO) or true.
            if (musicList.get(position).getId() == ConstantsMain.TYPE_RADIO_NO_LOGO) {
                holder.imgAblum.setDrawRect(false);
            } else {
                holder.imgAblum.setDrawRect(true);
            }
            holder.tvRadioName.setText(musicList.get(position).getTitle());
            holder.tvRadioType.setText(musicList.get(position).getArtist());

            // The same default image is shown while loading, for a null url and when loading
            // fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_radio)
                    .fallback(R.mipmap.default_radio)
                    .error(R.mipmap.default_radio);
            Glide.with(context)
                    .load(musicList.get(position).getAlbumUrl())
                    .apply(options)
                    .into(holder.imgAblum);

            //判断是否正在播放
            String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
            // A null or empty playing url highlights no row; a station whose getUrl is null would
            // throw here.
            if (!TextUtils.isEmpty(curPlayMusicUrl) && musicList.get(position).getUrl().equals(curPlayMusicUrl)) {
                holder.tvRadioName.setTextColor(ContextCompat.getColor(context, R.color.color_playing));
                holder.tvRadioType.setTextColor(ContextCompat.getColor(context, R.color.color_playing));
            } else {
                holder.tvRadioName.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
                holder.tvRadioType.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            }
        }

    }

    /**
     * Loads anim_round_route and sets a linear interpolator, so the animation runs at an even
     * rate.
     */
    public void startAnimation(Context context, View view) {
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_route);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        view.startAnimation(loadAnimation);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer and 0 a station; onCreateViewHolder ignores the type, but separate
        // types keep the two kinds in separate recycling pools.
        if (position == musicList.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the footer; otherwise size plus one, for
        // example 4 for three stations.
        if (musicList.size() == 0) {
            return 0;
        }
        return musicList.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_radio_name)
        TextView tvRadioName;
        @BindView(R.id.tv_radio_type)
        TextView tvRadioType;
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

        /**
         * ButterKnife.bind fills the annotated fields from itemView; a missing view fails here.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * May be null, in which case station clicks are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
