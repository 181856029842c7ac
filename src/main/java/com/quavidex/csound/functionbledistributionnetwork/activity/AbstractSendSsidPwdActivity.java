/*
 * Runs the progress screen while a subclass sends Wi-Fi credentials to a device. onCreate reads
 * the SSID, password and BLE MAC from the intent, calls the subclass's sendSsidPsd, then starts a
 * circular progress animation that serves as a timeout. Subclasses report back through onSuccess
 * or onFail. Both stop the animation on the UI thread and end in startActivity(boolean), which
 * either binds the device and saves the password or opens the subclass's fail() screen, then
 * finishes. The isResume flag decides whether success first shows a dialog.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.widget.CircleProgressBar;
import com.quavidex.csound.functionmine.dialog.RegisterSucceedDialogFragment;

public abstract class AbstractSendSsidPwdActivity extends BaseActivity {


    @BindView(R.id.circleSeekBar)
    CircleProgressBar circleProgressBar;
    @BindView(R.id.tv_value)
    TextView tvValue;

    /**
     * mWifiName, mWifiPassword and bleMac come from intent extras. deviceMac and deviceName are
     * never assigned here, so they stay null unless a subclass sets them before success.
     */
    protected String mWifiName, mWifiPassword, deviceMac, deviceName, bleMac;
    /**
     * True between onResume and onStop. onSuccess uses it to show the success dialog only while
     * the screen is in the foreground.
     */
    private boolean isResume = false;
    /**
     * Used as the progress maximum, so the progress value is already a percentage.
     */
    protected final static int CONFIG_TIME = 100;

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView ivBack;
    @BindView(R.id.tv_connecting_title)
    TextView tvConnectingTitle;
    @BindView(R.id.tv_connecting_content)
    TextView tvConnectingContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_connecting_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGetIntent();
        initProgress();
        initTitle();
    }

    @OnClick(R.id.btnLeft)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void initTitle() {
        if (isImmersive) {
            // In immersive mode the title bar is padded by the status bar height so it is not
            // drawn under it.
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvTitle.setText(R.string.connected_devices);
        ivBack.setImageResource(R.mipmap.ic_back);
    }

    private void initGetIntent() {
        Intent intent = getIntent();
        mWifiName = intent.getStringExtra("wifi_name");
        mWifiPassword = intent.getStringExtra("wifi_password");
        bleMac = intent.getStringExtra("INTENT_BLE_MAC");

        tvConnectingTitle.setText(R.string.ble_phoneanddevicenearly);
        tvConnectingContent.setText(R.string.bk_connecting_content);

        sendSsidPsd();
    }

    private void initProgress() {
        circleProgressBar.startAnimation();
        circleProgressBar.setMax(CONFIG_TIME);
        circleProgressBar.setProgress(0);
        circleProgressBar.setOnSeekBarChangeListener(new CircleProgressBar.OnCircleSeekBarChangeListener() {

            @Override
            public void onProgressChanged(CircleProgressBar seekBar, int progress) {
                if (isDestory) {
                    return;
                }
                // With a maximum of 100, progress 37 is shown as "37%".
                tvValue.setText(progress + "%");
            }

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if (isDestory) {
                    return;
                }
                // If the animation runs to its end without onSuccess or onFail cancelling it
                // first, the attempt counts as a timeout and is handled as a failure.
                onFail();
            }

            @Override
            public void onAnimationCancel() {

            }
        });
    }

    /**
     * Subclasses send the credentials here and must later call onSuccess or onFail.
     */
    protected abstract void sendSsidPsd();

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * Overload of Activity.startActivity. On success it requests the device binding and saves the
     * password keyed by SSID, so the selection screen can refill it later. On failure it opens the
     * class returned by fail(). Both paths finish this activity.
     */
    protected void startActivity(boolean isConnect) {

        LogPrint.e("mWifiName==" + mWifiName);
        LogPrint.e("deviceMac==" + deviceMac);
        LogPrint.e("deviceName==" + deviceName);
        if (isConnect) {
            HttpReqManager.getInstance().deviceBind(deviceMac, deviceName);
            SharePreferecnceMainUtils.setWifiPwd(mWifiName, mWifiPassword);
        } else {
            startActivity(new Intent(context, fail()));
        }
        finish();
    }

    protected void onSuccess() {
        // Posted to the UI thread, so subclasses may call it from a callback thread.
        runOnUiThread(() -> {
            cancelAnimation();
            if (isResume) {
                showSuccessFragmentDialog();
            } else {
                // In the background no dialog is shown and the flow completes directly.
                startActivity(true);
            }

        });
    }

    protected void onFail() {
        runOnUiThread(() -> {
            cancelAnimation();
            startActivity(false);
        });
    }

    private void cancelAnimation() {
        if (null != circleProgressBar) {
            circleProgressBar.cancelAnimation();
        }
    }

    private void showSuccessFragmentDialog() {
        RegisterSucceedDialogFragment registerSucceedDialogFragment = new RegisterSucceedDialogFragment();
        registerSucceedDialogFragment.setTextView(R.string.connection_succeeded);
        // The dialog's listener completes the success flow through startActivity(true).
        registerSucceedDialogFragment.setListener(() -> startActivity(true));
        registerSucceedDialogFragment.showDialog(getSupportFragmentManager(), registerSucceedDialogFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAnimation();
        finish();
    }

    /**
     * Activity class opened when configuration fails.
     */
    protected abstract Class<?> fail();

}
