/*
 * Shows the sound-scape groups fetched from the backend and sends a group's "more" tap to
 * SoundScapeDetailActivity, along with the full type list. The list is loaded once at setup and
 * retried on REUQESTDEVICELIST while it is still empty, as in the music tab. Each of the four
 * playback hooks from the base class redraws the whole list and leaves soundScapeList unchanged.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.adapter.SoundScapeRecycleViewAdapter;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.MainSoundScape;
import com.quavidex.csound.functionmain.fragment.BaseMusicInfoHomeFragment;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmusic.soundscape.activity.SoundScapeDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 声景页：one row per sound-scape group. A cell pushes its group to the speaker, "more" opens the
 * group's type page. The play/pause icons are redrawn on the selected speaker's music reports.
 */
public class SoundScapeFragment extends BaseMusicInfoHomeFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SoundScapeRecycleViewAdapter mAdapter;
    /**
     * Refilled in place on each successful load; the more-click reads it at tap time.
     */
    private final ArrayList<MainSoundScape.ContentBean> soundScapeList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_soundscape;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SoundScapeRecycleViewAdapter(context, getActivity(), this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setMoreOnItemClick(position -> {
            // Types are collected in list order, so position points to the same group in types.
            // For example, tapping the third row's more sends index 2 together with every type.
            ArrayList<String> types = new ArrayList<>();
            for (MainSoundScape.ContentBean bean : soundScapeList) {
                types.add(bean.getType());
            }
            Intent intent = new Intent(context, SoundScapeDetailActivity.class);
            intent.putExtra("soundscape.index", position);
            intent.putStringArrayListExtra("soundscape.type.list", types);
            startActivity(intent);
        });
        getSoundScapeList();
    }

    private void getSoundScapeList() {
        HttpReqManager.getInstance().getMainSoundScape(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status comes with no body, and is handled as a failed request.
                if (response.body() == null) {
                    // Treated as a failure, and the empty failure handler leaves the rows as they
                    // were.
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    MainSoundScape bean = new Gson().fromJson(response.body().string(), MainSoundScape.class);
                    // A reply with no content keeps the current rows. An empty content clears
                    // them, so the next event retries.
                    if (bean != null && bean.getContent() != null) {
                        soundScapeList.clear();
                        soundScapeList.addAll(bean.getContent());
                        mAdapter.setData(soundScapeList);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 失败后等 REUQESTDEVICELIST（刷新网络）再取
            }
        });
    }

    @Override
    public void onEvent(EventBusMessage message) {
        super.onEvent(message);
        // Reloads only while the list is empty, so once groups are shown, later events send no
        // request.
        if (ConstantsMain.REUQESTDEVICELIST.equals(message.message) && soundScapeList.size() == 0) {
            getSoundScapeList();
        }
    }

    @Override
    protected void musicPlay() {
        // Full redraw, the same as in the other three hooks below.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void musicPause() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean listBean) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void curMacDeviceOffline() {
        mAdapter.notifyDataSetChanged();
    }
}
