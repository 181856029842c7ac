/*
 * Shows the about screen: a title bar with a back button and three rows that open other screens.
 * onCreate lets the base class set up the layout named by getContentView, then styles the title.
 * Taps on the back button and on the rows all reach onViewClicked, which either finishes the
 * screen or starts a new activity.
 */
package com.quavidex.csound.functionmine.activity;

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
import com.quavidex.csound.functionmain.utils.ConstantsMain;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle reads the bound view fields, so it has to run after super.onCreate.
        initTitle();
    }

    private void initTitle() {
        // In immersive mode the title bar gets top padding equal to the value
        // AppUtil.getStatusBarHeight returns. Without it the title would sit under the status bar
        // area.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        btnLeft.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.mine_about_quavidex);
    }

    /**
     * One handler serves all four ids; the switch on view.getId() picks the action, and any other
     * id does nothing.
     */
    @OnClick({R.id.btnLeft, R.id.ll_privacy, R.id.ll_problemfeedback, R.id.ll_user})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ll_problemfeedback:
                startActivity(new Intent(this, ProblemFeedbackActivity.class));
                break;
            // The user and privacy rows open the same SkillsActivity and differ only in the
            // SHARE_URL_TYPE extra: 0 for the user row, 1 for the privacy row.
            case R.id.ll_user:
                intent = new Intent(context, SkillsActivity.class);
                intent.putExtra(ConstantsMain.SHARE_URL_TYPE, 0);
                startActivity(intent);
                break;
            case R.id.ll_privacy:
                intent = new Intent(context, SkillsActivity.class);
                intent.putExtra(ConstantsMain.SHARE_URL_TYPE, 1);
                startActivity(intent);
                break;
        }
    }

}
