/*
 * Shows local music as a two-level browser: genre names from TrackManager, and, after a genre is
 * tapped, that genre's tracks in a second RecyclerView. At most one list is meant to show at a
 * time, and their visibility is the state that stepBack, the back key and the playback callbacks
 * read. Playback events from the base player activity redraw the track list only while it is
 * showing. isList records whether any genre was found at create time and decides whether back
 * returns to the genres or closes the screen.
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

import androidx.annotation.NonNull;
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

public class LocalMusicGenrelActivity extends BaseMusicInfoPlayerActivity {

    /**
     * When true, onResume redraws the track list once and resets it.
     */
    private boolean isChange;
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

    private LocalPlaylistAdapter mLocalPlaylistAdapter;
    private LocalNameListAdapter mLocalNameListAdapter;
    /**
     * Replaced as a whole by getMusic with the recent tracks from TrackManager.
     */
    private ArrayList<MusicInfo> musicListAll = new ArrayList<>();
    /**
     * Tracks of the genre last tapped, handed to the track list adapter.
     */
    private ArrayList<MusicInfo> musicListPlayList = new ArrayList<>();
    /**
     * Genre names copied from TrackManager in onCreate.
     */
    private ArrayList<String> musicListNamList = new ArrayList<>();
    private boolean isStopped;
    /**
     * True only when onCreate found at least one genre; stepBack reads it.
     */
    private boolean isList = false;
    private AnimationDrawable animationDrawable;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before the genre branch below, since that branch uses
        // mLocalNameListAdapter, which initUI creates.
        initTitle();
        initUI();
        ArrayList<String> genres = TrackManager.getInstance().getGenres();
        // With no genres only the empty view is changed here, and isList stays false, so back
        // closes the screen.
        if (genres.size() == 0) {
            isList = false;
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            isList = true;
            llEmpty.setVisibility(View.GONE);
            lvNamelist.setVisibility(View.VISIBLE);
            lvPlaylist.setVisibility(View.GONE);
            // Genres are copied here and copied again by setData into the adapter's own list, so
            // the adapter never shares TrackManager's list.
            musicListNamList.addAll(genres);
            mLocalNameListAdapter.setData(musicListNamList);
            mLocalNameListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPause() {
        LogPrint.e("musicPlay");
        // Only the track list reflects play state, so while the genre list shows there is nothing
        // to redraw.
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPlay() {
        LogPrint.e("musicPlay");
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean curMusicInfo) {
        LogPrint.e("playMusicList");
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void curMacDeviceOnline() {

    }

    @Override
    protected void curMacDeviceOffline() {
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_local_genrel;
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot serve
     * two RecyclerViews.
     */
    private void initUI() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lvPlaylist.setHasFixedSize(true);
        lvPlaylist.setLayoutManager(manager);
        mLocalPlaylistAdapter = new LocalPlaylistAdapter(this, this);
        lvPlaylist.setAdapter(mLocalPlaylistAdapter);

        LinearLayoutManager nameLayoutManager = new LinearLayoutManager(this);
        lvNamelist.setHasFixedSize(true);
        lvNamelist.setLayoutManager(nameLayoutManager);
        mLocalNameListAdapter = new LocalNameListAdapter(this);
        lvNamelist.setAdapter(mLocalNameListAdapter);
    }

    private void initTitle() {
        // In immersive mode the title bar is pushed down by the top padding that
        // AppUtil.getStatusBarHeight returns.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvBaseTitle.setText(R.string.local_genres);
        imgBtnLeft.setImageResource(R.mipmap.back);
    }


    /**
     * The linear interpolator keeps the speed even through each cycle of the animation.
     */
    public void startMusicAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_round_route);
        animation.setInterpolator(new LinearInterpolator());
        //开始动画
        imgBtnRight.startAnimation(animation);
    }

    //暂停动画控件
    public void pauseMusicAnim() {
        // The null check covers calls that arrive after unbind has cleared imgBtnRight.
        if (imgBtnRight != null) {
            if (imgBtnRight.getAnimation() != null) {
                imgBtnRight.clearAnimation();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true), so the default finish never runs and the two-level
        // back in stepBack applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点的是返回键
            stepBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Two-level back: with genres present and a track list showing (name list GONE), the first
     * press brings back the genres and their title, and the next press finishes. With no genres it
     * finishes at once.
     */
    private void stepBack() {
        if (isList) {
            if (lvNamelist.getVisibility() == View.GONE) {
                lvNamelist.setVisibility(View.VISIBLE);
                lvPlaylist.setVisibility(View.GONE);
                tvBaseTitle.setText(R.string.local_genres);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    private void getMusic() {
        // Clearing first keeps repeated calls from stacking duplicate tracks.
        musicListAll.clear();
        ArrayList<MusicInfo> recentTracks = TrackManager.getInstance().getRecentTracks();
        musicListAll.addAll(recentTracks);
        if (musicListAll.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only results for request code 103 are handled, and only the first entry of each array is
        // checked.
        if (requestCode == 103) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMusic();
            } else {
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    @OnClick({R.id.btnLeft, R.id.btnRight})
    public void onViewClicked(View view) {
        // The base class sees every click first; here btnLeft steps back and btnRight does
        // nothing.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btnLeft:
                stepBack();
                break;
            case R.id.btnRight:
                break;
            default:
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
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Inner, not static, so its click handler can reach the activity's title, lists and track list
     * adapter.
     */
    public class LocalNameListAdapter extends RecyclerView.Adapter<LocalNameListAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<String> musicList = new ArrayList<>();

        public LocalNameListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not show
         * until setData runs again.
         */
        public void setData(ArrayList<String> list) {
            musicList.clear();
            musicList.addAll(list);
        }

        @NonNull
        @Override
        public LocalNameListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_genrel_namelist, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LocalNameListAdapter.ViewHolder viewHolder, int position) {
            viewHolder.tvTitle.setText(musicList.get(position));
            // The last row gets the long divider, every other row the short one. With 3 genres,
            // positions 0 and 1 show vShort and position 2 shows vLong. Both views are set each
            // time because holders are reused.
            if ((musicList.size() - 1) == position) {
                viewHolder.vShort.setVisibility(View.GONE);
                viewHolder.vLong.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vShort.setVisibility(View.VISIBLE);
                viewHolder.vLong.setVisibility(View.GONE);
            }

            // A new listener is set on each bind and reads the genre at the position captured at
            // bind time.
            viewHolder.layItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title becomes the genre name. stepBack puts back the genres title
                    // when leaving the track list.
                    tvBaseTitle.setText(musicList.get(position));
                    // The list is refilled in place and then given to the track adapter, which
                    // replaces what it showed before.
                    musicListPlayList.clear();
                    ArrayList<MusicInfo> genreTrack = TrackManager.getInstance().getGenreTrack(musicList.get(position));
                    musicListPlayList.addAll(genreTrack);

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

        /**
         * Fields are package-private so the generated binding class can assign them.
         */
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
                ButterKnife.bind(this, view);
            }
        }
    }



}
