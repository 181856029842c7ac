/*
 * The starting intent supplies the phone, the verification code, the mode and the user id. The
 * complete button stays disabled until both password fields hold the same non-empty text. On
 * complete, a progress dialog is shown and the MD5 of the password goes to the bind-phone or the
 * register endpoint. On register success a dialog is shown, then the phone is posted on EventBus
 * and the screen closes. On bind success the user is marked logged in and the main screen opens.
 */
package com.quavidex.csound.functionmain.activity;

import android.content.Intent;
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

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.http.callback.BaseCallback;
import com.quavidex.csound.functionmain.http.callback.StringCallback;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.MD5Utils;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 设置密码：type 0 手机注册，type 1 微信用户绑定手机（绑定后即登录）
 */
public class SetPasswordActivity extends BaseActivity {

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

    private String phone;
    private String checkCode;
    /**
     * 1 selects bind mode. Any other value registers, including the default 0 when the extra is
     * missing.
     */
    private int type;
    private String userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        phone = intent.getStringExtra("register.phonename");
        checkCode = intent.getStringExtra("register.checkcode");
        type = intent.getIntExtra(ConstantsMain.TYPE_REGISTER, 0);
        userId = intent.getStringExtra(ConstantsMain.USER_ID);
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(type == 1 ? R.string.bindphone : R.string.set_password);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
        // Starts disabled because both fields are empty when the screen opens; the watcher turns
        // it on.
        btnComplete.setEnabled(false);
        // One watcher serves both fields, and it reads both EditTexts rather than s, since s is
        // only the field that changed. Example: "abc" and "abc" enables the button; "abc" and "ab"
        // disables it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when both fields hold the same text
                String password = edPassword.getText().toString();
                btnComplete.setEnabled(!TextUtils.isEmpty(password)
                        && password.equals(edConfirmPassword.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edPassword.addTextChangedListener(watcher);
        edConfirmPassword.addTextChangedListener(watcher);
    }

    @OnClick({R.id.btnLeft, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btn_complete:
                String password = edPassword.getText().toString();
                // Repeats the watcher's check at click time, so no request goes out with empty or
                // mismatched passwords whatever the button state.
                if (TextUtils.isEmpty(password) || !password.equals(edConfirmPassword.getText().toString())) {
                    return;
                }
                // Each callback below closes this progress dialog on both success and failure.
                showDialog();
                RequestServices services = HttpReqManager.createService(RequestServices.class);
                // Only the MD5 hash leaves the device. Bind mode also sends userId so the phone is
                // attached to that account.
                if (type == 1) {
                    services.postBindPhone(userId, phone, MD5Utils.encode(password), checkCode)
                            .enqueue(getBindPhoneCallback());
                } else {
                    services.postRegister(phone, MD5Utils.encode(password), checkCode)
                            .enqueue(getRegisterCallback());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册成功：提示后把手机号交给登录界面
     */
    private BaseCallback<ServerRequestResult> getRegisterCallback() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                dismissDialog();
                TypeDialogFragment fragment = new TypeDialogFragment(1);
                fragment.setListener(new TypeDialogFragment.Listener() {
                    @Override
                    public void onComplete() {
                        // The event is posted and the screen finished only while context is
                        // non-null.
                        if (context != null) {
                            // The key "register.succeed" must match the subscriber's check
                            // exactly, and value carries the phone as a String.
                            EventBus.getDefault().post(new EventBusMessage("register.succeed", phone));
                            finish();
                        }
                    }
                });
                fragment.showDialog(getSupportFragmentManager(), fragment);
            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                // Failures other than code -101 show the server's msg as a long toast; -101 only
                // closes the progress dialog.
                if (code != -101) {
                    ToastUI.showLong(msg);
                }
            }
        };
    }

    /**
     * 绑定成功：回复与登录相同，StringCallback 已保存登录信息；进入主界面并关闭登录界面
     */
    private StringCallback getBindPhoneCallback() {
        return new StringCallback() {
            @Override
            public void onSuccess(int ret, Response<ResponseBody> response) {
                dismissDialog();
                SharePreferecnceMainUtils.setLoginStatus(true);
                startActivity(new Intent(context, MainActivity.class));
                // The login screen is closed as well as this one, so back from MainActivity leads
                // to neither.
                CBoosterApplication.getInstance().finishActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onFail(int ret, String msg) {
                dismissDialog();
                if (ret != -101) {
                    ToastUI.showLong(msg);
                }
            }
        };
    }
}
