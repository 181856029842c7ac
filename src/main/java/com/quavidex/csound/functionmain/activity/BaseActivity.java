/*
 * Base for the app's activities. onCreate sets the layout from getContentView, makes the status
 * bar transparent, binds views with ButterKnife, registers with EventBus and adds the activity to
 * the application's list. onDestroy undoes those registrations and closes any loading dialog.
 * Status-bar styling uses platform flags on API 23 and later, then tries two reflective vendor
 * hooks, and records the result in isImmersive so that titleTop can pad headers by the status-bar
 * height. A touch-down within 500 ms of the last accepted one is swallowed, and the volume keys
 * change the selected speaker's volume in steps of 10.
 */
package com.quavidex.csound.functionmain.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.dialog.LocationDialogFragment;
import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to false at the end of onCreate and to true at the end of onDestroy, so callbacks that
     * arrive after destruction can check it and return early.
     */
    public boolean isDestory;
    protected abstract int getContentView();
    private Unbinder bind;
    public boolean isImmersive;
    /**
     * Points at this activity from onCreate until onDestroy clears it; dismissDialog reads a null
     * value as already destroyed and does nothing.
     */
    public BaseActivity context;
    /**
     * Starts at construction time rather than 0, so a touch-down within 500 ms of the object being
     * created is also swallowed by isFastDoubleClick.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Holds at most one loading dialog; showDialog and showLoadingDialog close the earlier one
     * before they replace it.
     */
    private ProgressDialog mProgressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(getContentView());
        this.setTranslucentTitleBar();
        // Pan mode keeps the window size fixed and shifts it, so the focused field stays visible
        // when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.bind = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        CBoosterApplication.getInstance().addActivity(this, this.getClass());
        this.isDestory = false;
    }

    /**
     * Adds top padding of paddingTop. When the window is immersive it also adds
     * AppUtil.getStatusBarHeight(this), because content then lays out underneath the status bar.
     */
    public void titleTop(View view, int paddingTop) {
        if (isImmersive) {
            view.setPadding(0, AppUtil.getStatusBarHeight(this) + paddingTop, 0, 0);
        } else {
            view.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * Starts the target through the given context rather than through this activity, and adds no
     * extras or flags.
     */
    public void startActivity(Context context, Class<?> toClass) {
        Intent intent = new Intent(context, toClass);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references that ButterKnife set in onCreate; removal from the
        // application list and EventBus unregistration mirror the registrations done there.
        this.bind.unbind();
        CBoosterApplication.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Must run before context is cleared, because dismissDialog does nothing once context is
        // null.
        dismissDialog();
        context = null;
        isDestory = true;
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
        // Runs only while isImmersive is still false, so a subclass that sets it to true before
        // calling super.onCreate skips all of this. On API 23 and later the window draws edge to
        // edge with a transparent bar and dark icons. Below that, the window is marked immersive
        // only if a vendor hook succeeds.
        if (!isImmersive) {
            //是否全透明状态栏
            this.isImmersive = false;
            if (hasM()) {
                Window window = this.getWindow();
                // The translucent flags are cleared first because they would override the
                // transparent colour that setStatusBarColor applies below.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                this.isImmersive = true;
                setDarkStatusIcon(true);
                // The vendor hooks are tried even after the platform flags are set. If either
                // reports success (result not -1), FLAG_TRANSLUCENT_STATUS is added back, so on
                // such devices the window ends up with the flag that was cleared above.
                if (StatusBarLightMode(BaseActivity.this, true) != -1) {
                    this.isImmersive = true;
                    if (hasKitKat()) {
                        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            } else if (StatusBarLightMode(BaseActivity.this, true) != -1) {
                this.isImmersive = true;
                if (hasKitKat()) {
                    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }
    }

    /**
     * Sets or clears a vendor dark-icon bit in the window's LayoutParams by reflecting on two
     * non-public fields. Returns true only if every reflective step and setAttributes finish; any
     * exception, such as the fields being absent on this device, yields false.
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
                // The bit is read from a static field, hence the null receiver, while the current
                // flag word comes from this window's LayoutParams instance; setAttributes then
                // writes the changed params back to the window.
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
     * Public entry that lets subclasses change the icon colour after creation. It updates the
     * platform flag and the vendor hooks, but discards which hook succeeded and leaves isImmersive
     * unchanged.
     */
    public void StatusBarLightMode(boolean dark){
        setDarkStatusIcon(dark);
        StatusBarLightMode(BaseActivity.this, dark);
    }

    /**
     * Returns 1 when MIUISetStatusBarLightMode succeeds and 2 when only FlymeSetStatusBarLightMode
     * succeeds. Returns -1 when neither succeeds or the SDK is below KitKat. The second hook is
     * tried only if the first fails.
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
     * Finds a vendor LayoutParams class by name and calls setExtraFlags on the window through
     * reflection. Where that class or method is missing, the exception is swallowed and false is
     * returned, which sends StatusBarLightMode on to the next hook.
     */
    private boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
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
     * Toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks the system to draw dark status-bar
     * icons. The other visibility bits already on the decor view, such as the layout flags from
     * setTranslucentTitleBar, are kept.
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
     * Shows an indeterminate dialog with an empty title. dismissDialog runs first, so repeated
     * calls never leave an earlier dialog open with its reference lost.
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
        // Does nothing when no dialog is held, or after onDestroy has cleared context. The
        // reference is nulled, so a second call is a no-op.
        if (mProgressDialog != null && this.context != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is filtered. Returning true consumes it, so views never see the
        // start of that gesture, while later move and up events still go to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Example: with the last accepted touch at 10,000 ms, a down at 10,300 gives timeD 300; it is
     * swallowed and lastClickTime is not updated. A down at 10,600 gives 600, passes and becomes
     * the new reference. A negative difference, from the clock moving back, also passes and resets
     * the reference.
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
        // The volume keys are claimed only when a speaker is selected. With no selected MAC, and
        // for every other key, the event goes to default handling, so the phone's own volume
        // changes.
        String mac = SpeakerControlManager.getInstance().getSelectDeviceMac();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && !TextUtils.isEmpty(mac)) { // 音量加键 增加音量
            volumeKeyAction(mac, true);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && !TextUtils.isEmpty(mac)) { // 音量减键 减小音量
            volumeKeyAction(mac, false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returned even when volumeKeyAction changed nothing (speaker unknown, offline or already
        // at a limit), so the key is still consumed and the phone volume stays unchanged.
        return true;
    }

    /**
     * Moves the speaker's volume by 10 within 0..100, starting from the last volume the manager
     * holds for that MAC. Example: 95 up gives 105, clamped to 100; 3 down gives -7, clamped to 0.
     */
    private void volumeKeyAction(String mac, boolean isAdd) {
        GainWifiDeviceList.ContentBean speaker = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
        if (speaker == null || !speaker.isOnLine()) {
            return;
        }
        int volume = speaker.getVolume();
        // At a bound the method returns before sending anything, so no redundant setVolume command
        // goes out.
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
        // Needed because the stored volume need not be a multiple of 10; a stored value above 100
        // is also pulled back here, since 150 up gives 160, then 100.
        if (volume > 100) {
            volume = 100;
        }
        if (volume < 0) {
            volume = 0;
        }
        SpeakerControlManager.getInstance().setVolume(mac, volume);
    }
    /**
     * Shows a TypeDialogFragment of type 2 with the given text; the listener's onComplete is
     * empty, so closing the dialog triggers nothing here.
     */
    public void showDialogFragment(String cont) {
        TypeDialogFragment dialogFragment = new TypeDialogFragment(2);
        dialogFragment.setTextContent(cont);
        dialogFragment.setListener(new TypeDialogFragment.Listener() {
            @Override
            public void onComplete() {
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager(), dialogFragment);
    }

    /**
     * Reports whether device location is on, and defaults to true whenever it cannot tell. From
     * API 28 it asks LocationManager.isLocationEnabled, where a null manager counts as enabled.
     * Earlier versions read Settings.Secure.LOCATION_MODE and return false only for
     * LOCATION_MODE_OFF.
     */
    public boolean isLocationServiceEnable() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return true;
            }
            return locationManager.isLocationEnabled();
        } else {
            try {
                if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
                    flag = false;
                }
                return flag;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the LOCATION_MODE setting is missing; the exception is logged and
        // location is assumed to be on.
        return true;
    }

    public void showLocationDialog() {
        LocationDialogFragment fragment = new LocationDialogFragment();
        fragment.showDialog(getSupportFragmentManager(), fragment);
    }
}
