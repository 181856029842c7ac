/*
 * Binds each view field of OnlineMusicListAdapter.OnlineMusicListHolder to a child view of one
 * list row, and clears those fields again. Besides the title, artist, separator and playing
 * indicator, it binds the bottom loading container and its spinner image. The constructor throws
 * through ButterKnife's Utils if any id is missing under the source view. The unbind method nulls
 * every field and throws if it is called a second time.
 */
package com.quavidex.csound.functionmusic.adapter;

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

public class OnlineMusicListAdapter$OnlineMusicListHolder_ViewBinding implements Unbinder {
  private OnlineMusicListAdapter.OnlineMusicListHolder target;

  @UiThread
  public OnlineMusicListAdapter$OnlineMusicListHolder_ViewBinding(
      OnlineMusicListAdapter.OnlineMusicListHolder target, View source) {
    this.target = target;

    target.layLinBg = Utils.findRequiredViewAsType(source, R.id.lin_bg, "field 'layLinBg'", LinearLayout.class);
    target.imgFlash = Utils.findRequiredViewAsType(source, R.id.img_flash, "field 'imgFlash'", ImageView.class);
    target.tvSongs = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvSongs'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    // rl_bottom_loading and img_loading are the footer views that bindEvent shows in place of the
    // row content while loading is on.
    target.layBottomLoading = Utils.findRequiredViewAsType(source, R.id.rl_bottom_loading, "field 'layBottomLoading'", RelativeLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineMusicListAdapter.OnlineMusicListHolder target = this.target;
    // Guards against a second unbind, so each binding must be cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the guard above.
    this.target = null;

    target.layLinBg = null;
    target.imgFlash = null;
    target.tvSongs = null;
    target.tvArtist = null;
    target.layBottomLoading = null;
    target.imgLoading = null;
    target.tvLine = null;
  }
}
