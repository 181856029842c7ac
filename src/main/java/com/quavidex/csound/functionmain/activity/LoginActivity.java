/*
 * Runs the login screen, which has two paths into MainActivity: account and password posted to the
 * server, or a WeChat authorization. The account path checks input and network, posts the encoded
 * password, and on success stores the login flag and leaves. The WeChat path sends an
 * authorization request, and getEventBus handles the WeChat actions. A success code goes to WeChat
 * with mHandler, whose messages carry an access token, then user info whose union id, nickname and
 * avatar are posted as a third-party login. A stored login flag skips this screen entirely.
 */
package com.quavidex.csound.functionmain.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.ServerContent;
import com.quavidex.csound.functionmain.bean.ServerRequestResult;
import com.quavidex.csound.functionmain.bean.WechatAccessToken;
import com.quavidex.csound.functionmain.bean.WechatInfo;
import com.quavidex.csound.functionmain.http.HttpReqManager;
import com.quavidex.csound.functionmain.http.RequestServices;
import com.quavidex.csound.functionmain.http.WeChat;
import com.quavidex.csound.functionmain.http.callback.StringCallback;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.MD5Utils;
import com.quavidex.csound.functionmain.utils.SharePreferecnceMainUtils;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmusic.localmusic.sql.SharePreferecnceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.roobo.sdk.AppConfig;
import com.roobo.sdk.account.AccountManager;
import com.roobo.sdk.account.LoginManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Both managers are created in onCreate; the account manager is then given the app id string.
     */
    private LoginManager mLoginManager;
    private AccountManager mAccountManager;

    @BindView(R.id.account_number)
    EditText edAccountNumber;
    @BindView(R.id.password)
    EditText edPassword;
    @BindView(R.id.cb_password)
    CheckBox cbPassword;
    @BindView(R.id.login)
    Button btnLogin;

    /**
     * Registered in onCreate, then used to check that WeChat is installed and to send the
     * authorization request.
     */
    private IWXAPI api;

    /**
     * Message codes for mHandler: the four WeChat ones mark the token and user-info steps, and the
     * four login ones are outcomes that end the attempt with a toast.
     */
    private static final int MSG_WECHAT_ACCESS_TOKEN_SUCC = 40020;
    private static final int MSG_WECHAT_ACCESS_TOKEN_FAIL = 40021;
    private static final int MSG_WECHAT_INFO_SUCC = 40022;
    private static final int MSG_WECHAT_INFO_FAIL = 40023;
    private static final int MSG_LOGIN_CANCEL = 10103;
    private static final int MSG_LOGIN_UNSUPPORT = 10104;
    private static final int MSG_LOGIN_DENIED = 10105;
    private static final int MSG_LOGIN_FAILED = 10106;

    /**
     * A message's payload, when it has one, is a Serializable stored under the key "result" in its
     * data bundle.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (context == null) {
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case MSG_WECHAT_ACCESS_TOKEN_SUCC:
                    LogPrint.i("MSG_WECHAT_ACCESS_TOKEN_SUCC");
                    WechatAccessToken accessToken =
                            (WechatAccessToken) data.getSerializable("result");
                    // Passes this handler on for the user-info step, just as getEventBus passes
                    // mHandler for the token step.
                    new WeChat(this).getInfo(accessToken);
                    break;
                case MSG_WECHAT_ACCESS_TOKEN_FAIL:
                    LogPrint.i("MSG_WECHAT_ACCESS_TOKEN_FAIL");
                    // A failure at either WeChat step ends the attempt with a toast and dismisses
                    // the dialog.
                    ToastUI.showShort(R.string.toast_auth_fail);
                    dismissDialog();
                    break;
                case MSG_WECHAT_INFO_SUCC:
                    LogPrint.i("MSG_WECHAT_INFO_SUCC");
                    WechatInfo wechatInfo =
                            (WechatInfo) data.getSerializable("result");
                    // Third-party type 1 is WeChat, per thirdLogin's doc; concatenating "" turns a
                    // null union id into the text "null" rather than a null argument.
                    thirdLogin(1, wechatInfo.getUnionid() + "",
                            wechatInfo.getNickname(), wechatInfo.getHeadimgurl());
                    break;
                case MSG_WECHAT_INFO_FAIL:
                    LogPrint.i("MSG_WECHAT_INFO_FAIL");
                    ToastUI.showShort(R.string.toast_auth_fail);
                    dismissDialog();
                    break;

                case MSG_LOGIN_CANCEL:
                    LogPrint.i("MSG_LOGIN_CANCEL");
                    ToastUI.showShort(R.string.toast_login_cancel);
                    dismissDialog();
                    break;
                case MSG_LOGIN_UNSUPPORT:
                    LogPrint.i("MSG_LOGIN_UNSUPPORT");
                    ToastUI.showShort(R.string.toast_login_unsupported);
                    dismissDialog();
                    break;
                case MSG_LOGIN_DENIED:
                    LogPrint.i("MSG_LOGIN_DENIED");
                    ToastUI.showShort(R.string.toast_login_denied);
                    dismissDialog();
                    break;
                case MSG_LOGIN_FAILED:
                    LogPrint.i("MSG_LOGIN_FAILED");
                    ToastUI.showShort(R.string.toast_login_fail);
                    dismissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        StatusBarLightMode(true);
        mLoginManager = new LoginManager(this);
        mAccountManager = new AccountManager(this);
        AppConfig.chooseEnvCfg(2);
        mAccountManager.setAppID(getString(R.string.env_online_appid));
        initUI();
        // This check runs last, so the listeners are set up even when the user goes straight to
        // MainActivity.
        if (SharePreferecnceMainUtils.getLoginStatuus()) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    private void initUI() {
        btnLogin.setEnabled(false);
        edAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login is enabled only when both fields are non-empty; each watcher checks its
                // own text and reads the other field.
                if (s.length() > 0) {
                    if (edPassword.getText().length() != 0) {
                        btnLogin.setEnabled(true);
                    } else {
                        btnLogin.setEnabled(false);
                    }
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the account watcher with the two fields' roles swapped.
                if (s.length() > 0) {
                    if (edAccountNumber.getText().length() != 0) {
                        btnLogin.setEnabled(true);
                    } else {
                        btnLogin.setEnabled(false);
                    }
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checked shows the password as plain text; unchecked masks it.
        cbPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Places the cursor after the last character once the display mode changes.
            edPassword.setSelection(edPassword.getText().toString().length());
        });
    }

    @OnClick({ R.id.login, R.id.register, R.id.login_forget_password, R.id.tv_wechat_login })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.login:
                // Without a network connection a dialog explains the problem and no request is
                // made.
                if (!AppUtil.isNetworkConnected()) {
                    showDialogFragment(getString(R.string.login_netiserror));
                    return;
                }
                login();
                break;
            case R.id.register:
                // startActivity(context, cls) is BaseActivity's helper; this screen is not
                // finished, so it stays beneath registration.
                startActivity(context, RegisterActivity.class);
                break;
            case R.id.login_forget_password:
                startActivity(context, ForgotPasswordActivity.class);
                break;
            case R.id.tv_wechat_login:
                wechatLogin();
                break;
        }

    }

    /**
     * 微信登录
     */
    private void wechatLogin() {
        if (!AppUtil.isNetworkConnected()) {
            showDialogFragment(getString(R.string.login_netiserror));
            return;
        }
        // The authorization needs the WeChat app on the device.
        if (!api.isWXAppInstalled()) {
            showDialogFragment(getString(R.string.toast_no_wechat));
            return;
        }
        // The dialog stays up until getEventBus or mHandler reaches a branch that dismisses it.
        showDialog();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile, which the later user-info step
        // reads; state is a fixed string sent with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_quavidex";
        api.sendReq(req);
    }

    /**
     * 第三方登录（微信）
     *
     * @param thirdType 微信-1
     */
    private void thirdLogin(int thirdType, String thirdId, String nickName, String headImgUrl) {
        try {
            // The nickname is URL-encoded as UTF-8 before posting; if encoding throws, the raw
            // nickname is sent.
            nickName = URLEncoder.encode(new String(nickName.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //微信登录
        HttpReqManager.createService(RequestServices.class)
                .postThirdLogin(thirdId, thirdType, nickName, headImgUrl)
                .enqueue(getThirdLoginCallback());
    }

    /**
     * 登录逻辑
     */
    private void login() {
        String username = edAccountNumber.getText().toString();
        String password = edPassword.getText().toString();
        // Rejected locally without a request: an empty field or a password shorter than 6
        // characters, such as "12345", shows the generic wrong-credentials dialog.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                || password.length() < 6) {
            showDialogFragment(getString(R.string.accountorpasswordisnocorrect));
            return;
        }
        showDialog();
        // The password goes through MD5Utils.encode, and only the encoded form is posted.
        HttpReqManager.createService(RequestServices.class)
                .postLogin(username, MD5Utils.encode(password))
                .enqueue(getLoginCallback());
    }

    @NonNull private StringCallback getLoginCallback() {
        return new StringCallback() {
            @Override public void onSuccess(int statusCode, Response<ResponseBody> response) {
                dismissDialog();
                // The stored flag makes onCreate skip this screen on the next launch.
                SharePreferecnceMainUtils.setLoginStatus(true);
                startActivity(new Intent(context, MainActivity.class));
                finish();
                //请求成功
            }

            // Errors with code -103 only dismiss the dialog; other errors also show the server
            // message.
            @Override public void onFail(int errCode, String errMsg) {
                dismissDialog();
                //请求失败
                if (errCode != -103)
                    ToastUI.showShort(errMsg);
            }
        };
    }

    private Callback<ResponseBody> getThirdLoginCallback() {
        return new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                // A reply without a body counts as a failed login.
                if (response.body() == null) {
                    ToastUI.showShort(R.string.toast_login_fail);
                    return;
                }
                try {
                    // The body is read once as a string, which is used both for parsing and, on
                    // success, for storing whole.
                    String result = response.body().string();
                    ServerRequestResult requestResult =
                            new Gson().fromJson(result, ServerRequestResult.class);
                    // ret 0 means the server accepted the login; any other value shows its msg.
                    if (requestResult.getRet() == 0) {
                        ServerContent content = requestResult.getContent();
                        String phoneNumber = content.getMobile();
                        String psw = content.getPassword();
                        // A WeChat account without a mobile number or password goes to
                        // registration with type 1 and the server's user id; this screen stays
                        // open and no login flag is stored.
                        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(psw)) {
                            Intent intent = new Intent(context, RegisterActivity.class);
                            intent.putExtra(ConstantsMain.TYPE_REGISTER, 1);
                            intent.putExtra(ConstantsMain.USER_ID, content.getUserId());
                            startActivity(intent);
                        } else {
                            // The raw JSON reply is stored as the login info, together with the
                            // avatar URL and the login flag.
                            SharePreferecnceUtils.setLoginInfo(result);
                            SharePreferecnceUtils.setShareImgurl(requestResult.getContent()
                                    .getAvatarUrl());
                            SharePreferecnceMainUtils.setLoginStatus(true);
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        }
                    } else {
                        ToastUI.showShort(requestResult.getMsg());
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUI.showShort(R.string.toast_login_fail);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No response arrived at all, so the network error toast is shown.
                dismissDialog();
                ToastUI.showShort(R.string.network_error);
            }
        };
    }

    @Override
    public void getEventBus(EventBusMessage eventBusMessage) {
        super.getEventBus(eventBusMessage);
        String action = eventBusMessage.message;
        // After registration, the new phone number is placed in the account field with the cursor
        // at its end.
        if (action.equals("register.succeed")) {
            String re_phonenum = (String) eventBusMessage.value;
            edAccountNumber.setText(re_phonenum);
            String account = edAccountNumber.getText().toString();
            edAccountNumber.setSelection(account.length());
        } else if (ConstantsMain.ACTION_WECHAT_SUCC.equals(action)) {
            dismissDialog();
            // The event value is the WeChat authorization code; it is handed to WeChat with
            // mHandler, whose token and user-info cases continue the flow.
            String code = (String) eventBusMessage.value;
            new WeChat(mHandler).getAccessToken(code);
            // The dialog is dismissed and then shown again, so it stays up through the token and
            // user-info steps.
            showDialog();
        } else if (ConstantsMain.ACTION_WECHAT_CANCEL.equals(action)) {
            // Cancel, denied and unsupported are routed through mHandler, which shows the toast
            // when it handles the message; the dialog is dismissed here as well.
            mHandler.sendEmptyMessage(MSG_LOGIN_CANCEL);
            dismissDialog();
        } else if (ConstantsMain.ACTION_WECHAT_DENIED.equals(action)) {
            mHandler.sendEmptyMessage(MSG_LOGIN_DENIED);
            dismissDialog();
        } else if (ConstantsMain.ACTION_WECHAT_UNSUPPORT.equals(action)) {
            mHandler.sendEmptyMessage(MSG_LOGIN_UNSUPPORT);
            dismissDialog();
        }
    }
}
