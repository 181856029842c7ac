/*
 * Binds SpeakerInfoActivity's title bar, labels and back button from a root view, and routes
 * clicks on both the back button and the firmware row to onClick, which tells them apart by view
 * id. unbind clears every bound field and both listeners.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SpeakerInfoActivity_ViewBinding implements Unbinder {
  private SpeakerInfoActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f09004d;

  private View view7f09010f;

  @UiThread
  public SpeakerInfoActivity_ViewBinding(SpeakerInfoActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakerInfoActivity_ViewBinding(final SpeakerInfoActivity target, View source) {
    this.target = target;

    View view;
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    view7f09004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.tv_devicemac, "field 'tvDeviceMac'", TextView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvFirmware = Utils.findRequiredViewAsType(source, R.id.tv_firmware, "field 'tvFirmware'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    // The firmware row is bound only for its click and is never stored in a field on the activity.
    view = Utils.findRequiredView(source, R.id.lay_firmware, "method 'onClick'");
    view7f09010f = view;
    // Debouncing filters rapid repeat taps before they reach onClick.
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
    SpeakerInfoActivity target = this.target;
    // Calling unbind twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitleBar = null;
    target.tvTitle = null;
    target.imgBtnLeft = null;
    target.tvDeviceMac = null;
    target.tvSsid = null;
    target.tvIp = null;
    target.tvFirmware = null;
    target.tvNew = null;

    // Removing the listeners means a later tap can no longer reach onClick on the unbound
    // activity.
    view7f09004d.setOnClickListener(null);
    view7f09004d = null;
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
  }
}
