/*
 * Binds LoginActivity's account, password, password-checkbox and login-button fields to views
 * found under a root view, and sends clicks from the login, forgot-password, register and
 * WeChat-login views to the single onViewClicked method. The constructor runs on the UI thread
 * after the layout is set, because every lookup is required and throws when the view is missing.
 * unbind is the matching teardown and may be called only once.
 */
package com.quavidex.csound.functionmain.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; nulling it is what makes a second unbind call throw.
     */
    private LoginActivity target;

    /**
     * Each stored view keeps the view whose listener was set, so unbind can detach that listener
     * later; the activity never sees these fields.
     */
    private View view2131296435;
    private View view2131296474;
    private View view2131296551;
    private View view2131296717;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target=target;
        target.edAccountNumber=Utils.findRequiredViewAsType(source,R.id.account_number,"field 'edAccountNumber'",EditText.class);
        target.edPassword=Utils.findRequiredViewAsType(source,R.id.password,"field 'edPassword'",EditText.class);
        View view;
        // One lookup serves both the btnLogin field and the click handler; castView then checks
        // that the view is a Button.
        view=Utils.findRequiredView(source,R.id.login,"field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin=Utils.castView(view,R.id.login,"field 'btnLogin'",Button.class);
        view2131296474=view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap on login reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        target.cbPassword=Utils.findRequiredViewAsType(source,R.id.cb_password,"field 'cbPassword'",CheckBox.class);
        view=Utils.findRequiredView(source,R.id.login_forget_password,"method 'onViewClicked'");
        view2131296435=view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);

            }
        });

        view=Utils.findRequiredView(source,R.id.register,"method 'onViewClicked'");
        view2131296551=view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);

            }
        });

        view=Utils.findRequiredView(source,R.id.tv_wechat_login,"method 'onViewClicked'");
        view2131296717=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing anything, so a repeated
        // call fails at the null check instead of clearing twice.
        LoginActivity activity=target;

        if(activity==null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;

        activity.edAccountNumber=null;
        activity.edPassword=null;
        activity.btnLogin=null;
        activity.cbPassword=null;

        // Each listener is removed before its view reference is dropped; afterwards the activity's
        // bound fields and these views are all null.
        view2131296474.setOnClickListener(null);
        view2131296474=null;
        view2131296435.setOnClickListener(null);
        view2131296435=null;
        view2131296551.setOnClickListener(null);
        view2131296551=null;
        view2131296717.setOnClickListener(null);
        view2131296717=null;

    }
}
