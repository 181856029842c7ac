/*
 * Binds SetPasswordActivity's six view fields from a root view and sends clicks on the back and
 * complete buttons to target.onClick. The one-argument constructor uses the window's decor view,
 * so it must run after the content view is set. Each lookup throws if its view is absent or of
 * another type. unbind() clears the fields and both listeners, and may run only once.
 */
package com.quavidex.csound.functionmain.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * The two clickable views are kept here so unbind() can remove their listeners after the
   * target's fields are nulled.
   */
  private View btnLeftView;
  private View btnCompleteView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // Looked up once as a plain View and then cast, because the same view is both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    btnLeftView = view;
    // The debouncing listener ignores taps that come before the previous one has been handled on
    // the main thread, which limits duplicate register or bind requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edPassword'", EditText.class);
    // The id spelling et_confirm_passowrd must stay as the layout has it, or this required lookup
    // throws.
    target.edConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_passowrd, "field 'edConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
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
    SetPasswordActivity target = this.target;
    // A second call would otherwise fail on the already nulled views; this makes the error
    // explicit.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitleBar = null;
    target.tvTitle = null;
    target.imgBtnLeft = null;
    target.edPassword = null;
    target.edConfirmPassword = null;
    target.btnComplete = null;

    // Listeners are removed through the saved views, because the target's fields were nulled just
    // above.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
