/*
 * Hands a WeChat reply on and closes: onCreate or onNewIntent gives the intent to the SDK, which
 * calls back onReq or onResp, and each of those paths ends in finish. onResp maps four error codes
 * of an auth reply to EventBus actions (success with the code, cancel, denied, unsupported); other
 * reply types and other codes post nothing.
 */
package com.quavidex.csound.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with its reply to a request of the app. An auth reply is passed on to
 * LoginActivity as an EventBus message (the auth code with ACTION_WECHAT_SUCC); then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as LoginActivity registers
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent holds nothing the SDK can read; no callback
        // will follow, so the screen closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused for a later reply.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogPrint.i("onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because the type check above lets only send-auth replies
                    // reach this switch.
                    EventBus.getDefault().post(new EventBusMessage(ConstantsMain.ACTION_WECHAT_SUCC, ((SendAuth.Resp) resp).code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new EventBusMessage(ConstantsMain.ACTION_WECHAT_CANCEL));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    EventBus.getDefault().post(new EventBusMessage(ConstantsMain.ACTION_WECHAT_DENIED));
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    EventBus.getDefault().post(new EventBusMessage(ConstantsMain.ACTION_WECHAT_UNSUPPORT));
                    break;
                default:
                    break;
            }
        }
        // Runs for every reply, handled or not, so the screen never stays open after WeChat
        // returns.
        finish();
    }
}
