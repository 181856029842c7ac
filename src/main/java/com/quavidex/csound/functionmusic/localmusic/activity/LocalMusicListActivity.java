/*
 * Lists recently played local tracks from TrackManager in one RecyclerView, with the track count
 * shown in the title. The list is loaded in onCreate and again when the storage write permission
 * is granted, and both paths hand the same musicListAll to the adapter. Playback and device events
 * from the base player activity redraw the list every time, since it is the only list on screen.
 * The left title button closes the screen directly.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.localmusic.adapter.LocalPlaylistAdapter;
import com.quavidex.csound.functionmusic.localmusic.control.TrackManager;

import java.util.ArrayList;

public class LocalMusicListActivity extends BaseMusicInfoPlayerActivity {

    /**
     * When true, onResume redraws the list once and resets it.
     */
    private boolean isChange;
    @BindView(R.id.rv_music_list)
    RecyclerView recyclerView;
    @BindView(R.id.tvTitle)
    TextView tvBaseTitle;
    @BindView(R.id.ll_empty)
    LinearLayout layEmpty;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;

    private LocalPlaylistAdapter mLocalPlaylistAdapter;
    /**
     * Backing list handed to the adapter by setData, refilled by getMusic.
     */
    private ArrayList<MusicInfo> musicListAll = new ArrayList<>();
    private boolean isStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
        // getMusic already sets the empty view and title. The adapter is filled here and on the
        // storage grant, from the same list.
        getMusic();
        if (musicListAll.size() == 0) {
            layEmpty.setVisibility(View.VISIBLE);
        } else {
            layEmpty.setVisibility(View.GONE);
            mLocalPlaylistAdapter.setData(musicListAll);
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list is always on screen, so unlike the genre screen this redraw has no visibility
     * check.
     */
    @Override
    protected void musicPause() {
        LogPrint.e("musicPlay");
        mLocalPlaylistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void musicPlay() {
        LogPrint.e("musicPlay");
        mLocalPlaylistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean curMusicInfo) {
        LogPrint.e("playMusicList");
        mLocalPlaylistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void curMacDeviceOnline() {

    }

    @Override
    protected void curMacDeviceOffline() {
        mLocalPlaylistAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayout() {
        return R.layout.acitivity_music_list;
    }

    /**
     * Row taps reach onItemClickByUser with the tapped position.
     */
    private void initUI() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        mLocalPlaylistAdapter = new LocalPlaylistAdapter(this, this);
        recyclerView.setAdapter(mLocalPlaylistAdapter);
        mLocalPlaylistAdapter.setOnItemOnclick(new OnItemOnclick() {
            @Override
            public void onItemOnclick(int position) {
                onItemClickByUser(position);
            }
        });
    }

    /**
     * The title text is left to getMusic, which runs after this in onCreate.
     */
    private void initTitle() {
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        imgBtnLeft.setImageResource(R.mipmap.back);
    }

    public void startMusicAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_round_route);
        animation.setInterpolator(new LinearInterpolator());
        //开始动画
        imgBtnRight.startAnimation(animation);
    }

    //暂停动画
    public void pauseMusicAnim() {
        // The null check covers calls after unbind has cleared imgBtnRight.
        if (imgBtnRight != null) {
            if (imgBtnRight.getAnimation() != null) {
                imgBtnRight.clearAnimation();
            }
        }
    }


    private void onItemClickByUser(int position) {

    }

    /**
     * The title shows the count when there are tracks: with 12 recent tracks, "12" is passed as a
     * string into local_tracks_num. With 0 tracks it shows plain local_tracks and the empty view.
     */
    private void getMusic() {
        musicListAll.clear();
        ArrayList<MusicInfo> recentTracks = TrackManager.getInstance().getRecentTracks();
        musicListAll.addAll(recentTracks);
        if (musicListAll.size() == 0) {
            layEmpty.setVisibility(View.VISIBLE);
            tvBaseTitle.setText(R.string.local_tracks);
        } else {
            layEmpty.setVisibility(View.GONE);
            tvBaseTitle.setText(getString(R.string.local_tracks_num, "" + musicListAll.size()));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 103 is handled. On a grant the list is reloaded and pushed into the
        // adapter, because getMusic by itself does not touch the adapter.
        if (requestCode == 103) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMusic();
                mLocalPlaylistAdapter.setData(musicListAll);
                mLocalPlaylistAdapter.notifyDataSetChanged();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //用户勾选了不再询问
                LogPrint.e("shouldShowRequestPermissionRationale");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;

        if (isChange) {
            isChange = false;
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    protected boolean isVisiablePlayer() {
        return true;
    }

    @Override
    @OnClick({R.id.btnLeft, R.id.btnRight})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btnLeft:
                // Unlike the genre screen there is only one level, so the left button finishes at
                // once.
                finish();
                break;
            case R.id.btnRight:
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
