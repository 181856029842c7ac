/*
 * Binds the views of the Wi-Fi name and password screen onto an AbstractSsidPwdActivity and wires
 * its clickable views to the activity. The constructor looks up each view by resource id, stores
 * it in the activity's fields and attaches click listeners. unbind later reverses this. Four click
 * sources all call the same onViewClicked method, so that method has to tell them apart by the
 * view it receives.
 */
package com.quavidex.csound.functionbledistributionnetwork.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class AbstractSsidPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a second unbind call finds it null and fails
   * instead of clearing views twice.
   */
  private AbstractSsidPwdActivity target;

  /**
   * This and the next three fields keep the views that got click listeners, so unbind can detach
   * those listeners even though one of them is never stored on the activity.
   */
  private View view2131296333;

  private View view2131296346;

  private View view2131296702;

  private View view2131296703;

  @UiThread
  public AbstractSsidPwdActivity_ViewBinding(AbstractSsidPwdActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbstractSsidPwdActivity_ViewBinding(final AbstractSsidPwdActivity target, View source) {
    this.target = target;

    View view;
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A required lookup fails at bind time with this description if the id is missing; the cast on
    // the next line then checks the type.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
    view2131296333 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to the
    // activity's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifiname, "field 'tvWifiName'", TextView.class);
    target.edWifiPwd = Utils.findRequiredViewAsType(source, R.id.ed_wifi_pwd, "field 'edWifiPwd'", EditText.class);
    target.imgSelectWifiNameArrow = Utils.findRequiredViewAsType(source, R.id.img_selectwifiname_arrow, "field 'imgSelectWifiNameArrow'", ImageView.class);
    target.imgSelectWifiPswStatus = Utils.findRequiredViewAsType(source, R.id.img_selectwifipsw_status, "field 'imgSelectWifiPswStatus'", ImageView.class);
    target.lvWifi = Utils.findRequiredViewAsType(source, R.id.lv_wifi, "field 'lvWifi'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.mSwipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    view = Utils.findRequiredView(source, R.id.rl_selectwifiname, "field 'laySelectWifiName' and method 'onViewClicked'");
    target.laySelectWifiName = Utils.castView(view, R.id.rl_selectwifiname, "field 'laySelectWifiName'", RelativeLayout.class);
    view2131296702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNoPswCover = Utils.findRequiredViewAsType(source, R.id.tv_nopsw_cover, "field 'tvNoPswCover'", TextView.class);
    // Only a click handler is bound for this row; it has no matching activity field, so only the
    // held view reference reaches it later.
    view = Utils.findRequiredView(source, R.id.rl_selectwifipsw, "method 'onViewClicked'");
    view2131296703 = view;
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
    AbstractSsidPwdActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise dereference the nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTitleBar = null;
    target.tvTitle = null;
    target.btnLeft = null;
    target.tvWifiName = null;
    target.edWifiPwd = null;
    target.imgSelectWifiNameArrow = null;
    target.imgSelectWifiPswStatus = null;
    target.lvWifi = null;
    target.swipe = null;
    target.btnNext = null;
    target.view2 = null;
    target.laySelectWifiName = null;
    target.tvNoPswCover = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls back into the activity.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296702.setOnClickListener(null);
    view2131296702 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
  }
}
