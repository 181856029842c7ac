/*
 * Shows the local artists and, on a tap, switches the same screen to that artist's tracks. Both
 * lists come from the TrackManager singleton and live in two RecyclerViews, only one of which is
 * visible at a time. The inner adapter uses the activity's title, list views, track list and
 * playlist adapter directly, so a row tap swaps the screen without any callback. The back key and
 * the left title button both go through stepBack. Playback callbacks from the base class refresh
 * the track list only while it is on screen.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmusic.localmusic.adapter.LocalPlaylistAdapter;
import com.quavidex.csound.functionmusic.localmusic.control.TrackManager;

import java.util.ArrayList;

public class LocalMusicArtistActivity extends BaseMusicInfoPlayerActivity {
    @BindView(R.id.lv_playlist)
    RecyclerView lvPlaylist;
    @BindView(R.id.lv_namelist)
    RecyclerView lvNamelist;
    @BindView(R.id.tvTitle)
    TextView tvBaseTitle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    /**
     * musicListAll is filled only by getMusic, musicListPlayList holds the tapped artist's tracks
     * and is handed to the playlist adapter, and musicListNamList holds the artist names.
     */
    private ArrayList<MusicInfo> musicListAll = new ArrayList<>();
    private ArrayList<MusicInfo> musicListPlayList = new ArrayList<>();
    private ArrayList<String> musicListNamList = new ArrayList<>();
    private LocalPlaylistAdapter mLocalPlaylistAdapter;
    private LocalNameListAdapter mLocalNameListAdapter;
    /**
     * When this is true, onResume resets it and refreshes the track adapter once.
     */
    private boolean isChange;
    /**
     * Records whether any artists existed at creation; when it is false, stepBack always finishes
     * the activity.
     */
    private boolean isList = false;
    /**
     * False while the activity is resumed, true after onStop.
     */
    private boolean isStopped;
    private Handler mHandler = new Handler();
    private AnimationDrawable animationDrawable;

    @Override
    protected int getLayout() {
        return R.layout.activity_local_artist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before the artist check below, because the branch that fills the list
        // uses mLocalNameListAdapter, which initUI creates.
        initTitle();
        initUI();
        ArrayList<String> artists = TrackManager.getInstance().getArtists();
        // With no artists, only the empty view is made visible and neither list is filled.
        if (artists.size() == 0) {
            isList = false;
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            isList = true;
            llEmpty.setVisibility(View.GONE);
            lvNamelist.setVisibility(View.VISIBLE);
            lvPlaylist.setVisibility(View.GONE);
            musicListNamList.addAll(artists);
            // setData copies the names into the adapter's own list, so later changes to
            // musicListNamList stay hidden until setData is called again.
            mLocalNameListAdapter.setData(musicListNamList);
            mLocalNameListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isVisiablePlayer() {
        return true;
    }

    @Override
    protected void curMacDeviceOnline() {

    }

    @Override
    protected void curMacDeviceOffline() {
        // Only the track list is refreshed, and only while it is shown; the artist list is left as
        // it is.
        if(lvPlaylist.getVisibility()==View.VISIBLE){
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicInfoList) {
        LogPrint.e("playMusicList");
        if(lvPlaylist.getVisibility()==View.VISIBLE){
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPlay() {
        LogPrint.e("musicPlay");
        if(lvPlaylist.getVisibility()==View.VISIBLE){
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPause() {
        LogPrint.e("musicPlay");
        if(lvPlaylist.getVisibility()==View.VISIBLE){
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list's own size does not change as its content changes, which lets RecyclerView skip
        // a full relayout on each update.
        lvPlaylist.setHasFixedSize(true);
        lvPlaylist.setLayoutManager(layoutManager);
        mLocalPlaylistAdapter = new LocalPlaylistAdapter(this, this);
        lvPlaylist.setAdapter(mLocalPlaylistAdapter);

        LinearLayoutManager nameLayoutManager = new LinearLayoutManager(this);
        lvNamelist.setHasFixedSize(true);
        lvNamelist.setLayoutManager(nameLayoutManager);
        // One adapter per list: the name adapter is filled once in onCreate, and the playlist
        // adapter is filled from a row tap.
        mLocalNameListAdapter = new LocalNameListAdapter(this);
        lvNamelist.setAdapter(mLocalNameListAdapter);
    }

    private void initTitle() {
        // In immersive mode the title bar gets top padding from AppUtil.getStatusBarHeight, so its
        // content stays below the status bar.
        if (isImmersive) {
            // The padding is set only at the top, so the title content starts below the status
            // bar.
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvBaseTitle.setText(R.string.local_artists);
        imgBtnLeft.setImageResource(R.mipmap.back);
    }

    /**
     * 开始播放图标动画
     */
    public void startMusicAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_round_route);
        // A LinearInterpolator keeps the animation's rate constant instead of easing in and out at
        // its ends.
        animation.setInterpolator(new LinearInterpolator());
        imgBtnRight.startAnimation(animation);
    }

    /**
     * 停止播放图标动画
     */
    public void pauseMusicAnim() {
        // imgBtnRight is null after the binding is cleared, and clearAnimation is called only when
        // an animation is actually attached.
        if (imgBtnRight != null && imgBtnRight.getAnimation() != null) {
            imgBtnRight.clearAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so stepBack decides between leaving the track list
        // and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stepBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: artists exist and one was tapped, so the name list is GONE; the first back press
     * shows the names again and resets the title, and the second back press finishes.
     */
    private void stepBack() {
        if (isList) {
            if (lvNamelist.getVisibility() == View.GONE) {
                lvNamelist.setVisibility(View.VISIBLE);
                lvPlaylist.setVisibility(View.GONE);
                tvBaseTitle.setText(R.string.local_artists);
            } else
                finish();
        } else
            finish();
    }

    /**
     * Reloads the recent tracks into musicListAll and shows the empty view exactly when that list
     * is empty.
     */
    private void getMusic() {
        musicListAll.clear();
        ArrayList<MusicInfo> tracks = TrackManager.getInstance().getRecentTracks();
        musicListAll.addAll(tracks);
        if (musicListAll.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 103 is handled, and only the first permission and result are checked;
        // music is loaded when write storage access was granted.
        if (requestCode == 103) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMusic();
            } else {
                ActivityCompat.shouldShowRequestPermissionRationale(LocalMusicArtistActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @OnClick({R.id.btnLeft, R.id.btnRight})
    @Override
    public void onViewClicked(View v) {
        // The base class sees every click first; then btnLeft steps back, and btnRight adds
        // nothing here.
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.btnLeft:
                stepBack();
                break;
            case R.id.btnRight:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isStopped is false while resumed and true after onStop.
        isStopped = false;
        // The refresh happens once per set flag, because the flag is cleared before notifying the
        // adapter.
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
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Declared as an inner, non-static class so its row click handler can reach the activity's
     * views, track list and playlist adapter.
     */
    public class LocalNameListAdapter extends RecyclerView.Adapter<LocalNameListAdapter.ViewHolder> {
        private ArrayList<String> musicList;
        private Context mContext;

        /**
         * Clears before adding, so the new list replaces the old contents instead of being
         * appended to them.
         */
        public void setData(ArrayList<String> list) {
            musicList.clear();
            musicList.addAll(list);
        }

        public LocalNameListAdapter(Context context) {
            musicList = new ArrayList<>();
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_artists_namelist, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            viewHolder.tvTitle.setText(musicList.get(position));
            // Only the last row shows the long divider. With three artists, position 2 gets vLong,
            // and positions 0 and 1 get vShort.
            if ((musicList.size() - 1) == position) {
                viewHolder.vShort.setVisibility(View.GONE);
                viewHolder.vLong.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vShort.setVisibility(View.VISIBLE);
                viewHolder.vLong.setVisibility(View.GONE);
            }
            // A new listener is set on each bind and captures that bind's position. A tap sets the
            // title to the artist, loads its tracks into musicListPlayList, hides the names and
            // shows the track list.
            viewHolder.layItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvBaseTitle.setText(musicList.get(position));
                    musicListPlayList.clear();
                    ArrayList<MusicInfo> musics = TrackManager.getInstance().getArtistTrack(musicList.get(position));
                    musicListPlayList.addAll(musics);
                    lvNamelist.setVisibility(View.GONE);
                    lvPlaylist.setVisibility(View.VISIBLE);
                    mLocalPlaylistAdapter.setData(musicListPlayList);
                    mLocalPlaylistAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.lay_item)
            LinearLayout layItem;
            @BindView(R.id.view_short)
            View vShort;
            @BindView(R.id.view_long)
            View vLong;

            ViewHolder(View view) {
                super(view);
                // Fills the four fields through the row binding class; it fails if any of the ids
                // is missing from the row layout.
                ButterKnife.bind(this, view);
            }
        }
    }
}
