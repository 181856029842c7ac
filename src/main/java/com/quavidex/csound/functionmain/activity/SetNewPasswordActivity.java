/*
 * Lets the user pick a new password for the phone number passed in the register.phonename extra
 * and sends it to the server. Two watchers keep the complete button enabled only while both fields
 * are filled and equal, and onClick checks the same rule again before sending. The password goes
 * out as the result of MD5Utils.encode, not as typed. On success a TypeDialogFragment is shown,
 * and when the user completes it an EventBus message carrying the phone is posted and the screen
 * closes.
 */
package com.quavidex.csound.functionmain.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.http.callback.BaseCallback;
import com.quavidex.csound.functionmain.utils.MD5Utils;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 找回密码(设置新密码)
 */
public class SetNewPasswordActivity extends BaseActivity {

    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.et_password)
    EditText edPassword;
    @BindView(R.id.et_confirm_passowrd)
    EditText edConfirmPassword;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Taken from the register.phonename extra in initData; it is null if that extra is missing,
     * and it is sent as is.
     */
    private String phone;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.set_a_new_password);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
        initUI();
        initData();
    }

    private void initData() {
        phone = getIntent().getStringExtra("register.phonename");
    }

    private void initUI() {
        btnComplete.setEnabled(false);
        // The two watchers mirror each other: each compares its own new text with the other field,
        // so whichever field changed last decides. For example, abc in both fields enables the
        // button, and then typing abcd in either field disables it.
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String edConfirmPasswordStr = edConfirmPassword.getText().toString();
                if (TextUtils.isEmpty(edConfirmPasswordStr) ||
                        TextUtils.isEmpty(s.toString()) ||
                        !edConfirmPasswordStr.equals(s.toString())) {
                    btnComplete.setEnabled(false);
                } else {
                    btnComplete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String edPasswordStr = edPassword.getText().toString();
                if (TextUtils.isEmpty(edPasswordStr) ||
                        TextUtils.isEmpty(s.toString()) ||
                        !edPasswordStr.equals(s.toString())) {
                    btnComplete.setEnabled(false);
                } else {
                    btnComplete.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.btnLeft, R.id.btn_complete})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_complete:
                String password = edPassword.getText().toString();
                String confPassword = edConfirmPassword.getText().toString();
                // Failed checks return without any message.
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                if (TextUtils.isEmpty(confPassword)) {
                    return;
                }
                if (!password.equals(confPassword)) {
                    return;
                }
                // The dialog stays up until one of the callbacks closes it.
                showDialog();
                // Only the encoded password is sent, together with the phone value that initData
                // read.
                HttpReqManager.createService(RequestServices.class)
                        .postResetPwd(phone, MD5Utils.encode(password))
                        .enqueue(getResetPwdCallback());
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码接口回调
     */
    private BaseCallback<ServerRequestResult> getResetPwdCallback() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                dismissDialog();

                // The screen stays open behind the dialog and closes only from the dialog's
                // completion callback.
                TypeDialogFragment fragment = new TypeDialogFragment(2);
                fragment.setListener(new TypeDialogFragment.Listener() {
                    @Override
                    public void onComplete() {
                        // Posts the success event with the phone number read earlier, then
                        // finishes; nothing happens when context is null.
                        if (context != null) {
                            EventBus.getDefault().post(new EventBusMessage("register.succeed", SetNewPasswordActivity.this.phone));
                            finish();
                        }
                    }
                });
                fragment.showDialog(getSupportFragmentManager(), fragment);

            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                // Code -101 shows nothing and other failures show the server text; the dialog is
                // already closed, so the user can try again.
                if (code != -101) {
                    ToastUI.showLong(msg);
                }
            }
        };
    }

}
