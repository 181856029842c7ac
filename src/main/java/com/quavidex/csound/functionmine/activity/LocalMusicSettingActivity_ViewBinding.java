/*
 * Looks up the title bar, the title text and the back button in a root view and stores them into
 * the activity's fields. Back-button clicks go through a debouncing listener to onViewClicked.
 * unbind nulls those fields, detaches the listener and forgets the activity.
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
 * Binds LocalMusicSettingActivity's title bar; the back button calls
 * onViewClicked. unbind() reverses this exactly once.
 */
public class LocalMusicSettingActivity_ViewBinding implements Unbinder {
    private LocalMusicSettingActivity target;

    private View view;

    @UiThread
    public LocalMusicSettingActivity_ViewBinding(LocalMusicSettingActivity target) {
        // Uses the window's decor view as the root for lookups, which only works once the
        // activity's content view is in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalMusicSettingActivity_ViewBinding(final LocalMusicSettingActivity target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has a different type; the quoted text
        // names the field in that error.
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The view is also kept in the view field so that unbind can detach the listener from the
        // same view.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        // Debouncing drops a second click that arrives before the first is handled, so a quick
        // double tap does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMusicSettingActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.btnLeft = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        view.setOnClickListener(null);
        view = null;
    }
}
