/*
 * Shows the first step of adding a device: a subclass supplies the instruction text and the next
 * screen's class. Next first makes sure the fine location permission is granted, since BLE and
 * Wi-Fi scans need it, either straight away or through the permission dialog's result. It then
 * opens nextStep() and closes this screen.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.utils.AppUtil;

/**
 * First screen of adding a device: how to put the device in config mode. Next asks for the
 * location permission that BLE and Wi-Fi scans need, then opens nextStep().
 */
public abstract class AbstractDescriptionActivity extends BaseActivity {

    /**
     * Request code that matches the dialog's result in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1001;

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView ivBack;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    @Override
    protected int getContentView() {
        return R.layout.activity_ble_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In immersive mode the title bar is pushed below the status bar by its height.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvTitle.setText(R.string.connected_devices);
        ivBack.setImageResource(R.mipmap.ic_back);
        tvDescription.setText(getDeviceKeyDescriptionText());
    }

    @OnClick({R.id.btnLeft, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_next:
                // Runtime permissions only exist from Android M on; older releases grant it at
                // install and go straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The answer comes back in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                } else {
                    toNextStep();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result leaves the user on this screen.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toNextStep();
        }
    }

    private void toNextStep() {
        startActivity(new Intent(this, nextStep()));
        // This screen is finished so that Back from the next step does not return here.
        finish();
    }

    /**
     * Text telling the user how to put the device into config mode.
     */
    protected abstract String getDeviceKeyDescriptionText();

    protected abstract Class<?> nextStep();
}
