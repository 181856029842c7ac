/*
 * Shows soundscape categories as a vertical list where each row holds a title and a grid of
 * tracks, followed by one extra footer row. setData copies the categories and refreshes.
 * onBindViewHolder turns each category's entries into MusicInfo objects, wraps them in a fresh
 * GridAdapter and routes grid taps to onItemClickGripView. That method either pushes the row's
 * whole list through MusicInstance or shows the returned error in a dialog. Grid cells take their
 * image size from values computed once in the constructor and mark the track MusicInstance reports
 * as current, while taps on a row's more area go to the listener set by setMoreOnItemClick.
 */
package com.quavidex.csound.functionmain.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.MainSoundScape;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.bean.SoundScapeListBean;
import com.quavidex.csound.functionmain.fragment.BaseMusicInfoHomeFragment;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmain.widget.GridScrollView;
import com.quavidex.csound.functionmain.widget.MyImageVIew;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import java.util.ArrayList;
import java.util.List;

public class SoundScapeRecycleViewAdapter extends RecyclerView.Adapter<SoundScapeRecycleViewAdapter.ViewHolder> {
    // 声景推荐
    private ArrayList<MainSoundScape.ContentBean> musicList = new ArrayList<>();
    private Context context;
    private final int width_image;
    private float height_image;
    OnItemOnclick mOnItemOnclick = null;
    private BaseMusicInfoHomeFragment fragment;

    public SoundScapeRecycleViewAdapter(Context context, Activity activity, BaseMusicInfoHomeFragment fragment) {
        this.context = context;
        //音乐 dp
        int libraryPaddingLeft = AppUtil.Dp2Px(15) + AppUtil.Dp2Px(12);
        int adapterPaddingLeft = AppUtil.Dp2Px(10);
        // Three cells share the screen width left after the 15dp + 12dp margin on each side; if
        // that margin comes to 81px on a 1080px screen, each cell is (1080 - 2 * 81) / 3 = 306px
        // wide.
        width_image = (AppUtil.getScreeMessage(activity).widthPixels -
                libraryPaddingLeft * 2) / 3;
        float height_text = context.getResources().getDimension(R.dimen.sp14);
        //因为图片的 比例是固定的 107 * 130 px;
        height_image = width_image * 130 / 107;
        this.fragment = fragment;
    }

    /**
     * Clears before copying, so a second call replaces rather than appends; an empty list makes
     * getItemCount return 0, which hides the footer too.
     */
    public void setData(List<MainSoundScape.ContentBean> musicList) {
        this.musicList.clear();
        this.musicList.addAll(musicList);
        notifyDataSetChanged();
    }

    /**
     * Every row, the footer included, uses this one layout; onBindViewHolder decides which section
     * of it is visible.
     */
    @Override
    public SoundScapeRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_soundscape_recycle_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SoundScapeRecycleViewAdapter.ViewHolder holder, int i) {

        // Positions below the category count are category rows; the only other position is the
        // footer at index size, which shows the bottom section instead.
        if (i < musicList.size()) {
            ArrayList<SoundScapeListBean> beans = musicList.get(i).getSoundScapeList();

            // Each entry becomes a MusicInfo with an empty singer; the grid and the click listener
            // are built from this same list, so a cell index in the grid matches the index sent on
            // a tap.
            final ArrayList<MusicInfo> musicInfos = new ArrayList<>();
            for (int j = 0; j < beans.size(); j++) {
                String title = beans.get(j).getName();
                String singer = "";
                String url = beans.get(j).getUrl();
                String albuUrl = beans.get(j).getLogo();
                musicInfos.add(new MusicInfo(title, singer, url, albuUrl));
            }
            // A new GridAdapter is created on every bind, so a recycled row never keeps the
            // previous category's tracks.
            GridAdapter gridAdapter = new GridAdapter(musicInfos);
            holder.gridView.setAdapter(gridAdapter);
//      当只有一张图片时，点击图片，无边框出现
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.tvName.setText(musicList.get(i).getType());
            holder.laySoundScapeContent.setVisibility(View.VISIBLE);
            holder.laySoundScapeBottom.setVisibility(View.GONE);

            // GridView 设置编号为i的监听器
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                    // This i is the tapped cell's index within the grid, shadowing the row
                    // position.
                    onItemClickGripView(i, musicInfos);
                }
            });
        } else {
            holder.laySoundScapeContent.setVisibility(View.GONE);
            holder.laySoundScapeBottom.setVisibility(View.VISIBLE);
        }

        // Set on footer and category rows alike; the listener receives the adapter position, so on
        // the footer it gets musicList.size().
        holder.layMore.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onItemOnclick(i);
                }
            }
        });

    }

    /**
     * 列表布局 item 按钮监听器，发送音乐列表到农播器
     *
     * @param num       点击的编号
     * @param musicList 音乐列表
     */
    private void onItemClickGripView(int num, ArrayList<MusicInfo> musicList) {
        // An empty or null result means pushing is allowed; any other text is the reason shown to
        // the user.
        String errorResult = MusicInstance.getInstance().isPushMusicConditionOk();
        if (TextUtils.isEmpty(errorResult)) {
            // Sends the whole row list with the tapped index, e.g. tapping the third cell passes
            // num 2.
            MusicInstance.getInstance().pushSoundMusicListToDevice(musicList, num);
        } else {
            TypeDialogFragment typeDialogFragment = new TypeDialogFragment(2);
            typeDialogFragment.setTextContent(errorResult);
            typeDialogFragment.setListener(new TypeDialogFragment.Listener() {
                @Override
                public void onComplete() {

                }
            });
            // Uses the hosting fragment's child fragment manager, so the fragment passed to the
            // constructor must be attached when a tap arrives.
            typeDialogFragment.showDialog(fragment.getChildFragmentManager(), typeDialogFragment);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position is type 1; all category rows are type 0.
        if (position == musicList.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The footer is added only when there is at least one category: 4 categories give 5 items,
        // none gives 0.
        int sum = musicList.size();
        if (sum == 0) {
            return 0;
        } else {
            return sum + 1;
        }
    }

    /**
     * Sets the title and loads url into imageView, showing the login_logo image while loading,
     * when url is null and when loading fails.
     */
    public void setImageAndTextView(ImageView imageView, String url, TextView textView, String title) {
        textView.setText(title);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.login_logo).fallback(R.mipmap.login_logo).error(R.mipmap.login_logo);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.gridView)
        GridScrollView gridView;
        @BindView(R.id.rl_soundscape_content)
        RelativeLayout laySoundScapeContent;
        @BindView(R.id.rl_soundscape_bootom)
        RelativeLayout laySoundScapeBottom;
        @BindView(R.id.rl_more)
        RelativeLayout layMore;

        ViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching
            // ViewHolder_ViewBinding class, which throws if any of these ids is missing from the
            // row.
            ButterKnife.bind(this, itemView);
        }
    }


    //ImageView控件组成对象类
    class ViewHolderGrid {
        MyImageVIew imageView;
        TextView tvName;
        LinearLayout linearlayout;
        ImageView imgMusicState;

    }

    //自定义的GridView Adapter
    class GridAdapter extends BaseAdapter {

        /**
         * Keeps its own copy, so each grid holds the list it was built with.
         */
        ArrayList<MusicInfo> musicInfos = new ArrayList<>();

        public GridAdapter(ArrayList<MusicInfo> musicInfos) {
            this.musicInfos.clear();
            this.musicInfos.addAll(musicInfos);
        }

        @Override
        public int getCount() {
            return musicInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data here; the tap handler works from the captured list and the
            // clicked position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderGrid holderGrid;
            // New cells are inflated and their child lookups cached in a ViewHolderGrid; recycled
            // cells get that holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_soundscape_recycle_item_gridview, null);
                holderGrid = new ViewHolderGrid();
                holderGrid.imageView = convertView.findViewById(R.id.imageView);
                holderGrid.tvName = convertView.findViewById(R.id.tv_item_name);
                holderGrid.linearlayout = convertView.findViewById(R.id.linearlayout);
                holderGrid.imgMusicState = convertView.findViewById(R.id.img_music_state);
                convertView.setTag(holderGrid);
            } else {
                holderGrid = (ViewHolderGrid) convertView.getTag();
            }
            holderGrid.tvName.setText(musicInfos.get(position).getTitle());
            // The cast requires the image's parent in the cell layout to be a RelativeLayout;
            // every cell gets the size computed in the adapter constructor.
            RelativeLayout.LayoutParams mImage_params = (RelativeLayout.LayoutParams) holderGrid.imageView.getLayoutParams(); //取控件imageView当前的布局参数
            mImage_params.width = width_image;// 控件的宽设成 width_image
            mImage_params.height = (int) height_image;// 控件的高设成 height_image
            holderGrid.imageView.setLayoutParams(mImage_params);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_soundscape).fallback(R.mipmap.default_soundscape).error(R.mipmap.default_soundscape);
            Glide.with(context).load(musicInfos.get(position).getAlbumUrl()).apply(options).into(holderGrid.imageView);

            // Shows the pause icon only on the cell whose url equals the current track while the
            // player is playing; every other cell, and that one when not playing, shows play. The
            // icons change only when the grid redraws.
            String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
            if (!TextUtils.isEmpty(curPlayMusicUrl) && musicInfos.get(position).getUrl().equals(curPlayMusicUrl)) {
                if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
                    holderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_pause);
                } else {
                    holderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_play);
                }
            } else {
                holderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_play);
            }

            return convertView;
        }
    }

    public void setMoreOnItemClick(OnItemOnclick mOnItemOnclick) {
        this.mOnItemOnclick = mOnItemOnclick;
    }

}
