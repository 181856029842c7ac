/*
 * Shows a paged list of radio stations for the province code and tag name in the fragment
 * arguments, and lets the user push the list to a device. initUI binds the RecyclerView to an
 * adapter that shares musicInfosList, and starts the first request when the list is empty.
 * getChinaRadioList then appends each page of stations to that list and resets the page counters
 * from the reply. A scroll listener asks for the next page when the user stops at the last item,
 * while isRequestFinish keeps to one request at a time. Playback events from the base class redraw
 * the rows at once when the fragment is visible, or wait for onHiddenChanged to show it again.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.adapter.ChinaRadioItemAdapter;
import com.quavidex.csound.functionmain.bean.ChinaRadioList;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.fragment.BaseMusicInfoHomeFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChinaRadioItemFragment extends BaseMusicInfoHomeFragment {
    @BindView(R.id.rv_china_radio)
    RecyclerView rvChinaRadio;
    /**
     * Grows by appending each page and is never cleared here. The adapter and
     * pushMusicListToDevice get this same list, so a clicked position indexes the station the user
     * saw.
     */
    private ArrayList<MusicInfo> musicInfosList = new ArrayList<>();
    private ChinaRadioItemAdapter chinaRadioItemAdapter;
    @BindView(R.id.ll_nofm)
    LinearLayout layNoFm;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    private Animation animation;
    @BindView(R.id.ll_neterror)
    LinearLayout layNetError;
    /**
     * Total page count from the last reply with content; 0 until then.
     */
    private int totalPageChinaRadio;
    private String mProvinceCode;
    private String mTagName;
    /**
     * False while a request is out and until the first reply, so onLoadMore asks for nothing
     * before the first page arrives or fails.
     */
    private boolean isRequestFinish = false;
    /**
     * Next page number to request: starts at 1 and becomes pageNo + 1 after each reply with pages.
     */
    int countChinaRadio = 1;
    private boolean isResume;
    private boolean isHidden;
    /**
     * Set when a playback event comes while the fragment is hidden, so onHiddenChanged redraws the
     * list once when it is shown again.
     */
    private boolean isChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so the province code and tag name are in
        // place before the superclass's onCreate runs. Missing arguments leave both null.
        Bundle bd = getArguments();
        if (bd != null) {
            mTagName = bd.getString("name");
            mProvinceCode = bd.getString("chinaradio_province_code");
            LogPrint.e("onCreate..provinceCode:" + mProvinceCode + " mTagName:" + mTagName);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
    }

    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvChinaRadio.setHasFixedSize(true);
        rvChinaRadio.setLayoutManager(linearLayoutManager);
        chinaRadioItemAdapter = new ChinaRadioItemAdapter(getActivity());
        rvChinaRadio.setAdapter(chinaRadioItemAdapter);
        rvChinaRadio.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                LogPrint.e("onLoadMore");
                // Loads only when the previous request has ended and the next page number is
                // within the total. For example, with totalPageChinaRadio 3, after page 3
                // countChinaRadio is 4 and further scrolling asks for nothing.
                if (isRequestFinish && countChinaRadio <= totalPageChinaRadio) {
                    getChinaRadioList();
                }
            }
        });
        chinaRadioItemAdapter.setOnItemClickListener(new ChinaRadioItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemOnClick(position);
            }
        });
        // The adapter holds the list from the start, so each later setData call with the same list
        // only has to refresh it.
        chinaRadioItemAdapter.setData(musicInfosList);
        LogPrint.e("list size==" + musicInfosList.size());
        // A list that already holds stations is shown as is. Only an empty one starts the spinner
        // and the request for page countChinaRadio.
        if (musicInfosList.size() == 0) {
            startAnimation();
            getChinaRadioList();
        }
    }

    private void onItemOnClick(int position) {
        // An empty message means every condition for pushing holds. Otherwise the message says why
        // not and is shown in a dialog.
        String message = MusicInstance.getInstance().isPushMusicConditionOk();
        if (TextUtils.isEmpty(message)) {// 所有推送到设备的操作展开
            MusicInstance.getInstance().pushMusicListToDevice(musicInfosList, position);// 将音乐列表推送到设备

        } else {// 存在不能推送到设备的情况
            showDialog(message);
        }
    }

    /**
     * Requests page countChinaRadio for mProvinceCode. Clearing isRequestFinish first blocks
     * scroll-driven requests until onResponse or onFailure sets it again.
     */
    private void getChinaRadioList() {
        isRequestFinish = false;
        HttpReqManager.getInstance().getChinaRadioList(mProvinceCode, countChinaRadio, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the fragment was destroyed is dropped: its views are unbound.
                if (context == null) {
                    return;
                }
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // From here the request counts as ended whether or not the body parses, so
                // scrolling may ask again.
                isRequestFinish = true;
                MainActivity mainActivity = (MainActivity) getActivity();
                if(mainActivity != null){
                    mainActivity.dismissDialog();
                }
                clearAnimation();
                try {
                    // string() reads the whole body; a read error or malformed JSON lands in the
                    // catch below.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    ChinaRadioList chinaRadioList = gson.fromJson(string, ChinaRadioList.class);
                    if (chinaRadioList != null) {
                        if (chinaRadioList.getContent() != null) {
                            List<ChinaRadioList.ContentBean.ResultBean> result = chinaRadioList.getContent().getResult();
                            // A total of 0 means the province has no stations, which shows the
                            // empty view instead of the list.
                            totalPageChinaRadio = chinaRadioList.getContent().getTotalPage();
                            if (totalPageChinaRadio > 0) {
                                int pageNo = chinaRadioList.getContent().getPageNo();
                                // The reply's own page number drives the counter. With pageNo 2
                                // and totalPage 2, countChinaRadio becomes 3, so the bottom
                                // loading row is turned off below.
                                countChinaRadio = pageNo + 1;

                                for (int i = 0; i < result.size(); i++) {
                                    String name = result.get(i).getName();
                                    String url = result.get(i).getUrl();
                                    String logo = result.get(i).getLogo();
                                    int logoFlag = result.get(i).getLogoFlag();
                                    // Stations from this list are stored with an empty second
                                    // MusicInfo field, where the international list puts the
                                    // genre.
                                    musicInfosList.add(new MusicInfo(name, "", url, logo, logoFlag));
                                }

                                LogPrint.e("countChinaRadio =" + countChinaRadio + "--------totalPageChinaRadio==" + totalPageChinaRadio);
                                if (countChinaRadio <= totalPageChinaRadio) {
                                    chinaRadioItemAdapter.setBottomLoading(true);
                                } else {
                                    //没有数据了
                                    chinaRadioItemAdapter.setBottomLoading(false);
                                }
                                chinaRadioItemAdapter.setData(musicInfosList);
                            } else {
                                layNoFm.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // Parse errors go through onFailure too, which shows the network error view
                    // only if no station has been loaded.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (context == null) {
                    return;
                }
                LogPrint.e("onFailure" + mProvinceCode);
                isRequestFinish = true;
                MainActivity mainActivity = (MainActivity) getActivity();
                if(mainActivity != null){
                    mainActivity.dismissDialog();
                }
                // A failed later page leaves the loaded stations on screen with no error view.
                // Since isRequestFinish is true again, scrolling retries the same page.
                if (musicInfosList.size() == 0) {
                    clearAnimation();
                    layNetError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A non-null animation marks the spinner as running, so repeated calls do not restart it;
     * clearAnimation sets it back to null.
     */
    private void startAnimation() {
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

    /**
     * Does nothing when no spinner is running, so it can be called after every reply.
     */
    public void clearAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;

            if (imgLoading != null) {
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_network_refresh)
    public void onViewClicked(View view) {
        // Without a network only a toast appears. Otherwise the error view is hidden, the spinner
        // and the request for page countChinaRadio restart, and a REUQESTDEVICELIST
        // EventBusMessage is posted on the default bus.
        switch (view.getId()) {
            case R.id.tv_network_refresh:// 点击刷新网络
                if (!AppUtil.isNetworkConnected()) {
                    ToastUI.showShort(R.string.network);
                    return;
                }
                layNetError.setVisibility(View.GONE);
                startAnimation();
                getChinaRadioList();
                EventBus.getDefault().post(new EventBusMessage(ConstantsMain.REUQESTDEVICELIST));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The adapter is null until initUI has run; when present, every row is redrawn on resume.
        if (chinaRadioItemAdapter != null) {
            chinaRadioItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void musicPause() {
        if (!isHidden) {
            chinaRadioItemAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }
    }

    @Override
    protected void musicPlay() {
        if (!isHidden) {
            chinaRadioItemAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicInfoListBean) {
        if (!isHidden) {
            chinaRadioItemAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }
    }

    @Override
    protected void curMacDeviceOffline() {
        if (!isHidden) {
            chinaRadioItemAdapter.notifyDataSetChanged();
        } else {
            isChange = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!isHidden) {
            if (isChange) {
                isChange = false;
                chinaRadioItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_china_radio_item;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the last
     * scroll moved the content up. For example, with 20 items, index 19 fully visible and a last
     * dy of 12 triggers it.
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
            // Only the most recent scroll delta counts, so a final downward drag or a zero delta
            // cancels the load even at the end.
            isSlidingUpward = dy > 0;
        }

        public abstract void onLoadMore();
    }
}
