/*
 * Dispatches process lifecycle events to NanoHTTPDService: ON_PAUSE calls appPause, ON_RESUME
 * calls appResume, and every other event is ignored.
 */
package com.quavidex.csound.functionmusic.localmusic.service;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * 自动由Lifecycle生成代码
 */
public class NanoHTTPDService_LifecycleAdapter implements GeneratedAdapter {

    final NanoHTTPDService mReceiver;

    NanoHTTPDService_LifecycleAdapter(NanoHTTPDService receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        // When a logger is given, approveCall lets each method run only once per event dispatch.
        // Without one, the methods are called directly.
        boolean hasLogger = logger != null;
        if (onAny) {
            // The service has no ON_ANY handlers, so the onAny pass does nothing.
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("appPause", 1)) {
                mReceiver.appPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("appResume", 1)) {
                mReceiver.appResume();
            }
            return;
        }
    }
}
