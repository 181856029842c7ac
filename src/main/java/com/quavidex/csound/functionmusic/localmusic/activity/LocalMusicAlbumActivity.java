/*
 * Album browser with two levels that share one screen. onCreate loads album names from
 * TrackManager into a RecyclerView, or shows the empty view when there are none. Tapping an album
 * copies its tracks into musicListPlayList, hands them to the playlist adapter, swaps which list
 * is visible and puts the album name in the title. Back, from the key or from btnLeft, goes
 * through stepBack, which returns to the name list or finishes. Player callbacks from the base
 * class only redraw the playlist, and only while it is the visible list.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.MyImageVIew;
import com.quavidex.csound.functionmusic.localmusic.adapter.LocalPlaylistAdapter;
import com.quavidex.csound.functionmusic.localmusic.control.TrackManager;
import com.quavidex.csound.functionmusic.util.ImageUtils;

import java.util.ArrayList;

public class LocalMusicAlbumActivity extends BaseMusicInfoPlayerActivity {

    /**
     * Log tag used by logShow.
     */
    public static final String TAG = LocalMusicAlbumActivity.class.getSimpleName();

    @BindView(R.id.lv_playlist)
    RecyclerView lvPlaylist;//列表
    @BindView(R.id.lv_namelist)
    RecyclerView lvNamelist;//专辑名列表
    @BindView(R.id.tvTitle)
    TextView tvBaseTitle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.btnRight)
    ImageButton btnRight;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;

    /**
     * Filled from TrackManager's recent tracks by getMusic; in this class it only decides whether
     * the empty view shows.
     */
    private ArrayList<MusicInfo> musicListAll = new ArrayList<>();
    /**
     * Tracks of the album last tapped; the playlist adapter receives this list through setData.
     */
    private ArrayList<MusicInfo> musicListPlayList = new ArrayList<>();
    /**
     * Album names copied once in onCreate; the name adapter keeps its own copy of them.
     */
    private ArrayList<String> musicListNamList = new ArrayList<>();

    private LocalPlaylistAdapter mLocalPlaylistAdapter;
    private LocalNameListAdapter mLocalNameListAdapter;

    private AnimationDrawable animationDrawable;
    /**
     * When true, the next onResume redraws the playlist once and resets the flag.
     */
    private boolean isChange = false;
    /**
     * True only if onCreate found at least one album; stepBack uses it so an empty screen finishes
     * on the first back press.
     */
    private boolean isList = false;
    private boolean isStopped;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化头部
        initTitle();
        // initUI must run before the album branch below, because it creates mLocalNameListAdapter,
        // which that branch fills.
        initUI();

        ArrayList<String> albums = TrackManager.getInstance().getAlbums();
        if (albums.size() == 0) {
            isList = false;
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            isList = true;
            llEmpty.setVisibility(View.GONE);
            lvNamelist.setVisibility(View.VISIBLE);
            lvPlaylist.setVisibility(View.GONE);
            musicListNamList.addAll(albums);

            // setData only copies the list, so the explicit notify is what makes the rows appear.
            mLocalNameListAdapter.setData(musicListNamList);
            mLocalNameListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPause() {
        // The name list has no playback state, so only a visible playlist needs redrawing.
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void musicPlay() {
        if (lvPlaylist.getVisibility() == View.VISIBLE) {
            mLocalPlaylistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean messageInfo) {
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

    private void initTitle() {
        if (isImmersive) {
            // In immersive mode the title bar is padded by the value getStatusBarHeight returns, so
            // its content sits below the status bar.
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvBaseTitle.setText(R.string.local_albums);
        btnLeft.setImageResource(R.mipmap.back);
    }

    /**
     * Both lists use a vertical LinearLayoutManager with fixed size, so item changes don't trigger
     * a relayout of the RecyclerView itself.
     */
    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvPlaylist.setHasFixedSize(true);
        lvPlaylist.setLayoutManager(linearLayoutManager);
        mLocalPlaylistAdapter = new LocalPlaylistAdapter(this, this);
        lvPlaylist.setAdapter(mLocalPlaylistAdapter);

        LinearLayoutManager nameLayoutManager = new LinearLayoutManager(this);
        lvNamelist.setHasFixedSize(true);
        lvNamelist.setLayoutManager(nameLayoutManager);
        mLocalNameListAdapter = new LocalNameListAdapter(this);
        lvNamelist.setAdapter(mLocalNameListAdapter);
    }

    /**
     * The linear interpolator keeps the anim_round_route animation at a constant speed instead of
     * easing in and out.
     */
    public void startMusicAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_round_route);
        operatingAnim.setInterpolator(new LinearInterpolator());
        btnRight.startAnimation(operatingAnim);

    }

    public void pauseMusicAnim() {
        // The null check lets this run after the binding's unbind has set btnRight to null without
        // throwing.
        if (btnRight != null && btnRight.getAnimation() != null) {
            btnRight.clearAnimation();
        }
    }

    /**
     * Inner rather than static, so row clicks can reach the activity's title, both lists,
     * musicListPlayList and the playlist adapter directly.
     */
    public class LocalNameListAdapter extends RecyclerView.Adapter<LocalNameListAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<String> musicList = new ArrayList<>();

        public LocalNameListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Replaces the contents with a copy of the given list; the caller must call
         * notifyDataSetChanged afterwards.
         */
        public void setData(ArrayList<String> musicList) {
            this.musicList.clear();
            this.musicList.addAll(musicList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activitymusiclocal_alumbitem, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Each bind fetches the album's tracks again, and only the first track is used to pick
            // the cover art.
            ArrayList<MusicInfo> albumTrack = TrackManager.getInstance().getAlbumTrack(musicList.get(position));
            if (albumTrack != null && albumTrack.size() != 0) {
                long id = albumTrack.get(0).getId();
                long albumId = albumTrack.get(0).getAlbumId();
                Uri uri;
                if (albumTrack.get(0).getId() < 0) {
                    uri = Uri.parse("content://media/external/audio/media/" + id + "/albumart");
                } else {
                    uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                }
                Glide.with(mContext).load(uri)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On a failed load the row shows the default album bitmap instead
                                // of staying blank. submit() calls back on Glide's thread, so the
                                // view is set on the main thread, unless the holder was rebound to
                                // another row while this loaded.
                                if (holder.mImg_track != null) {
                                    holder.mImg_track.post(() -> {
                                        if (holder.getAdapterPosition() == position) holder.mImg_track.setImageBitmap(ImageUtils.getDefaultLocalAlbumBitmap(mContext));
                                    });
                                }
                                // Returning false leaves Glide's own failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (holder.mImg_track != null) {
                                    holder.mImg_track.post(() -> {
                                        // The loaded drawable is converted to a bitmap because the
                                        // row image is always set with setImageBitmap.
                                        if (holder.getAdapterPosition() == position) holder.mImg_track.setImageBitmap(ImageUtils.drawableToBitmap(resource));
                                    });
                                }
                                return false;
                            }
                        }).submit();
            }else {
                // A null or empty track list skips loading and shows the default album bitmap at
                // once, on the bind thread.
                holder.mImg_track.setImageBitmap(ImageUtils.getDefaultLocalAlbumBitmap(mContext));
            }

            holder.tvTitle.setText(musicList.get(position));

            // Only the last row gets the long divider; with 3 albums, position 2 shows vLong and
            // positions 0 and 1 show vShort.
            if (musicList.size() - 1 == position) {
                holder.vShort.setVisibility(View.GONE);
                holder.vLong.setVisibility(View.VISIBLE);
            } else {
                holder.vShort.setVisibility(View.VISIBLE);
                holder.vLong.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position, so the album it opens is
            // musicList.get(position) as it was when the row was bound.
            holder.layItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title switches to the album name, and stepBack restores it on
                    // back.
                    tvBaseTitle.setText(musicList.get(position));
                    musicListPlayList.clear();
                    ArrayList<MusicInfo> albumTrack = TrackManager.getInstance().getAlbumTrack(musicList.get(position));
                    // The album's tracks are fetched again at click time rather than reused from
                    // the bind above.
                    musicListPlayList.addAll(albumTrack);

                    // Hiding the name list is what stepBack later reads to know the playlist level
                    // is showing.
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
            RelativeLayout layItem;
            @BindView(R.id.img_track)
            MyImageVIew mImg_track;
            @BindView(R.id.view_short)
            View vShort;
            @BindView(R.id.view_long)
            View vLong;

            ViewHolder(View view) {
                super(view);
                // Field lookup is done by the generated ViewHolder binder, so any field added here
                // needs a matching view id in the row layout.
                ButterKnife.bind(this, view);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stepBack();
            // Consuming back stops the default handling, so stepBack alone decides between leaving
            // the album and closing the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stepBack() {
        if (isList) {
            // A hidden name list means an album's playlist is open, so back returns to the names
            // and restores the screen title.
            if (lvNamelist.getVisibility() == View.GONE) {
                lvNamelist.setVisibility(View.VISIBLE);
                lvPlaylist.setVisibility(View.GONE);
                tvBaseTitle.setText(R.string.local_albums);
            } else {
                finish();

            }
        } else {
            finish();
        }
    }

    /**
     * Reloads musicListAll from the recent tracks and shows the empty view only when that list
     * ends up empty.
     */
    private void getMusic() {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 103://初始化数据
                // Only the first permission and its result are checked; a grant of
                // WRITE_EXTERNAL_STORAGE loads the recent tracks.
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getMusic();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //表示用户点击了
                        //禁止后无法再弹出，只能到系统设置里去
                        logShow("shouldShowRequestPermissionRationale");
                    }
                }
                break;
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btnLeft, R.id.btnRight})
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btnLeft:
                stepBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_local_album;
    }

    @Override
    protected boolean isVisiablePlayer() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isStopped is false while in front and true after onStop.
        isStopped = false;
        // Consumes a pending isChange so the redraw happens once per flag set.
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
}
