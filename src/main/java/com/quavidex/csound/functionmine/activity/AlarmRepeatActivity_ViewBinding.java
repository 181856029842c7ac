/*
 * Binds AlarmRepeatActivity's title bar, title text, back button and weekday list into its fields
 * and forwards back-button clicks to onClick. unbind clears those fields and the listener and can
 * run only once.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class AlarmRepeatActivity_ViewBinding implements Unbinder {
    private AlarmRepeatActivity target;

    private View view7f09004d;

    @UiThread
    public AlarmRepeatActivity_ViewBinding(AlarmRepeatActivity target) {
        // The decor view is the lookup root, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmRepeatActivity_ViewBinding(final AlarmRepeatActivity target, View source) {
        this.target = target;

        View view;
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Found once, so the same view is cast into mLeft, kept for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'mLeft' and method 'onClick'");
        target.mLeft = Utils.castView(view, R.id.btnLeft, "field 'mLeft'", ImageButton.class);
        view7f09004d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lvWeek = Utils.findRequiredViewAsType(source, R.id.lv_week, "field 'lvWeek'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmRepeatActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.mLeft = null;
        target.lvWeek = null;

        view7f09004d.setOnClickListener(null);
        view7f09004d = null;
    }
}
