/*
 * Connects a GainMusicRecycleViewAdapter.ViewHolder to its inflated row. The constructor fills
 * seven holder fields by looking up views by resource ID, and unbind sets the same fields back to
 * null. The stored target is cleared on unbind, so the binding can be released only once.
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
import com.quavidex.csound.functionmain.widget.GridScrollView;

public class GainMusicRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GainMusicRecycleViewAdapter.ViewHolder target;

  @UiThread
  public GainMusicRecycleViewAdapter$ViewHolder_ViewBinding(
      GainMusicRecycleViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // A lookup throws, naming the field, if the ID is missing from source or the view has another
    // class; view is fetched as a plain View without a type check.
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'layTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layExplanation = Utils.findRequiredViewAsType(source, R.id.ll_explanation, "field 'layExplanation'", LinearLayout.class);
    target.imgExlanation = Utils.findRequiredViewAsType(source, R.id.img_explanation, "field 'imgExlanation'", ImageView.class);
    target.gridScrollView = Utils.findRequiredViewAsType(source, R.id.mGridScrollView, "field 'gridScrollView'", GridScrollView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'layBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GainMusicRecycleViewAdapter.ViewHolder target = this.target;
    // Calling unbind again throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitle = null;
    target.tvTitle = null;
    target.layExplanation = null;
    target.imgExlanation = null;
    target.gridScrollView = null;
    target.view = null;
    target.layBottom = null;
  }
}
