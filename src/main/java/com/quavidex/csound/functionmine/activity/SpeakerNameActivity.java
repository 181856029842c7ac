/*
 * Lets the user rename a speaker. The current name is shown as the field's hint, and the complete
 * button is enabled only while the field holds text. Confirming checks the name and publishes it
 * over MQTT, then re-reads the speaker info and arms a timeout. A property change carrying the
 * same name while an edit is running cancels the timeout and saves the name over HTTP; success
 * updates the local info, notifies listeners, posts an EventBus message and closes. The isEditing
 * flag is shared by these callbacks and the timeout, and onDestroy removes a pending timeout.
 */
package com.quavidex.csound.functionmine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeType;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.MainThreadHandler;
import com.quavidex.csound.functionmain.utils.ToastUI;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备名称
 */
public class SpeakerNameActivity extends BaseDeviceActivity {

    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.et_speaker_name)
    EditText edSpeakerName;
    /**
     * Holds the name last submitted with the complete button; onDevicePropertyChange compares
     * incoming names against it. It starts as "" so the equals call never meets null.
     */
    private String deviceName = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_speaker_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initEditText();
    }

    @Override
    protected void initSpeaker() {
        // The name goes in as a hint, not as text, so the field starts empty and the complete
        // button stays disabled until the user types.
        edSpeakerName.setHint(speakerInfo.getName());
    }

    @OnClick({R.id.tv_Right, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Right:
                deviceName = edSpeakerName.getText().toString();
                // Also guards against a direct click, since the button is only disabled, not
                // removed.
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUI.showShort(R.string.enter_content_isnotempty);
                    return;
                }
                // The limit is in bytes of the platform default charset, which is UTF-8 on
                // Android. For example, 21 CJK characters take 63 bytes and pass, while 22 take 66
                // and are rejected.
                if (deviceName.getBytes().length > 64) {
                    ToastUI.showShort(R.string.enter_content_too_long);
                    return;
                }
                if (containsEmoji(deviceName)) {
                    ToastUI.showShort(R.string.enter_content_has_special);
                    return;
                }
                // Only a name that passes all three checks is sent; the HTTP save happens later,
                // from onDevicePropertyChange.
                editDeviceNameToMqtt();
                break;
            case R.id.tv_left:
                SpeakerNameActivity.this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * 设备名称经mqtt更新后,再通过http保存
     */
    @Override
    protected void onDevicePropertyChange(String mac, GainWifiDeviceList.ContentBean contentBean) {
        // Only a change that matches the submitted name while an edit is running counts as
        // confirmation; other property updates are ignored. The timeout is removed first so it
        // cannot end the edit or show the failure toast while the HTTP request is in flight.
        if (isEditing && deviceName.equals(contentBean.getName())) {
            MainThreadHandler.getInstance().removeCallbacks(closeDialogRunnable);
            editDeviceNameToHttp();
        }
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.speak_name);
        imgBtnLeft.setVisibility(View.GONE);
        imgBtnRight.setVisibility(View.GONE);
        tvLeft.setText(R.string.edit_cancel);
        tvLeft.setVisibility(View.VISIBLE);
        // Opaque dark gray: the alpha byte is ff.
        tvLeft.setTextColor(0xff222222);
        tvRight.setText(R.string.edit_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(0xff222222);
        // The button starts disabled and half transparent; afterTextChanged toggles both together.
        tvRight.setEnabled(false);
        tvRight.setAlpha(0.5f);
    }

    private void initEditText() {
        edSpeakerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here. Length and character checks wait for the click.
                if (s.toString().length() > 0) {
                    tvRight.setEnabled(true);
                    tvRight.setAlpha(1f);
                } else {
                    tvRight.setEnabled(false);
                    tvRight.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * 编辑设备名称http 结果
     */
    private void editDeviceNameToHttp() {
        String userId = AppUtil.getUserId();
        HttpReqManager.getInstance().deviceManagerEditDeviceName(userId,
                mac, deviceName, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Either HTTP outcome ends the edit. Only ret "0" updates the local info,
                        // notifies listeners and other screens, and closes. Any other ret shows
                        // the server's msg and keeps the screen open; an error status (no body)
                        // or an unreadable reply shows the failure toast.
                        isEditing = false;
                        SpeakerNameActivity.this.dismissDialog();
                        if (response.body() == null) {
                            ToastUI.showShort(R.string.edit_device_name_failure);
                            return;
                        }
                        try {
                            // The body can be read only once; a read error falls into the
                            // IOException branch below.
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optString("ret").equals("0")) {
                                ToastUI.showShort(R.string.device_name_editsuccee);
                                speakerInfo.setName(deviceName);
                                SpeakerControlManager.getInstance().notifyChange(mac, speakerInfo, ChangeType.DEVICE_PROPERTY_CHANGE);
                                EventBus.getDefault().post(new EventBusMessage(ConstantsMain.DEVICEEDITNAME_REQUEST_SUCCEED, deviceName));
                                SpeakerNameActivity.this.finish();
                            } else {
                                ToastUI.showShort(jsonObject.optString("msg"));
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            ToastUI.showShort(R.string.edit_device_name_failure);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure ends the edit and closes the dialog but shows no
                        // toast.
                        isEditing = false;
                        SpeakerNameActivity.this.dismissDialog();
                    }
                });
    }

    /**
     * Set just before the MQTT publish. It is cleared by MQTT failure, by the timeout, or by
     * either HTTP outcome, and it gates onDevicePropertyChange so stray property updates do not
     * trigger a save.
     */
    boolean isEditing = false;

    /**
     * 编辑设备名称 mqtt 结果
     */
    private void editDeviceNameToMqtt() {
        // The dialog stays up through the MQTT round trip and the HTTP save; every path that
        // clears isEditing also dismisses it, unless the activity was destroyed.
        showDialog();
        isEditing = true;
        SpeakerControlManager.getInstance().setSpeakerName(mac, deviceName, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                // After the publish succeeds, the speaker info is requested again (posted with
                // 1000). The timeout posted next (with 5000) fails the edit unless a matching
                // property change removes it first.
                MainThreadHandler.getInstance().post(() -> {
                    SpeakerControlManager.getInstance().getSpeakerInfo(mac);
                }, 1000);
                MainThreadHandler.getInstance().post(closeDialogRunnable, 5000);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // A failed publish ends the edit at once, and no timeout is armed.
                isEditing = false;
                SpeakerNameActivity.this.dismissDialog();
                ToastUI.showShort(R.string.edit_device_name_failure);
            }
        });
    }

    /**
     * Ends an edit that got no matching property change. The flag is cleared before the isDestory
     * check, so a late run still resets the state while skipping the dialog and the toast.
     */
    Runnable closeDialogRunnable = new Runnable() {
        @Override
        public void run() {
            isEditing = false;
            if (isDestory) return;
            dismissDialog();
            ToastUI.showShort(R.string.edit_device_name_failure);
        }
    };

    /**
     * 检测是否有emoji表情
     *
     * @return 含有则返回true
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 units and returns true at the first one isNonEmojiCharacter rejects. An empty
        // string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 unit is tested on its own. For example, a character above U+FFFF such as
            // U+1F600 is stored as the pair D83D DE00, and D83D lies in the surrogate gap, so the
            // string is flagged.
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes the timeout so it does not run against a finished activity.
        MainThreadHandler.getInstance().removeCallbacks(closeDialogRunnable);
        super.onDestroy();
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isNonEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Everything else is rejected:
        // other control characters, surrogate halves (and with them every supplementary
        // character), and FFFE/FFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
