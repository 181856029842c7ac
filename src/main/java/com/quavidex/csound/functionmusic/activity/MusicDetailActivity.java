/*
 * Shows the selected speaker's current track on a full-screen detail page, with title, artist,
 * cover, elapsed and total time, a progress bar, a play-mode icon and a pop-up playlist panel.
 * Playback state lives in the MusicInstance singleton, and the overridden hooks musicPlay,
 * musicPause, playMusicList and curMacDeviceOffline redraw the views from it. While playing, a
 * Handler message ticks once a second, adds 1000 ms to the stored progress and asks the device for
 * playing info every ten seconds of progress. onDestroy stamps the wall-clock time so that
 * initTime on the next open can add the time spent away. Commands go through MusicInstance, and
 * any non-empty error text it returns is shown in a dialog.
 */
package com.quavidex.csound.functionmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmain.widget.FingerViewGroup;
import com.quavidex.csound.functionmusic.adapter.MusicDetailListAdapter;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.util.MusicInstance;
import com.quavidex.csound.functionmusic.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicDetailActivity extends BaseMusicInfoPlayerActivity {
    /**
     * The what-code of the one-second progress tick; removeMessages with this code is how every
     * path stops the clock.
     */
    private static final int CIRCLE_GAIN_PROGRESS = 100;
    @BindView(R.id.fingerViewGroup)
    FingerViewGroup fingerViewGroup;
    @BindView(R.id.img_playmode)
    ImageView imgPlaymode;
    @BindView(R.id.img_logo)
    CircleImageView imgLogo;

    @BindView(R.id.img_playingstatus)
    ImageView imgPlayingStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_whole_time)
    TextView tvWholeTime;
    @BindView(R.id.rl_musicpreparing)
    RelativeLayout rlMusicPreparing;
    @BindView(R.id.img_musicpreparing)
    ImageView imgMusicPreparing;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_playlist)
    LinearLayout layPlaylist;
    @BindView(R.id.sb_cur_duration)
    ProgressBar pbCurDuration;
    /**
     * A copy of the MusicInstance playlist taken when the panel opens; onItemOnClick indexes it by
     * adapter position, so it must match what the adapter was given.
     */
    List<PushMusicInfo.MusicInfoListBean> curPlayMusicList = new ArrayList<>();
    private MusicDetailListAdapter musicDetailListAdapter;
    /**
     * Set by smoothMoveToPosition when the target row lies below the laid-out rows; the scroll
     * listener then makes a second move to bring it to the top.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * The pending ten-second loading timeout from startTimer, or null when none is pending.
     */
    private Disposable disposable;

    /**
     * Built with the no-argument constructor on the main thread, so its messages run on the main
     * looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CIRCLE_GAIN_PROGRESS: {
                    long progress = MusicInstance.getInstance().getProgress();
                    long duration = MusicInstance.getInstance().getDuration();
                    // If progress is already past duration, no next message is posted and the tick
                    // stops until initTime starts it again.
                    if (progress <= duration) {
                        // Re-sync the playing info from the device every ten seconds
                        if (((progress / 1000) % 10) == 0) {
                            String selectDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
                            MusicInfoControlManager.getInstance().getPlayingMusicInfo(selectDeviceMac);
                        }
                        progress += 1000;
                        // Example: duration 180,000 and progress 180,000 becomes 181,000, which is
                        // over the duration, so it wraps to 0 and the tick keeps running.
                        if (progress > duration) {
                            progress = 0;
                        }
                        tvCurTime.setText(TimeUtils.formatTime(progress));
                        // The bar counts whole seconds to match setMax in musicPlay and initTime;
                        // 75,500 ms shows as 75.
                        pbCurDuration.setProgress((int) (progress / 1000));
                        MusicInstance.getInstance().setProgress(progress);
                        // The re-post is the only thing that keeps the clock running, so removing
                        // this message freezes it.
                        mHandler.sendEmptyMessageDelayed(CIRCLE_GAIN_PROGRESS, 1000);
                        LogPrint.e("mHandler progress==" + progress);
                        LogPrint.e("mHandler duration==" + MusicInstance.getInstance().getDuration());
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected boolean isVisiablePlayer() {
        return false;
    }

    @Override
    protected void musicPause() {
        LogPrint.e("musicPause");
        mHandler.removeMessages(CIRCLE_GAIN_PROGRESS);
        LogPrint.e("musicPause  mHandler.removeMessages(CIRCLE_GAIN_PROGRESS)");
        PushMusicInfo.MusicInfoListBean musicInfoListBean = MusicInstance.getInstance().getMusicInfoListBean();
        if (musicInfoListBean != null) {
            AppUtil.setTitileAndArtistContent(musicInfoListBean.getTitle(), musicInfoListBean.getArtist(), tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, musicInfoListBean.getSongPicUrl(), R.mipmap.music_default, this);
        } else {
            AppUtil.setTitileAndArtistContent("", "", tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, "", R.mipmap.music_default, this);
        }
        tvWholeTime.setText(TimeUtils.formatTime(MusicInstance.getInstance().getDuration()));
        long progress = MusicInstance.getInstance().getProgress();
        pbCurDuration.setProgress((int) (progress / 1000));
        tvCurTime.setText(TimeUtils.formatTime(progress));
        imgPlayingStatus.setImageResource(R.mipmap.music_pause);
        pauseMusicLoadingAnim();
        // The adapter is refreshed only while the playlist panel is shown, so the rows show the
        // new play state.
        if (layPlaylist.getVisibility() == View.VISIBLE)
            musicDetailListAdapter.notifyDataSetChanged();
        stopAnimeBackgroud(imgLogo);
    }

    @Override
    protected void musicPlay() {
        // initTime recomputes progress and restarts the one-second tick before the rest of the
        // view is redrawn.
        initTime();
        PushMusicInfo.MusicInfoListBean musicInfoListBean = MusicInstance.getInstance().getMusicInfoListBean();
        if (musicInfoListBean != null) {
            AppUtil.setTitileAndArtistContent(musicInfoListBean.getTitle(), musicInfoListBean.getArtist(), tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, musicInfoListBean.getSongPicUrl(), R.mipmap.music_default, this);
        } else {
            AppUtil.setTitileAndArtistContent("", "", tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, "", R.mipmap.music_default, this);
        }
        imgPlayingStatus.setImageResource(R.mipmap.music_play);
        // Max in whole seconds; a duration under 1000 ms gives a max of 0.
        pbCurDuration.setMax((int) (MusicInstance.getInstance().getDuration() / 1000));

        tvWholeTime.setText(TimeUtils.formatTime(MusicInstance.getInstance().getDuration()));

        pauseMusicLoadingAnim();
        if (layPlaylist.getVisibility() == View.VISIBLE)
            musicDetailListAdapter.notifyDataSetChanged();
        startAnimeBackgroud(imgLogo);
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicInfoListBean) {
        LogPrint.e("playMusicList");
        // The scroll target comes from MusicInstance's current index, not from the bean passed in;
        // while the track loads, the button shows the pause image under the spinner.
        int index = MusicInstance.getInstance().getCurIndex();
        AppUtil.setTitileAndArtistContent(musicInfoListBean.getTitle(), musicInfoListBean.getArtist(), tvTitle, tvName);
        imgPlayingStatus.setImageResource(R.mipmap.music_pause);
        startMusicLoadingAnim();
        AppUtil.setImageResource(imgLogo, musicInfoListBean.getSongPicUrl(), R.mipmap.music_default, this);
        if (layPlaylist.getVisibility() == View.VISIBLE) {
            smoothMoveToPosition(recyclerView, index);
            musicDetailListAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void curMacDeviceOffline() {
        mHandler.removeMessages(CIRCLE_GAIN_PROGRESS);
        LogPrint.e("curMacDeviceOffline  mHandler.removeMessages(CIRCLE_GAIN_PROGRESS)");
        imgPlayingStatus.setImageResource(R.mipmap.music_pause);
        pauseMusicLoadingAnim();
        if (layPlaylist.getVisibility() == View.VISIBLE)
            musicDetailListAdapter.notifyDataSetChanged();
        stopAnimeBackgroud(imgLogo);
    }

    @Override
    protected void curMacDeviceOnline() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are used right after super.onCreate. initRecycleView must run before any hook that
        // refreshes musicDetailListAdapter while the panel is visible.
        super.onCreate(savedInstanceState);
        LogPrint.e("onCreate");
        initUI();
        initData();
        initRecycleView();
        initTime();
        initRequestMusicInfoAndImgAlbumRotate();
    }

    private void initRequestMusicInfoAndImgAlbumRotate() {
        // status 1: loading, 2: playing
        if (MusicInstance.getInstance().getMusicStatus() != MusicInstance.MUSIC_STATUS_PREPING) {
            String selectDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
            MusicInfoControlManager.getInstance().getPlayingMusicInfo(selectDeviceMac);
        }
        if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING)
            startAnimeBackgroud(imgLogo);
    }

    /**
     * While playing, this adds the wall-clock time since curProgressTime (stamped in onDestroy) to
     * the stored progress. For example, 30,000 ms stored and the page left 45 s ago gives 75,000.
     * If duration is under one second, or the elapsed time alone is longer than duration, both
     * progress and duration are reset to 0 in MusicInstance.
     */
    private void initTime() {
        long progress = MusicInstance.getInstance().getProgress();
        LogPrint.e("initTime progress==" + progress);
        long duration = MusicInstance.getInstance().getDuration();


        long curProgress = 0;
        // When not playing, curProgress stays 0, so a paused track shows its stored progress
        // unchanged.
        if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
            long curProgressTime = MusicInstance.getInstance().getCurProgressTime();
            long curTime = System.currentTimeMillis();
            curProgress = curTime - curProgressTime;
            LogPrint.e("MusicInstance.MUSIC_STATUS_PLAYING curProgress==" + curProgress);
        }

        // Compares whole seconds: a 999 ms duration gives 0 and falls into the reset branch.
        if (duration / 1000 > 0 && curProgress / 1000 <= duration / 1000) {
            curProgress = progress + curProgress;
            MusicInstance.getInstance().setProgress(curProgress);
        } else {
            duration = 0;
            curProgress = 0;
            MusicInstance.getInstance().setProgress(curProgress);
            MusicInstance.getInstance().setDuration(0);
        }
        LogPrint.e("initTime duration==" + duration);
        LogPrint.e("initTime curProgress==" + curProgress);
        tvCurTime.setText(TimeUtils.formatTime(curProgress));
        pbCurDuration.setProgress((int) (curProgress / 1000));
        // Max is set after progress; a progress over the max is clamped by the bar.
        pbCurDuration.setMax((int) (duration / 1000));
        tvWholeTime.setText(TimeUtils.formatTime(duration));
        // Any pending tick is removed before one is posted, so two chains never run at once and
        // the clock never moves two seconds per second.
        if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
            if (mHandler.hasMessages(CIRCLE_GAIN_PROGRESS)) {
                mHandler.removeMessages(CIRCLE_GAIN_PROGRESS);
                LogPrint.e("initTime  mHandler.removeMessages(CIRCLE_GAIN_PROGRESS)");
            }
            mHandler.sendEmptyMessageDelayed(CIRCLE_GAIN_PROGRESS, 1000);
        }

    }

    private void initRecycleView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Fixed size lets item changes skip re-measuring the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        musicDetailListAdapter = new MusicDetailListAdapter(context);
        recyclerView.setAdapter(musicDetailListAdapter);
        musicDetailListAdapter.setOnItemClickListener(new OnItemOnclick() {
            @Override
            public void onItemOnclick(int position) {
                onItemOnClick(position);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the second move, so each deferred scroll happens at
                // most once.
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
    }

    private void onItemOnClick(int position) {
        // A non-empty error text from MusicInstance blocks the push and is shown instead.
        String errorTip = MusicInstance.getInstance().isPushMusicConditionOk();
        if (!TextUtils.isEmpty(errorTip)) {
            showDialogFragment(errorTip);
            return;
        }
        String playUrl = curPlayMusicList.get(position).getPlayUrl();
        String curPlayMusicUrl = MusicInstance.getInstance().getCurPlayMusicUrl();
        // Tapping the track already playing (same URL) only resumes it rather than pushing the
        // list again.
        if (!TextUtils.isEmpty(curPlayMusicUrl) && curPlayMusicUrl.equals(playUrl)) {
            MusicInstance.getInstance().justPlayNoPause();
            return;
        }
        PushMusicInfo pushMusicInfo = new PushMusicInfo();
        // Example: tapping row 3 of a 12-song list pushes total 12, index 3 and the whole snapshot
        // list.
        pushMusicInfo.setTotal(curPlayMusicList.size());
        pushMusicInfo.setIndex(position);
        pushMusicInfo.setMusicInfoList(curPlayMusicList);
        MusicInstance.getInstance().pushListToDevice(position, pushMusicInfo);
    }


    private void initData() {
        // status 1: loading, 2: playing, 0: paused
        if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PREPING)
            startMusicLoadingAnim();
        else if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
            imgPlayingStatus.setImageResource(R.mipmap.music_play);
            pauseMusicLoadingAnim();
        } else if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PAUSE) {
            imgPlayingStatus.setImageResource(R.mipmap.music_pause);
            pauseMusicLoadingAnim();
        }
        PushMusicInfo.MusicInfoListBean musicInfoListBean = MusicInstance.getInstance().getMusicInfoListBean();
        if (musicInfoListBean != null) {
            AppUtil.setTitileAndArtistContent(musicInfoListBean.getTitle(), musicInfoListBean.getArtist(), tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, musicInfoListBean.getSongPicUrl(), R.mipmap.music_default, this);
        } else {
            AppUtil.setTitileAndArtistContent("", "", tvTitle, tvName);
            AppUtil.setImageResource(imgLogo, "", R.mipmap.music_default, this);
        }
        // A mode outside the three cases leaves the icon unchanged; playModeMethod falls back to
        // the repeat icon instead.
        switch (MusicInstance.getInstance().getMode()) {
            case MusicInstance.MODE_SINGLE_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_single_repeat);
                break;
            case MusicInstance.MODE_ALL_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_repeat);
                break;
            case MusicInstance.MODE_RANDOM_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_random);
                break;
        }
    }

    private void initUI() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fingerViewGroup.getLayoutParams();
        float statusMargin = getResources().getDimension(R.dimen.activitymusicdetail_margintop);
        // In immersive mode the top margin also clears the status bar height.
        if (isImmersive) {
            layoutParams.topMargin = (int) (AppUtil.getStatusBarHeight(context) + statusMargin);
        } else layoutParams.topMargin = (int) statusMargin;


        int heightPixels = AppUtil.getScreeMessage(MusicDetailActivity.this).heightPixels;
        // Passes a quarter of the screen height; on a 2000-pixel-high screen that is 500.
        fingerViewGroup.setMAX_EXIT_Y((int) (heightPixels * 0.25));
        fingerViewGroup.setOnAlphaChangeListener(new FingerViewGroup.onAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float alpha) {
            }

            @Override
            public void onTranslationYChanged(float translationY) {
            }

            @Override
            public void onFinishAction() {
                // Set before finish so finish skips the slide-down transition after a drag has
                // already moved the page.
                isScrollToFinish = true;
                finish();
            }
        });
    }

    /**
     * True only when finish comes from the drag gesture in initUI.
     */
    private boolean isScrollToFinish = false;

    @Override
    public void finish() {
        super.finish();
        // When closed by the up button or back, the page slides to the bottom, with no enter
        // animation for the page below.
        if (!isScrollToFinish) {
            overridePendingTransition(0, R.anim.ani_slide_to_bottom);
        }

    }


    @Override
    @OnClick({R.id.img_playingstatus, R.id.rl_next, R.id.rl_playlist, R.id.rl_playmode, R.id.rl_pre, R.id.rl_up, R.id.rl_content_playlist, R.id.tv_close, R.id.view_lay_playlist_transparency})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_playingstatus:
                playStatusMethod();
                break;
            case R.id.rl_next:
                nextMethod();
                break;
            case R.id.rl_playlist:
                playListMethod();
                break;
            case R.id.rl_playmode:
                playModeMethod();
                break;
            case R.id.rl_pre:
                preMethod();
                break;
            case R.id.rl_up:
                finish();
                break;
            case R.id.tv_close:
                // The close text and the transparent backdrop both only hide the panel; the
                // snapshot list is kept.
                layPlaylist.setVisibility(View.GONE);
                break;
            case R.id.view_lay_playlist_transparency:
                layPlaylist.setVisibility(View.GONE);
                break;
        }
    }

    private void playListMethod() {
        // When the check fails, the panel is not opened.
        String errorTip = MusicInstance.getInstance().isPlayListConditionOk();
        if (!TextUtils.isEmpty(errorTip)) {
            showDialogFragment(errorTip);
            return;
        }
        List<PushMusicInfo.MusicInfoListBean> playList = MusicInstance.getInstance().getCurPlayMusicList();
        // The panel opens even when the list is empty; rows and the count are set only when there
        // are songs.
        layPlaylist.setVisibility(View.VISIBLE);
        curPlayMusicList.clear();
        curPlayMusicList.addAll(playList);
        if (playList != null && playList.size() != 0) {
            musicDetailListAdapter.setData(curPlayMusicList);
            // The count is formatted into the playlist_num string as text; for 12 songs it gets
            // "12".
            tvNum.setText(getString(R.string.playlist_num, playList.size() + ""));
            int index = MusicInstance.getInstance().getCurIndex();
            LogPrint.e("index==" + index);
            smoothMoveToPosition(recyclerView, index);
        }
    }

    private void playModeMethod() {
        // switchMode returns error text when the mode cannot change; otherwise the icon follows
        // the new mode.
        String errorTip = MusicInstance.getInstance().switchMode();
        if (!TextUtils.isEmpty(errorTip)) {
            showDialogFragment(errorTip);
            return;
        }
        switch (MusicInstance.getInstance().getMode()) {
            case MusicInstance.MODE_SINGLE_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_single_repeat);
                break;
            case MusicInstance.MODE_ALL_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_repeat);
                break;
            case MusicInstance.MODE_RANDOM_MUSIC:
                imgPlaymode.setImageResource(R.mipmap.music_random);
                break;
            default:
                imgPlaymode.setImageResource(R.mipmap.music_repeat);
        }
    }

    private void preMethod() {
        String errorTip = MusicInstance.getInstance().previous();
        if (!TextUtils.isEmpty(errorTip)) {
            showDialogFragment(errorTip);
            return;
        }
        // After an accepted skip, the status becomes preparing and the clock stops until a hook
        // restarts it. The spinner also starts the ten-second timeout.
        MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PREPING);
        if (mHandler.hasMessages(CIRCLE_GAIN_PROGRESS)) {
            mHandler.removeMessages(CIRCLE_GAIN_PROGRESS);
            LogPrint.e("preMethod  mHandler.removeMessages(CIRCLE_GAIN_PROGRESS)");
        }
        startMusicLoadingAnim();
    }

    private void playStatusMethod() {
        // Only errors are handled here; this method changes no view itself.
        String errorTip = MusicInstance.getInstance().pauseOrPlay();
        if (!TextUtils.isEmpty(errorTip)) showDialogFragment(errorTip);
    }


    private void nextMethod() {
        String errorTip = MusicInstance.getInstance().next();
        if (!TextUtils.isEmpty(errorTip)) {
            showDialogFragment(errorTip);
            return;
        }
        // Same steps as preMethod: preparing status, tick stopped, spinner and timeout started.
        MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PREPING);
        if (mHandler.hasMessages(CIRCLE_GAIN_PROGRESS)) {
            mHandler.removeMessages(CIRCLE_GAIN_PROGRESS);
            LogPrint.e("preMethod  mHandler.removeMessages(CIRCLE_GAIN_PROGRESS)");
        }
        startMusicLoadingAnim();
    }

    @Override
    public void deviceToAppMusicList() {
        super.deviceToAppMusicList();
        LogPrint.e("deviceToAppMusicList");
        LogPrint.e("deviceList.size()==" + curPlayMusicList.size());
        List<PushMusicInfo.MusicInfoListBean> deviceList = MusicInstance.getInstance().getCurPlayMusicList();
        // An empty or missing device list closes an open panel; the snapshot in curPlayMusicList
        // is not refreshed here.
        if (deviceList == null || deviceList.size() == 0) {
            if (layPlaylist.getVisibility() == View.VISIBLE)
                layPlaylist.setVisibility(View.GONE);
        }
    }

    private void smoothMoveToPosition(final RecyclerView mRecyclerView, final int position) {
        // Runs 100 ms later so the list has laid out rows after setData or notifyDataSetChanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
                int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
                // Above the first laid-out row: a plain smooth scroll brings it into view.
                if (position < firstItem) {
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (position <= lastItem) {
                    // Within the laid-out rows: scrolling by the child's top puts it at the top.
                    // Example: first row 4 and target 6 use child 2.
                    int movePosition = position - firstItem;
                    if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(movePosition).getTop();
                        mRecyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // Target not laid out yet: scroll near it, then finish in onScrollStateChanged
                    mRecyclerView.smoothScrollToPosition(position);
                    mToPosition = position;
                    mShouldScroll = true;
                }
            }
        }, 100);

    }


    @Override
    protected void onDestroy() {
        // Only a playing track needs the time stamp; initTime adds the wall-clock time since it on
        // the next open.
        if (MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING) {
            MusicInstance.getInstance().setCurProgressTime(System.currentTimeMillis());
        }
        if (null != mHandler) {
            // A null token removes every pending message, so the tick cannot run after the views
            // are gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        LogPrint.e("onDestroy getProgress" + MusicInstance.getInstance().getProgress());
        // Also disposes the loading timeout through cancelTimer.
        pauseMusicLoadingAnim();
        super.onDestroy();
    }

    @Override
    public void pauseMusicLoadingAnim() {
        LogPrint.i("pauseMusicLoadingAnim");
        if (imgMusicPreparing != null && imgMusicPreparing.getAnimation() != null) {
            imgMusicPreparing.clearAnimation();
        }
        if (rlMusicPreparing != null) rlMusicPreparing.setVisibility(View.INVISIBLE);
        if (imgPlayingStatus != null) imgPlayingStatus.setVisibility(View.VISIBLE);
        cancelTimer();
    }

    @Override
    public void startMusicLoadingAnim() {
        LogPrint.i("startMusicLoadingAnim");
        if (rlMusicPreparing != null) rlMusicPreparing.setVisibility(View.VISIBLE);
        if (imgPlayingStatus != null) imgPlayingStatus.setVisibility(View.INVISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.anim_musicdetail_musicstatusloading);
        // A linear interpolator keeps the loading rotation at an even speed across each turn.
        rotate.setInterpolator(new LinearInterpolator());
        if (imgMusicPreparing != null) {
            imgMusicPreparing.startAnimation(rotate);
            // The timeout is started only when the spinner image exists.
            startTimer();
        }
    }

    @Override
    public void startTimer() {
        // Give up the loading state after ten seconds; an earlier timer is disposed first so only
        // the latest start can time out.
        cancelTimer();
        disposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(tick -> {
                    LogPrint.e("time out");
                    // Status is set to paused on the timer thread before the views change.
                    MusicInstance.getInstance().setMusicStatus(MusicInstance.MUSIC_STATUS_PAUSE);
                    // The timer fires off the main thread, so the views are changed on it.
                    MusicDetailActivity.this.runOnUiThread(() -> {
                        pauseMusicLoadingAnim();
                        imgPlayingStatus.setImageResource(R.mipmap.music_pause);
                    });
                });
    }

    @Override
    public void cancelTimer() {
        if (disposable != null) {
            disposable.dispose();
            // Nulling the field makes repeated calls no-ops.
            disposable = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open playlist panel first; a second back finishes with the slide-down
        // exit.
        if (layPlaylist.getVisibility() == View.VISIBLE) {
            layPlaylist.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
