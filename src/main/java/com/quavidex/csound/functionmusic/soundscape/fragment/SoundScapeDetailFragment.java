/*
 * Shows one soundscape type's items as a three-column grid that loads page by page from
 * HttpReqManager. typeName comes from the fragment arguments in onCreate; initAllMembersData then
 * sizes the cells, builds the grid, and either requests the first page or shows the network-error
 * view. Each successful response appends items to musicInfos and advances pageNo. Scrolling to the
 * end requests the next page only while no request is pending and pages remain. Player events from
 * the base class redraw the play and pause icons, and this redraw waits for onResume while the
 * fragment is not resumed. Tapping a cell pushes the whole list and that cell's position to the
 * device through MusicInstance.
 */
package com.quavidex.csound.functionmusic.soundscape.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.bean.SoundScapeListBean;
import com.quavidex.csound.functionmain.bean.SoundScapeTypeDetail;
import com.quavidex.csound.functionmain.fragment.BaseMusicInfoHomeFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmain.widget.MyImageVIew;
import com.quavidex.csound.functionmusic.soundscape.activity.SoundScapeDetailActivity;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SoundScape 详情页面
 */

public class SoundScapeDetailFragment extends BaseMusicInfoHomeFragment {

    @BindView(R.id.rv_soundscape)
    RecyclerView rvSoundScape;
    @BindView(R.id.ll_neterror)
    LinearLayout layNetError;
    @BindView(R.id.img_loading)
    ImageView imgLoading;

    private String typeName;
    private GridAdapter gridAdapter;
    /**
     * Next page to request; it starts at 1 and is set to the server's pageNo + 1 after each
     * success.
     */
    private int pageNo = 1;
    private ArrayList<MusicInfo> musicInfos = new ArrayList<>();
    /**
     * Stays 0 until the first success, so onLoadMore cannot fire before a page has loaded (1 <= 0
     * is false).
     */
    private int totalPage;
    /**
     * True from onResume until onStop; while it is false, player events only set isChange.
     */
    private boolean isResume;
    private boolean isChange;
    private Animation animation;
    /**
     * False from requestData until either callback runs, so scrolling cannot start a second
     * request for the same page.
     */
    private boolean isRequestFinish = true;
    /**
     * Cell image size in pixels, computed once in initSize and applied on each bind.
     */
    private int width_image;
    private float height_image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The type name that the activity's adapter stored in the arguments; it is sent with
            // each page request.
            typeName = arguments.getString("soundscape.type");
            LogPrint.e("typeName==" + typeName);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_sound_scape_detal;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initSize();
        initUI();
        if (AppUtil.isNetworkConnected()) {
            startAnimation();
            requestData();
        } else {
            layNetError.setVisibility(View.VISIBLE);
            rvSoundScape.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        // Each call asks for the current pageNo of typeName; on success pageNo moves forward.
        isRequestFinish = false;
        HttpReqManager.getInstance().getSoundScapeTypeList(typeName, pageNo, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isRequestFinish = true;
                clearAnimation();
                // The activity can be null once the fragment is detached; dismissDialog closes the
                // dialog that onLoadMore showed.
                SoundScapeDetailActivity activity = (SoundScapeDetailActivity) getActivity();
                if (activity != null) activity.dismissDialog();
                // The grid is made visible on every response, including errors, so items already
                // loaded stay on screen.
                rvSoundScape.setVisibility(View.VISIBLE);
                // An error status comes with no body and is shown like a failed request.
                if (response.body() == null) {
                    if (musicInfos.size() == 0) layNetError.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    // The body can be read only once; a read error goes to the IOException branch.
                    String json = response.body().string();
                    SoundScapeTypeDetail soundScapeTypeDetail = new Gson().fromJson(json, SoundScapeTypeDetail.class);
                    // Only ret 0 is treated as data; any other value shows the error view if
                    // nothing has loaded yet.
                    if (soundScapeTypeDetail.getRet() == 0) {
                        SoundScapeTypeDetail.ContentBean content = soundScapeTypeDetail.getContent();
                        List<SoundScapeListBean> result = content.getResult();
                        // The server's page number drives paging, so a response for page 2 makes
                        // the next request ask for page 3.
                        pageNo = content.getPageNo() + 1;
                        totalPage = content.getTotalPage();
                        for (int i = 0; i < result.size(); i++) {
                            String name = result.get(i).getName();
                            String url = result.get(i).getUrl();
                            String logo = result.get(i).getLogo();
                            musicInfos.add(new MusicInfo(name, "", url, logo));
                        }
                        // Redraws the whole grid, which also rebinds the click positions.
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        if (musicInfos.size() == 0) layNetError.setVisibility(View.VISIBLE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (musicInfos.size() == 0) layNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                isRequestFinish = true;
                clearAnimation();
                SoundScapeDetailActivity activity = (SoundScapeDetailActivity) getActivity();
                if (activity != null) activity.dismissDialog();
                // As in onResponse, the error view appears only when nothing has loaded yet. The
                // view is checked like imgLoading, as a failure can come after the screen closed.
                if (musicInfos.size() == 0 && layNetError != null) layNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initSize() {
        // With Dp2Px giving 45, 36 and 30 px, a 1080 px screen yields (1080 - 81 * 2) / 3 = 306 px
        // of width; the vertical spacing is not used here.
        int margin = AppUtil.Dp2Px(15);
        int itemSpaceHorizontal = AppUtil.Dp2Px(12);
        int itemSpaceVertical = AppUtil.Dp2Px(10);
        DisplayMetrics screeMessage = AppUtil.getScreeMessage(getActivity());
        width_image = (screeMessage.widthPixels - (margin + itemSpaceHorizontal) * 2) / 3;
        // Height keeps a 107:130 ratio and is computed in int before it is stored as a float, so
        // 306 * 130 / 107 gives 371.
        height_image = width_image * 130 / 107;
    }

    private void initUI() {
        // GridLayoutManager extends LinearLayoutManager, which is why the scroll listener's cast
        // works.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rvSoundScape.setLayoutManager(layoutManager); // 设置管理器
        gridAdapter = new GridAdapter();
        rvSoundScape.setAdapter(gridAdapter); // 设置Adapter
        rvSoundScape.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                LogPrint.e("onLoadMore");
                LogPrint.e("pageNo==" + pageNo + ",,totalPage==" + totalPage);
                // The server pageNo + 1 exceeds totalPage after the last page, which stops further
                // requests.
                if (isRequestFinish && pageNo <= totalPage) {
                    SoundScapeDetailActivity activity = (SoundScapeDetailActivity) getActivity();
                    if (activity != null) activity.showDialog();
                    requestData();
                }
            }
        });
    }

    /**
     * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the
     * latest scroll delta positive; each onScrolled call overwrites that flag.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向上滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {
                    //加载更多功能的代码
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示，正在向下滚动
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }


    /**
     * musicPause and the three handlers below share one rule: redraw the grid now if resumed,
     * otherwise set isChange so that onResume redraws it once.
     */
    @Override
    protected void musicPause() {
        if (isResume) gridAdapter.notifyDataSetChanged();
        else isChange = true;
    }

    @Override
    protected void musicPlay() {
        if (isResume) gridAdapter.notifyDataSetChanged();
        else isChange = true;
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicListBean) {
        if (isResume) gridAdapter.notifyDataSetChanged();
        else isChange = true;
    }

    @Override
    protected void curMacDeviceOffline() {
        if (isResume) gridAdapter.notifyDataSetChanged();
        else isChange = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The flag is cleared before the redraw, so several missed events cost a single refresh.
        if (isChange) {
            isChange = false;
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isResume is cleared only at onStop, so events between onPause and onStop still redraw
        // directly.
        isResume = false;
    }

    class GridAdapter extends RecyclerView.Adapter<ViewHolderGrid> {

        @NonNull
        @Override
        public ViewHolderGrid onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolderGrid
                    (LayoutInflater.from(context).inflate(R.layout.item_soundscape_recycle_item_gridview, viewGroup, false));
        }

        /**
         * Sizes the image, sets the click target, loads the logo with a default image, and picks
         * the state icon. The pause icon shows only when this item's url equals MusicInstance's
         * current url and its status is playing; every other case shows the play icon.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolderGrid viewHolderGrid, final int i) {
            viewHolderGrid.tvName.setText(musicInfos.get(i).getTitle());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderGrid.imageView.getLayoutParams();
            layoutParams.width = width_image;
            layoutParams.height = (int) height_image;
            viewHolderGrid.imageView.setLayoutParams(layoutParams);
            viewHolderGrid.linearlayout.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Uses the position captured at bind time; the full refreshes in this class
                    // rebind each cell, so the value stays current.
                    onItemClick(i);
                }
            });
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_soundscape)
                    .fallback(R.mipmap.default_soundscape).error(R.mipmap.default_soundscape);
            Glide.with(context).load(musicInfos.get(i).getAlbumUrl()).apply(options).into(viewHolderGrid.imageView);
            String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
            // An empty current url matches no item, so every cell shows the play icon.
            if (!TextUtils.isEmpty(curPlayMusicUrl) && musicInfos.get(i).getUrl().equals(curPlayMusicUrl)) {
                int musicStatus = MusicInstance.getInstance().getMusicStatus();
                if (musicStatus == MusicInstance.MUSIC_STATUS_PLAYING) {
                    viewHolderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_pause);
                } else {
                    viewHolderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_play);
                }
            } else {
                viewHolderGrid.imgMusicState.setImageResource(R.mipmap.item_soundscape_gridview_play);
            }
        }

        @Override
        public int getItemCount() {
            return musicInfos.size();
        }
    }

    class ViewHolderGrid extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        MyImageVIew imageView;
        @BindView(R.id.tv_item_name)
        TextView tvName;
        @BindView(R.id.linearlayout)
        LinearLayout linearlayout;
        @BindView(R.id.img_music_state)
        ImageView imgMusicState;


        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void onItemClick(int position) {
        // An empty result means the push may go ahead; otherwise the returned text is shown as the
        // dialog message.
        String result = MusicInstance.getInstance().isPushMusicConditionOk();
        if (TextUtils.isEmpty(result)) {
            // The whole loaded list is pushed with the tapped index, not just the single item.
            MusicInstance.getInstance().pushSoundMusicListToDevice(musicInfos, position);
        } else {
            showDialog(result);
        }
    }

    /**
     * Starts the spinner only when none is running, so repeated calls do not restart it;
     * clearAnimation sets animation to null, which allows the next start.
     */
    private void startAnimation() {
        if (animation == null) {
            animation = AnimationUtils.
                    loadAnimation(getActivity(), R.anim.loading_animation);
            if (imgLoading != null) {
                try {
                    imgLoading.startAnimation(animation);
                    imgLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
            // On KitKat and older the spinner view is drawn on a hardware layer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (imgLoading != null) {
                    imgLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    //清除动画
    public void clearAnimation() {
        // Does nothing when no spinner is running; imgLoading is checked because a callback can
        // arrive after the views are gone.
        if (animation != null) {
            animation.cancel();
            animation = null;
            if (imgLoading != null) {
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tv_network_refresh})
    public void onViewClicked(View view) {
        // While still offline only a toast is shown; otherwise the error view is hidden and the
        // current pageNo is requested again.
        if (view.getId() == R.id.tv_network_refresh) {
            if (!AppUtil.isNetworkConnected()) {
                ToastUI.showShort(R.string.network);
            } else {
                layNetError.setVisibility(View.GONE);
                startAnimation();
                requestData();
            }
        }
    }
}
