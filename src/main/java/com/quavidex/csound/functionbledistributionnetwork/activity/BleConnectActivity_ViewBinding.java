/*
 * Binds BleConnectActivity's list, title bar, search animation, search layout and refresh
 * container from its layout. It routes clicks on the back button to the activity's onClick through
 * a debouncing listener. unbind clears every bound field, detaches that listener and refuses a
 * second call. The button's view is held separately so the listener can be removed even after the
 * activity's field is nulled.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.WaveView;

public class BleConnectActivity_ViewBinding implements Unbinder {
  private BleConnectActivity target;

  private View view2131296333;

  @UiThread
  public BleConnectActivity_ViewBinding(BleConnectActivity target) {
    // The decor view is the search root, so each id must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleConnectActivity_ViewBinding(final BleConnectActivity target, View source) {
    this.target = target;

    View view;
    target.lvBleList = Utils.findRequiredViewAsType(source, R.id.lv_wifilist, "field 'lvBleList'", ListView.class);
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The lookup fails at bind time with this description if the id is absent; the cast on the
    // next line checks it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.btnLeft, "field 'imgLeft'", ImageView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.layBleSearch = Utils.findRequiredViewAsType(source, R.id.rl_blesearch, "field 'layBleSearch'", RelativeLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.mSwipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BleConnectActivity target = this.target;
    // target is nulled right after this check, so only the first unbind call does the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBleList = null;
    target.layTitleBar = null;
    target.tvTitle = null;
    target.imgLeft = null;
    target.waveView = null;
    target.layBleSearch = null;
    target.swipe = null;

    // Detaching the click listener stops the back button from calling into the activity after
    // unbinding.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
