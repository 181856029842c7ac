/*
 * Drives a two-step phone flow, either signing up or binding a phone depending on the
 * TYPE_REGISTER extra. The user types a number and asks the server for a code, then types the
 * code, and the server checks it before SetPasswordActivity opens. Two text watchers and two
 * request callbacks share isGainCheckCodeSucceed and isStart to decide when the send and next
 * controls are enabled. Sending a code starts a handler-driven countdown that keeps the send
 * control disabled until it ends, and onDestroy drops any pending tick.
 */
package com.quavidex.csound.functionmain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.ToastUI;

import retrofit2.Response;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.ed_account_number)
    EditText edAccountNumber;
    @BindView(R.id.et_captcha)
    EditText edCaptcha;
    @BindView(R.id.tv_send_captcha)
    TextView tvSendCaptcha;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Set only by a successful code request and never cleared, so once true it stays true for the
     * life of the screen; the next button needs it.
     */
    private boolean isGainCheckCodeSucceed;
    /**
     * True while the countdown is showing numbers; the account watcher reads it so typing cannot
     * re-enable the send control mid-countdown.
     */
    private boolean isStart = false;
    /**
     * Seconds left in the countdown; startCountDown resets it to 60 and each tick lowers it before
     * showing it.
     */
    private int count = 60;

    /**
     * 注册:0手机注册，1绑定手机
     */
    private int type;
    /**
     * Read from the USER_ID extra and passed on unchanged to SetPasswordActivity; it is null if
     * that extra is absent.
     */
    private String userId = "";
    /**
     * Code kind sent with the request, chosen from type in onClick: type 0 gives 1, type 1 gives
     * 3, and any other type leaves the previous value, initially 0.
     */
    int codeType = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, the sign-up case; the title set in initUI is only
        // replaced for type 1.
        type = intent.getIntExtra(ConstantsMain.TYPE_REGISTER, 0);
        userId = intent.getStringExtra(ConstantsMain.USER_ID);
        switch (type) {
            case 0:
                tvTitle.setText(R.string.register);
                break;
            case 1:
                tvTitle.setText(R.string.bindphone);
                break;
            default:
                break;
        }
    }

    private void initUI() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.register);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
        // Both controls start disabled; the watchers below and the code-request callback are the
        // only places that turn them on.
        tvSendCaptcha.setEnabled(false);
        btnNext.setEnabled(false);

        edAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send stays off for an empty number or while a countdown runs.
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
                // Next needs a successful code request and both fields filled, but this check runs
                // only when the code field changes, so editing the number alone does not
                // re-evaluate it.
                if (isGainCheckCodeSucceed
                        && s.length() != 0
                        && edAccountNumber.getText().length() != 0) {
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

    @OnClick({R.id.btnLeft, R.id.tv_send_captcha, R.id.btn_next})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_send_captcha:
                String nameStr = edAccountNumber.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUI.showShort(R.string.mobile_phone_number);
                    return;
                }
                switch (type) {
                    case 0:
                        codeType = 1;
                        break;
                    case 1:
                        codeType = 3;
                        break;
                    default:
                        break;
                }
                // The countdown starts as the request is queued, whatever its outcome, so a failed
                // request still leaves the send control locked until the countdown ends.
                startCountDown();
                HttpReqManager.createService(RequestServices.class)
                        .postGainCheckCode(nameStr, codeType)
                        .enqueue(getGainCheckCodeCallback());
                break;
            case R.id.btn_next:
                String nameStr_next = edAccountNumber.getText().toString();
                if (TextUtils.isEmpty(nameStr_next)) {
                    ToastUI.showShort(R.string.mobile_phone_number);
                    return;
                }
                String captcha = edCaptcha.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    ToastUI.showShort(R.string.please_enter_verification_code);
                    return;
                }

                // The progress dialog stays up until one of the verify callbacks dismisses it.
                showDialog();
                HttpReqManager.createService(RequestServices.class)
                        .postVerifyCheckCode(nameStr_next, captcha)
                        .enqueue(getVerifyCheckCodeCallback());
                break;
            default:
                break;
        }
    }

    private BaseCallback<ServerRequestResult> getGainCheckCodeCallback() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                // Enables next at once if a code was already typed, since the captcha watcher
                // would otherwise wait for the next edit.
                ToastUI.showShort(R.string.register_check_code_succ);
                isGainCheckCodeSucceed = true;
                if (edCaptcha.length() != 0) {
                    btnNext.setEnabled(true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Code -101 is passed over silently; any other failure shows the server message.
                if (code != -101) {
                    ToastUI.showLong(msg);
                }
            }
        };
    }

    /**
     * 校验验证码是否正确
     */
    private BaseCallback<ServerRequestResult> getVerifyCheckCodeCallback() {
        return new BaseCallback<ServerRequestResult>() {
            @Override
            public void onSuccess(int code, Response<ServerRequestResult> response) {
                dismissDialog();
                // Hands the number, typed code, flow type and user id to the password screen, then
                // finishes so going back does not return here.
                Intent intent = new Intent(context, SetPasswordActivity.class);
                intent.putExtra("register.phonename", edAccountNumber.getText().toString());
                intent.putExtra("register.checkcode", edCaptcha.getText().toString());
                intent.putExtra(ConstantsMain.TYPE_REGISTER, type);
                intent.putExtra(ConstantsMain.USER_ID, userId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike the code-request callback, this failure path also closes the progress
                // dialog, so the user can try again.
                if (code != -101) {
                    ToastUI.showLong(msg);
                }
                dismissDialog();
            }
        };
    }

    private void startCountDown() {
        tvSendCaptcha.setEnabled(false);
        // Posting with no delay runs the first tick on a later pass of the message loop, which
        // lowers 60 to 59 and shows it.
        count = 60;
        mHandler.postDelayed(mRunnable, 0);
    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing first means the ticks at 0 s, 1 s and so on show 59 down to 1, and the
            // tick at about 59 s reaches 0 and restores the send text and enabled state.
            count--;
            if (count > 0) {
                LogPrint.e("millisUntilFinished==" + count);
                LogPrint.e("isDestory==" + isDestory);
                // Returning without reposting ends the chain once isDestory is set, so no view is
                // touched after teardown.
                if (isDestory) {
                    return;
                }
                tvSendCaptcha.setText(getString(R.string.countdown, count));
                isStart = true;
                mHandler.postDelayed(this, 1000);
            } else {
                LogPrint.e("onFinish==");
                if (isDestory) {
                    return;
                }
                tvSendCaptcha.setEnabled(true);
                tvSendCaptcha.setText(R.string.send_the_verification_code);
                isStart = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable cannot run after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
