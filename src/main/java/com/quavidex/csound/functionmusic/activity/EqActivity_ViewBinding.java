/*
 * Connects EqActivity's annotated fields and click handlers to views found under a root view, and
 * loads the eq_text array into eqNames. The constructor fills the fields, and unbind clears them
 * and removes the three click listeners. unbind may run only once per binding.
 */
package com.quavidex.csound.functionmusic.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmusic.widget.LineView;

public class EqActivity_ViewBinding implements Unbinder {
    private EqActivity target;

    /**
     * Views with click listeners are kept here so unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View viewBtnLeft;
    private View viewViewCover;
    private View viewReset;

    @UiThread
    public EqActivity_ViewBinding(EqActivity target) {
        // With only an activity, the search root is its window's decor view, so the content view
        // has to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EqActivity_ViewBinding(final EqActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted text names the field or method in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onViewClicked'");
        target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        viewBtnLeft = view;
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap on back calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'layTitle'", LinearLayout.class);
        target.ryMode = Utils.findRequiredViewAsType(source, R.id.mode_recycler_view, "field 'ryMode'", RecyclerView.class);
        target.eqLineView = Utils.findRequiredViewAsType(source, R.id.EqLineView, "field 'eqLineView'", LineView.class);
        target.switchLight = Utils.findRequiredViewAsType(source, R.id.sw_light, "field 'switchLight'", Switch.class);
        view = Utils.findRequiredView(source, R.id.view_cover, "field 'viewCover' and method 'onViewClicked'");
        target.viewCover = view;
        viewViewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // reset has only a click handler and no field, so it is held in viewReset alone.
        view = Utils.findRequiredView(source, R.id.reset, "method 'onViewClicked'");
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        Resources res = source.getContext().getResources();
        target.eqNames = res.getStringArray(R.array.eq_text);
    }

    @Override
    @CallSuper
    public void unbind() {
        EqActivity target = this.target;
        // target is nulled below, so a second unbind fails here instead of touching views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.layTitle = null;
        target.ryMode = null;
        target.eqLineView = null;
        target.switchLight = null;
        target.viewCover = null;

        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewViewCover.setOnClickListener(null);
        viewViewCover = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
    }
}
