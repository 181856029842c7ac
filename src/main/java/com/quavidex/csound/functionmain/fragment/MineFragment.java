/*
 * Shows the signed-in user's avatar and mobile number (or nickname), with a list of speakers taken
 * from SpeakerControlManager. In initAllMembersData the fragment registers as a java.util.Observer
 * of that manager; onDestroy removes the registration. Manager updates either refill deviceList or
 * only redraw the adapter. Row callbacks test bits of a device's features value to decide whether
 * to open EQ, alarm, channel, share or settings screens. Selecting another online device updates
 * the manager, notifies other screens over EventBus, requests playlist and now-playing info, and
 * stores the choice.
 */
package com.quavidex.csound.functionmain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.adapter.MineAdapter;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeType;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmain.widget.ListViewScrollView;
import com.quavidex.csound.functionmine.activity.AlarmListActivity;
import com.quavidex.csound.functionmine.activity.MineSettingActivity;
import com.quavidex.csound.functionmine.activity.PersonMessageActivity;
import com.quavidex.csound.functionmine.activity.SetChannelActivity;
import com.quavidex.csound.functionmine.activity.ShareListActivity;
import com.quavidex.csound.functionmine.activity.SpeakerSettingActivity;
import com.quavidex.csound.functionmusic.activity.EqActivity;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseHomeFragment implements Observer {

    @BindView(R.id.lay_root)
    FrameLayout layRoot;
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.listView)
    ListViewScrollView listView;

    /**
     * Adapter callbacks report positions that are used to index this list, so it must hold the
     * same entries, in the same order, as the adapter was last given.
     */
    private ArrayList<GainWifiDeviceList.ContentBean> deviceList = new ArrayList<>();
    private MineAdapter mineAdapter;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {

        // The registration is undone in onDestroy. update() uses mineAdapter, which initListView
        // creates two lines later.
        SpeakerControlManager.getInstance().addObserver(this);
        initUI();
        initListView();  //列表
        // Must run after initListView, because it calls mineAdapter.setData.
        initData();
    }

    private void initData() {
        // A null result leaves deviceList empty instead of failing. Clearing before addAll means a
        // refresh replaces the entries rather than appending duplicates.
        ArrayList<GainWifiDeviceList.ContentBean> speakers = SpeakerControlManager.getInstance().getSpeakers();
        deviceList.clear();
        if (speakers != null) {
            deviceList.addAll(speakers);
        }
        mineAdapter.setData(deviceList);
    }

    private void initUI() {
        MainActivity mainActivity = (MainActivity) getActivity();
        // In immersive mode the root is padded by the status bar height so content starts below
        // the status bar.
        if (mainActivity != null && mainActivity.isImmersive) {
            int statusBarHeight = AppUtil.getStatusBarHeight(getActivity());
            layRoot.setPadding(0, statusBarHeight, 0, 0);
        }

        String shareImgurl = SharePreferecnceUtils.getShareImgurl();
        // With no stored URL the avatar keeps its layout image. Otherwise Glide shows the user
        // mipmap while loading and again if loading fails.
        if (!TextUtils.isEmpty(shareImgurl)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.user)
                    .error(R.mipmap.user);
            Glide.with(this)
                    .load(shareImgurl)
                    .apply(options)
                    .into(ivUser);
        }

        ServerRequestResult loginInfo = AppUtil.getLoginInfo();
        String mobile = loginInfo.getContent().getMobile();
        // When no mobile number is stored, the URL-decoded nickname is shown instead.
        if (TextUtils.isEmpty(mobile)) {
            mobile = URLDecoder.decode(loginInfo.getContent().getUserNick());
        }
        tvUserId.setText(mobile);
    }

    private void initListView() {
        mineAdapter = new MineAdapter(getActivity());
        listView.setAdapter(mineAdapter);
        mineAdapter.setOnItemClick(new MineAdapter.OnItemClick() {
            @Override
            public void eqPositon(int positon) {
                GainWifiDeviceList.ContentBean contentBean = deviceList.get(positon);
                // Masking with 1 keeps only the lowest bit, giving 0 or 1, which is compared with
                // SUPPORT_EQ. For example, features 6 gives 0 and features 5 gives 1.
                if ((contentBean.getFeatures() & 1) == ConstantsMain.SUPPORT_EQ) {
                    EqActivity.startActivity(context, EqActivity.class, contentBean.getMac());
                } else { //没有EQ功能 看是否自己的,是:则显示分享列表,否:则提示
                    if (contentBean.getOwner() == 1) {//是自己的
                        Intent intent = new Intent(context, ShareListActivity.class);
                        // The whole device bean is passed as an extra, so ShareListActivity
                        // receives the device, not just its mac.
                        intent.putExtra(ConstantsMain.WIFIDEVICEMESSAGE, contentBean);
                        startActivity(intent);
                    } else {//不是自己的
                        String msg = CBoosterApplication.getInstance().getString(R.string.currentnoshare);
                        showDialog(msg);
                    }
                }
            }

            @Override
            public void clockPositon(int positon) {
                String mac = deviceList.get(positon).getMac();
                // Bit 1 gates alarms. Features 5 gives 5 & 2 = 0, so a toast is shown; features 6
                // gives 2, so AlarmListActivity opens for that mac.
                if ((deviceList.get(positon).getFeatures() & 2) == 0) { //是否支持闹钟
                    ToastUI.showShort(R.string.thedevicenosupportfunction);
                } else {
                    AlarmListActivity.startActivity(context, AlarmListActivity.class, mac);
                }
            }

            @Override
            public void channelPositon(int positon) {
                // Bit 2 gates the channel screen. Features 5 gives 5 & 4 = 4, so
                // SetChannelActivity opens; features 3 gives 0, so a toast is shown.
                if ((deviceList.get(positon).getFeatures() & 4) == 0) { //是否双联金
                    ToastUI.showShort(R.string.thedevicenosupportfunction);
                } else {
                    String mac = deviceList.get(positon).getMac();
                    SetChannelActivity.startActivity(context, SetChannelActivity.class, mac);
                }
            }

            @Override
            public void settingPositon(int positon) {
                String mac = deviceList.get(positon).getMac();
                SpeakerSettingActivity.startActivity(context, SpeakerSettingActivity.class, mac);
            }

            @Override
            public void setOnItemClick(int position) {
                GainWifiDeviceList.ContentBean device = deviceList.get(position);
                // The comparison is against the manager's selected mac, so tapping the already
                // selected device does nothing; only an online, unselected device causes a switch.
                if (SpeakerControlManager.getInstance().getSelectDeviceMac().equals(device.getMac())) {
                    //点击了当前音箱设备,不做任何操作
                } else {
                    //点击了其他音箱
                    if (device.isOnLine()) {
                        String mac = device.getMac();
                        // The order is: store the selection, redraw so the marker moves, reset the
                        // music info, broadcast the device name, request the playlist, request
                        // now-playing info, and persist the mac.
                        SpeakerControlManager.getInstance().setSelectDeviceMac(mac);
                        mineAdapter.notifyDataSetChanged();
                        MusicInstance.getInstance().resetMusicInfo();
                        EventBus.getDefault().post(new EventBusMessage(ConstantsMain.DEVICELIST_CHANGGE_MINE, device.getName()));
                        MusicInfoControlManager.getInstance().getPlayList(mac);
                        // The now-playing request is sent 50 ms after the playlist request, so the
                        // two go out in that order. The subscription is not kept, so it cannot be
                        // cancelled.
                        Observable.timer(50, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                            MusicInfoControlManager.getInstance().getPlayingMusicInfo(mac);
                        });
                        SharePreferecnceMainUtils.setCurDeviceMac(mac);
                    } else {
                        String msg = CBoosterApplication.getInstance().getString(R.string.thedeviceisoffline);
                        showDialog(msg);
                    }
                }
            }

            @Override
            public void volumn(int positon, int volumn) {
                String mac = deviceList.get(positon).getMac();
                // The value from the row is passed unchanged to the manager, together with that
                // row's mac.
                SpeakerControlManager.getInstance().setVolume(mac,volumn);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * Only tv_edit_info and rl_setting open screens; a click on iv_user reaches the empty first
     * branch and does nothing.
     */
    @OnClick({R.id.iv_user, R.id.tv_edit_info, R.id.rl_setting})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_user:
            case R.id.lay_root:
                break;
            case R.id.tv_edit_info: //完善信息
                intent = new Intent(getActivity(), PersonMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting: //设置
                intent = new Intent(getActivity(), MineSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onEvent(EventBusMessage msg) {
        // The base class handles the event first. PERSON_MESSAGE_IMAGE carries the new avatar URL
        // in value, and that URL is loaded without the placeholder options. MAINHOME_SELECTDEVICE
        // only redraws, so the selection marker follows a choice made on another screen.
        super.onEvent(msg);

        String message = msg.message;
        if (ConstantsMain.PERSON_MESSAGE_IMAGE.equals(message)) {
            String imgUrl = (String) msg.value;
            Glide.with(this).load(imgUrl).into(ivUser);
        } else if (ConstantsMain.MAINHOME_SELECTDEVICE.equals(message)) {
            mineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        // The cast is unchecked, so the manager must notify with a ChangeObject. A list refresh
        // rebuilds deviceList; the four report types only redraw rows, and only while
        // isSeekTouch() is false.
        ChangeObject changeObject = (ChangeObject) arg;
        if (changeObject.getChangeType() == ChangeType.DEVICE_LIST_REFRESH) {
            initData();
        } else if (changeObject.getChangeType() == ChangeType.DEVICE_STATE_CHANGE ||
                changeObject.getChangeType() == ChangeType.DEVICE_PROPERTY_CHANGE ||
                changeObject.getChangeType() == ChangeType.REPORT_LIGHT_STATUS ||
                changeObject.getChangeType() == ChangeType.REPORT_VOLUME) {

            if (!CBoosterApplication.getInstance().isSeekTouch()) {
                mineAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The manager is a shared instance that outlives the fragment, so the observer is removed
        // before destruction to stop update() from reaching this fragment afterwards.
        SpeakerControlManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
