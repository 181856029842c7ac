/*
 * Hosts a subclass's player layout inside a shared frame and, if the subclass asks for it, shows a
 * bottom mini-player bar. It listens to two manager singletons for change notifications and
 * ignores any that are not for the currently selected device's MAC. Each change type is passed to
 * a subclass hook and also updates the bar. The bar shows the preparing spinner with a 10-second
 * timeout, a rotating album image that one lazily built animator pauses and resumes, and
 * play/pause icons. Dialogs appear only while the activity is resumed. Observers are added in
 * onCreate and removed in onDestroy before the views are unbound.
 */
package com.quavidex.csound.functionmain.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmain.widget.MaterialDialog;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.quavidex.csound.functionmine.dialog.UnbindDeivceListDialogFragment;
import com.quavidex.csound.functionmusic.activity.MusicDetailActivity;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public abstract class BaseMusicInfoPlayerActivity extends BaseActivityNoBindView implements Observer {
    /**
     * 正在准备的音乐图标
     */
    @BindView(R.id.img_preparing)
    ImageView imgPreparing;
    /**
     * 播放状态
     */
    @BindView(R.id.img_playstatus)
    ImageView imgPlayStatus;
    /**
     * 歌名
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 分隔线
     */
    @BindView(R.id.tv_line)
    TextView tvLine;
    /**
     * 歌手
     */
    @BindView(R.id.tv_artist)
    TextView tvArtist;
    /**
     * 音乐专辑图片
     */
    @BindView(R.id.img_album)
    CircleImageView imgAlbum;
    /**
     * 底部播放布局
     */
    @BindView(R.id.in_player)
    RelativeLayout layPlayer;
    /**
     * Unbinder returned by ButterKnife.bind; onDestroy releases it as the last step before the
     * superclass teardown.
     */
    private Unbinder bind;
    /**
     * Created once, on the first start, and after that only paused and resumed, so the album keeps
     * its angle across pause and play.
     */
    private ObjectAnimator animation;
    /**
     * Built lazily and reused, so repeated offline notifications reuse the same dialog instead of
     * stacking new ones.
     */
    private MaterialDialog offlineDialog;
    /**
     * Handle for the pending preparing timeout; it is null while no timer is running.
     */
    private Disposable disposable;
    /**
     * True only between onResume and onPause; while false, every dialog method returns without
     * showing anything.
     */
    private boolean isResume = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass content is added to the frame from base_player before binding, so
        // ButterKnife can find ids in both the bar and the subclass layout.
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        View playerContentView = View.inflate(this, getLayout(), null);
        frameLayout.addView(playerContentView);

        MusicInfoControlManager.getInstance().addObserver(this);
        SpeakerControlManager.getInstance().addObserver(this);
        // Binding must come before the bar check below, because layPlayer is null until bound.
        bind = ButterKnife.bind(this);
        if (isVisiablePlayer()) {
            layPlayer.setVisibility(View.VISIBLE);
            initBottomPlayer();
        } else {
            layPlayer.setVisibility(View.GONE);

        }


    }

    /**
     * Restores the bar from the cached status and song in MusicInstance. A status other than
     * preparing, playing or paused leaves the icon and animations unchanged. A null song shows
     * blank text and the default album image.
     */
    private void initBottomPlayer() {

        // 音乐的上一次的最终状态
        PushMusicInfo.MusicInfoListBean lastFinalBean = MusicInstance.getInstance().getMusicInfoListBean();
        // 音乐的播放状态
        int musicStatus = MusicInstance.getInstance().getMusicStatus();

        if (musicStatus == MusicInstance.MUSIC_STATUS_PREPING) {
            startMusicLoadingAnim();
        } else if (musicStatus == MusicInstance.MUSIC_STATUS_PLAYING) {
            imgPlayStatus.setImageResource(R.mipmap.localmusic_playing);
            startAnimeBackgroud(imgAlbum);
            pauseMusicLoadingAnim();
        } else if (musicStatus == MusicInstance.MUSIC_STATUS_PAUSE) {
            imgPlayStatus.setImageResource(R.mipmap.localmusic_pause);
            stopAnimeBackgroud(imgAlbum);
            pauseMusicLoadingAnim();
        }

        if (lastFinalBean != null) {
            // 设置歌曲，歌手，专辑图
            AppUtil.setTitileAndArtistLineContent(lastFinalBean.getTitle(), lastFinalBean.getArtist(), tvTitle, tvLine, tvArtist);
            AppUtil.setImageResource(imgAlbum, lastFinalBean.getSongPicUrl(), R.mipmap.tab_music_default, this);
        } else {
            // 设置歌曲，歌手，专辑图
            AppUtil.setTitileAndArtistLineContent("", "", tvTitle, tvLine, tvArtist);
            AppUtil.setImageResource(imgAlbum, "", R.mipmap.tab_music_default, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * 1.更新播放列表
     */
    protected abstract void playMusicList(PushMusicInfo.MusicInfoListBean bean);

    /**
     * 2.播放音乐
     */
    protected abstract void musicPlay();

    /**
     * 3.暂停音乐
     */
    protected abstract void musicPause();

    /**
     * 4.当前MAC设备上线
     */
    protected abstract void curMacDeviceOnline();

    /**
     * 5.当前MAC设备下线
     */
    protected abstract void curMacDeviceOffline();

    /**
     * 6.获取布局(子类播放页面布局中数据相关的布局)
     */
    protected abstract int getLayout();

    /**
     * 7.获取底下播放层的显示与否
     */
    protected abstract boolean isVisiablePlayer();

    /**
     * 8.处理当前选中设备的状态变化通知
     */
    @Override
    public void update(Observable o, Object arg) {
        // Both observed managers must pass a non-null ChangeObject as arg; any other value fails
        // at this cast or at getMac.
        ChangeObject changeObject = (ChangeObject) arg;
        // A notification is dropped when no device is selected, when the change has no MAC, or
        // when the MACs differ; for example, with A selected, a change for B returns at once.
        String selectDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        // 判断是否允许再执行以下的逻辑
        if (TextUtils.isEmpty(selectDeviceMac) || TextUtils.isEmpty(changeObject.getMac()) || !changeObject.getMac().equals(selectDeviceMac)) {
            return;
        }
        LogPrint.e("getChangeType==" + changeObject.getChangeType());

        // DOWNLOAD_MUSICPLAY falls through to the play branch and PUSH_PAUSEMUSIC to the pause
        // branch. Previous and next only show the spinner; the later play or pause notification
        // ends it.
        switch (changeObject.getChangeType()) {
            case DEVICE_STATE_CHANGE:// 设备状态改变
                deviceStatus();
                break;
            case DEVICE_PROPERTY_CHANGE:// 设备属性改变

                // A property change is passed to the subclass as the device being online.
                curMacDeviceOnline();
                break;
            case DOWNLOAD_MUSICLIST://  获取设备播放列表数据
                deviceToAppMusicList();
                break;
            case PUSH_MUSICLIST://  更新播放列表数据
                pushMusiList(changeObject);
                break;
            case DOWNLOAD_MUSICPLAY:// 获取当前设备的播放状态
            case PUSH_PLAYMUSIC://  播放音乐
                showMusicInfo(true);
                musicPlay();
                break;
            case PUSH_PAUSEMUSIC://  暂停音乐
            case DOWNLOAD_MUSICPAUSE:// 播放状态为暂停
                showMusicInfo(false);

                musicPause();
                break;
            case PUSH_PREMUSIC://  上一曲
                musicPreparing();

                break;
            case PUSH_NEXTMUSIC://  下一曲
                musicPreparing();

                break;
            default:
                break;

        }

    }

    /**
     * 音乐准备中的显示效果
     */
    private void musicPreparing() {
        // With the bar hidden, nothing on it is touched, and the spinner and its timeout are not
        // started.
        if (!isVisiablePlayer()) return;
        startMusicLoadingAnim();
        stopAnimeBackgroud(imgAlbum);
    }

    /**
     * 设备状态改变
     */
    private void deviceStatus() {
        // Offline is handled in this order: the subclass hook, then the dialog, then the bar
        // reset. Online only closes an open offline dialog. A missing MAC or unknown speaker does
        // nothing.
        String curMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        GainWifiDeviceList.ContentBean speakerByMac = SpeakerControlManager.getInstance().getSpeakerByMac(curMac);
        // 当前设备下线
        if (!TextUtils.isEmpty(curMac) && speakerByMac != null && !speakerByMac.isOnLine()) {
            curMacDeviceOffline();
        }


        if (TextUtils.isEmpty(curMac) || speakerByMac == null) return;
        if (speakerByMac.isOnLine()) {// 当前设备上线
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        } else {// 当前设备下线
            showDeviceOfflineDialog();
            if (!isVisiablePlayer()) return;
            stopAnimeBackgroud(imgAlbum);
            // 关闭预加载
            MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
            pauseMusicLoadingAnim();
            imgPlayStatus.setImageResource(R.mipmap.localmusic_pause);
        }
    }

    /**
     * Does nothing while not resumed. The positive button passes MainActivity.class to the
     * inherited startActivity helper and then dismisses the dialog.
     */
    public void showDeviceOfflineDialog() {
        // 界面不在前台时不弹出对话框
        if(!isResume){
            return;
        }
        if (offlineDialog == null) {
            offlineDialog = new MaterialDialog(this);
            offlineDialog.setMessage(R.string.dialog_device_offline);
            offlineDialog.setCanceledOnTouchOutside(true);
            offlineDialog.setPositiveButton(R.string.done, v -> {
                startActivity(context,MainActivity.class);
                offlineDialog.dismiss();
            });
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }


    /**
     * Only logs here; being public, a subclass may override it to handle DOWNLOAD_MUSICLIST.
     */
    public void deviceToAppMusicList() {
        LogPrint.e("BaseMusicInfoPlayerActivity");
    }

    /**
     * 更新播放列表
     */
    private void pushMusiList(ChangeObject changeObject) {
        // The payload must be a PushMusicInfo whose index lies inside its list; for example, index
        // 1 of a three-song list selects the second song. An index out of range throws.
        PushMusicInfo pushMusicInfo = (PushMusicInfo) changeObject.getObject();
        int index = pushMusicInfo.getIndex();
        PushMusicInfo.MusicInfoListBean bean = pushMusicInfo.getMusicInfoList().get(index);
        // The subclass hook runs before the visibility check, so it is called even when the bar is
        // hidden.
        playMusicList(bean);

        if (!isVisiablePlayer()) return;
        // 控制音乐图片的显示
        imgPlayStatus.setImageResource(R.mipmap.localmusic_playing);
        // 设置歌曲，歌手，专辑图
        AppUtil.setTitileAndArtistLineContent(bean.getTitle(), bean.getArtist(), tvTitle, tvLine, tvArtist);
        AppUtil.setImageResource(imgAlbum, bean.getSongPicUrl(), R.mipmap.tab_music_default, this);

        // 动画
        stopAnimeBackgroud(imgAlbum);
        // The playing icon set above stays hidden behind the spinner until a play or pause
        // notification or the timeout stops it.
        startMusicLoadingAnim();
    }


    /**
     * 根据音乐状态，显示信息
     */
    private void showMusicInfo(boolean isPush) {
        // Song details come from MusicInstance's current song, not from the notification. Stopping
        // the spinner also cancels its 10-second timeout.
        if (!isVisiablePlayer()) return;
        // 暂停还是播放
        if (isPush) {

            startAnimeBackgroud(imgAlbum);
            imgPlayStatus.setImageResource(R.mipmap.localmusic_playing);
        } else {
            stopAnimeBackgroud(imgAlbum);
            // 控制音乐图片的显示
            imgPlayStatus.setImageResource(R.mipmap.localmusic_pause);
        }
        pauseMusicLoadingAnim();

        // 当前的音乐播放信息
        PushMusicInfo.MusicInfoListBean currentFinalBean = MusicInstance.getInstance().getMusicInfoListBean();
        if (currentFinalBean != null) {
            // 设置歌曲，歌手，专辑图
            AppUtil.setTitileAndArtistLineContent(currentFinalBean.getTitle(), currentFinalBean.getArtist(), tvTitle, tvLine, tvArtist);
            AppUtil.setImageResource(imgAlbum, currentFinalBean.getSongPicUrl(), R.mipmap.tab_music_default, this);
        } else {
            // 设置歌曲，歌手，专辑图
            AppUtil.setTitileAndArtistLineContent("", "", tvTitle, tvLine, tvArtist);
            AppUtil.setImageResource(imgAlbum, "", R.mipmap.tab_music_default, this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.base_player;
    }

    @Override
    protected void onDestroy() {
        // Observers are removed first so no notification reaches views that unbind is about to
        // null.
        MusicInfoControlManager.getInstance().deleteObserver(this);
        SpeakerControlManager.getInstance().deleteObserver(this);
        if (isVisiablePlayer()) {
            stopAnimeBackgroud(imgAlbum);
            pauseMusicLoadingAnim();
        }
        // Must come after the animation calls above, which still read imgAlbum and imgPreparing.
        bind.unbind();
        super.onDestroy();

    }

    @OnClick({R.id.in_player, R.id.rl_play_statues, R.id.rl_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_next:
                nextMethod();
                break;

            case R.id.rl_play_statues:
                playStatusMethod();
                break;
            case R.id.in_player:
                // A null or empty result means the device can take commands and the detail screen
                // opens; otherwise the returned text is shown in a dialog.
                String errorResult = MusicInstance.getInstance().isDeviceInstructionConditionOk();
                if (!TextUtils.isEmpty(errorResult)) {
                    showDialogFragment(errorResult);
                } else {
                    startActivity(new Intent(BaseMusicInfoPlayerActivity.this, MusicDetailActivity.class));

                }
                break;
            default:
                break;
        }
    }

    /**
     * 底部播放条:播放暂停
     */
    private void playStatusMethod() {
        // A non-empty return is an error message for the user; an empty one means nothing is
        // shown.
        String errorResult = MusicInstance.getInstance().pauseOrPlay();
        if (!TextUtils.isEmpty(errorResult)) {
            showDialogFragment(errorResult);
        }
    }

    /**
     * 底部播放条:下一曲
     */
    private void nextMethod() {
        String errorResult = MusicInstance.getInstance().next();
        if (!TextUtils.isEmpty(errorResult)) {
            showDialogFragment(errorResult);
        }
    }

    /**
     * 使专辑图片以动画的形式转动
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void startAnimeBackgroud(CircleImageView view) {
        // One turn takes 10000 ms, about 36 degrees per second, and repeats forever from 0. The
        // view is used only on the first call; later calls resume the existing animator. A
        // hardware layer is set only on API 19 (KITKAT) and below.
        if (animation == null) {
            animation = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            animation.setDuration(10000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(ValueAnimator.RESTART);
            animation.start();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            LogPrint.i("startAnimeBackgroud");
        } else {
            animation.resume();
        }

    }

    /**
     * 停止动画的转动
     */
    public void stopAnimeBackgroud(CircleImageView view) {
        // Pausing keeps the current angle; it does nothing before the first start.
        if (animation != null) {
            animation.pause();
            LogPrint.i("stopAnimeBackgroud");
        }
    }

    /**
     * 音乐准备中，停止转动的动画
     */
    public void pauseMusicLoadingAnim() {
        LogPrint.i("pauseMusicLoadingAnim");
        // Clears the spinner, cancels the timeout, and shows the play/pause icon again in its
        // place.
        if (imgPreparing.getAnimation() != null) {
            imgPreparing.clearAnimation();
        }
        cancelTimer();
        imgPreparing.setVisibility(View.INVISIBLE);
        imgPlayStatus.setVisibility(View.VISIBLE);
    }


    /**
     * 音乐准备中，开启转动的动画
     */
    public void startMusicLoadingAnim() {
        LogPrint.i("startMusicLoadingAnim");
        imgPreparing.setVisibility(View.VISIBLE);
        imgPlayStatus.setVisibility(View.INVISIBLE);
        // Each call restarts both the spinner and the 10-second timeout. For example, starts at 0
        // s and 4 s make the timeout fire at 14 s, not 10 s.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_musicdetail_musicstatusloading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imgPreparing.startAnimation(operatingAnim);
        startTimer();
    }

    /**
     * 开始计时
     */
    public void startTimer() {

        //开启
        // An earlier timer is disposed first so only the latest start can time out.
        cancelTimer();
        // Emits once after 10 seconds. If nothing has cancelled it by then, the shared status is
        // forced to PAUSE and the bar shows the pause icon.
        disposable = io.reactivex.Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(timeout -> {
                    LogPrint.e("time out");
                    // 关闭预加载
                    MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
                    // 计时回调不在主线程，界面更新切回主线程
                    runOnUiThread(() -> {
                        pauseMusicLoadingAnim();
                        imgPlayStatus.setImageResource(R.mipmap.localmusic_pause);
                    });
                });
    }

    /**
     * 取消计时
     */
    public void cancelTimer() {
        //关闭
        if (disposable != null) {
            disposable.dispose();
            // Cleared so later cancel calls do nothing until the next startTimer.
            disposable = null;
        }
    }

    /**
     * 弹出提示对话框
     */
    public void showDialogFragment(String text) {
        // 界面不在前台时不弹出对话框
        if(!isResume){
            return;
        }
        // The completion listener below is empty, so closing the dialog triggers nothing further.
        TypeDialogFragment typeDialogFragment = new TypeDialogFragment(2);
        typeDialogFragment.setTextContent(text);

        typeDialogFragment.setListener(new TypeDialogFragment.Listener() {

            @Override
            public void onComplete() {
            }
        });
        typeDialogFragment.showDialog(getSupportFragmentManager(), typeDialogFragment);

    }

    /**
     * 弹出未绑定设备列表对话框
     */
    public void showUnbindDeviceListDialog(ArrayList<String> ids) {
        // 界面不在前台时不弹出对话框
        if(!isResume){
            return;
        }
        // Shows the given id list in a dialog, only while the activity is resumed.
        UnbindDeivceListDialogFragment unbindDeivceListDialogFragment = new UnbindDeivceListDialogFragment(ids);
        unbindDeivceListDialogFragment.showDialog(getSupportFragmentManager(), unbindDeivceListDialogFragment);
    }
}
