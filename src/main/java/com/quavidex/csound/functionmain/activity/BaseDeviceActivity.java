/*
 * Base for screens that control one speaker, named by the MAC passed in EXTRA_MAC. onCreate looks
 * up the speaker through SpeakerControlManager; if the MAC is empty or unknown it shows a removal
 * dialog and stops. Otherwise it checks the online state, subscribes as an Observer and calls
 * initSpeaker. update keeps only ChangeObject notifications for this MAC and hands them to
 * overridable hooks, most of them empty, while the state-change hook keeps a single offline dialog
 * in step with the device.
 */
package com.quavidex.csound.functionmain.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.Alarm;
import com.quavidex.csound.functionmain.mqtt.bean.AlarmList;
import com.quavidex.csound.functionmain.mqtt.bean.ChangeObject;
import com.quavidex.csound.functionmain.mqtt.bean.EQInfo;
import com.quavidex.csound.functionmain.mqtt.bean.OtaStatus;
import com.quavidex.csound.functionmain.widget.MaterialDialog;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseDeviceActivity extends BaseActivity implements Observer {

    protected GainWifiDeviceList.ContentBean speakerInfo;
    protected String mac;
    private MaterialDialog offlineDialog;

    /**
     * Static helper that starts cls with the MAC stored under the key that onCreate reads back.
     */
    public static void startActivity(Context mContext, Class<?> cls, String mac) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("EXTRA_MAC", mac);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the layout, bound views and context are ready before any
        // dialog below is shown.
        super.onCreate(savedInstanceState);
        mac = this.getIntent().getStringExtra("EXTRA_MAC");
        // The early returns leave the screen open behind the dialog, without observing the manager
        // and without calling initSpeaker. Subclasses can therefore assume that mac and
        // speakerInfo are non-null inside initSpeaker.
        if (TextUtils.isEmpty(mac)) {
            showDeviceRemoveDialog();
            return;
        }
        speakerInfo = SpeakerControlManager.getInstance().getSpeakerByMac(mac);
        if (speakerInfo == null) {
            showDeviceRemoveDialog();
            return;
        }
        // The offline check runs before subscribing and before initSpeaker, so the dialog may
        // already be up while the subclass fills its views.
        onCreateCheck();
        SpeakerControlManager.getInstance().addObserver(this);
        initSpeaker();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications once onDestroy has run.
        if (this.isDestory) {
            return;
        }
        ChangeObject changeObject = (ChangeObject) arg;
        // Changes for other MACs are dropped here; arg must be a ChangeObject, or the cast above
        // throws.
        if (!mac.equals(changeObject.getMac())) {
            return;
        }
        switch (changeObject.getChangeType()) {
            // There is no break, so a list refresh also runs onDeviceStateChange, with the same
            // object cast to ContentBean.
            case DEVICE_LIST_REFRESH:
                onDeviceListChange();
            case DEVICE_STATE_CHANGE:
                onDeviceStateChange(changeObject.getMac(), (GainWifiDeviceList.ContentBean) changeObject.getObject());
                break;
            case DEVICE_PROPERTY_CHANGE:
                onDevicePropertyChange(changeObject.getMac(), (GainWifiDeviceList.ContentBean) changeObject.getObject());
                break;
            case REPORT_VOLUME:
                reportVolume(changeObject.getMac());
                break;
            case REPORT_LIGHT_STATUS:
                reportLightStatus(changeObject.getMac());
                break;
            case REPORT_EQ:
                // Passes the field mac, which equals changeObject.getMac() after the check above.
                reportEQ(mac, (EQInfo) changeObject.getObject());
                break;
            case REPORT_CHANNEL:
                reportChannel(changeObject.getMac());
                break;
            case REPORT_ALARM:
                reportAlarm(changeObject.getMac(), (AlarmList) changeObject.getObject());
                break;
            case REPORT_SINGLE_ALARM:
                reportSingleAlarm(changeObject.getMac(), (Alarm) changeObject.getObject());
                break;
            case REPORT_OTA_STATUS:
                reportOtaStatus(changeObject.getMac(), (OtaStatus) changeObject.getObject());
                break;
        }
    }

    protected abstract void initSpeaker();

    /**
     * By default this only shows the offline dialog when the cached speaker is offline at start;
     * an override that skips super loses that dialog.
     */
    protected void onCreateCheck() {
        if (!speakerInfo.isOnLine()) {
            showDeviceOfflineDialog();
        }
    }

    /**
     * An online state closes the offline dialog if it is showing; an offline state shows the same
     * reused instance. Overrides must call super to keep this.
     */
    protected void onDeviceStateChange(String mac, GainWifiDeviceList.ContentBean device) {
        if (device.isOnLine()) {
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        } else {
            showDeviceOfflineDialog();
        }
    }

    protected void onDevicePropertyChange(String mac, GainWifiDeviceList.ContentBean device) {

    }

    protected void onDeviceListChange() {

    }

    protected void reportVolume(String mac) {
    }

    protected void reportLightStatus(String mac) {

    }

    protected void reportEQ(String mac, EQInfo eqInfo) {

    }

    protected void reportChannel(String mac) {

    }

    protected void reportAlarm(String mac, AlarmList alarm) {

    }

    protected void reportSingleAlarm(String mac, Alarm alarm) {

    }

    protected void reportOtaStatus(String mac, OtaStatus otaStatus) {

    }

    /**
     * Built once and reused, so repeated offline notifications never stack dialogs. Its button
     * opens MainActivity through the inherited startActivity, then dismisses the dialog.
     */
    private void showDeviceOfflineDialog() {
        if (offlineDialog == null) {
            offlineDialog = new MaterialDialog(BaseDeviceActivity.this);
            offlineDialog.setMessage(R.string.dialog_device_offline);
            offlineDialog.setCanceledOnTouchOutside(true);
            offlineDialog.setPositiveButton(R.string.done, view -> {
                BaseDeviceActivity.this.startActivity(context, MainActivity.class);
                offlineDialog.dismiss();
            });
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    /**
     * Unlike the offline dialog, a new instance is built on each call.
     */
    private void showDeviceRemoveDialog() {
        final MaterialDialog dialog = new MaterialDialog(BaseDeviceActivity.this);
        dialog.setMessage(R.string.dialog_device_remove);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(R.string.done, view -> {
            BaseDeviceActivity.this.startActivity(context, MainActivity.class);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Removing the observer before super.onDestroy stops updates first. On the early-return
        // path the observer was never added, and Observable.deleteObserver finds nothing to
        // remove.
        SpeakerControlManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

}
