/*
 * Collects an account entry for sharing and hands it back to the caller. The done action starts
 * disabled and half transparent, and a text watcher enables it whenever the field holds text. Done
 * returns the text under DEVICESHARE_ADDPEOPLE_MOBILE with RESULT_OK. Cancel only finishes, so the
 * caller gets the default cancelled result.
 */
package com.quavidex.csound.functionmine.activity;

import android.content.Intent;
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
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;

public class AddShareActivity extends BaseActivity {


    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.et_share_account)
    EditText etShareAccount;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_share;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initEditText();
    }

    @OnClick({R.id.tv_Right, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_Right:
                // The text is used as typed; a field holding only spaces is not empty and is
                // returned.
                String shareAccount = etShareAccount.getText().toString();
                // Repeats the watcher's rule at click time: empty text shows a toast and leaves
                // the screen open.
                if (TextUtils.isEmpty(shareAccount)) {
                    ToastUI.showShort(R.string.enter_content_isnotempty);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(ConstantsMain.DEVICESHARE_ADDPEOPLE_MOBILE, shareAccount);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.add_share);
        imgBtnLeft.setVisibility(View.GONE);
        imgBtnRight.setVisibility(View.GONE);
        tvLeft.setText(R.string.edit_cancel);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setTextColor(0xff222222);
        tvRight.setText(R.string.edit_complete);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(0xff222222);
        // The watcher only runs after a change, so the starting disabled state has to be set here.
        tvRight.setEnabled(false);
        tvRight.setAlpha(0.5f);
    }

    private void initEditText() {
        etShareAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length above zero enables done at full opacity. Clearing the field disables
                // it again at 0.5 alpha.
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
}
