/*
 * Connects a share row's views, including the avatar, account text, delete button and swipe
 * layout, to the fields of ShareAdapter.ShareHolder. The holder's constructor triggers this
 * through ButterKnife.bind. unbind clears the fields once and throws on a repeat call. No click
 * listeners are attached here, so unbind has nothing else to undo.
 */
package com.quavidex.csound.functionmine.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.swipe.SwipeHorizontalMenuLayout;

public class ShareAdapter$ShareHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second call is detected.
   */
  private ShareAdapter.ShareHolder target;

  @UiThread
  public ShareAdapter$ShareHolder_ViewBinding(ShareAdapter.ShareHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id, so the layout and the holder must keep
    // the same six views.
    target.smContentView = Utils.findRequiredViewAsType(source, R.id.smContentView, "field 'smContentView'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.smMenuViewRight = Utils.findRequiredViewAsType(source, R.id.smMenuViewRight, "field 'smMenuViewRight'", RelativeLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.swipeHorizontalMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipeHorizontalMenuLayout, "field 'swipeHorizontalMenuLayout'", SwipeHorizontalMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smContentView = null;
    target.ivAvatar = null;
    target.tvAccount = null;
    target.smMenuViewRight = null;
    target.tvDelete = null;
    target.swipeHorizontalMenuLayout = null;
  }
}
