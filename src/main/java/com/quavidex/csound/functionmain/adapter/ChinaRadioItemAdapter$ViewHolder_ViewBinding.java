/*
 * Connects a ChinaRadioItemAdapter.ViewHolder to its inflated row. The constructor looks up nine
 * views by resource ID and stores each one in the matching holder field, and unbind later clears
 * those same fields. The target reference is the only state: it is set on construction and nulled
 * by unbind, so unbind can run only once.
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
import com.quavidex.csound.functionmain.widget.MyImageVIew;

public class ChinaRadioItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChinaRadioItemAdapter.ViewHolder target;

  @UiThread
  public ChinaRadioItemAdapter$ViewHolder_ViewBinding(ChinaRadioItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is absent from source or the view
    // is not of the requested class; viewLine and viewBottomLine are fetched as plain View, so no
    // type check applies to them.
    target.tvRadioName = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tvRadioName'", TextView.class);
    target.imgAblum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAblum'", MyImageVIew.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.layPlayer = Utils.findRequiredViewAsType(source, R.id.ll_player, "field 'layPlayer'", LinearLayout.class);
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'layBottom'", RelativeLayout.class);
    target.layBottomLoading = Utils.findRequiredViewAsType(source, R.id.rl_bottom_loading, "field 'layBottomLoading'", RelativeLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChinaRadioItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRadioName = null;
    target.imgAblum = null;
    target.viewLine = null;
    target.viewBottomLine = null;
    target.layItem = null;
    target.layPlayer = null;
    target.layBottom = null;
    target.layBottomLoading = null;
    target.imgLoading = null;
  }
}
