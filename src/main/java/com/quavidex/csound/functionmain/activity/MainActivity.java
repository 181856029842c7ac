/*
 * Runs the app's home screen: a bottom tab bar switches between two reused fragments, a mini
 * player shows the album cover and a stop marker, and the back key exits only on a double press.
 * onCreate connects MQTT, starts the speaker and music-info managers, requests the device list,
 * checks for an update and starts the local HTTP service; onDestroy undoes these before the
 * activity is destroyed. The device-list reply is parsed from JSON, clears music state when no
 * devices remain, can pop a dialog naming devices the server no longer lists, and is then handed
 * to SpeakerControlManager and announced over EventBus. Callbacks from the base player activity
 * (play, pause, speaker online or offline, pushed music list) update the album rotation and stop
 * marker. isSendMusicInfo limits the playlist and now-playing queries to one round per online
 * period.
 */
package com.quavidex.csound.functionmain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.fragment.MainFragment;
import com.quavidex.csound.functionmain.fragment.MineFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.MqttClientManager;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmine.dialog.NewVersionFragment;
import com.quavidex.csound.functionmusic.activity.MusicDetailActivity;
import com.quavidex.csound.functionmusic.localmusic.service.NanoHTTPDService;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 使用2个Fragment,防止闪动,MainFragment,MineFragment
 * 添加 MusicDetailActivity
 */
public class MainActivity extends BaseMusicInfoPlayerActivity {

    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.img_mine)
    ImageView imgMine;
    @BindView(R.id.img_album)
    CircleImageView imgAlbum;
    @BindView(R.id.img_tab_stop)
    ImageView imgTabStop;

    /**
     * Tab indexes stored in select_index; only these two values are ever assigned.
     */
    private static final int INDEX_MAIN = 0;
    private static final int INDEX_MINE = 1;


    /**
     * Tracks which tab fragment is shown; switchCenter sets it and onViewClicked reads it to skip
     * reselecting the current tab.
     */
    private int select_index = INDEX_MAIN;

    /**
     * The fragment now shown in R.id.main_fragment; null until the first switchCenter call.
     */
    private Fragment mCurFragment;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press only shows the toast.
     */
    private long exitTime;


    /**
     * 标记app是否发送过数据，
     */
    private boolean isSendMusicInfo = false;

    @Override
    protected boolean isVisiablePlayer() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPrint.e("onCreate");
        // The connection and managers start before the first device-list request, whose result is
        // handed to SpeakerControlManager.
        MqttClientManager.getInstance().connect();
        SpeakerControlManager.getInstance().start();
        MusicInfoControlManager.getInstance().start();
        initUI();
        //获取音箱设备列表
        requestDeviceList(true);
        getQuaviDexUpdateMessage();
        startNanoHTTPDService();
    }

    /**
     * 检查新版本，有新版本时弹出对话框，确认后用浏览器打开下载地址
     */
    private void getQuaviDexUpdateMessage() {
        // The callback runs only when HttpReqManager reports an update: it stores the download URL
        // on the application object, shows the dialog, and opens the URL in a browser when the
        // dialog's listener fires.
        HttpReqManager.getInstance().getQuaviDexUpdateMessage(context, new HttpReqManager.GainApkMessage() {
            @Override
            public void gainApkMessage(String apkUrl) {
                CBoosterApplication.getInstance().setApkUrl(apkUrl);
                NewVersionFragment fragment = new NewVersionFragment();
                fragment.showDialog(context.getSupportFragmentManager(), fragment);
                fragment.setListener(() -> AppUtil.openUrlWithBrowser(context, apkUrl));
            }
        });
    }

    private void initUI() {
        switchCenter(MainFragment.class);
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicInfoBeanCurrent) {
        // Loads the current track's cover into the round album image, with the default tab icon as
        // fallback; a new play list also stops the rotation and hides the stop marker.
        AppUtil.setImageResource(imgAlbum, musicInfoBeanCurrent.getSongPicUrl(), R.mipmap.tab_music_default, this);
        stopAnimeBackgroud(imgAlbum);
        if (imgTabStop != null) {
            imgTabStop.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.rl_home, R.id.rl_mine, R.id.rl_musicdetail, R.id.cardView})
    public void onViewClicked(View view) {
        // Every tab tap first hides the main fragment's top device list; clicks from cardView
        // match no case and fall into default.
        switch (view.getId()) {
            default:
                break;
            case R.id.rl_home:
                isGoneDevicelistTop();
                if (select_index != INDEX_MAIN) { //防止连续点击，而不断的重复加载以重用,
                    switchCenter(MainFragment.class);
                }
                break;
            case R.id.rl_mine:
                isGoneDevicelistTop();
                // Switching to the mine tab also refreshes the device list with the unbind popup
                // enabled.
                if (select_index != INDEX_MINE) {
                    switchCenter(MineFragment.class);
                    requestDeviceList(true);
                }
                break;
            case R.id.rl_musicdetail:
                isGoneDevicelistTop();
                // A non-empty string from isDeviceInstructionConditionOk is an error message shown
                // in a dialog, and the detail screen is not opened.
                String errorResult = MusicInstance.getInstance().isDeviceInstructionConditionOk();
                if (!TextUtils.isEmpty(errorResult)) {
                    showDialogFragment(errorResult);
                    return;
                }
                //跳入音乐详情时，恢复音箱播放音乐
                pauseMusicToPlay();
                startActivity(new Intent(this, MusicDetailActivity.class));
                break;
        }
    }

    private void isGoneDevicelistTop() {
        // instanceof is false for null, so this does nothing before the first fragment switch or
        // while the mine tab is shown.
        if (mCurFragment instanceof MainFragment) {
            MainFragment mainFragment = (MainFragment) mCurFragment;
            if (mainFragment != null) {
                mainFragment.setDeviceListTopGone();
            }
        }
    }


    private void pauseMusicToPlay() {
        // Only a paused track is resumed, by sending PLAY to the selected speaker's mac; any other
        // status leaves playback as it is.
        int musicStatus = MusicInstance.getInstance().getMusicStatus();
        if (musicStatus != MusicInstance.MUSIC_STATUS_PAUSE)
            return;

        String deviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        MusicInfoControlManager.getInstance().setPlayControl(deviceMac, MusicInfoControlManager.MUSICPLAYCONTROL_PLAY);
    }

    /**
     * 如何动态切换Fragment
     * 注意点：支持重用，及切换的无白屏的闪动，保存未保存的资源信息
     * 新建mCurFragment 与 targeFragment ，
     * 最终切换显示是targeFragment,隐藏mCurFragment
     */
    public void switchCenter(Class<? extends Fragment> cls) {
        // Fragments are tagged with their class name, so each class has at most one instance in
        // this FragmentManager, and switching back reuses it with its state instead of recreating
        // it.
        FragmentManager fgManager = getSupportFragmentManager();
        FragmentTransaction transaction = fgManager.beginTransaction();
        String tagName = cls.getName();
        Fragment targeFragment = fgManager.findFragmentByTag(tagName);
        //首次点击按钮切换时,targeFragment =null, mCurFragment=null
        if (targeFragment == null) {
            try {
                // Reflection needs the fragment class to have a public no-argument constructor.
                targeFragment = cls.newInstance();//这里初始化一个实例对象，使用反射解决初始化时头疼的问题。解决的方法有很多，这里只是其中一种
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        //currentFragment != null 说明不是第一次切换,targeFragment!=currentFragment防止重复隐藏，
        // (不影响重用),由于首次currentFragment=null,需要判断，底部的那个Fragment不能被隐藏
        if (mCurFragment != null && mCurFragment != targeFragment) {
            transaction.hide(mCurFragment);
        }
        //(不影响重用)，隐藏当前条target是否被add
        if (!targeFragment.isAdded()) { //如果之前没有添加过
            transaction.add(R.id.main_fragment, targeFragment, tagName); //这出现了第一次加载出现白屏的情况。
        } else {
            transaction.show(targeFragment);
        }
        //无论 targeFragment.isAdded(),都需要显示出targeFragment
        transaction.commitAllowingStateLoss();
        //由targetFragment变成currentFragment
        mCurFragment = targeFragment;
        // Both icons are reset to unselected, then only the one matching the new fragment is
        // highlighted; select_index changes only for MainFragment or MineFragment.
        imgHome.setImageResource(R.mipmap.tab_home);
        imgMine.setImageResource(R.mipmap.tab_mine);
        if (mCurFragment instanceof MainFragment) {
            select_index = INDEX_MAIN;
            imgHome.setImageResource(R.mipmap.tab_home_select);
        } else if (mCurFragment instanceof MineFragment) {
            select_index = INDEX_MINE;
            imgMine.setImageResource(R.mipmap.tab_mine_select);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled here, and every such press is consumed, so
        // the default back behaviour never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mCurFragment instanceof MainFragment) {
                MainFragment mainFragment = (MainFragment) mCurFragment;
                if (mainFragment.isHidden()) {
                    isFinish();
                    return true;
                } else {
                    // On the visible home tab, back first closes the device list, then the radio
                    // province list, and reaches the exit check only when neither is open.
                    if (mainFragment.getDeviceListVisiable()) {
                        mainFragment.setDeviceListGone();
                        return true;
                    }
                    if (mainFragment.isRadioProviceList()) {
                        mainFragment.setRadioProvinceListGone();
                        return true;
                    }
                    isFinish();
                    return true;
                }
            }
            // With the mine tab shown, back goes straight to the exit check.
            isFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void isFinish() {
        // Two back presses within 2000 ms exit. A press at 10,000 ms shows the toast and stores
        // 10,000; a press at 11,500 gives 1,500, not over 2000, so the app finishes; a press at
        // 12,500 would give 2,500 and show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.again_exit, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // After finish, the process is killed and System.exit is called, ending the whole app
            // process, not only this activity.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void getEventBus(EventBusMessage eventMessage) {
        // The base class handles the message first.
        super.getEventBus(eventMessage);

        String message2Main = eventMessage.message;
        // Bind, unbind and rename results refresh the list without the unbind popup.
        if (eventMessage.message.equals(ConstantsMain.DEVICE_BIND_SUCCEED)
                || ConstantsMain.DEVICE_UNBIND_SUCCEED.equals(message2Main)
                || ConstantsMain.DEVICEEDITNAME_REQUEST_SUCCEED.equals(message2Main)) {
            //绑定、解绑或改名后刷新列表，不弹出解绑对话框
            requestDeviceList(false);
        } else if (ConstantsMain.DEVICELIST_CHANGGE_MINE.equals(message2Main)
                || ConstantsMain.MAINHOME_SELECTDEVICE.equals(message2Main)) {//从我的主页切过来，或者在我的主页选择了音箱
            imgTabStop.setVisibility(View.GONE);
        } else if (ConstantsMain.REUQESTDEVICELIST.equals(message2Main)) {
            // A request message refreshes the list with the popup only when no current speaker is
            // set.
            if (SpeakerControlManager.getInstance().getCurDevice() == null) {
                requestDeviceList(true);
            }
        }
    }

    private void startNanoHTTPDService() {
        Intent intent = new Intent(getApplicationContext(), NanoHTTPDService.class);
        startService(intent);
    }

    private void stopNanoHTTPDService() {
        Intent intent = new Intent(getApplicationContext(), NanoHTTPDService.class);
        stopService(intent);
    }


    /**
     * 音箱设备列表
     */
    private void requestDeviceList(final boolean isPopUnbindDeviceList) {
        // Requests the list for the current user id; a failure is ignored, and a null body or
        // non-zero ret leaves all state unchanged.
        HttpReqManager.getInstance().deviceManagerGainDeviceList(AppUtil.getUserId(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    // string() reads the whole response body; IO and JSON syntax errors are caught
                    // and printed, leaving state unchanged.
                    String json = response.body().string();
                    GainWifiDeviceList deviceList = new Gson().fromJson(json, GainWifiDeviceList.class);
                    if (deviceList == null || deviceList.getRet() != 0) {
                        return;
                    }
                    ArrayList<GainWifiDeviceList.ContentBean> curDeviceList = deviceList.getContent();
                    //如果列表为0，设备id清空，列表为0，那么清除其数据
                    deviceListZeroToClearMusicInfo(curDeviceList);

                    // The popup compares against SpeakerControlManager's speakers, so it runs
                    // before updateByHttp hands the new list to the manager.
                    if (isPopUnbindDeviceList) {
                        //弹出对话框，提示已解绑的设备
                        popUnbindDeviceList(curDeviceList);
                    }

                    //更新列表
                    SpeakerControlManager.getInstance().updateByHttp(curDeviceList);
                    // Posted only after a successful parse and manager update.
                    EventBus.getDefault().post(new EventBusMessage(ConstantsMain.DEVICELIST_REQUEST_SUCCEED));
                } catch (IOException | JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 设备列表清空，并且有个设备devicemac没有恢复
     */
    private void deviceListZeroToClearMusicInfo(ArrayList<GainWifiDeviceList.ContentBean> curDeviceList) {
        // Clears state only when the server reports no devices while a speaker is still selected:
        // music info is reset, a pause is signalled for that mac, the selection is cleared and
        // isSendMusicInfo is reset so the next online event queries again.
        String curDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        if (curDeviceList.size() == 0 && !TextUtils.isEmpty(curDeviceMac)) {
            MusicInstance.getInstance().resetMusicInfo();
            MusicInfoControlManager.getInstance().notifyChangeToPause(curDeviceMac);
            SpeakerControlManager.getInstance().setSelectDeviceMac("");
            //重置发送的状态
            isSendMusicInfo = false;
        }
    }

    /**
     * 弹出已经离线的设备的解绑
     *
     * @param serverDeviceList 服务器获取列表
     */
    private void popUnbindDeviceList(ArrayList<GainWifiDeviceList.ContentBean> serverDeviceList) {
        //app的跟前端通信的主机设备列表
        ArrayList<GainWifiDeviceList.ContentBean> appDeviceList = SpeakerControlManager.getInstance().getSpeakers();
        LogPrint.e("serverDeviceList size==" + serverDeviceList.size());
        LogPrint.e("appDeviceList size==" + appDeviceList.size());
        // The comparison runs only when the app holds more devices than the server returned. For
        // example, 3 app devices against 2 server ones are compared, while 2 against 2 are not
        // examined even if their macs differ.
        if (appDeviceList.size() != 0 && appDeviceList.size() > serverDeviceList.size()) {
            ArrayList<String> unbindDeviceList = getUnbindDeviceList(serverDeviceList, appDeviceList);
            if (unbindDeviceList.size() != 0) {
                showUnbindDeviceListDialog(unbindDeviceList);
            }
        } else {
            LogPrint.e("unbinddevicelist is no change");
        }
    }

    private ArrayList<String> getUnbindDeviceList(ArrayList<GainWifiDeviceList.ContentBean> serverDeviceList, ArrayList<GainWifiDeviceList.ContentBean> appDeviceList) {
        ArrayList<String> unbidingDeviceList = new ArrayList<>();
        // With an empty server list, every app device counts as unbound.
        if (serverDeviceList.size() == 0) {
            for (int i = 0; i < appDeviceList.size(); i++) {
                unbidingDeviceList.add(appDeviceList.get(i).getName());
            }
            return unbidingDeviceList;
        }

        // Otherwise an app device counts as unbound when its mac matches no server mac, compared
        // ignoring case; app macs A1, B2, C3 against server a1, C3 give only B2's name. The result
        // holds device names, not macs.
        for (int i = 0; i < appDeviceList.size(); i++) {
            boolean isunbindingAdd = true;
            for (int j = 0; j < serverDeviceList.size(); j++) {
                if (appDeviceList.get(i).getMac().equalsIgnoreCase(serverDeviceList.get(j).getMac())) {
                    isunbindingAdd = false;
                    break;
                }
            }

            if (isunbindingAdd) {
                unbidingDeviceList.add(appDeviceList.get(i).getName());
            }
        }
        return unbidingDeviceList;
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: music info is reset, the managers stopped, MQTT disconnected
        // and the HTTP service stopped before the activity itself is destroyed.
        MusicInstance.getInstance().resetMusicInfo();
        SpeakerControlManager.getInstance().stop();
        MusicInfoControlManager.getInstance().stop();
        MqttClientManager.getInstance().disconnect();
        stopNanoHTTPDService();
        super.onDestroy();
    }

    @Override
    protected void musicPause() {
        //更改状态，图片和设备列表下面的停止状态
        PushMusicInfo.MusicInfoListBean musicInfoBeanCurrent = MusicInstance.getInstance().getMusicInfoListBean();
        if (musicInfoBeanCurrent != null) {
            AppUtil.setImageResource(imgAlbum, musicInfoBeanCurrent.getSongPicUrl(), R.mipmap.tab_music_default, this);
        }
        stopAnimeBackgroud(imgAlbum);
        // The stop marker shows only when a play list with at least one track exists; otherwise it
        // is hidden.
        List<PushMusicInfo.MusicInfoListBean> curPlayMusicList = MusicInstance.getInstance().getCurPlayMusicList();
        if (curPlayMusicList == null || curPlayMusicList.size() == 0) {
            imgTabStop.setVisibility(View.GONE);
        } else {
            imgTabStop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void musicPlay() {
        //播放时转动专辑图片，隐藏停止状态
        PushMusicInfo.MusicInfoListBean musicInfoBeanCurrent = MusicInstance.getInstance().getMusicInfoListBean();
        if (musicInfoBeanCurrent != null) {
            AppUtil.setImageResource(imgAlbum, musicInfoBeanCurrent.getSongPicUrl(), R.mipmap.tab_music_default, this);
        }
        startAnimeBackgroud(imgAlbum);
        imgTabStop.setVisibility(View.GONE);
    }

    @Override
    protected void curMacDeviceOffline() {
        //掉线，状态为停止
        stopAnimeBackgroud(imgAlbum);
        //显示停止状态
        List<PushMusicInfo.MusicInfoListBean> curPlayMusicList = MusicInstance.getInstance().getCurPlayMusicList();
        // Going offline stops the rotation, shows the stop marker if a play list exists, clears
        // isSendMusicInfo so the next online event queries again, and records the status as
        // paused.
        if (curPlayMusicList != null && curPlayMusicList.size() != 0) {
            imgTabStop.setVisibility(View.VISIBLE);
        }
        //当前音箱掉线了，重置发送的状态
        isSendMusicInfo = false;
        MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
    }

    @Override
    protected void curMacDeviceOnline() {
        //当前音箱上线后只查询一次
        if (isSendMusicInfo)
            return;
        //标识已经发送一次了
        isSendMusicInfo = true;
        // The flag is set before the mac and list checks, so when no speaker is selected yet,
        // later online events skip the query until the flag is reset by going offline or by an
        // empty list.
        String curDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        ArrayList<GainWifiDeviceList.ContentBean> mDeviceList = SpeakerControlManager.getInstance().getSpeakers();
        // Returns without querying when no speaker mac is selected or the list is empty. Otherwise
        // the playlist query goes first and the playing-track query follows 50 ms later through
        // RxJava's timer, which by default fires on its computation scheduler rather than the main
        // thread.
        if (TextUtils.isEmpty(curDeviceMac) || mDeviceList == null || mDeviceList.size() == 0)
            return;
        //发送查询
        MusicInfoControlManager.getInstance().getPlayList(curDeviceMac);

        //延时发送查询当前播放音乐的命令
        Observable.timer(50, TimeUnit.MILLISECONDS).subscribe(aLong -> MusicInfoControlManager.getInstance().getPlayingMusicInfo(curDeviceMac));
    }

    /**
     * 设备推送音乐列表后，更新底部的停止状态
     */
    @Override
    public void deviceToAppMusicList() {
        // The base class processes the pushed list first; the stop marker is then set from the
        // resulting current track.
        super.deviceToAppMusicList();

        LogPrint.e("deviceToAppMusicList");
        PushMusicInfo.MusicInfoListBean musicInfoBeanCurrent = MusicInstance.getInstance().getMusicInfoListBean();

        if (musicInfoBeanCurrent != null) {
            String musicName = musicInfoBeanCurrent.getTitle();
            String musicPath = musicInfoBeanCurrent.getPlayUrl();
            String musicSinger = musicInfoBeanCurrent.getArtist();
            int musicStatus = MusicInstance.getInstance().getMusicStatus();
            //显示停止状态
            if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(musicPath) || musicStatus != MusicInstance.MUSIC_STATUS_PAUSE) {
                imgTabStop.setVisibility(View.GONE);
            } else {
                imgTabStop.setVisibility(View.VISIBLE);
            }
        } else {
            imgTabStop.setVisibility(View.GONE);
        }
    }
}
