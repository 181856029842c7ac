/*
 * Shows local tracks and turns a tap into a push of the whole list to the speaker. setData copies
 * the tracks; each bind builds the url the speaker would report for that track and colours the
 * title when it matches the current playing url. A tap first checks the push conditions through
 * MusicInstance and shows a dialog when one fails; otherwise it pushes the list with the tapped
 * index and then tells the optional listener.
 */
package com.quavidex.csound.functionmusic.localmusic.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.bean.MusicInfo;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmine.dialog.DeviceAppNoEqualNetworkDialogFragment;
import com.quavidex.csound.functionmusic.interfaceclass.OnItemOnclick;
import com.quavidex.csound.functionmusic.localmusic.util.LocalMusicUtil;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import java.util.ArrayList;

/**
 * Local track list of the four local screens. A tapped row pushes the list to the selected
 * speaker, which then plays the tracks from this phone's HTTP server.
 */
public class LocalPlaylistAdapter extends RecyclerView.Adapter<LocalPlaylistAdapter.ViewHolder> {

    private Context mContext;
    private BaseMusicInfoPlayerActivity mActivity;
    /**
     * The adapter owns this list; setData copies into it, so the caller's list can change without
     * affecting the rows.
     */
    private ArrayList<MusicInfo> musicList = new ArrayList<>();
    private OnItemOnclick mOnItemOnclick;

    public LocalPlaylistAdapter(Context mContext, BaseMusicInfoPlayerActivity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    /**
     * Replaces the contents with the caller's tracks. The caller must notify afterwards.
     */
    public void setData(ArrayList<MusicInfo> musicList) {
        this.musicList.clear();
        this.musicList.addAll(musicList);
    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MusicInfo musicInfo = musicList.get(position);
        holder.tvTitle.setText(musicInfo.getTitle());
        holder.tvArtist.setText(musicInfo.getArtist());
        // The speaker reports the url it was pushed: this phone's IP and the selected speaker's port.
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        String url = LocalMusicUtil.getMusicNanoPath(musicInfo, LocalMusicUtil.getIpAddress(), LocalMusicUtil.getDevicePort(mac));
        // Both parts must hold: a matching url while paused or stopped keeps the default colour.
        boolean isPlaying = url.equals(MusicInstance.getInstance().getCurPlayMusicUrl())
                && MusicInstance.getInstance().getMusicStatus() == MusicInstance.MUSIC_STATUS_PLAYING;
        holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, isPlaying ? R.color.color_playing : R.color.color_222222));
        // position is the value captured at bind time, so the tap uses the row's index from its
        // last bind.
        holder.layItem.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    /**
     * Pushes only when the speaker is bound and online and has been heard on this Wi-Fi; otherwise
     * a dialog tells why.
     */
    private void onItemClick(int position) {
        // An empty or null result means the general conditions hold; any other string is the
        // message shown to the user.
        String result = MusicInstance.getInstance().isPushMusicConditionOk();
        if (!TextUtils.isEmpty(result)) {
            mActivity.showDialogFragment(result);
            return;
        }
        if (ConstantsMain.DEVICE_APP_NOTEQUAL_NEWWORK.equals(MusicInstance.getInstance().isPushLocalMusicConditionOk())) {
            // WifiManager returns a UTF-8 SSID wrapped in double quotes, so they are stripped
            // before the name is shown in the dialog.
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DeviceAppNoEqualNetworkDialogFragment dialog =
                    new DeviceAppNoEqualNetworkDialogFragment(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
            dialog.showDialog(mActivity.getSupportFragmentManager(), dialog);
            return;
        }
        // The whole list is sent with the tapped index, so the speaker starts at that track and
        // can go on to the others.
        MusicInstance.getInstance().pushLocalMusicListToDevice(musicList, position);
        if (mOnItemOnclick != null) {
            // The listener runs only after a push was requested; the failed checks above return
            // before reaching it.
            mOnItemOnclick.onItemOnclick(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_artist)
        TextView tvArtist;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
