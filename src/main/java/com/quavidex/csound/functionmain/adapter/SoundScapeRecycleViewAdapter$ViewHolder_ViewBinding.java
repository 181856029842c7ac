/*
 * Binds and unbinds the child views of one soundscape row holder: the constructor looks up five
 * required views in the row and stores them in the holder's fields, and unbind clears those fields
 * again. unbind may run only once per binding, because it drops its target first.
 */
package com.quavidex.csound.functionmain.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.GridScrollView;

public class SoundScapeRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SoundScapeRecycleViewAdapter.ViewHolder target;

  @UiThread
  public SoundScapeRecycleViewAdapter$ViewHolder_ViewBinding(
      SoundScapeRecycleViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so removing one of these ids from the row layout breaks row creation.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridScrollView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.laySoundScapeContent = Utils.findRequiredViewAsType(source, R.id.rl_soundscape_content, "field 'laySoundScapeContent'", RelativeLayout.class);
    target.laySoundScapeBottom = Utils.findRequiredViewAsType(source, R.id.rl_soundscape_bootom, "field 'laySoundScapeBottom'", RelativeLayout.class);
    target.layMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'layMore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundScapeRecycleViewAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.tvName = null;
    target.laySoundScapeContent = null;
    target.laySoundScapeBottom = null;
    target.layMore = null;
  }
}
