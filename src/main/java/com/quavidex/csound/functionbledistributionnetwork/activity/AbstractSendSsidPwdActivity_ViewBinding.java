/*
 * Butter Knife view binding for the credential-sending screen. The constructor looks up each
 * required view under the given root and assigns it to the activity's fields, and it routes
 * back-button clicks to the activity's onClick through a debouncing listener. unbind clears those
 * fields and the listener, and it may run only once.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleProgressBar;

public class AbstractSendSsidPwdActivity_ViewBinding implements Unbinder {
    private AbstractSendSsidPwdActivity target;
    /**
     * Kept so unbind can remove the click listener after the target's ivBack field has been
     * nulled.
     */
    private View ivBackView;

    @UiThread
    public AbstractSendSsidPwdActivity_ViewBinding(AbstractSendSsidPwdActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbstractSendSsidPwdActivity_ViewBinding(final AbstractSendSsidPwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted text names the field in that error.
        target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleSeekBar, "field 'circleProgressBar'", CircleProgressBar.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.btnLeft, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before forwarding one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvConnectingTitle = Utils.findRequiredViewAsType(source, R.id.tv_connecting_title, "field 'tvConnectingTitle'", TextView.class);
        target.tvConnectingContent = Utils.findRequiredViewAsType(source, R.id.tv_connecting_content, "field 'tvConnectingContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractSendSsidPwdActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleProgressBar = null;
        target.tvValue = null;
        target.layTitleBar = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.tvConnectingTitle = null;
        target.tvConnectingContent = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

    }
}
