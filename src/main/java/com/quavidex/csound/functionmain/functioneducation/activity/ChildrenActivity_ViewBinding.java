/*
 * Fills ChildrenActivity's recyclerView and layTitleBar fields by looking their views up by id
 * under a root view, and clears them again in unbind. The one-argument constructor uses the
 * window's decor view as that root, so the content view must already be set.
 */
package com.quavidex.csound.functionmain.functioneducation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class ChildrenActivity_ViewBinding implements Unbinder {
    private ChildrenActivity target;

    @UiThread
    public ChildrenActivity_ViewBinding(ChildrenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildrenActivity_ViewBinding(ChildrenActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has another type; the quoted text names the field in that message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildrenActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layTitleBar = null;
    }
}
