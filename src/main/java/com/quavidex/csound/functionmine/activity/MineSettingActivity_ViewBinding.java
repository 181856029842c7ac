/*
 * Finds the title bar, the title text and five click targets in a root view. One debouncing
 * listener is attached to every target and routes each click to onViewClicked. unbind nulls the
 * activity's fields, detaches that listener from the same five views and forgets the activity. It
 * must be called at most once.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

/**
 * Binds MineSettingActivity's title bar and wires its five clickable views to onViewClicked.
 * unbind() reverses this exactly once.
 */
public class MineSettingActivity_ViewBinding implements Unbinder {
    private MineSettingActivity target;

    /**
     * The five click targets, kept in binding order so unbind can detach exactly the views that
     * were wired.
     */
    private View[] clickViews;

    @UiThread
    public MineSettingActivity_ViewBinding(MineSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineSettingActivity_ViewBinding(final MineSettingActivity target, View source) {
        this.target = target;

        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The back button is looked up already cast to its type and reused as the first click
        // target, instead of being found and then cast in two steps.
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'", ImageButton.class);
        // Each findRequiredView throws when its id is absent, so a layout missing any of these
        // rows fails at bind time, not on a click.
        clickViews = new View[]{target.btnLeft,
                Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.ll_newproduct, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.btn_login_out, "method 'onViewClicked'")};
        // One debouncing listener serves every view; onViewClicked tells them apart by id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Attaching one shared instance to all five views means they also share one debounce, so a
        // tap on one view blocks a near-simultaneous tap on another.
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        MineSettingActivity target = this.target;
        // A repeated unbind throws here before touching clickViews, which the first call has
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.btnLeft = null;

        // clickViews is still set here, because the constructor filled it and the check above
        // stops a second run.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
