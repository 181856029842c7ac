package com.quavidex.csound.functionmain.utils;

import com.quavidex.csound.R;

/**
 * Constants shared across the app: EventBus messages, Intent extra keys and codes.
 */
public class ConstantsMain {
    // EventBus messages: WeChat auth reply (posted by WXEntryActivity)
    public static final String ACTION_WECHAT_SUCC = "action.wechat.succ";
    public static final String ACTION_WECHAT_CANCEL = "action.wechat.cancel";
    public static final String ACTION_WECHAT_DENIED = "action.wechat.denied";
    public static final String ACTION_WECHAT_UNSUPPORT = "action.wechat.unsupport";

    // EventBus messages: speaker list
    public static final String DEVICE_BIND_SUCCEED = "device.bind.succeed";
    public static final String DEVICE_UNBIND_SUCCEED = "device.unbind.succeed";
    public static final String DEVICEEDITNAME_REQUEST_SUCCEED = "device.editname.request.succeed";
    public static final String DEVICELIST_CHANGGE_MINE = "devicelist.change.mine";
    public static final String MAINHOME_SELECTDEVICE = "mainhome.selectdevice";
    public static final String REUQESTDEVICELIST = "request.devicelist";
    public static final String DEVICELIST_REQUEST_SUCCEED = "devicelist.request.succeed";
    public static final String PERSON_MESSAGE_IMAGE = "person.message.image";

    // Intent extra keys
    public static final String TYPE_REGISTER = "type.register";
    public static final String USER_ID = "user.id";
    public static final String SHARE_URL_TYPE = "share.url.type";
    public static final String WIFIDEVICEMESSAGE = "wifidevice.message";
    public static final String DEVICESHARE_ADDPEOPLE_MOBILE = "deviceshare.addpeople.mobile";

    // Code (not text) returned when phone and speaker are not on the same network
    public static final String DEVICE_APP_NOTEQUAL_NEWWORK = "device.app.notequal.network";

    // Speaker feature bit 0: EQ
    public static final int SUPPORT_EQ = 1;
    // Radio logo flag: the station has no logo of its own
    public static final int TYPE_RADIO_NO_LOGO = 0;

    // Pictures of the skill list rows, by position
    public static final int[] SKILL_GUESS_IMAGES = {R.mipmap.skill_guess_1, R.mipmap.skill_guess_2, R.mipmap.skill_guess_3,
            R.mipmap.skill_guess_4};
}
