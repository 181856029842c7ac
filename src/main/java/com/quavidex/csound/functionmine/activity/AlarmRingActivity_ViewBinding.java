/*
 * Connects AlarmRingActivity's fields and click handling to its layout. The constructor finds each
 * required view under the source, stores it in the activity, and sends taps on the back button and
 * the three ring rows to the activity's single onClick, which gets the tapped view. The four
 * clicked views are held in this binding rather than the activity, so unbind() can remove their
 * listeners before clearing everything.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

/**
 * Binds AlarmRingActivity's title bar, the three ring tick images and four click targets
 * against one root view. unbind() reverses this exactly once.
 */
public class AlarmRingActivity_ViewBinding implements Unbinder {
    private AlarmRingActivity target;

    private View view;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public AlarmRingActivity_ViewBinding(AlarmRingActivity target) {
        // The default source is the window's decor view, so the activity's layout must already be
        // set; otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmRingActivity_ViewBinding(final AlarmRingActivity target, View source) {
        this.target = target;

        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // One lookup serves both the imgBtnLeft field and the click listener; castView then checks
        // that the view is an ImageButton.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
        target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The three tick images are fields only and get no listener.
        target.ivRing1 = Utils.findRequiredViewAsType(source, R.id.iv_ring1, "field 'ivRing1'", ImageView.class);
        target.ivRing2 = Utils.findRequiredViewAsType(source, R.id.iv_ring2, "field 'ivRing2'", ImageView.class);
        target.ivRing3 = Utils.findRequiredViewAsType(source, R.id.iv_ring3, "field 'ivRing3'", ImageView.class);
        // The three ring rows are click targets only. Their ids must match the cases in
        // onClick, or a tap on them does nothing.
        view2 = Utils.findRequiredView(source, R.id.lay_ring1, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.lay_ring2, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view4 = Utils.findRequiredView(source, R.id.lay_ring3, "method 'onClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmRingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind stops at the check above instead
        // of failing on views already set to null.
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.ivRing1 = null;
        target.ivRing2 = null;
        target.ivRing3 = null;

        // Each listener captures the activity, so detaching it before dropping the view keeps the
        // view tree from holding the activity.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
