/*
 * Binds SkillsActivity's view fields from a root view and sends clicks on the title-bar back
 * button to onViewClicked; unbind clears those fields and the listener again.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SkillsActivity_ViewBinding implements Unbinder {
  private SkillsActivity target;

  /**
   * The button is kept here so that unbind can remove its click listener.
   */
  private View view7f09004d;

  @UiThread
  public SkillsActivity_ViewBinding(SkillsActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillsActivity_ViewBinding(final SkillsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_skills, "field 'webView'", WebView.class);
    target.layLoading = Utils.findRequiredViewAsType(source, R.id.lay_loading, "field 'layLoading'", FrameLayout.class);
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
    // The button is looked up once and then used both for the field cast and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'mBtnLeft'", ImageButton.class);
    view7f09004d = view;
    // The debouncing listener filters rapid repeat taps before they reach onViewClicked.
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
    SkillsActivity target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;
    target.layLoading = null;
    target.layTitleBar = null;
    target.mBtnLeft = null;

    view7f09004d.setOnClickListener(null);
    view7f09004d = null;
  }
}
