/*
 * Binds SkillFragment's scroll view and its list (id listView) to the fragment's two fields. The
 * constructor fails if either id is missing or has another type. unbind nulls both fields and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.quavidex.csound.functionmain.fragment;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.ListViewScrollView;

public class SkillFragment_ViewBinding implements Unbinder {
    private SkillFragment target;

    @UiThread
    public SkillFragment_ViewBinding(SkillFragment target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.listViewScrollView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listViewScrollView'", ListViewScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means any later unbind call is rejected at the check above.
        this.target = null;

        target.scrollView = null;
        target.listViewScrollView = null;
    }
}
