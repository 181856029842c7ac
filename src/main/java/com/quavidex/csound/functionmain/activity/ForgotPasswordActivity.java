/*
 * Drives the password-recovery screen: the user enters an account number, asks for a verification
 * code, types it, and once the server verifies it the screen opens SetNewPasswordActivity with
 * that account and closes. Two text watchers gate the buttons using shared flags. isStart is set
 * while a 60-second CountDownTimer ticks and keeps the send-code label disabled.
 * isGainCheckCodeSucceed is set by the send-code callback and must be true before Next can be
 * enabled. The timer is cancelled in onDestroy.
 */
package com.quavidex.csound.functionmain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.http.callback.BaseCallback;
import com.quavidex.csound.functionmain.utils.ToastUI;

import retrofit2.Response;

/**
 * 找回密码界面
 */
public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ed_account_number)
    EditText edAccountNumber;
    @BindView(R.id.et_captcha)
    EditText edCaptcha;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Live only between startCountDown and onFinish or onDestroy; onFinish clears it, so onDestroy
     * does not cancel a timer that has already ended.
     */
    private CountDownTimer timer;

    /**
     * True while the countdown is ticking; the account watcher reads it so that typing cannot
     * re-enable the send-code label mid-countdown.
     */
    private boolean isStart = false;
    /**
     * Becomes true after the first successful send-code reply and is never reset on this screen,
     * so later edits to the code field can enable Next without a new code being requested.
     */
    private boolean isGainCheckCodeSucceed = false;

    @Override protected int getContentView() {
        // The view ids bound above are looked up in this layout.
        return R.layout.activity_phone_register;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.retrieve_password);
        btnLeft.setImageResource(R.mipmap.ic_back);

        // Both actions start disabled until the text watchers, the send-code callback or the
        // timer's onFinish enable them.
        tvSendCaptcha.setEnabled(false);
        btnNext.setEnabled(false);

        edAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send-code is allowed only for a non-empty account while no countdown runs; for
                // example, typing while 42 seconds remain leaves it disabled.
                if (s.length() == 0 || isStart) {
                    tvSendCaptcha.setEnabled(false);
                } else {
                    tvSendCaptcha.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next needs all three: a code was sent successfully, the code field has text, and
                // the account field has text. Only edits to the code field re-run this check; the
                // click handler re-checks both fields before sending.
                if (isGainCheckCodeSucceed && s.length() != 0 && edAccountNumber.getText()
                        .length() != 0) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({ R.id.btnLeft, R.id.btn_next, R.id.tv_send_captcha }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send_captcha:
                // onFinish re-enables the label whatever the account field holds, so an empty
                // account is checked again here.
                final String num = edAccountNumber.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    ToastUI.showShort(R.string.mobile_phone_number);
                    return;
                }
                // The countdown starts before the request is queued, so it runs for the full 60
                // seconds whether the reply succeeds or fails.
                startCountDown();
                // The account number is posted together with the fixed argument 2;
                // getGainCheckCodeCallback handles the reply.
                HttpReqManager.createService(RequestServices.class)
                        .postGainCheckCode(num, 2)
.enqueue(getGainCheckCodeCallback());
                break;

            case R.id.btn_next:
                final String name = edAccountNumber.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUI.showShort(R.string.mobile_phone_number);
                    return;
                }
                String captcha = edCaptcha.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    ToastUI.showShort(R.string.please_enter_verification_code);
                    return;
                }
                // The progress dialog shown here is dismissed by both branches of
                // getVerifyCheckCodeCallback.
                showDialog();
                HttpReqManager.createService(RequestServices.class)
                        .postVerifyCheckCode(name, captcha)
                        .enqueue(getVerifyCheckCodeCallback());
                break;
        }
    }

    /**
     * 免费获取验证码
     */
    private BaseCallback<ServerRequestResult> getGainCheckCodeCallback() {
        // A fresh callback per request; it keeps no state of its own and works through the
        // activity's fields.
        return new BaseCallback<ServerRequestResult>() {

            @Override
            public void onSuccess(int statusCode, Response<ServerRequestResult> response) {
                ToastUI.showShort(R.string.register_check_code_succ);
                // Records the success so the code watcher may enable Next; if the code was typed
                // before this reply arrived, no further text change fires, so Next is enabled here
                // instead.
                isGainCheckCodeSucceed = true;
                if (edCaptcha.length() != 0) {
                    btnNext.setEnabled(true);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Errors with code -101 pass without a toast; any other error shows the server
                // message.
                if (errCode != -101)
                    ToastUI.showLong(errMsg);
            }
        };
    }

    /**
     * 计时器
     */
    private void startCountDown() {
        // The label is disabled at once here, while isStart only becomes true from onTick.
        tvSendCaptcha.setEnabled(false);
        // 60 000 ms in total, with a tick every 1 000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isDestory comes from BaseActivity; a tick after destruction returns without
                // touching views.
                if (isDestory) {
                    return;
                }
                // Whole seconds left, truncated: 59 400 ms remaining shows 59.
                int time = (int) (millisUntilFinished / 1000);
                tvSendCaptcha.setText(getString(R.string.countdown, time));
                isStart = true;
            }

            @Override
            public void onFinish() {
                if (isDestory) {
                    return;
                }
                // Cleared so that onDestroy finds no timer left to cancel.
                timer = null;
                tvSendCaptcha.setEnabled(true);
                tvSendCaptcha.setText(R.string.send_the_verification_code);
                isStart = false;
            }
        };
        timer.start();
    }

    /**
     * 校验验证码
     */
    private BaseCallback<ServerRequestResult> getVerifyCheckCodeCallback() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int statusCode, Response<ServerRequestResult> response) {
                //请求成功
                dismissDialog();
                // The account number is read from the field again at reply time and passed under
                // the key "register.phonename".
                Intent intent = new Intent(context, SetNewPasswordActivity.class);
                intent.putExtra("register.phonename",edAccountNumber.getText().toString());
                startActivity(intent);
                // finish removes this screen, so going back from the new-password screen skips it.
                finish();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                //请求失败
                if (errCode != -101)
                ToastUI.showLong(errMsg);
                // Dismissed on every failure, including the silent -101 case.
                dismissDialog();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish once the activity is being destroyed.
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
