/*
 * ButterKnife binder for SpeakerSettingActivity. Its constructor finds each annotated view under
 * the source view, assigns it to the activity's fields, and routes clicks on the eight clickable
 * views to the activity's single onClick. The clickable views are also kept in private fields so
 * unbind can detach their listeners later. unbind nulls the activity's view fields and the
 * listeners, and a second call throws.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SpeakerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SpeakerSettingActivity target;

  /**
   * Kept only so unbind can clear each click listener. The speaker name row, the info row and the
   * unbind button have no matching field on the activity.
   */
  private View btnLeftView;
  private View layEqView;
  private View laySpeakerShareView;
  private View layAlarmView;
  private View layChannelView;
  private View laySpeakerNameView;
  private View laySpeakerInfoView;
  private View btnUnbindView;

  @UiThread
  public SpeakerSettingActivity_ViewBinding(SpeakerSettingActivity target) {
    // The one-argument form binds against the window's decor view, so every id is searched in the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakerSettingActivity_ViewBinding(final SpeakerSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    btnLeftView = view;
    // Each listener forwards to the activity's onClick, which dispatches on the view id.
    // DebouncingOnClickListener first filters out repeated rapid clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSpeakerName = Utils.findRequiredViewAsType(source, R.id.tv_speaker_name, "field 'tvSpeakerName'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.swLight = Utils.findRequiredViewAsType(source, R.id.sw_light, "field 'swLight'", Switch.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_eq, "field 'layEQ' and method 'onClick'");
    target.layEQ = Utils.castView(view, R.id.lay_eq, "field 'layEQ'", LinearLayout.class);
    layEqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.eqLine = Utils.findRequiredView(source, R.id.eq_line, "field 'eqLine'");
    view = Utils.findRequiredView(source, R.id.lay_speaker_share, "field 'laySpeakerShare' and method 'onClick'");
    target.laySpeakerShare = Utils.castView(view, R.id.lay_speaker_share, "field 'laySpeakerShare'", LinearLayout.class);
    laySpeakerShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.shareLine = Utils.findRequiredView(source, R.id.share_line, "field 'shareLine'");
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_alarm, "field 'layAlarm' and method 'onClick'");
    target.layAlarm = Utils.castView(view, R.id.lay_alarm, "field 'layAlarm'", LinearLayout.class);
    layAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.alarmLine = Utils.findRequiredView(source, R.id.alarm_line, "field 'alarmLine'");
    view = Utils.findRequiredView(source, R.id.lay_channel, "field 'layChannel' and method 'onClick'");
    target.layChannel = Utils.castView(view, R.id.lay_channel, "field 'layChannel'", LinearLayout.class);
    layChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.channelLine = Utils.findRequiredView(source, R.id.channel_line, "field 'channelLine'");
    target.layLight = Utils.findRequiredViewAsType(source, R.id.lay_light, "field 'layLight'", LinearLayout.class);
    target.lightLine = Utils.findRequiredView(source, R.id.light_line, "field 'lightLine'");
    // The name row, the info row and the unbind button are only click targets here. The name and
    // info rows are looked up again below for layItems.
    view = Utils.findRequiredView(source, R.id.lay_speaker_name, "method 'onClick'");
    laySpeakerNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_speaker_info, "method 'onClick'");
    laySpeakerInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    btnUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The seven lookups follow the id order of the BindViews annotation. Each lookup throws on a
    // missing view, so arrayFilteringNull receives no nulls and the array keeps all seven.
    target.layItems = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.lay_speaker_name, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_alarm, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_channel, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_volume, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_light, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_battery, "field 'layItems'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.lay_speaker_info, "field 'layItems'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakerSettingActivity target = this.target;
    // A second unbind call throws here instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitleBar = null;
    target.tvTitle = null;
    target.imgBtnLeft = null;
    target.tvSpeakerName = null;
    target.tvChannel = null;
    target.sbVolume = null;
    target.tvBattery = null;
    target.swLight = null;
    target.tvNew = null;
    target.layEQ = null;
    target.eqLine = null;
    target.laySpeakerShare = null;
    target.shareLine = null;
    target.ivBattery = null;
    target.layAlarm = null;
    target.alarmLine = null;
    target.layChannel = null;
    target.channelLine = null;
    target.layLight = null;
    target.lightLine = null;
    target.layItems = null;

    // The listeners are removed after the activity's fields are nulled, and each saved view
    // reference is then dropped as well.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    layEqView.setOnClickListener(null);
    layEqView = null;
    laySpeakerShareView.setOnClickListener(null);
    laySpeakerShareView = null;
    layAlarmView.setOnClickListener(null);
    layAlarmView = null;
    layChannelView.setOnClickListener(null);
    layChannelView = null;
    laySpeakerNameView.setOnClickListener(null);
    laySpeakerNameView = null;
    laySpeakerInfoView.setOnClickListener(null);
    laySpeakerInfoView = null;
    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
