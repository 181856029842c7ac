/*
 * Shows a paged list of international radio stations and lets the user push the list to a device.
 * When the network is connected, initAllMembersData sets up the RecyclerView and starts the
 * spinner and the request for page 1; otherwise it shows the network error view. Each reply
 * appends its stations to musicInfoList, which the adapter shares, and moves
 * pageIndexInternationalRadio past the reply's page. A scroll listener asks for more when the user
 * stops at the last item, unless a request is out or internationalRadioIsMax says the pages are
 * used up. Playback events redraw the rows when visible, or set isChange for onHiddenChanged.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.adapter.InternationalRadioAdapter;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.bean.RadioInfo;
import com.quavidex.csound.functionmain.fragment.BaseMusicInfoHomeFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class InternationalRadioFragment extends BaseMusicInfoHomeFragment {

    /**
     * Grows by appending each page. The adapter and pushMusicListToDevice get this same list, so a
     * clicked position indexes the station shown.
     */
    private ArrayList<MusicInfo> musicInfoList = new ArrayList<>();
    private int pageIndexInternationalRadio = 1;// 请求国际电台的列表页码，从１开始
    private int totalPageInternationalRadio;//联机国际电台总页数
    private boolean isRequesting = false;//用于标记是否正在请求国际电台数据
    @BindView(R.id.rv_international_radio)
    RecyclerView rvInternationalRadio;
    private InternationalRadioAdapter mInternationalRadioAdapter;
    private Animation animation;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    @BindView(R.id.ll_neterror)
    LinearLayout layNetError;
    //记录页面是否隐藏
    private boolean isHidden;
    //本地是否产生操作，用于当页面显示时，主动刷新
    private boolean isChange = false;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        //初始化UI界面与相关数据
        initUI();
        //获取国际电台列表信息
        if (AppUtil.isNetworkConnected()) {
            startAnimation();
            getInternationalRadioList();
        } else {
            layNetError.setVisibility(View.VISIBLE);
        }
    }


    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvInternationalRadio.setHasFixedSize(true);
        rvInternationalRadio.setLayoutManager(linearLayoutManager);
        mInternationalRadioAdapter = new InternationalRadioAdapter(getActivity());
        rvInternationalRadio.setAdapter(mInternationalRadioAdapter);
        rvInternationalRadio.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Both guards must pass: no request in flight, and the next page number not above
                // the total.
                if (!isRequesting && !internationalRadioIsMax()) {
                    getInternationalRadioList();
                }

            }

        });
        mInternationalRadioAdapter.setOnItemClickListener(new InternationalRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemOnClick(position);
            }
        });
        mInternationalRadioAdapter.setData(musicInfoList);
        //正在加载时屏蔽断网界面
        layNetError.setVisibility(View.GONE);
    }


    /**
     * An empty message from isPushMusicConditionOk means the list may be pushed. Otherwise the
     * message is shown in a dialog whose completion callback does nothing.
     */
    private void onItemOnClick(int position) {
        String message = MusicInstance.getInstance().isPushMusicConditionOk();
        if (TextUtils.isEmpty(message)) {// 所有推送到设备的操作展开
            MusicInstance.getInstance().pushMusicListToDevice(musicInfoList, position);// 将音乐列表推送到设备
        } else {// 存在不能推送到设备的情况
            TypeDialogFragment dialog = new TypeDialogFragment(2);
            dialog.setTextContent(message);
            dialog.setListener(new TypeDialogFragment.Listener() {
                @Override
                public void onComplete() {}
            });
            dialog.showDialog(getChildFragmentManager(), dialog);
        }
    }

    /**
     * True once the next page number passes the total. For example, after page 4 of 4 the index is
     * 5, and 5 > 4 stops loading.
     */
    private boolean internationalRadioIsMax() {
        if (pageIndexInternationalRadio > totalPageInternationalRadio) {
            return true;
        } else {
            return false;
        }
    }

    //请求失败
    public void requestError() {
        // Stops the spinner. The error view appears only when no station is loaded, so a failed
        // later page keeps the list on screen.
        clearAnimation();
        if (musicInfoList.size() == 0) {
            layNetError.setVisibility(View.VISIBLE);
        }
    }

    //请求成功
    public void requestSucceed() {
        clearAnimation();
    }

    //请求数据成功
    public void requestData() {
        // Hands the same list to the adapter again, and shows the list over the error view only
        // when it holds stations.
        mInternationalRadioAdapter.setData(musicInfoList);
        if (musicInfoList.size() != 0) {
            layNetError.setVisibility(View.GONE);
            rvInternationalRadio.setVisibility(View.VISIBLE);
        }
        clearAnimation();
    }

    @OnClick(R.id.tv_network_refresh)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_network_refresh:// 点击刷新网络
                if (!AppUtil.isNetworkConnected()) {
                    ToastUI.showShort(R.string.network);
                    return;
                }
                layNetError.setVisibility(View.GONE);
                startAnimation();
                getInternationalRadioList();
                EventBus.getDefault().post(new EventBusMessage(ConstantsMain.REUQESTDEVICELIST));
                break;
        }
    }

    private void startAnimation() {
        // A non-null animation marks the spinner as running, so repeated calls do not restart it;
        // clearAnimation sets it back to null.
        if (null == animation) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);

            if (imgLoading != null) {
                try {
                    imgLoading.startAnimation(animation);
                    imgLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (imgLoading != null) {
                    //硬件加速
                    imgLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

        }
    }

    public void clearAnimation() {
        // Does nothing when no spinner is running, so it can follow every reply.
        if (animation != null) {
            animation.cancel();
            animation = null;

            if (imgLoading != null) {
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
            }
        }

    }

    public void getInternationalRadioList() {
        // Setting isRequesting first blocks scroll-driven requests until onFailure or onResponse
        // clears it.
        isRequesting = true;
        HttpReqManager.getInstance().getInternationRadioList(pageIndexInternationalRadio, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A reply that comes after the fragment was destroyed is dropped: its views are unbound.
                if (context == null) {
                    return;
                }
                MainActivity mainActivity = (MainActivity) getActivity();
                if(mainActivity != null){
                    mainActivity.dismissDialog();
                }
                requestError();
                // Cleared after requestError, so a later scroll or tap may retry the same page.
                isRequesting = false;
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (context == null) {
                    return;
                }
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    // This path goes through onFailure, which clears isRequesting and shows the
                    // error view if the list is empty.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // Cleared before parsing, so a read or JSON error in this block still frees
                    // the next request.
                    isRequesting = false;
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity != null){
                        mainActivity.dismissDialog();
                    }
                    clearAnimation();
                    Gson gson = new Gson();
                    RadioInfo radioInfo = gson.fromJson(response.body().string(), RadioInfo.class);
                    if (radioInfo != null && radioInfo.getContent() != null) {
                        // The reply's page number drives the index: a reply for page 2 sets it to
                        // 3.
                        pageIndexInternationalRadio = radioInfo.getContent().getPageNo() + 1;
                        for (int i = 0; i < radioInfo.getContent().getResult().size(); i++) {
                            RadioInfo.ContentBean.ResultBean result = radioInfo.getContent().getResult().get(i);
                            // totalPage is only updated inside the loop, so an empty result keeps
                            // the previous total. Before any data that total is 0, and
                            // internationalRadioIsMax then blocks further loads.
                            totalPageInternationalRadio = radioInfo.getContent().getTotalPage();
                            MusicInfo musicInfo = new MusicInfo(result.getName(), result.getGenre(), result.getUrl(), result.getLogo(), result.getLogoFlag());
                            musicInfoList.add(musicInfo);
                        }

                        // Example: with total 3, the index is 3 after page 2, so the bottom
                        // loading row stays on. After page 3 the index is 4 and the row is turned
                        // off.
                        if (pageIndexInternationalRadio <= totalPageInternationalRadio) {
                            mInternationalRadioAdapter.setBottomLoading(true);
                        } else {
                            mInternationalRadioAdapter.setBottomLoading(false);
                        }
                        // A reply whose content is null skips this, leaving the list as it was
                        // with the spinner already stopped.
                        requestData();
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // Covers a failed body read and malformed JSON; isRequesting is already false
                    // here.
                    requestError();
                }
            }
        });
    }


    @Override
    protected void musicPause() {
        if (!isHidden) {
            mInternationalRadioAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }

    }

    @Override
    protected void musicPlay() {
        if (!isHidden) {
            mInternationalRadioAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }

    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicInfoListBean) {
        if (!isHidden) {
            mInternationalRadioAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }

    }

    @Override
    protected void curMacDeviceOffline() {
        if (!isHidden) {
            mInternationalRadioAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the last
     * onScrolled delta positive. For example, with 20 items, index 19 fully visible after an
     * upward swipe triggers it.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        //用来标记是否正在向上滑动
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast needs a LinearLayoutManager, which initUI sets.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastVisibleItemPosition == (totalItemCount - 1) && isSlidingUpward) {
                    onLoadMore();
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 根据dy的正负判断滑动的方向,dy>0是上滑，dy<0是下滑
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_internal_radio;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!isHidden) {
            if (isChange) {
                isChange = false;
                mInternationalRadioAdapter.notifyDataSetChanged();
            }
        }
    }


}
