/*
 * Base screen for a failed network setup over BLE: it shows the fail layout with a title and a
 * back icon, and handles two buttons. Back only closes the screen. Retry starts the activity class
 * a subclass returns from retry(), then closes this screen, so the fail page does not stay on the
 * back stack. Subclasses supply only retry().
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
import com.quavidex.csound.functionmain.utils.AppUtil;

/**
 * 配网失败: retry opens retry() again, back closes the flow.
 */
public abstract class AbstractFailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageView ivBack;

    @Override
    protected int getContentView() {
        return R.layout.activity_ble_fail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isImmersive is set, the title bar is padded down by the status bar height so its
        // contents sit below the status bar.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        tvTitle.setText(R.string.connected_devices);
        ivBack.setImageResource(R.mipmap.ic_back);
    }

    @OnClick({R.id.btnLeft, R.id.btn_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_retry:
                startActivity(new Intent(this, retry()));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Must return an Activity class, since it is started with an explicit Intent; it is called
     * again on every retry click.
     */
    protected abstract Class<?> retry();
}
