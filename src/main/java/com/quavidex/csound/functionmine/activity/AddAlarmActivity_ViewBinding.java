/*
 * Connects AddAlarmActivity to its layout. The constructor finds every required view under the
 * root and assigns the activity's twelve view fields. It routes clicks on five views to the
 * activity's single onClick and keeps its own references to those five so unbind can reach them.
 * unbind works once: it clears all twelve fields and the five listeners and drops the target.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.NumberPickerView;

public class AddAlarmActivity_ViewBinding implements Unbinder {
  private AddAlarmActivity target;

  private View tvLeftView;

  private View tvRightView;

  private View deleteAlarmView;

  private View repeatView;

  private View ringView;

  @UiThread
  public AddAlarmActivity_ViewBinding(AddAlarmActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAlarmActivity_ViewBinding(final AddAlarmActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup fail with the quoted field name in
    // the message.
    target.lay_title_bar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'lay_title_bar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
    // A view that is both a field and a click target is found once as a plain View, cast for the
    // field, then kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    // Every listener forwards to the same onClick, which switches on the view id. The debouncing
    // base class drops a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_Right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'pickerDay'", NumberPickerView.class);
    target.pickerHour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'pickerHour'", NumberPickerView.class);
    target.pickerMinute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'pickerMinute'", NumberPickerView.class);
    target.pickerFilling1 = Utils.findRequiredViewAsType(source, R.id.picker_filling1, "field 'pickerFilling1'", NumberPickerView.class);
    target.pickerFilling2 = Utils.findRequiredViewAsType(source, R.id.picker_filling2, "field 'pickerFilling2'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_alarm, "field 'btnDeleteAlarm' and method 'onClick'");
    target.btnDeleteAlarm = Utils.castView(view, R.id.btn_delete_alarm, "field 'btnDeleteAlarm'", Button.class);
    deleteAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The repeat and ring rows have no field in the activity, so the references held here are the
    // only ones unbind can use.
    view = Utils.findRequiredView(source, R.id.lay_repeat, "method 'onClick'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_ring, "method 'onClick'");
    ringView = view;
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
    AddAlarmActivity target = this.target;
    // Calling unbind twice fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_title_bar = null;
    target.tvTitle = null;
    target.imgBtnLeft = null;
    target.imgBtnRight = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.pickerDay = null;
    target.pickerHour = null;
    target.pickerMinute = null;
    target.pickerFilling1 = null;
    target.pickerFilling2 = null;
    target.btnDeleteAlarm = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    deleteAlarmView.setOnClickListener(null);
    deleteAlarmView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    ringView.setOnClickListener(null);
    ringView = null;
  }
}
