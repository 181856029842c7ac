/*
 * Looks up the fragment's required RecyclerView by id on bind and clears that field on unbind.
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
 * Binds and releases the list of MusicFragment.
 */
public class MusicFragment_ViewBinding implements Unbinder {
    private MusicFragment target;

    @UiThread
    public MusicFragment_ViewBinding(MusicFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no view of that id and type, and names
        // the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicFragment target = this.target;
        // target is nulled by the first unbind, so a second call fails here instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
