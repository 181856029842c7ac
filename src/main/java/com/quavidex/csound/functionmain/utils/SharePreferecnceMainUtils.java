/*
 * Wraps one private SharedPreferences file, owned by the application instance, with typed getters
 * and setters. These cover login state, a province name, the privacy-consent flag, the selected
 * device MAC, and Wi-Fi passwords. Every access fetches the preferences again, and every write
 * uses commit, which blocks until the value is stored.
 */
package com.quavidex.csound.functionmain.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavidex.csound.CBoosterApplication;

public class SharePreferecnceMainUtils {
    private static final String SHARE_CSMART = "cbooter";
    private static final String SHARE_SAVELOCATION_PROVINCENAME = "cbootershare.savelocation.provincename";
    private static final String SHARE_LOGIN_STATUS = "cbootershare.login.status";
    private static final String SHARE_PERMISSION_CONFIRM = "cbootershare.permission.confirm";
    private static final String Share_SELECT_CURDEVICE_MAC = "cbootershare.select.curdevice.mac";

    /**
     * Each call opens a new Editor, so each setter saves exactly one key.
     */
    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {
        return CBoosterApplication.getInstance().getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE);
    }

    //设置是否登录
    public static void setLoginStatus(boolean isLogin) {
        // commit writes synchronously and returns a success flag, which every setter here
        // discards.
        getEditor().putBoolean(SHARE_LOGIN_STATUS, isLogin).commit();
    }

    public static boolean getLoginStatuus() {
        // Returns false until setLoginStatus has been called.
        return getSharedPreferences().getBoolean(SHARE_LOGIN_STATUS, false);
    }

    //设置省名
    public static void setShareSavelocationProvincename(String provinceNames) {
        getEditor().putString(SHARE_SAVELOCATION_PROVINCENAME, provinceNames).commit();
    }

    public static String getShareSavelocationProvincename() {
        // Returns an empty string when no province has been saved.
        return getSharedPreferences().getString(SHARE_SAVELOCATION_PROVINCENAME, "");
    }

    /**
     * @Function: get saved pwd
     * @Parame: mac
     * @Return: pwd
     */
    public static String getWifiPwd(String mac) {
        // The MAC itself is the key, so these entries share the file with the named keys above,
        // and an unknown MAC yields an empty string.
        return getSharedPreferences().getString(mac, "");
    }

    public static void setWifiPwd(String mac, String pwd) {
        getEditor().putString(mac, pwd).commit();
    }

    /**
     * 设置隐私协议开关
     */
    public static void setPermissionConfirm() {
        // Only ever stores true. Nothing in this class sets the flag back to false.
        getEditor().putBoolean(SHARE_PERMISSION_CONFIRM, true).commit();
    }

    /**
     * 获取隐私协议开关状态
     */
    public static boolean getPermissionConfirm() {
        return getSharedPreferences().getBoolean(SHARE_PERMISSION_CONFIRM, false);
    }

    /**
     * @Function: 设置当前设备mac
     * @Parame: mac
     */
    public static void setCurDeviceMac(String mac) {
        getEditor().putString(Share_SELECT_CURDEVICE_MAC, mac).commit();
    }

    /**
     * @Function: 获取当前设备mac
     * @Return: curMac
     */
    public static String getCurDeviceMac() {
        // Returns an empty string when no device has been selected.
        return getSharedPreferences().getString(Share_SELECT_CURDEVICE_MAC, "");
    }

}
