package com.quavidex.csound;

import android.app.Activity;
import android.app.Application;

import com.quavidex.csound.functionmain.bean.ModuleDetail;
import com.quavidex.csound.functionmain.mqtt.MqttClientManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Application: the app-wide instance, the list of open screens, and state shared between screens.
 */
public class CBoosterApplication extends Application {
    private static CBoosterApplication instance;

    // Open screens by class, in the order they were created
    private final LinkedHashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    // Modules of the last online tile, read by ChildrenActivity
    private final ArrayList<ModuleDetail.ModulesInfo> modules_all = new ArrayList<>();
    private String apkUrl;
    // True while a volume slider is being dragged
    private boolean isSeekTouch;

    public static CBoosterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MqttClientManager.getInstance().initOptions(this);
    }

    public void addActivity(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public void removeActivity(Activity activity) {
        if (activities.get(activity.getClass()) == activity) {
            activities.remove(activity.getClass());
        }
    }

    /**
     * Finishes the open screen of this class, if any.
     */
    public void finishActivity(Class<?> cls) {
        Activity activity = activities.get(cls);
        if (activity != null) {
            activity.finish();
        }
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isSeekTouch() {
        return isSeekTouch;
    }

    public void setSeekTouch(boolean seekTouch) {
        isSeekTouch = seekTouch;
    }

    public ArrayList<ModuleDetail.ModulesInfo> getModules_all() {
        return modules_all;
    }
}
