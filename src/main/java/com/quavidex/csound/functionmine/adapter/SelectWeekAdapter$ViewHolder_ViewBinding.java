/*
 * Connects a repeat-day row's text, check icon and divider views to the fields of
 * SelectWeekAdapter.ViewHolder, from ButterKnife.bind in the holder's constructor; unbind clears
 * them and throws if called a second time.
 */
package com.quavidex.csound.functionmine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SelectWeekAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectWeekAdapter.ViewHolder target;

  @UiThread
  public SelectWeekAdapter$ViewHolder_ViewBinding(SelectWeekAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout, so a mismatched layout fails as
    // soon as the holder is built.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.ivRepeat = Utils.findRequiredViewAsType(source, R.id.iv_repeat, "field 'ivRepeat'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWeekAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRepeat = null;
    target.ivRepeat = null;
    target.line = null;
  }
}
