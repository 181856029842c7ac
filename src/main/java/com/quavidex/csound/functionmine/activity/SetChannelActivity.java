/*
 * Shows which of three speaker channel modes is selected, with one check image per mode, and sends
 * a tapped mode to the speaker. A tap marks the new mode at once and then calls
 * SpeakerControlManager with the device mac. initSpeaker and reportChannel redraw the marks from
 * speakerInfo, so a channel reported back by the device replaces the local choice.
 */
package com.quavidex.csound.functionmine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;

/**
 * @Description: 设置音箱的左右声道
 */
public class SetChannelActivity extends BaseDeviceActivity {
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_left_channel)
    ImageView ivLeftChannel;
    @BindView(R.id.iv_right_channel)
    ImageView ivRightChannel;
    @BindView(R.id.iv_stereo)
    ImageView ivStereoChannel;

    /**
     * These values are sent to the speaker and read back through speakerInfo.getChannel(), and
     * setChannel uses the same ints to choose the check image.
     */
    private final static int LEFT_CHANNEL = 1;
    private final static int RIGHT_CHANNEL = 2;
    private final static int STEREO = 3;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
    }

    @Override
    protected void initSpeaker() {
        // speakerInfo and mac come from BaseDeviceActivity; this override only draws the stored
        // channel.
        setChannel(speakerInfo.getChannel());
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.channel_set);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);

    }

    @OnClick({R.id.btnLeft, R.id.lay_left_channel, R.id.lay_right_channel, R.id.lay_stereo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.lay_left_channel://左声道
                // The mark changes before the command is sent and does not wait for any reply.
                setChannel(LEFT_CHANNEL);
                SpeakerControlManager.getInstance().setChannel(mac, LEFT_CHANNEL);
                break;
            case R.id.lay_right_channel://右声道
                setChannel(RIGHT_CHANNEL);
                SpeakerControlManager.getInstance().setChannel(mac, RIGHT_CHANNEL);
                break;
            case R.id.lay_stereo://立体声
                setChannel(STEREO);
                SpeakerControlManager.getInstance().setChannel(mac, STEREO);
                break;
        }
    }

    @Override
    protected void reportChannel(String mac) {
        // The mac argument is not compared with this screen's device; the stored channel is simply
        // redrawn.
        setChannel(speakerInfo.getChannel());
    }

    private void setChannel(int channel) {
        // All three marks are hidden first so that at most one stays visible; a value other than
        // 1, 2 or 3 leaves none shown. For example, 2 hides all three and then shows only
        // ivRightChannel.
        ivLeftChannel.setVisibility(View.GONE);
        ivRightChannel.setVisibility(View.GONE);
        ivStereoChannel.setVisibility(View.GONE);
        switch (channel) {
            case LEFT_CHANNEL:
                ivLeftChannel.setVisibility(View.VISIBLE);
                break;
            case RIGHT_CHANNEL:
                ivRightChannel.setVisibility(View.VISIBLE);
                break;
            case STEREO:
                ivStereoChannel.setVisibility(View.VISIBLE);
                break;
        }

    }
}
