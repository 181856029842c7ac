/*
 * Shows a fixed explanation page behind a title bar with a back button. The bound fields are used
 * right after super.onCreate, so they must be bound by then; the title text is set from a string
 * resource, and the back button closes the screen.
 */
package com.quavidex.csound.functionmine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.utils.AppUtil;

/**
 * Explains how local music reaches a speaker: the phone serves its songs, so phone and speaker
 * must be on the same Wi-Fi.
 */
public class LocalMusicSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Callers open the screen with just a context, without building the intent themselves.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LocalMusicSettingActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_local_music_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In immersive mode the title bar sits under the status bar, so its top padding is set to
        // the status-bar height to push the content below it.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        btnLeft.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.localmusic_explanation);
    }

    /**
     * The back button is the only click target here, so the view argument is not inspected.
     */
    @OnClick(R.id.btnLeft)
    public void onViewClicked(View view) {
        finish();
    }
}
