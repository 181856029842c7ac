/*
 * Finds the five row views of a MainDeviceListAdapter.ViewHolder in the given view and stores them
 * in the holder, then sets them back to null in unbind. Every lookup is required and type-checked,
 * so a missing id or a wrong view type fails at once with the field name in the message. unbind
 * may run once: the second call sees target null and throws IllegalStateException.
 */
package com.quavidex.csound.functionmain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class MainDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainDeviceListAdapter.ViewHolder target;

  @UiThread
  public MainDeviceListAdapter$ViewHolder_ViewBinding(MainDeviceListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSelectState = Utils.findRequiredViewAsType(source, R.id.img_select_state, "field 'imgSelectState'", ImageView.class);
    target.layDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'layDevice'", LinearLayout.class);
    target.layAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_adddevice, "field 'layAddDevice'", RelativeLayout.class);
    target.layAddDeviceButton = Utils.findRequiredViewAsType(source, R.id.ll_adddevice_button, "field 'layAddDeviceButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDeviceListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgSelectState = null;
    target.layDevice = null;
    target.layAddDevice = null;
    target.layAddDeviceButton = null;
  }
}
