/*
 * Shows a Wi-Fi speaker's SSID, IP, MAC and firmware and runs its firmware upgrade. onCreate reads
 * an OtaStatus extra and asks SpeakerControlManager for the speaker info and OTA status. The
 * replies come back through the base-class callbacks onDevicePropertyChange and reportOtaStatus,
 * which refresh the labels and the "new" marker. When the marker is visible, tapping the firmware
 * row opens a confirm dialog, and startOta either shows progress or sends a start command. A
 * runnable posted with a five-minute delay shows a failure dialog unless a success report cancels
 * it first.
 */
package com.quavidex.csound.functionmine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.OtaStatus;
import com.quavidex.csound.functionmain.utils.MainThreadHandler;
import com.quavidex.csound.functionmine.dialog.UpgradeDialogFragment;
import com.quavidex.csound.functionmine.dialog.UpgradeFailedDialogFragment;
import com.quavidex.csound.functionmine.dialog.UpgradeSuccessDialogFragment;
import com.quavidex.csound.functionmine.dialog.UpgradingDialogFragment;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class SpeakerInfoActivity extends BaseDeviceActivity {
    private static final String TAG = "SpeakerInfoActivity";
    private static final String EXTRA_OTA_STATUS = "EXTRA_OTA_STATUS";
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.tv_devicemac)
    TextView tvDeviceMac;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_firmware)
    TextView tvFirmware;
    @BindView(R.id.tv_new)
    TextView tvNew;

    private OtaStatus otaStatus;
    private UpgradeDialogFragment upgradeDialog;
    private UpgradingDialogFragment upgradingDialog;
    /**
     * One runnable is used both as the upgrade timeout and as the immediate failure report, so a
     * single removeCallbacks cancels both. It returns early once the activity is destroyed and
     * closes the progress dialog before showing the failure dialog.
     */
    private Runnable showFailedRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestory) {
                return;
            }
            if (upgradingDialog != null && upgradingDialog.getDialog() != null && upgradingDialog.getDialog().isShowing()) {
                upgradingDialog.dismissAllowingStateLoss();
                upgradingDialog = null;
            }
            UpgradeFailedDialogFragment dialog = new UpgradeFailedDialogFragment();
            dialog.showDialog(getSupportFragmentManager(), dialog);
        }
    };

    public static void startActivity(Context context, String deviceMac, OtaStatus otaStatus) {
        Intent intent = new Intent(context, SpeakerInfoActivity.class);
        intent.putExtra("EXTRA_MAC", deviceMac);
        // The OtaStatus travels as a Serializable extra and is read back in onCreate.
        intent.putExtra(EXTRA_OTA_STATUS, otaStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_speaker_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otaStatus = (OtaStatus) getIntent().getSerializableExtra(EXTRA_OTA_STATUS);
        initTitle();
        // These calls only send the requests; the answers arrive later in onDevicePropertyChange
        // and reportOtaStatus.
        SpeakerControlManager.getInstance().getSpeakerInfo(mac);
        SpeakerControlManager.getInstance().getOtaStatus(mac);
        // The marker shows for any state other than 0 and 4, so a status of 1, 2 or 3 passed in at
        // start already flags firmware work.
        if (otaStatus != null && otaStatus.getState() != 0 && otaStatus.getState() != 4) {
            tvNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initSpeaker() {
        // Reads the speakerInfo field, which onDevicePropertyChange replaces before calling here.
        tvSsid.setText(getString(R.string.ssid, speakerInfo.getSsid()));
        tvIp.setText(getString(R.string.ip, speakerInfo.getIp()));
        tvDeviceMac.setText(getString(R.string.mac, speakerInfo.getMac()));
        tvFirmware.setText(speakerInfo.getFirmware());
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.speaker_info);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
    }

    @OnClick({R.id.btnLeft, R.id.lay_firmware})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.lay_firmware:
                // The upgrade dialog opens only while the "new" marker is visible; otherwise
                // tapping the row does nothing.
                if (tvNew.getVisibility() == View.VISIBLE) {
                    showUpgradeDialog();
                }
                break;

        }
    }

    @Override
    protected void onDevicePropertyChange(String mac, GainWifiDeviceList.ContentBean contentBean) {
        speakerInfo = contentBean;
        initSpeaker();
    }

    @Override
    protected void onDeviceStateChange(String mac, GainWifiDeviceList.ContentBean contentBean) {

    }

    @Override
    protected void reportOtaStatus(String mac, OtaStatus otaStatus) {
        // The latest status is stored first so that a later startOta checks the current state.
        this.otaStatus = otaStatus;
        // States 2 and 3 leave the marker as it is, and values outside 0..4 match no case and
        // change nothing.
        switch (otaStatus.getState()) {
            case 0://no update
                tvNew.setVisibility(View.GONE);
                break;
            case 1:
                tvNew.setVisibility(View.VISIBLE);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4://success
                tvNew.setVisibility(View.GONE);
                showSuccessDialog();
                break;
        }
    }

    private void showUpgradeDialog() {
        upgradeDialog = new UpgradeDialogFragment(new UpgradeDialogFragment.FirmwareUpgradeListener() {
            @Override
            public void onStartUpgrade() {
                startOta();
                // The listener drops its dialog reference once the upgrade has been started.
                upgradeDialog = null;
            }
        });
        upgradeDialog.showDialog(getSupportFragmentManager(), upgradeDialog);
    }

    private void startOta() {
        // In states 2 and 3 no new start command is sent; only the progress dialog and its timeout
        // are shown.
        if (otaStatus.getState() == 2 || otaStatus.getState() == 3) {
            showUpgradingDialog();
        } else {
            SpeakerControlManager.getInstance().startOta(mac, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    if (isDestory) {
                        return;
                    }
                    showUpgradingDialog();
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Log.e(TAG, "startOta onFailure: " + throwable.getMessage());
                    // The failure runnable is posted through the main-thread handler, so the
                    // dialog is shown on the main thread.
                    MainThreadHandler.getInstance().post(showFailedRunnable);
                }
            });
        }
    }

    private void showUpgradingDialog() {
        upgradingDialog = new UpgradingDialogFragment();
        upgradingDialog.showDialog(getSupportFragmentManager(), upgradingDialog);
        // The delay is 5 * 60 * 1000 = 300000 ms; if no state-4 report arrives by then, the
        // failure dialog appears.
        MainThreadHandler.getInstance().post(showFailedRunnable, 5 * 60 * 1000L);
    }

    private void showSuccessDialog() {
        // The pending timeout is cancelled first so that a failure dialog cannot follow the
        // success dialog.
        MainThreadHandler.getInstance().removeCallbacks(showFailedRunnable);
        if (upgradeDialog != null && upgradeDialog.getDialog() != null && upgradeDialog.getDialog().isShowing()) {
            upgradeDialog.dismissAllowingStateLoss();
            upgradeDialog = null;
        }
        if (upgradingDialog != null && upgradingDialog.getDialog() != null && upgradingDialog.getDialog().isShowing()) {
            upgradingDialog.dismissAllowingStateLoss();
            upgradingDialog = null;
        }
        UpgradeSuccessDialogFragment dialog = new UpgradeSuccessDialogFragment();
        dialog.showDialog(getSupportFragmentManager(), dialog);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending failure runnable so it cannot fire after the activity is gone.
        MainThreadHandler.getInstance().removeCallbacks(showFailedRunnable);
        super.onDestroy();
    }
}
