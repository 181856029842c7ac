/*
 * Connects an alarm row's views to the fields of an AlarmAdapter.AlarmHolder and sends taps on the
 * row's content area to the holder's onClick. The constructor runs once per holder, from
 * ButterKnife.bind in the holder's constructor, and unbind undoes it; a second unbind call throws.
 */
package com.quavidex.csound.functionmine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.swipe.SwipeHorizontalMenuLayout;

public class AlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private AlarmAdapter.AlarmHolder target;

  /**
   * Kept separately so unbind can still remove the click listener after the holder's field has
   * been cleared.
   */
  private View viewSmContentView;

  @UiThread
  public AlarmAdapter$AlarmHolder_ViewBinding(final AlarmAdapter.AlarmHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the inflated row, so a layout without one of
    // these views fails when the holder is built, not later when it is used.
    view = Utils.findRequiredView(source, R.id.smContentView, "field 'smContentView' and method 'onClick'");
    target.smContentView = Utils.castView(view, R.id.smContentView, "field 'smContentView'", LinearLayout.class);
    viewSmContentView = view;
    // The debouncing listener drops clicks that follow too closely on one it has accepted, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layTime = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'layTime'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.swAlarm = Utils.findRequiredViewAsType(source, R.id.sw_alarm, "field 'swAlarm'", Switch.class);
    target.smMenuViewRight = Utils.findRequiredViewAsType(source, R.id.smMenuViewRight, "field 'smMenuViewRight'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeHorizontalMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmAdapter.AlarmHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smContentView = null;
    target.layTime = null;
    target.tvDay = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.swAlarm = null;
    target.smMenuViewRight = null;
    target.swipeLayout = null;

    viewSmContentView.setOnClickListener(null);
    viewSmContentView = null;
  }
}
