/*
 * Finds the channel screen's title bar, title, back button and three check images under a root
 * view and stores them in the activity. It then connects the back button and the three channel
 * rows to the activity's onClick. Each clickable view is held in its own field so unbind can
 * remove its listener, clear the activity's fields and refuse a second call.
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

public class SetChannelActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that null is what makes a repeated unbind throw.
     */
    private SetChannelActivity target;

    /**
     * view is the back button; view2, view3 and view4 are the left, right and stereo rows, kept
     * only for unbind.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public SetChannelActivity_ViewBinding(SetChannelActivity target) {
        // Without an explicit root the whole window is searched, so the layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetChannelActivity_ViewBinding(final SetChannelActivity target, View source) {
        this.target = target;

        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // A missing or wrongly typed view fails at bind time, with the quoted description in the
        // message.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
        target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a quick double tap gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivLeftChannel = Utils.findRequiredViewAsType(source, R.id.iv_left_channel, "field 'ivLeftChannel'", ImageView.class);
        target.ivRightChannel = Utils.findRequiredViewAsType(source, R.id.iv_right_channel, "field 'ivRightChannel'", ImageView.class);
        target.ivStereoChannel = Utils.findRequiredViewAsType(source, R.id.iv_stereo, "field 'ivStereoChannel'", ImageView.class);
        // The rows are bound for clicks only and are not stored on the activity.
        view2 = Utils.findRequiredView(source, R.id.lay_left_channel, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view3 = Utils.findRequiredView(source, R.id.lay_right_channel, "method 'onClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view4 = Utils.findRequiredView(source, R.id.lay_stereo, "method 'onClick'");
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
        SetChannelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a second call fails at the check above.
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.ivLeftChannel = null;
        target.ivRightChannel = null;
        target.ivStereoChannel = null;

        // Removing the listeners drops the anonymous classes that keep a reference to the
        // activity.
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
