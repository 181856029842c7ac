/*
 * Connects ForgotPasswordActivity's annotated fields and its onClick method to the views of an
 * inflated layout, and later disconnects them. The constructor looks up every bound id under a
 * root view and casts each view to its declared type. The back button, the send-code label and the
 * Next button also get a debouncing click listener that forwards to target.onClick. Those three
 * views are kept in fields so unbind can remove their listeners.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private ForgotPasswordActivity target;

  private View view2131296333;

  private View view2131296891;

  private View view2131296346;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // With no explicit root, the activity's window decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the quoted field in the
    // message.
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
    view2131296333 = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the shared
    // onClick, which tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edAccountNumber = Utils.findRequiredViewAsType(source, R.id.ed_account_number, "field 'edAccountNumber'", EditText.class);
    target.edCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'edCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_captcha, "field 'tvSendCaptcha' and method 'onClick'");
    target.tvSendCaptcha = Utils.castView(view, R.id.tv_send_captcha, "field 'tvSendCaptcha'", TextView.class);
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296346 = view;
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
    ForgotPasswordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitleBar = null;
    target.tvTitle = null;
    target.btnLeft = null;
    target.edAccountNumber = null;
    target.edCaptcha = null;
    target.tvSendCaptcha = null;
    target.btnNext = null;

    // Listeners are removed as well as the fields cleared, so the views no longer hold a reference
    // back to the activity.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
