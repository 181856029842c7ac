/*
 * Shows one speaker's settings (name, channel, volume, battery, headlight) and links to its alarm,
 * EQ, sharing and info pages, all keyed by the inherited mac. On create it asks
 * SpeakerControlManager for the speaker info and the OTA status, and nothing here reads a reply.
 * The overridden base-class callbacks replace the stored speakerInfo or otaStatus and repaint the
 * rows from it. User edits go out as commands: volume when a drag ends, and the headlight only
 * when the switch differs from the stored status. Rows are dimmed and disabled while the speaker
 * is offline. Unbinding goes through a confirmation dialog, a delete request and local cleanup
 * before the page closes.
 */
package com.quavidex.csound.functionmine.activity;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.mqtt.MusicInfoControlManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.OtaStatus;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.dialog.LoginOutDialogFragment;
import com.quavidex.csound.functionmusic.activity.EqActivity;
import com.quavidex.csound.functionmusic.util.MusicInstance;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SpeakerSettingActivity
 * <p>
 * Speaker settings page
 */

public class SpeakerSettingActivity extends BaseDeviceActivity implements LoginOutDialogFragment.LoginOutListener {

    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar; /// TitleBar
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;  /// Return button
    @BindView(R.id.tvTitle)
    TextView tvTitle;  /// Title
    @BindView(R.id.tv_speaker_name)
    TextView tvSpeakerName; /// Speaker name
    @BindView(R.id.tv_channel)
    TextView tvChannel; /// Channel
    @BindView(R.id.sb_volume)
    SeekBar sbVolume;  /// Volume
    @BindView(R.id.tv_battery)
    TextView tvBattery; /// Current battery power percentage
    @BindView(R.id.sw_light)
    Switch swLight;   /// Headlight switch
    /**
     * Badge toggled only by reportOtaStatus: it is hidden for OTA state 0 or 4 and shown for any
     * other state, and until then it keeps its layout visibility.
     */
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.lay_eq)
    LinearLayout layEQ; /// EQ
    @BindView(R.id.eq_line)
    View eqLine; /// EQ Split line
    @BindView(R.id.lay_speaker_share)
    LinearLayout laySpeakerShare;/// Speaker sharing
    @BindView(R.id.share_line)
    View shareLine;/// Speaker sharing split line
    @BindView(R.id.iv_battery)
    ImageView ivBattery;/// Battery icon
    @BindView(R.id.lay_alarm)
    LinearLayout layAlarm;/// Alarm clock setting bar
    @BindView(R.id.lay_light)
    LinearLayout layLight;/// Headlight switch bar
    @BindView(R.id.lay_channel)
    LinearLayout layChannel;/// Channel setting bar

    @BindView(R.id.alarm_line)
    View alarmLine;/// Alarm clock setting item split line
    @BindView(R.id.channel_line)
    View channelLine;/// Channel setting item split line
    @BindView(R.id.light_line)
    View lightLine;/// Headlight switch item split line

    /**
     * The EQ row is not in this array, so onCreateCheck and onDeviceStateChange enable and dim
     * layEQ separately. The sharing row is in neither.
     */
    @BindViews({R.id.lay_speaker_name, R.id.lay_alarm, R.id.lay_channel, R.id.lay_volume,
            R.id.lay_light, R.id.lay_battery,R.id.lay_speaker_info})
    LinearLayout[] layItems;/// Setting items enabled only while the speaker is online
    /**
     * Stays null until reportOtaStatus runs, so tapping the info row before that passes null to
     * SpeakerInfoActivity.
     */
    private OtaStatus otaStatus; /// Speaker firmware upgrade information

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initListener();
        // The rows are filled only when initSpeaker or reportOtaStatus is called, not by these
        // requests directly.
        SpeakerControlManager.getInstance().getSpeakerInfo(mac);///Get speaker information
        SpeakerControlManager.getInstance().getOtaStatus(mac);///Get speaker firmware upgrade information

    }

    /***
    * @Method : Initialize the speaker information
    */
    @Override
    protected void initSpeaker() {
        // Rewrites every row from the stored speakerInfo, so it can be called again after any
        // change. A row whose feature is unsupported is hidden together with its split line.
        tvSpeakerName.setText(speakerInfo.getName());
        sbVolume.setProgress(speakerInfo.getVolume());///volume
        /// Channel
        switch (speakerInfo.getChannel()) {
            // Codes 1, 2 and 3 map to left, right and stereo. Any other code leaves whatever text
            // the view already had.
            case 1:
                tvChannel.setText(R.string.left_channel);
                break;
            case 2:
                tvChannel.setText(R.string.right_channel);
                break;
            case 3:
                tvChannel.setText(R.string.stereo);
                break;
            default:
                break;
        }
        tvBattery.setText(speakerInfo.getBattery() + "%");///Current battery power percentage
        /// Current battery display
        if (speakerInfo.getBattery() <= 10){ /// Battery at most 10
            // The thresholds are 0 to 10 for the low icon, 11 to 29 for mid, and 30 and above for
            // high. For example, 25 fails the first test and passes the second, giving mid.
            ivBattery.setImageResource(R.mipmap.electricity_low);
        }else if (speakerInfo.getBattery() <= 29){ /// Battery at most 29
            ivBattery.setImageResource(R.mipmap.electricity_mid);
        }else {
            ivBattery.setImageResource(R.mipmap.electricity_high); /// Battery greater than 29
        }
        // An empty StateListDrawable with no states replaces the switch's button graphic, so
        // nothing is drawn there.
        swLight.setButtonDrawable(new StateListDrawable());
        // A status of 1 means on and any other value means off. When this matches the stored
        // status, the listener's guard keeps the programmatic change from sending a command.
        swLight.setChecked(speakerInfo.getLightStatus() == 1); //Current light status
        ///Whether the user owns the speaker determines whether to display the speaker sharing bar
        if (speakerInfo.isOwner()) {
            laySpeakerShare.setVisibility(View.VISIBLE);
            shareLine.setVisibility(View.VISIBLE);
        } else {
            laySpeakerShare.setVisibility(View.GONE);
            shareLine.setVisibility(View.GONE);
        }
        /// Display of eq items
        if (speakerInfo.isSupportEQ()){
            layEQ.setVisibility(View.VISIBLE);
            eqLine.setVisibility(View.VISIBLE);
        }else {
            layEQ.setVisibility(View.GONE);
            eqLine.setVisibility(View.GONE);
        }
        // Display of alarm clock items
        if (speakerInfo.isSupportAlarm()){
            layAlarm.setVisibility(View.VISIBLE);
            alarmLine.setVisibility(View.VISIBLE);
        }else {
            layAlarm.setVisibility(View.GONE);
            alarmLine.setVisibility(View.GONE);
        }
        // Display of channel items
        if (speakerInfo.isSupportChannel()){
            layChannel.setVisibility(View.VISIBLE);
            channelLine.setVisibility(View.VISIBLE);
        }else {
            layChannel.setVisibility(View.GONE);
            channelLine.setVisibility(View.GONE);
        }
        // Display of headlight switch items
        if (speakerInfo.isSupportLight()){
            layLight.setVisibility(View.VISIBLE);
            lightLine.setVisibility(View.VISIBLE);
        }else {
            layLight.setVisibility(View.GONE);
            lightLine.setVisibility(View.GONE);
        }

    }


    /***
     * @Method : Title initialization
     */
    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.speaker_setting); ///Speaker settings title
        imgBtnLeft.setImageResource(R.mipmap.ic_back); ///Return button
    }


    /***
     * @Method :
     * Listeners for the headlight switch and the volume bar
     */
    private void initListener() {
        ///headlight switch listener
        swLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Sends a command only when the new state differs from the stored light status. With
            // status 1, setChecked(true) from initSpeaker returns here, while a user flip to off
            // sends setLightSwitch(mac, false).
            if (isChecked == (speakerInfo.getLightStatus() == 1)) return;
            SpeakerControlManager.getInstance().setLightSwitch(mac, isChecked);
        });
        // Only onStopTrackingTouch acts, so a drag sends one command with the final position. The
        // setProgress calls from initSpeaker and reportVolume send none, since they do not start
        // or stop a touch.
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SpeakerControlManager.getInstance().setVolume(mac, seekBar.getProgress());///Set volume
            }
        });
    }


    /***
     * @Method : Click events of the setting items
     */
    @OnClick({R.id.btnLeft, R.id.lay_speaker_name, R.id.lay_alarm, R.id.lay_channel, R.id.btn_unbind,
            R.id.lay_eq, R.id.lay_speaker_share,R.id.lay_speaker_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();///Return to the previous page
                break;
            case R.id.btn_unbind: //Unbind
                // The dialog only asks for confirmation. The unbind itself runs in
                // onLoginOutComplete, the LoginOutListener method this activity implements.
                final LoginOutDialogFragment loginOutDialogFragment = new LoginOutDialogFragment
                        (getString(R.string.dialog_loginout_tip1));
                loginOutDialogFragment.showDialog(getSupportFragmentManager(), loginOutDialogFragment);
                break;
            case R.id.lay_speaker_name: // Speaker name
                SpeakerNameActivity.startActivity(context, SpeakerNameActivity.class, mac);
                break;
            case R.id.lay_alarm: //Alarm clock settings
                AlarmListActivity.startActivity(context, AlarmListActivity.class, mac);
                break;
            case R.id.lay_channel: // sound channel
                SetChannelActivity.startActivity(context, SetChannelActivity.class, mac);
                break;
            case R.id.lay_speaker_share: ///Speaker sharing
                // The other rows pass only mac, but sharing receives the whole speakerInfo bean as
                // an extra under WIFIDEVICEMESSAGE.
                Intent intent = new Intent(context, ShareListActivity.class);
                intent.putExtra(ConstantsMain.WIFIDEVICEMESSAGE, speakerInfo);
                startActivity(intent);
                break;
            case R.id.lay_eq:
                EqActivity.startActivity(this, EqActivity.class, mac);
                break;
            case R.id.lay_speaker_info:
                SpeakerInfoActivity.startActivity(context, mac, otaStatus);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_speaker_setting;
    }

    @Override
    protected void onCreateCheck() {
        // An offline speaker gets its rows disabled and drawn at half opacity. An online one gets
        // them enabled at full opacity.
        final float alpha;
        final boolean enabled;
        if(!speakerInfo.isOnLine()){
            enabled = false;
            alpha = 0.5f;
        }else {
            enabled = true;
            alpha = 1;
        }
        for (LinearLayout layout : layItems) {
            layout.setEnabled(enabled);
            layout.setAlpha(alpha);
        }
        layEQ.setEnabled(enabled);
        layEQ.setAlpha(alpha);
    }

    @Override
    protected void onDevicePropertyChange(String mac, GainWifiDeviceList.ContentBean speakerInfo) {
       // Replaces the stored bean with the reported one before repainting, because initSpeaker
       // reads only the field.
       this.speakerInfo = speakerInfo;
       initSpeaker();
    }

    @Override
    protected void reportOtaStatus(String mac, OtaStatus otaStatus) {
        this.otaStatus = otaStatus;
        // States 0 and 4 hide the badge and every other state shows it. The bean is kept either
        // way for the info page.
        if(otaStatus.getState() == 0 || otaStatus.getState() == 4){
            tvNew.setVisibility(View.GONE);
        }else {
            tvNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDeviceStateChange(String mac, GainWifiDeviceList.ContentBean speakerInfo) {
        final float alpha;
        final boolean enabled;
        // The online check reads the reported bean, while initSpeaker repaints from the stored
        // field, which this method does not replace.
        if(!speakerInfo.isOnLine()){
            enabled = false;
            alpha = 0.5f;
        }else {
            initSpeaker();
            enabled = true;
            alpha = 1;
        }
        for (LinearLayout layout : layItems) {
            layout.setEnabled(enabled);
            layout.setAlpha(alpha);
        }
        layEQ.setEnabled(enabled);
        layEQ.setAlpha(alpha);
    }

    @Override
    protected void reportChannel(String mac) {
        /// Channel
        switch (speakerInfo.getChannel()) {
            // Only mac is passed in, so the text comes from the stored speakerInfo with the same
            // mapping as initSpeaker. Unknown codes leave the text unchanged.
            case 1:
                tvChannel.setText(R.string.left_channel);
                break;
            case 2:
                tvChannel.setText(R.string.right_channel);
                break;
            case 3:
                tvChannel.setText(R.string.stereo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void reportVolume(String mac) {
        // setProgress does not reach onStopTrackingTouch, so no volume command is echoed back.
        sbVolume.setProgress(speakerInfo.getVolume());
    }

    @Override
    protected void reportLightStatus(String mac) {
        // When this matches the stored status the switch listener returns early, so no light
        // command is sent.
        swLight.setChecked(speakerInfo.getLightStatus() == 1); //Current light status
    }

    /***
    * @Method : Unbind confirmed in the dialog
    */
    @Override
    public void onLoginOutComplete() {
        // Shows the progress dialog before the delete request, and each callback below dismisses
        // it first.
        showDialog();
        HttpReqManager.getInstance().deviceManagerDeleteDevice(
                speakerInfo.getUserId(), speakerInfo.getMac(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dismissDialog();
                        // An error status comes without a body and counts as failure.
                        if (response.body() == null) {
                            ToastUI.showShort(R.string.device_unbindfailure);
                            return;
                        }
                        try {
                            // The body is read once as a string. A JSON or IO error is only
                            // printed: no toast is shown and the page stays open.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optString returns an empty string when ret is missing, so only an
                            // explicit "0" counts as success. Any other value shows the failure
                            // toast.
                            if (jsonObject.optString("ret").equals("0")) {
                                ToastUI.showShort(R.string.device_unbindsucceed);
                                // Only an owner code of 1 sends bind status 0 to the device. Other
                                // codes skip the notification.
                                if (speakerInfo.getOwner() == 1) {
                                    ///If the user is the owner of the speaker, notify the device that the bound status has changed
                                    SpeakerControlManager.getInstance().appNotifyDeviceBindStatus(speakerInfo.getMac(), 0);
                                }
                                ///Currently selected device
                                String currentDeviceMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
                                ///If the unbound device is the selected one, reset the music info and pause it
                                if (!TextUtils.isEmpty(currentDeviceMac) && currentDeviceMac.equals(speakerInfo.getMac())) {
                                    /// Music info reset
                                    MusicInstance.getInstance().resetMusicInfo();
                                    MusicInfoControlManager.getInstance().notifyChangeToPause(speakerInfo.getMac());
                                }
                                // The order is: drop the local entry, clear the selection if it
                                // was this device, broadcast the unbind, then close this page.
                                SpeakerControlManager.getInstance().removeDeiceByMac(speakerInfo.getMac());/// Delete devices in the local device list

                                // currentDeviceMac was read before the device was removed, so this
                                // compares against the selection at the moment of unbinding.
                                // equals returns false for a null currentDeviceMac.
                                if (speakerInfo.getMac().equals(currentDeviceMac)) {
                                    SpeakerControlManager.getInstance().setSelectDeviceMac("");///Clear the currently selected device
                                }
                                EventBus.getDefault().post(new EventBusMessage(ConstantsMain.DEVICE_UNBIND_SUCCEED));
                                finish();
                            } else {
                                ToastUI.showShort(R.string.device_unbindfailure);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                     // A network failure only hides the progress dialog: no toast is shown and the
                     // page stays open.
                     dismissDialog();
                    }
                });
    }
}
