/*
 * Builds the music tab: a list of online recommendation tiles from the backend, followed by four
 * fixed local-music entries. initAllMembersData sets up the list and the click routing, starts the
 * local music indexing service or asks for storage permission first, and requests the online list.
 * The adapter gets both lists only once that request succeeds. A failed or empty first load is
 * retried on a later REUQESTDEVICELIST event.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.adapter.GainMusicRecycleViewAdapter;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.LocalMusic;
import com.quavidex.csound.functionmain.bean.MainMusicList;
import com.quavidex.csound.functionmain.bean.ModuleDetail;
import com.quavidex.csound.functionmain.fragment.BaseHomeFragment;
import com.quavidex.csound.functionmain.functioneducation.activity.ChildrenActivity;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicAlbumActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicArtistActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicGenrelActivity;
import com.quavidex.csound.functionmusic.localmusic.activity.LocalMusicListActivity;
import com.quavidex.csound.functionmusic.localmusic.service.RetrievalService;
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

/**
 * 音乐页：在线音乐推荐 + 本地音乐入口。An online tile loads its modules and opens
 * ChildrenActivity; a local tile opens the matching local music screen.
 */
public class MusicFragment extends BaseHomeFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GainMusicRecycleViewAdapter mAdapter;
    /**
     * Holds the last successful online reply. The click listener indexes into it at tap time, so
     * it is refilled in place rather than reassigned.
     */
    private final ArrayList<MainMusicList.ContentBean> musicList = new ArrayList<>();
    /**
     * Filled once in initAllMembersData with four fixed entries, whose order must match
     * localPages.
     */
    private final ArrayList<LocalMusic> localMusicList = new ArrayList<>();
    // 本地音乐入口依次打开的页面
    private final Class<?>[] localPages = {LocalMusicListActivity.class, LocalMusicAlbumActivity.class,
            LocalMusicArtistActivity.class, LocalMusicGenrelActivity.class};

    @Override
    public int getContentViewId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // The entry order here is the index order of localPages: 0 tracks, 1 albums, 2 artists, 3
        // genres.
        localMusicList.add(new LocalMusic(R.string.local_tracks, R.mipmap.local_music_tracks));
        localMusicList.add(new LocalMusic(R.string.local_albums, R.mipmap.local_music_albums));
        localMusicList.add(new LocalMusic(R.string.local_artists, R.mipmap.local_music_artists));
        localMusicList.add(new LocalMusic(R.string.local_genres, R.mipmap.local_music_genres));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new GainMusicRecycleViewAdapter(context, getActivity());
        recyclerView.setAdapter(mAdapter);
        // musicList is read when the tile is tapped, so a tap always uses the most recently loaded
        // list.
        mAdapter.setOnlineMusicItemClickListener(position -> getModuleDetail(musicList.get(position)));
        mAdapter.setLocalMusicItemClickListener(position -> startActivity(new Intent(context, localPages[position])));
        // 本地音乐入口需要的曲库索引；没有存储权限时先请求（103），允许后再建
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            context.startService(new Intent(context, RetrievalService.class));
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        }
        // setData is called only from this request's success path, so the local entries reach the
        // adapter only together with the online list.
        getMainMusicList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the single permission requested. A denial
        // leaves the service unstarted, and this fragment does not ask again.
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            context.startService(new Intent(context, RetrievalService.class));
        }
    }

    private void getMainMusicList() {
        HttpReqManager.getInstance().getMainMusicList(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    // Routing to onFailure keeps one failure path. That handler is empty, so the
                    // list stays as it was until a retry.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    MainMusicList bean = new Gson().fromJson(response.body().string(), MainMusicList.class);
                    // A reply without content leaves the old list and the adapter untouched. An
                    // empty content clears musicList, so the next REUQESTDEVICELIST fetches again.
                    if (bean != null && bean.getContent() != null) {
                        musicList.clear();
                        musicList.addAll(bean.getContent());
                        mAdapter.setData(musicList, localMusicList);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    // Only read and parse errors are caught, and musicList keeps its previous
                    // contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 失败后等 REUQESTDEVICELIST（刷新网络）再取
            }
        });
    }

    /**
     * The tile's modules go to CBoosterApplication, where ChildrenActivity reads them.
     */
    private void getModuleDetail(MainMusicList.ContentBean music) {
        HttpReqManager.getInstance().getModuleDetail(music.getId(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    ModuleDetail bean = new Gson().fromJson(response.body().string(), ModuleDetail.class);
                    // A null context stops here, so no activity is started from a fragment that
                    // has none.
                    if (bean == null || bean.getContent() == null || context == null) {
                        return;
                    }
                    List<ModuleDetail.ModulesInfo> modules = bean.getContent();
                    // The shared list is replaced rather than appended to, so ChildrenActivity
                    // sees only this tile's modules.
                    CBoosterApplication.getInstance().getModules_all().clear();
                    CBoosterApplication.getInstance().getModules_all().addAll(modules);
                    startActivity(new Intent(context, ChildrenActivity.class));
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the list load, which fails silently, a failed tile load shows the network
                // dialog.
                showDialog(CBoosterApplication.getInstance().getString(R.string.please_checknetwork));
            }
        });
    }

    @Override
    public void onEvent(EventBusMessage message) {
        // The base handler runs first, then the reload check.
        super.onEvent(message);
        // Example: if the first load failed, musicList is empty and this event reloads it; once
        // tiles are loaded, later events do nothing.
        if (ConstantsMain.REUQESTDEVICELIST.equals(message.message) && musicList.size() == 0) {
            getMainMusicList();
        }
    }
}
