/*
 * Constructing the binding fills three view fields of SoundScapeDetailFragment from source and
 * hooks the retry text's click, and unbind undoes all of it. The two calls pair one to one: unbind
 * nulls the target first, so a second unbind throws IllegalStateException instead of touching
 * cleared views.
 */
package com.quavidex.csound.functionmusic.soundscape.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

/**
 * Binds the grid, the network error view and the spinner, and routes the retry text to
 * onViewClicked.
 */
public class SoundScapeDetailFragment_ViewBinding implements Unbinder {
  private SoundScapeDetailFragment target;

  /**
   * Held only so unbind can detach the click listener, since the fragment keeps no field for the
   * retry text.
   */
  private View viewNetworkRefresh;

  @UiThread
  public SoundScapeDetailFragment_ViewBinding(final SoundScapeDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has another view type, so
    // a layout change fails here, at bind time, not at first use.
    target.rvSoundScape = Utils.findRequiredViewAsType(source, R.id.rv_soundscape, "field 'rvSoundScape'", RecyclerView.class);
    target.layNetError = Utils.findRequiredViewAsType(source, R.id.ll_neterror, "field 'layNetError'", LinearLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_network_refresh, "method 'onViewClicked'");
    viewNetworkRefresh = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a double tap
    // on retry calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundScapeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind is caught by the check above.
    this.target = null;

    target.rvSoundScape = null;
    target.layNetError = null;
    target.imgLoading = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the view
    // would otherwise keep.
    viewNetworkRefresh.setOnClickListener(null);
    viewNetworkRefresh = null;
  }
}
