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
import com.quavidex.csound.functionmain.activity.LoginActivity;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmine.dialog.LoginOutDialogFragment;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;

/**
 * Settings of the Mine tab: rows that open About, the help page and the new-product page, and a
 * log-out button that asks first through LoginOutDialogFragment.
 */
public class MineSettingActivity extends BaseActivity implements LoginOutDialogFragment.LoginOutListener {

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        btnLeft.setImageResource(R.mipmap.back);
        tvTitle.setText(R.string.mine_setting);
    }

    @OnClick({R.id.btnLeft, R.id.ll_about, R.id.ll_help, R.id.ll_newproduct, R.id.btn_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_help:
                // SkillsActivity type 3 is the help manual, type 2 the new-product page.
                startSkills(3);
                break;
            case R.id.ll_newproduct:
                startSkills(2);
                break;
            case R.id.btn_login_out:
                LoginOutDialogFragment dialogFragment = new LoginOutDialogFragment(getString(R.string.dialog_loginout_tip));
                dialogFragment.showDialog(getSupportFragmentManager(), dialogFragment);
                break;
        }
    }

    private void startSkills(int type) {
        Intent intent = new Intent(this, SkillsActivity.class);
        intent.putExtra(ConstantsMain.SHARE_URL_TYPE, type);
        startActivity(intent);
    }

    /**
     * Log out: the login flag and the stored login are cleared, and the login screen opens in a
     * new task, which closes MainActivity (and with it the MQTT connection).
     */
    @Override
    public void onLoginOutComplete() {
        SharePreferecnceMainUtils.setLoginStatus(false);
        SharePreferecnceUtils.setLoginInfo(null);
        SharePreferecnceUtils.setShareImgurl("");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
