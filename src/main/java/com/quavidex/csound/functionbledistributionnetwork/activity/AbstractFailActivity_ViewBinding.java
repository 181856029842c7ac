/*
 * Butter Knife binder that fills AbstractFailActivity's annotated fields from a root view and
 * sends clicks on the back and retry views to target.onClick. The one-argument constructor uses
 * the window's decor view as the root, so it must run after the content view is set. Each lookup
 * is required and throws if its view is absent or of the wrong type. unbind() reverses the binding
 * once, nulling the fields and both listeners.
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

/**
 * Binds the views of AbstractFailActivity and routes back and retry clicks to onClick.
 */
public class AbstractFailActivity_ViewBinding implements Unbinder {
    private AbstractFailActivity target;
    private View ivBackView;
    private View btnRetryView;

    @UiThread
    public AbstractFailActivity_ViewBinding(AbstractFailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbstractFailActivity_ViewBinding(final AbstractFailActivity target, View source) {
        this.target = target;

        View view;
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The back view is both a field and a click target, so it is looked up once as a View and
        // then cast; the description string names it in the error if it is missing.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.btnLeft, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled on the main thread, which keeps a double tap on retry from starting two
        // activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Retry has a click method but no field, so only its view is kept, to clear the listener
        // in unbind().
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
        btnRetryView = view;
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
        AbstractFailActivity target = this.target;
        // A second unbind() fails here with a clear message instead of on the already nulled views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.ivBack = null;

        // Clearing the listeners stops the views from holding the activity through the anonymous
        // classes.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnRetryView.setOnClickListener(null);
        btnRetryView = null;
    }
}
