/*
 * Finds the feedback screen's views under a root view and stores them in the activity, then routes
 * clicks on the back button and the prompt button to onViewClicked. unbind later clears those
 * fields and listeners, and can run only once per binding.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class ProblemFeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null makes a second unbind call throw.
     */
    private ProblemFeedbackActivity target;

    /**
     * view holds the back button and view2 holds the prompt button; they are kept so unbind can
     * remove their listeners.
     */
    private View view;
    private View view2;

    @UiThread
    public ProblemFeedbackActivity_ViewBinding(ProblemFeedbackActivity target) {
        // With no root given, the whole window is searched, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProblemFeedbackActivity_ViewBinding(final ProblemFeedbackActivity target, View source) {
        this.target = target;

        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // One lookup serves both the field and the listener, so the message names both; a missing
        // id fails here with that message.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edProblem = Utils.findRequiredViewAsType(source, R.id.ed_problem, "field 'edProblem'", EditText.class);
        target.tvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_currentnum, "field 'tvCurrentNum'", TextView.class);
        // The prompt button is wired for clicks only and is never stored on the activity.
        view2 = Utils.findRequiredView(source, R.id.btn_prompt, "method 'onViewClicked'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a repeated unbind throws at the check
        // instead of running again.
        ProblemFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.btnLeft = null;
        target.edProblem = null;
        target.tvCurrentNum = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
