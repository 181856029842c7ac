/*
 * Fills SoundScapeFragment's recyclerView field from a root view as soon as it is constructed, and
 * empties that field again on unbind; one binding serves one target for a single bind and unbind
 * cycle.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

/**
 * Binds and releases the list of SoundScapeFragment.
 */
public class SoundScapeFragment_ViewBinding implements Unbinder {
    private SoundScapeFragment target;

    @UiThread
    public SoundScapeFragment_ViewBinding(SoundScapeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SoundScapeFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
