/*
 * Binds the three views of a SelectWorkDeviceAdapter row holder by id and clears them again. The
 * constructor fills tvWifiName, viewLine and layItem from the row view; the findRequired helpers
 * throw if an id is missing or has the wrong type. unbind nulls the three fields and may be called
 * only once.
 */
package com.quavidex.csound.functionbledistributionnetwork.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SelectWorkDeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectWorkDeviceAdapter.ViewHolder target;

  @UiThread
  public SelectWorkDeviceAdapter$ViewHolder_ViewBinding(SelectWorkDeviceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifiname, "field 'tvWifiName'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.layItem = Utils.findRequiredViewAsType(source, R.id.rl_recycle_item, "field 'layItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectWorkDeviceAdapter.ViewHolder target = this.target;
    // Nulling target first makes a second unbind call hit this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.viewLine = null;
    target.layItem = null;
  }
}
