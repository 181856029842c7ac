/*
 * Shows a list of Chinese provinces as tabs over a ViewPager, each page a ChinaRadioItemFragment
 * given the province's name and code. Loading starts in initAllMembersData: getChinaProvinceList
 * requests the list through HttpReqManager, and the callback parses it with Gson and passes it to
 * requestData. initData then reorders it in solveProvinceList so the province from getProvinceName
 * comes first, builds the adapter and selects mPresetPageIndex. A spinning image shows during the
 * request, and an error layout shows when no provinces could be loaded. A collapsible grid panel,
 * layTagDetail, lists every province and jumps the pager to the one tapped.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.adapter.TagGridViewAdapter;
import com.quavidex.csound.functionmain.bean.ChinaProvinceList;
import com.quavidex.csound.functionmain.fragment.BaseHomeFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.GaodeUtils;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmain.widget.GridScrollView;
import com.quavidex.csound.functionmain.widget.ViewPagerTabs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChinaRadioFragment extends BaseHomeFragment implements ViewPager.OnPageChangeListener {

    // 中国列表 类型界面
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    @BindView(R.id.ll_neterror)
    LinearLayout layNetError;
    @BindView(R.id.PagerTab_tag)
    ViewPagerTabs viewPagerTabs;
    @BindView(R.id.viewpager_content)
    ViewPager viewPager;
    @BindView(R.id.layout_subtitle)
    LinearLayout laySubTitle;
    @BindView(R.id.layout_tag_detail)
    NestedScrollView layTagDetail;
    @BindView(R.id.gview_tag)
    GridScrollView gridScrollView;
    /**
     * Backs the grid in the layTagDetail panel; it only gets data when that panel is opened from
     * layout_more.
     */
    private TagGridViewAdapter mTagAdapter;

    /**
     * Non-null exactly while the loading image spins: startAnimation does nothing while it is set,
     * and clearAnimation resets it to null.
     */
    private Animation animation;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * The ordered list that the pager, its tab titles and the grid all index into, so a position
     * in one is the same province in the others.
     */
    private ArrayList<ChinaProvinceList.ContentBean> chinaProvinceList = new ArrayList<>();
    /**
     * Position of the page shown, kept in step by onPageSelected and setCurrentTab and used as the
     * grid's selected cell.
     */
    private int mPresetPageIndex = 0; //需保存设置的当前省份
    /**
     * Collects the parsed server content in the request callback before it is handed to initData.
     */
    ArrayList<ChinaProvinceList.ContentBean> chinaProvinceListContent = new ArrayList<>();

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
        // Without a connection no request is made, and the error layout with its refresh button is
        // shown at once.
        if (AppUtil.isNetworkConnected()) {
            getChinaProvinceList();
        } else {
            layNetError.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        //初始化省份gird view
        mTagAdapter = new TagGridViewAdapter(context, getActivity());
        gridScrollView.setAdapter(mTagAdapter);
        mTagAdapter.setOnIntemClick(new TagGridViewAdapter.IntemOnClick() {
            @Override
            public void onItemOnclick(int position) {
                layTagDetail.setVisibility(View.GONE);
                if (position != mPresetPageIndex) {
                    setCurrentTab(position);
                }

            }
        });
        // All three overlays start hidden; getChinaProvinceList then shows the spinner.
        layTagDetail.setVisibility(View.GONE);
        layNetError.setVisibility(View.GONE);
        imgLoading.setVisibility(View.GONE);
    }

    private void initData(ArrayList<ChinaProvinceList.ContentBean> chinaProvinceList) {
        // Null or empty input leaves the views as they are.
        if (chinaProvinceList == null || chinaProvinceList.size() == 0)
            return;
        layNetError.setVisibility(View.GONE);
        solveProvinceList(chinaProvinceList);
        laySubTitle.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        LogPrint.e("chinaProvinceList size==" + this.chinaProvinceList.size());
        clearAnimation();

        // view pagertabs设置
        DisplayMetrics dm = AppUtil.getScreeMessage(getActivity());
        // Splits the screen width minus 35 dp into four tabs: if Dp2Px(35) gives 105 px, a 1080 px
        // screen gets (1080 - 105) / 4 = 243 px per tab, with integer division dropping the
        // remainder.
        int pager_tabs_width = (dm.widthPixels - AppUtil.Dp2Px(35)) / 4;
        viewPagerTabs.setPagerWidth(pager_tabs_width);

        //viewpager 设置
        mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPagerTabs.setViewPager(viewPager);

        // On the first load mPresetPageIndex is 0, so the first tab is shown, which is the user's
        // province when one matched.
        setCurrentTab(mPresetPageIndex);
    }

    /**
     * Appends the input to chinaProvinceList, then moves the first entry whose name occurs inside
     * provinceName to index 0 and keeps the rest in order: with [A, B, C] and a provinceName
     * containing B's name, the result is [B, A, C]. With no match, the server order stays.
     */
    private void solveProvinceList(ArrayList<ChinaProvinceList.ContentBean> chinaProvinceList) {
        String provinceName = getProvinceName();
        Log.e("solveProvinceList", "provinceName==" + provinceName);
        this.chinaProvinceList.addAll(chinaProvinceList);
        if (!TextUtils.isEmpty(provinceName)) {
            ChinaProvinceList.ContentBean tempContentBean = null;
            int i = 0;
            for (; i < this.chinaProvinceList.size(); i++) {
                // Matching is by substring, so a longer located name still finds the shorter list
                // name; an entry with an empty name would match any provinceName.
                boolean contains = provinceName.contains(this.chinaProvinceList.get(i).getProvinceName());
                Log.e("solveProvinceList", "name==" + this.chinaProvinceList.get(i).getProvinceName() + ",contains==" + contains);
                if (contains) {
                    // Removing and breaking at once keeps the loop index valid and moves only the
                    // first match.
                    tempContentBean = this.chinaProvinceList.remove(i);
                    Log.e("solveProvinceList", "index==" + i);
                    break;
                }
            }
            if (tempContentBean != null) {
                this.chinaProvinceList.add(0, tempContentBean);
            }
        }
        Log.e("solveProvinceList", "chinaProvinceList size==" + this.chinaProvinceList.size());
    }

    /**
     * 监听网络请求错误情况
     */
    public void requestError() {
        // The error layout appears only while nothing is loaded; once provinces are shown, a
        // failed request leaves the pages as they are.
        if (chinaProvinceList.size() == 0) {
            layNetError.setVisibility(View.VISIBLE);
            clearAnimation();
        }
    }

    /**
     * 监听网络请求成功
     */
    public void requestSucceed() {
        clearAnimation();
    }

    /**
     * 请求数据成功
     */
    public void requestData(ArrayList<ChinaProvinceList.ContentBean> content) {
        initData(content);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_china_radio;
    }

    @OnClick({R.id.tv_network_refresh, R.id.layout_more, R.id.rl_grapview_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // An offline tap only shows a toast and leaves the error layout in place.
            case R.id.tv_network_refresh:
                if (!AppUtil.isNetworkConnected()) {
                    ToastUI.showShort(R.string.network);
                    return;
                }
                layNetError.setVisibility(View.GONE);
                // getChinaProvinceList starts the animation too; that second call does nothing
                // because animation is already set.
                startAnimation();
                getChinaProvinceList();
                break;
            case R.id.layout_more:
                layTagDetail.setVisibility(View.VISIBLE);
                // Before the first load the grid is given no data; after it, the grid gets the
                // full list with the current page marked.
                if (chinaProvinceList.size() != 0) {
                    mTagAdapter.setSelectedPosition(mPresetPageIndex);
                    mTagAdapter.setData(chinaProvinceList);
                }
                break;
            case R.id.rl_grapview_up:
                layTagDetail.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载动画
     */
    private void startAnimation() {
        // Loads and starts the animation only when none is running, so repeated calls don't
        // restart it.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
            if (imgLoading != null) {
                // Any exception from starting the animation or showing the image is ignored, so
                // the request still goes ahead.
                try {
                    imgLoading.startAnimation(animation);
                    imgLoading.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
            // On API 19 (KITKAT) and below, the spinning image is given a hardware layer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (imgLoading != null) {
                    imgLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * 清除动画
     */
    public void clearAnimation() {
        // Only acts while an animation is set; imgLoading is null-checked because unbind in the
        // view binding sets it to null.
        if (animation != null) {
            animation.cancel();
            animation = null;
            if (imgLoading != null) {
                imgLoading.clearAnimation();
                imgLoading.setVisibility(View.GONE);
            }
        }
    }

    public boolean isVisiableProvinceList() {
        return layTagDetail.getVisibility() == View.VISIBLE;
    }

    public void setInVisiableProvinceList() {
        if (layTagDetail != null)
            layTagDetail.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        viewPagerTabs.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        viewPagerTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        viewPagerTabs.onPageSelected(position);
        // Each page change reported by the pager updates mPresetPageIndex.
        mPresetPageIndex = position;
    }

    private void setCurrentTab(int position) {
        // -1 shows the first page, but mPresetPageIndex still stores -1.
        if (position == -1) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(position, false);
        }
        mPresetPageIndex = position;
    }

    /**
     * Pages are found by the tag that instantiateItem builds from the province name, not by
     * getItemId.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ChinaRadioItemFragment fragment = null;
            // Returns null for a position past the end of the list.
            if (position < chinaProvinceList.size()) {
                Bundle data = new Bundle();
                data.putString("name", chinaProvinceList.get(position).getProvinceName());
                data.putString("chinaradio_province_code", chinaProvinceList.get(position).getProvinceCode());
                fragment = new ChinaRadioItemFragment();
                fragment.setArguments(data);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentTransaction mCurTransaction = getChildFragmentManager().beginTransaction();

            // A container id of 7 and a province named X give the tag "7:X", so a page already
            // added for that province is attached again instead of being created anew.
            String tag = container.getId() + ":" + chinaProvinceList.get(position).getProvinceName();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                mCurTransaction.attach(fragment);
            } else {
                fragment = getItem(position);
                mCurTransaction.add(container.getId(), fragment, tag);
            }
            // Each page commits its own transaction right away; allowing state loss lets this run
            // even after the state has been saved.
            mCurTransaction.commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public int getCount() {
            return chinaProvinceList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return chinaProvinceList.get(position).getProvinceName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Hides the error layout and starts the spinner before the asynchronous request; results come
     * back through requestData or requestError.
     */
    public void getChinaProvinceList() {
        layNetError.setVisibility(View.GONE);
        startAnimation();
        HttpReqManager.getInstance().getChinaProvinceList(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply that comes after the fragment was destroyed is dropped: its views are unbound.
                if (context == null) {
                    return;
                }
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    // onFailure applies the same context check and then calls requestError.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    String string = response.body().string();
                    // Gson returns null for an empty body string, which the next check turns into
                    // requestError.
                    ChinaProvinceList bean = new Gson().fromJson(string, ChinaProvinceList.class);

                    if (bean == null) {
                        requestError();
                        return;
                    }

                    List<ChinaProvinceList.ContentBean> content = bean.getContent();
                    // A null bean or empty content stops the spinner and shows the error view.
                    if (content == null || content.size() == 0) {
                        requestError();
                        return;
                    }
                    // Content gathered here reaches chinaProvinceList through requestData,
                    // initData and solveProvinceList, and the pager reads that list.
                    chinaProvinceListContent.addAll(content);

                    requestData(chinaProvinceListContent);
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    requestError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (context == null) {
                    return;
                }
                requestError();
            }
        });
    }

    /**
     * 获取省份的名字
     */
    public String getProvinceName() {
        // Uses a current AMap location first, then the saved province name, then the beijing
        // string as default. A location with an empty province gives an empty name, and
        // solveProvinceList then keeps the server order.
        String provinceName = getString(R.string.beijing);

        AMapLocation aMapLocation = GaodeUtils.getInstance().getaMapLocation();
        String localName = SharePreferecnceMainUtils.getShareSavelocationProvincename();
        if (aMapLocation != null) {
            LogPrint.e("getProvince" + aMapLocation.getProvince() + "");
            provinceName = aMapLocation.getProvince();
        } else if (!TextUtils.isEmpty(localName)) {
            LogPrint.e("shareSavelocationProvincename==" + localName);
            provinceName = localName;
        }
        return provinceName;
    }
}
