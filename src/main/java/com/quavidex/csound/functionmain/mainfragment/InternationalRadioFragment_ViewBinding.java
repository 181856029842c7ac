/*
 * Binds InternationalRadioFragment's radio list, loading image and network-error layout to views
 * found under a source view, and routes taps on the refresh text to the fragment's onViewClicked.
 * unbind() must run once, after which the fragment's fields are null and a second call throws.
 */
package com.quavidex.csound.functionmain.mainfragment;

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

public class InternationalRadioFragment_ViewBinding implements Unbinder {
  private InternationalRadioFragment target;

  private View view2131296878;

  @UiThread
  public InternationalRadioFragment_ViewBinding(final InternationalRadioFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the layout lacks the id, so all four ids must
    // exist under source.
    target.rvInternationalRadio = Utils.findRequiredViewAsType(source, R.id.rv_international_radio, "field 'rvInternationalRadio'", RecyclerView.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    target.layNetError = Utils.findRequiredViewAsType(source, R.id.ll_neterror, "field 'layNetError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_network_refresh, "method 'onViewClicked'");
    // Only the click is bound for this view, so it is kept here for unbind() to detach its
    // listener.
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All taps go to the one onViewClicked, which gets the tapped view to tell them apart.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InternationalRadioFragment target = this.target;
    // Checked before anything is cleared, so a repeated unbind fails here rather than calling
    // setOnClickListener on a nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInternationalRadio = null;
    target.imgLoading = null;
    target.layNetError = null;

    // The listener holds the fragment through target, so it is removed before the view reference
    // is dropped.
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
