/*
 * Plays the same base-activity role as BaseActivity, for screens that do not bind views with
 * ButterKnife. onCreate sets the layout from getContentView, styles the status bar, and registers
 * with EventBus and the application's activity list; onDestroy reverses those steps before calling
 * super. Status-bar work tries platform flags on API 23 and later, then two reflective vendor
 * hooks, and records success in isImmersive for titleTop. A touch-down within 500 ms of the last
 * accepted one is dropped, and the volume keys drive the selected speaker's volume in steps of 10.
 */
package com.quavidex.csound.functionmain.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivityNoBindView extends AppCompatActivity {
    /**
     * Becomes true in onDestroy, so subclasses can test it before touching views from late
     * callbacks.
     */
    public boolean isDestory;
    private ProgressDialog mProgressDialog;
    protected abstract int getContentView();
    public boolean isImmersive;

    public BaseActivityNoBindView context;
    /**
     * Set at construction, so touches in the first 500 ms after creation also count as double
     * clicks.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Without view binding, subclasses must look up their own views after this returns.
     * setContentView has to come before setTranslucentTitleBar, which works on the decor view.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(getContentView());
        this.setTranslucentTitleBar();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().register(this);
        CBoosterApplication.getInstance().addActivity(this, this.getClass());
        this.isDestory = false;
    }

    /**
     * Pads only the top edge. When isImmersive is true, the status-bar height from AppUtil is
     * added because content is drawn under the bar; for example, paddingTop 20 with a bar height
     * of 60 gives 80.
     */
    public void titleTop(View view, int paddingTop) {
        if (isImmersive) {
            view.setPadding(0, AppUtil.getStatusBarHeight(this)+paddingTop, 0, 0);
        } else {
            view.setPadding(0, paddingTop, 0, 0);
        }
    }

    public void startActivity(Context context, Class<?> toClass) {
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Here cleanup runs before super.onDestroy. dismissDialog must come before context is
        // cleared, because it returns early once context is null.
        CBoosterApplication.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        dismissDialog();
        context = null;
        isDestory = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 设置透明状态栏及深色状态栏图标
     */
    public void setTranslucentTitleBar() {
        // Skipped entirely when isImmersive is already true. On API 23 and later the window goes
        // edge to edge with a transparent bar and dark icons; on older versions it becomes
        // immersive only if a vendor hook succeeds.
        if (!isImmersive) {
            //是否全透明状态栏
            this.isImmersive = false;
            if (hasM()) {
                Window window = this.getWindow();
                // The translucent flags would override setStatusBarColor, so they are cleared
                // before the transparent colour is applied.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                this.isImmersive = true;
                setDarkStatusIcon(true);
                // A result other than -1 means a vendor hook applied dark icons; in that case
                // FLAG_TRANSLUCENT_STATUS is added again on top of the platform settings.
                if (StatusBarLightMode(BaseActivityNoBindView.this, true) != -1) {
                    this.isImmersive = true;
                    if (hasKitKat()) {
                        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            } else if (StatusBarLightMode(BaseActivityNoBindView.this, true) != -1) {
                this.isImmersive = true;
                if (hasKitKat()) {
                    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    /**
     * Flips a vendor dark-icon bit inside the window's LayoutParams by reflection and writes the
     * params back. Missing fields or access errors are swallowed and reported as false.
     */
    private boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Lets a subclass change the icon colour at runtime; the vendor-hook result is ignored and
     * isImmersive is left as it is.
     */
    public void StatusBarLightMode(boolean dark){
        setDarkStatusIcon(dark);
        StatusBarLightMode(BaseActivityNoBindView.this, dark);
    }

    /**
     * Tries MIUISetStatusBarLightMode first and FlymeSetStatusBarLightMode only if that fails.
     * Returns 1 or 2 for the hook that succeeded, or -1 when none did or the SDK is below KitKat.
     */
    private int StatusBarLightMode(Activity activity, boolean dark) {
        int result = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), dark)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), dark)) {
                result = 2;
            }
        }
        return result;
    }

    /**
     * The reflective call works only where the named vendor class and its setExtraFlags method
     * exist. Elsewhere the lookup throws, the exception is ignored and false is returned.
     */
    private boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Changes only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping the layout flags already on the decor
     * view.
     */
    private void setDarkStatusIcon(boolean bDark) {
        if (hasKitKat()) {
            View decorView = this.getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    private boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(EventBusMessage eventBusMessage) {
        LogPrint.e("eventBusMessage==" + eventBusMessage.message);
    }

    /**
     * Closes any earlier loading dialog before showing an indeterminate one with the default
     * waiting text.
     */
    public void showDialog() {
        dismissDialog();
        String msg = this.getResources().getString(R.string.loading_waiting);
        mProgressDialog = ProgressDialog.show(this, "", msg, true);
    }

    public void showLoadingDialog(int resId) {
        dismissDialog();
        String msg = this.getResources().getString(resId);
        mProgressDialog = ProgressDialog.show(this, "", msg, true);
    }

    public void dismissDialog() {
        // Does nothing when no dialog is held, or after onDestroy has cleared context.
        if (mProgressDialog != null && this.context != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked; consuming it with true hides the start of the gesture from
        // every view below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The gap is measured from the last accepted touch, because swallowed touches leave
     * lastClickTime unchanged. Example: with a reference at 0, a down at 400 gives 400 and is
     * dropped; a down at 800 gives 800 and is accepted.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 <= timeD && timeD <= 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听音量大小键
        // With an empty selected MAC the keys fall through to super and change the phone's volume.
        // Otherwise both volume keys are consumed, even when no command is sent.
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !TextUtils.isEmpty(mac)) { // 音量加键 增加音量
            volumeKeyAction(mac, true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !TextUtils.isEmpty(mac)) { // 音量减键 减小音量
            volumeKeyAction(mac, false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Ignores unknown or offline speakers; otherwise it steps by 10 and clamps to 0..100. For
     * example, 96 down gives 86, 4 down gives 0, and 100 up returns before any command is sent.
     */
    private void volumeKeyAction(String mac, boolean isAdd) {
        GainWifiDeviceList.ContentBean speaker = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
        if (speaker == null || !speaker.isOnLine()) {
            return;
        }
        int volume = speaker.getVolume();
        if (isAdd && volume == 100) { // volume最大值为 100
            return;
        } else if (!isAdd && volume == 0) { // volume最小值为 0
            return;
        }
        if (isAdd) {
            volume += 10;
        } else {
            volume -= 10;
        }
        if (volume > 100) {
            volume = 100;
        }
        if (volume < 0) {
            volume = 0;
        }
        SpeakerControlManager.getInstance().setVolume(mac, volume);
    }
}
