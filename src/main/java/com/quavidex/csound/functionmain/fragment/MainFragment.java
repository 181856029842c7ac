/*
 * Runs the home screen: it shows the selected speaker and a dropdown list of speakers, switches
 * between four child tab fragments, and shows a banner carousel fetched over HTTP. The selected
 * speaker lives in SpeakerControlManager as a MAC and is also saved in SharePreferecnceMainUtils,
 * so getDeviceList can restore it later. Device state and property changes come in through the
 * java.util.Observer callback update(), while device-list and banner-retry signals come in through
 * onEvent. initAllMembersData must finish before those events arrive, because it creates the list
 * adapter that getDeviceList and the dropdown toggle fill through setData. mCurFragment and
 * select_index track which tab is shown, and switchCenter is the only place that changes them.
 */
package com.quavidex.csound.functionmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.activity.BleDescriptionActivity;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.adapter.MainDeviceListAdapter;
import com.quavidex.csound.functionmain.bean.Banner;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mainfragment.ChinaRadioFragment;
import com.quavidex.csound.functionmain.mainfragment.InternationalRadioFragment;
import com.quavidex.csound.functionmain.mainfragment.MusicFragment;
import com.quavidex.csound.functionmain.mainfragment.SoundScapeFragment;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeType;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.widget.BannerView;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements java.util.Observer so that SpeakerControlManager can push ChangeObject updates into
 * update(); the registration is made in initAllMembersData and removed in onDestroy.
 */
public class MainFragment extends BaseHomeFragment implements Observer {

    /**
     * getMacIndex returns DEFAULT_INDEX when no speaker matches; the values 1 to 4 are the
     * possible values of select_index, one for each tab.
     */
    private static final int DEFAULT_INDEX = -1;
    private static final int INDEX_EDUCATION = 1;
    private static final int INDEX_SOUNDSCAPE = 2;
    private static final int INDEX_INTERNATIONAL_RADIO = 3;
    private static final int INDEX_CHINA_RADIO = 4;
    @BindView(R.id.rl_adddevice)
    RelativeLayout layAddDevice;
    @BindView(R.id.rl_deviceList)
    RelativeLayout layDeviceList;
    @BindView(R.id.tv_devicename_select)
    TextView tvDeviceNameSelect;
    @BindView(R.id.tv_devicename_select_top)
    TextView tvDeviceNameSelectTop;
    @BindView(R.id.img_arrawstatus)
    ImageView imgArrawStatus;
    @BindView(R.id.img_arrawstatus_top)
    ImageView imgArrawStatus_top;
    @BindView(R.id.ll_devicelist_top)
    LinearLayout layDeviceListTop;
    @BindView(R.id.listView)
    ListView listView;
    private MainDeviceListAdapter mainDeviceListAdapter;

    /**
     * Starts as INDEX_EDUCATION to match the MusicFragment that initUI shows first; onViewClicked
     * compares against it so that tapping the current tab does nothing.
     */
    private int select_index = INDEX_EDUCATION;
    @BindView(R.id.rl_education_big)
    RelativeLayout layEducationBig;
    @BindView(R.id.rl_soundscape_big)
    RelativeLayout laySoundscapeBig;
    @BindView(R.id.rl_international_radio_big)
    RelativeLayout layInternationalRadioBig;
    @BindView(R.id.rl_china_radio_big)
    RelativeLayout layChinaRadioBig;
    @BindView(R.id.tv_education_small)
    TextView tvEducationSmall;
    @BindView(R.id.tv_soundscape_small)
    TextView tvSoundscapeSmall;
    @BindView(R.id.tv_international_radio_small)
    TextView tvInternationalRadioSmall;
    @BindView(R.id.tv_china_radio_small)
    TextView tvChinaRadioSmall;
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.iv_banner)
    ImageView imgBanner;
    @BindView(R.id.ll_points)
    LinearLayout layPoints;

    /**
     * Holds the child fragment now shown in lay_content; switchCenter hides it before it shows the
     * next one.
     */
    private Fragment mCurFragment;
    @BindView(R.id.relativelayout)
    RelativeLayout layTitle;
    /**
     * Holds one indicator view per banner entry, built in initIndicator; switchIndicator reads it
     * by position.
     */
    private ArrayList<View> imgBannerList = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    /**
     * Becomes true only after a banner reply parses with content; while it stays false, a
     * REUQESTDEVICELIST event triggers another fetch.
     */
    private boolean isGetBannerSucceed = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        SpeakerControlManager.getInstance().addObserver(this);
        initUI();
        // With no network the banner is not requested here; the REUQESTDEVICELIST branch of
        // onEvent can fetch it later because isGetBannerSucceed is still false.
        if(AppUtil.isNetworkConnected()) {
            getBannerList();
        }
        initDeviceList();
    }

    /**
     * Shows either the add-device layout or the device row named after the first speaker, then
     * installs an adapter that stays empty until setData is called, and a click handler for the
     * dropdown rows.
     */
    private void initDeviceList() {
        ArrayList<GainWifiDeviceList.ContentBean> speakers = SpeakerControlManager.getInstance().getSpeakers();
        if (speakers != null && speakers.size() != 0) {
            layAddDevice.setVisibility(View.INVISIBLE);
            layDeviceList.setVisibility(View.VISIBLE);
            tvDeviceNameSelect.setText(speakers.get(0).getName());
            tvDeviceNameSelectTop.setText(speakers.get(0).getName());
        } else {
            layAddDevice.setVisibility(View.VISIBLE);
            layDeviceList.setVisibility(View.GONE);
        }
        // getDeviceList and the dropdown toggle both call setData on this adapter, so neither may
        // run before this line.
        mainDeviceListAdapter = new MainDeviceListAdapter(getActivity());
        listView.setAdapter(mainDeviceListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last row acts as the add-device entry. For example, if the adapter reports 4
                // rows, position 3 opens BleDescriptionActivity and collapses the list, and
                // positions 0 to 2 select speakers.
                if (position == parent.getCount() - 1) {
                    context.startActivity(new Intent(context, BleDescriptionActivity.class));
                    layDeviceListTop.setVisibility(View.GONE);
                    imgArrawStatus.setImageResource(R.mipmap.home_collapse);
                    imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
                } else {
                    String selectDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
                    ArrayList<GainWifiDeviceList.ContentBean> currentSpeakers = SpeakerControlManager.getInstance().getSpeakers();
                    // This assumes the adapter rows are in the same order as getSpeakers().
                    // Position 2 must be currentSpeakers.get(2), or the wrong mac gets selected.
                    String mac = currentSpeakers.get(position).getMac();
                    // Tapping the speaker that is already selected only closes the dropdown; no
                    // playlist requests are sent again.
                    if (mac.equals(selectDeviceMac)) {
                        layDeviceListTop.setVisibility(View.GONE);
                        imgArrawStatus.setImageResource(R.mipmap.home_collapse);
                        imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
                        return;
                    }
                    GainWifiDeviceList.ContentBean speakerByMac = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
                    // Only an online speaker becomes the selection; for an offline one a dialog is
                    // shown, and the previous selection, the list and the arrows stay as they
                    // were.
                    if (speakerByMac.isOnLine()) {
                        SpeakerControlManager.getInstance().setSelectDeviceMac(mac);
                        String name = currentSpeakers.get(position).getName();
                        tvDeviceNameSelect.setText(name);
                        tvDeviceNameSelectTop.setText(name);
                        layDeviceListTop.setVisibility(View.GONE);
                        imgArrawStatus.setImageResource(R.mipmap.home_collapse);
                        imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
                        // Stale track info is cleared and listeners are told of the new device
                        // before the playlist is requested for the new MAC.
                        MusicInstance.getInstance().resetMusicInfo();
                        EventBus.getDefault().post(new EventBusMessage(ConstantsMain.MAINHOME_SELECTDEVICE));
                        MusicInfoControlManager.getInstance().getPlayList(mac);

                        // The request for the playing track is sent 50 ms after the playlist
                        // request rather than together with it.
                        Observable.timer(50, TimeUnit.MILLISECONDS)
                                .subscribe(aLong -> {
                                    MusicInfoControlManager.getInstance().getPlayingMusicInfo(mac);
                                });

                        // The MAC is persisted so that getDeviceList can restore this speaker
                        // through getMacIndex when SpeakerControlManager has no current device.
                        SharePreferecnceMainUtils.setCurDeviceMac(mac);
                    } else {
                        String string = CBoosterApplication.getInstance().getString(R.string.thedeviceisoffline);
                        showDialog(string);

                    }
                }
            }
        });
    }

    /**
     * Makes an asynchronous Retrofit request; a reply with content replaces bannerList, swaps the
     * placeholder imgBanner for bannerView and builds the carousel, and any other outcome leaves
     * the placeholder showing.
     */
    private void getBannerList() {

        HttpReqManager.getInstance().getBannerList(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes with no body; the reply may also come after the screen
                // has gone, its views unbound. Both are left like a failure.
                if (response.body() == null || context == null) {
                    return;
                }
                try {
                    // The body stream is read once here; a read error or malformed JSON is caught
                    // and printed, and nothing on screen changes.
                    String string = response.body().string();
                    Banner banner = new Gson().fromJson(string, Banner.class);
                    // An empty body parses to no banner at all.
                    List<String> content = banner == null ? null : banner.getContent();
                    if (content != null) {
                        // The list is cleared before the add so that a repeated fetch replaces the
                        // entries instead of appending to them.
                        bannerList.clear();
                        bannerList.addAll(content);
                        imgBanner.setVisibility(View.GONE);
                        bannerView.setVisibility(View.VISIBLE);
                        isGetBannerSucceed = true;
                        initBanner();
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // A network failure does nothing, and isGetBannerSucceed stays false, so a later
            // REUQESTDEVICELIST event can fetch again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * The indicator and click listener is installed on bannerView first; the list is handed over
     * at the end.
     */
    private void initBanner() {
        bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void initIndicator(List<String> list) {
                // Both the view list and the container are cleared so that repeated calls rebuild
                // the dots rather than duplicating them; each dot is 16 by 8 dp, and only dot 0
                // starts out selected.
                imgBannerList.clear();
                layPoints.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtil.Dp2Px(16), AppUtil.Dp2Px(8));
                    View indicatorView = getLayoutInflater().inflate(R.layout.banner_item, null);
                    imgBannerList.add(indicatorView);

                    ImageView imgSelect = indicatorView.findViewById(R.id.img_select);
                    ImageView imgUnselect = indicatorView.findViewById(R.id.img_unselect);
                    if (i == 0) {
                        imgSelect.setVisibility(View.VISIBLE);
                        imgUnselect.setVisibility(View.GONE);
                    } else {
                        imgSelect.setVisibility(View.GONE);
                        imgUnselect.setVisibility(View.VISIBLE);
                    }
                    layPoints.addView(indicatorView, layoutParams);
                }
                // A single banner has nothing to page through, so its dot row is hidden; for
                // example, 3 entries give 3 visible dots with dot 0 selected.
                if (list.size() == 1) {
                    layPoints.setVisibility(View.GONE);
                } else {
                    layPoints.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void switchIndicator(int position) {
                // Loops over bannerList while indexing imgBannerList, which holds as many views as
                // bannerList has entries. For example, position 2 of 3 marks dots 0 and 1 as
                // unselected and dot 2 as selected.
                for (int i = 0; i < bannerList.size(); i++) {
                    View view = imgBannerList.get(i);
                    ImageView imgSelect = view.findViewById(R.id.img_select);
                    ImageView imgUnselect = view.findViewById(R.id.img_unselect);
                    if (i == position) {
                        imgSelect.setVisibility(View.VISIBLE);
                        imgUnselect.setVisibility(View.GONE);
                    } else {
                        imgSelect.setVisibility(View.GONE);
                        imgUnselect.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onClick(int position) {

            }
        });
        bannerView.setList(bannerList);
    }

    /**
     * UI初始化
     */
    private void initUI() {
        // getActivity can be null when the fragment is detached, and the title offset is skipped
        // in that case.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.titleTop(layTitle, AppUtil.Dp2Px(10));
        }
        // Shows MusicFragment first, which is consistent with the initial select_index.
        switchCenter(MusicFragment.class);
    }

    @OnClick({R.id.fl_education, R.id.fl_soundscape, R.id.fl_international_radio,
            R.id.fl_china_radio, R.id.rl_adddevice, R.id.rl_content,
            R.id.tv_devicename_select, R.id.ll_deviceSelect, R.id.ll_deviceSelect_top})
    public void onViewClicked(View view) {
        // A tab click switches only when that tab is not already current; a click on rl_content
        // collapses the dropdown and resets both arrows.
        switch (view.getId()) {
            case R.id.fl_education:
                if (select_index != INDEX_EDUCATION) {
                    switchCenter(MusicFragment.class);
                }
                break;

            case R.id.fl_soundscape:
                if (select_index != INDEX_SOUNDSCAPE) {
                    switchCenter(SoundScapeFragment.class);
                }
                break;

            case R.id.fl_international_radio:
                if (select_index != INDEX_INTERNATIONAL_RADIO) {
                    switchCenter(InternationalRadioFragment.class);
                }
                break;

            case R.id.fl_china_radio:
                if (select_index != INDEX_CHINA_RADIO) {
                    switchCenter(ChinaRadioFragment.class);
                }
                break;
            case R.id.rl_adddevice:
                startActivity(new Intent(getActivity(), BleDescriptionActivity.class));
                break;

            case R.id.rl_content:
                layDeviceListTop.setVisibility(View.GONE);
                imgArrawStatus.setImageResource(R.mipmap.home_collapse);
                imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
                break;

            case R.id.ll_deviceSelect_top:
            case R.id.ll_deviceSelect:
                // When the dropdown is open, the click closes it. When it is closed, a fresh
                // speaker list is fetched and passed to the adapter, so each time it opens it
                // shows the current devices.
                if (layDeviceListTop.getVisibility() == View.VISIBLE) {
                    imgArrawStatus.setImageResource(R.mipmap.home_collapse);
                    imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
                    layDeviceListTop.setVisibility(View.GONE);
                } else {
                    ArrayList<GainWifiDeviceList.ContentBean> speakers = SpeakerControlManager.getInstance().getSpeakers();
                    layDeviceListTop.setVisibility(View.VISIBLE);
                    imgArrawStatus.setImageResource(R.mipmap.home_unfold);
                    imgArrawStatus_top.setImageResource(R.mipmap.home_unfold);
                    mainDeviceListAdapter.setData(speakers);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each tab class is looked up by its class name as the tag, so it is created once and then
     * reused. The previous tab is hidden and the new one is added or shown in a single
     * transaction, after which the tab headers are updated so that only the matching tab is drawn
     * large.
     */
    public void switchCenter(Class<? extends Fragment> toFragment) {
        shrinkAllTabs();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();

        // The tag is the fully qualified class name, the same one passed to add below, so a later
        // switch finds the existing instance instead of creating a second one.
        Fragment to = childFragmentManager.findFragmentByTag(toFragment.getName());
        if (to == null) {
            try {
                to = toFragment.newInstance();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Hiding is skipped when the target is already the current fragment, so the same
        // transaction does not both hide and show it.
        if (mCurFragment != null && mCurFragment != to) {
            ft.hide(mCurFragment);
        }

        if (!to.isAdded()) {
            ft.add(R.id.lay_content, to, toFragment.getName());
        } else {
            ft.show(to);
        }
        // commitAllowingStateLoss does not throw when the fragment state has already been saved;
        // in exchange, this change may be lost if that state is restored later.
        ft.commitAllowingStateLoss();
        mCurFragment = to;

        // select_index is derived from the actual type of the shown fragment, which keeps it in
        // step with the tab drawn large.
        if (mCurFragment instanceof MusicFragment) {
            select_index = INDEX_EDUCATION;
            layEducationBig.setVisibility(View.VISIBLE);
            tvEducationSmall.setVisibility(View.INVISIBLE);
        } else if (mCurFragment instanceof SoundScapeFragment) {
            select_index = INDEX_SOUNDSCAPE;
            laySoundscapeBig.setVisibility(View.VISIBLE);
            tvSoundscapeSmall.setVisibility(View.INVISIBLE);
        } else if (mCurFragment instanceof InternationalRadioFragment) {
            select_index = INDEX_INTERNATIONAL_RADIO;
            layInternationalRadioBig.setVisibility(View.VISIBLE);
            tvInternationalRadioSmall.setVisibility(View.INVISIBLE);
        } else if (mCurFragment instanceof ChinaRadioFragment) {
            select_index = INDEX_CHINA_RADIO;
            layChinaRadioBig.setVisibility(View.VISIBLE);
            tvChinaRadioSmall.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Resets all four tabs to their small label and hides every large layout; switchCenter then
     * enlarges one.
     */
    private void shrinkAllTabs() {
        layEducationBig.setVisibility(View.INVISIBLE);
        laySoundscapeBig.setVisibility(View.INVISIBLE);
        layInternationalRadioBig.setVisibility(View.INVISIBLE);
        layChinaRadioBig.setVisibility(View.INVISIBLE);

        tvEducationSmall.setVisibility(View.VISIBLE);
        tvSoundscapeSmall.setVisibility(View.VISIBLE);
        tvInternationalRadioSmall.setVisibility(View.VISIBLE);
        tvChinaRadioSmall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(EventBusMessage message) {
        super.onEvent(message);
        String text = message.message;
        LogPrint.e("message==" + text);
        if (ConstantsMain.DEVICELIST_REQUEST_SUCCEED.equals(text)) {

            getDeviceList();

        } else if (ConstantsMain.DEVICELIST_CHANGGE_MINE.equals(text)) {
            String value = (String) message.value;
            tvDeviceNameSelect.setText(value);
            tvDeviceNameSelectTop.setText(value);
        } else if (ConstantsMain.REUQESTDEVICELIST.equals(text)) {
            if (!isGetBannerSucceed) {
                getBannerList();
            }
        }
    }

    /**
     * Chooses which speaker to show. The current device in SpeakerControlManager comes first;
     * without one, the persisted MAC is used, and failing that, the first speaker. The adapter
     * always gets the list, including when it is null or empty.
     */
    private void getDeviceList() {

        ArrayList<GainWifiDeviceList.ContentBean> speakers = SpeakerControlManager.getInstance().getSpeakers();
        if (speakers != null && speakers.size() != 0) {
            layAddDevice.setVisibility(View.INVISIBLE);
            layDeviceList.setVisibility(View.VISIBLE);
            GainWifiDeviceList.ContentBean curDevice = SpeakerControlManager.getInstance().getCurDevice();
            if (curDevice == null) {
                String configMac = SharePreferecnceMainUtils.getCurDeviceMac();
                // For example, a stored MAC that matches speakers[2] gives index 2; no stored MAC,
                // or one that is no longer in the list, gives -1, and speaker 0 is used.
                int result = getMacIndex(configMac,speakers);
                if(result == DEFAULT_INDEX) {
                    setMacContent(speakers, 0);
                }else {
                    setMacContent(speakers,result);
                }
            } else {
                tvDeviceNameSelect.setText(curDevice.getName());
                tvDeviceNameSelectTop.setText(curDevice.getName());
            }
        } else {
            layAddDevice.setVisibility(View.VISIBLE);
            layDeviceList.setVisibility(View.GONE);
        }

        mainDeviceListAdapter.setData(speakers);
    }

    /**
     * Does a linear scan and returns the index of the first speaker whose MAC equals mac; an empty
     * or null mac returns DEFAULT_INDEX without scanning.
     */
    private int getMacIndex(String mac ,ArrayList<GainWifiDeviceList.ContentBean> speakers) {
        if (TextUtils.isEmpty(mac)) {
            return DEFAULT_INDEX;
        }
        int index = DEFAULT_INDEX;
        for (int i = 0; i < speakers.size(); i++) {
            GainWifiDeviceList.ContentBean contentBean = speakers.get(i);
            if (contentBean.getMac().equals(mac)) {
                index = i;
                break;
            }
        }

        if(index == DEFAULT_INDEX) {
            return DEFAULT_INDEX;
        }else{
            return index;
        }
    }


    /**
     * Makes speakers[index] the selection in both the manager and the preferences, even when that
     * speaker is offline; the playlist and playing-info requests are sent only when it is online.
     * index must lie within the list.
     */
    private void setMacContent(ArrayList<GainWifiDeviceList.ContentBean> speakers, int index) {
        String name = speakers.get(index).getName();
        String mac = speakers.get(index).getMac();
        tvDeviceNameSelect.setText(name);
        tvDeviceNameSelectTop.setText(name);
        LogPrint.e("device name==" + name);
        SpeakerControlManager.getInstance().setSelectDeviceMac(mac);
        SharePreferecnceMainUtils.setCurDeviceMac(mac);

        GainWifiDeviceList.ContentBean speakerByMac = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
        if (speakerByMac != null && speakerByMac.isOnLine()) {
            MusicInfoControlManager.getInstance().getPlayList(mac);
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> {
                        MusicInfoControlManager.getInstance().getPlayingMusicInfo(mac);
                    });
        }

    }

    /**
     * Reports whether the dropdown is open; unlike setDeviceListGone it does not check for null,
     * so it needs the views to be bound.
     */
    public boolean getDeviceListVisiable() {
        return layDeviceListTop.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the dropdown but leaves the arrow icons as they are; setDeviceListTopGone also resets
     * the arrows.
     */
    public void setDeviceListGone() {
        if (layDeviceListTop != null) {
            layDeviceListTop.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the China radio tab is current, not hidden, and reports its province
     * list as visible.
     */
    public boolean isRadioProviceList() {
        if (mCurFragment instanceof ChinaRadioFragment) {
            ChinaRadioFragment chinaRadioFragment = (ChinaRadioFragment) mCurFragment;
            boolean hidden = chinaRadioFragment.isHidden();
            if (hidden) {
                return false;
            }
            return chinaRadioFragment.isVisiableProvinceList();
        }
        return false;
    }

    /**
     * Acts only when the China radio tab is the current child fragment; in every other case it
     * does nothing.
     */
    public void setRadioProvinceListGone() {
        if (mCurFragment instanceof ChinaRadioFragment) {
            ((ChinaRadioFragment) mCurFragment).setInVisiableProvinceList();
        }
    }


    @Override
    public void onResume() {
        // The carousel is cycled only while bannerView is visible, which happens only after a
        // banner has loaded; the cycling starts here and stops in onStop, onHiddenChanged and
        // onDestroy.
        super.onResume();
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.startRecycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView.getVisibility() == View.VISIBLE) {
            bannerView.cancelRecycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerView.getVisibility() == View.VISIBLE) {
            if (hidden) {
                bannerView.cancelRecycle();
            } else {
                bannerView.startRecycle();
            }
        }
    }

    @Override
    public void update(java.util.Observable o, final Object arg) {
        ChangeObject changeObject = (ChangeObject) arg;
        if (changeObject.getChangeType() == ChangeType.DEVICE_STATE_CHANGE
                || changeObject.getChangeType() == ChangeType.DEVICE_PROPERTY_CHANGE) {
            String selectDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
            if (TextUtils.isEmpty(selectDeviceMac)) {
                return;
            }
            GainWifiDeviceList.ContentBean speakerByMac = SpeakerControlManager.getInstance().getSpeakerByMac(selectDeviceMac);
            if (speakerByMac == null) {
                return;
            }
            tvDeviceNameSelect.setText(speakerByMac.getName());
            tvDeviceNameSelectTop.setText(speakerByMac.getName());
            if (speakerByMac.isOnLine()) {
                tvDeviceNameSelect.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_curdevicetop_online));
                tvDeviceNameSelectTop.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_curdevicetop_online));
            } else {
                tvDeviceNameSelect.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_uncurdevicetop_offline));
                tvDeviceNameSelectTop.setTextColor(ContextCompat.getColor(context, R.color.textcolor_devicelist_uncurdevicetop_offline));
            }
        }
    }

    /**
     * Acts only when the dropdown is bound and open; it closes the dropdown and resets both arrows
     * to collapsed.
     */
    public void setDeviceListTopGone() {
        if (layDeviceListTop != null && layDeviceListTop.getVisibility() == View.VISIBLE) {
            layDeviceListTop.setVisibility(View.GONE);
            imgArrawStatus.setImageResource(R.mipmap.home_collapse);
            imgArrawStatus_top.setImageResource(R.mipmap.home_collapse);
        }
    }

    @Override
    public void onDestroy() {
        // The observer is removed first so that no update() reaches this fragment after it is
        // destroyed; the carousel is then cancelled if it was running.
        SpeakerControlManager.getInstance().deleteObserver(this);
        super.onDestroy();
        if (bannerView != null) {
            if (bannerView.getVisibility() == View.VISIBLE) {
                bannerView.cancelRecycle();
            }
        }
    }

}
