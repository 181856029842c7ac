/*
 * Binds AlarmListActivity's title bar, title text, image buttons, right text button, empty-state
 * layout and swipe list into its fields. Clicks from btnLeft, tv_Right and btn_add_alrarm go to
 * the activity's onClick(View), which switches on the view id. Each clicked view is kept in its
 * own field so unbind can later remove its listener. unbind nulls the activity's fields and may
 * run only once.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.swipe.SwipeMenuRecyclerView;

public class AlarmListActivity_ViewBinding implements Unbinder {
    private AlarmListActivity target;

    private View view7f09004f;
    private View view7f090230;
    private View view7f09004d;

    @UiThread
    public AlarmListActivity_ViewBinding(AlarmListActivity target) {
        // Uses the decor view as the root, so the content layout must already be set for the
        // required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
        this.target = target;

        View view;
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // btnLeft is both a field and a click target, so it is found once and reused for the cast,
        // the stored reference and the listener.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
        target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        view7f09004d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.tv_Right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_Right, "field 'tvRight'", TextView.class);
        view7f090230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layAlarmEmpty = Utils.findRequiredViewAsType(source, R.id.lay_alarm_empty, "field 'layAlarmEmpty'", LinearLayout.class);
        target.rvAlarm = Utils.findRequiredViewAsType(source, R.id.rv_alarm, "field 'rvAlarm'", SwipeMenuRecyclerView.class);
        // btn_add_alrarm has no field in the activity; it is bound only for its click, which
        // onClick handles the same way as tv_Right.
        view = Utils.findRequiredView(source, R.id.btn_add_alrarm, "method 'onClick'");
        view7f09004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmListActivity target = this.target;
        // After the first unbind target is null, so a repeated call throws here rather than
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.imgBtnRight = null;
        target.tvRight = null;
        target.layAlarmEmpty = null;
        target.rvAlarm = null;

        // Detaching the three listeners releases the anonymous listeners, which each capture the
        // activity.
        view7f09004d.setOnClickListener(null);
        view7f09004d = null;
        view7f090230.setOnClickListener(null);
        view7f090230 = null;
        view7f09004f.setOnClickListener(null);
        view7f09004f = null;
    }
}
