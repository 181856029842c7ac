/*
 * Fills the activity's annotated view fields from a root view and sends clicks on the bar,
 * play/pause and next views to onViewClicked. unbind nulls every bound field and removes the
 * listeners it set; a second unbind throws.
 */
package com.quavidex.csound.functionmain.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleImageView;

public class BaseMusicInfoPlayerActivity_ViewBinding implements Unbinder {
  private BaseMusicInfoPlayerActivity target;

  private View layPlayerClick;
  private View playStatusClick;
  private View nextClick;

  @UiThread
  public BaseMusicInfoPlayerActivity_ViewBinding(BaseMusicInfoPlayerActivity target) {
    // By default the whole window's decor view is searched, so ids in the subclass content are
    // found too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMusicInfoPlayerActivity_ViewBinding(final BaseMusicInfoPlayerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails binding immediately.
    target.imgPreparing = Utils.findRequiredViewAsType(source, R.id.img_preparing, "field 'imgPreparing'", ImageView.class);
    target.imgPlayStatus = Utils.findRequiredViewAsType(source, R.id.img_playstatus, "field 'imgPlayStatus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAlbum'", CircleImageView.class);
    // The bar view is both a bound field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.in_player, "field 'layPlayer' and method 'onViewClicked'");
    target.layPlayer = Utils.castView(view, R.id.in_player, "field 'layPlayer'", RelativeLayout.class);
    // Kept so unbind can detach this listener.
    layPlayerClick = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play_statues, "method 'onViewClicked'");
    playStatusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next, "method 'onViewClicked'");
    nextClick = view;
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
    BaseMusicInfoPlayerActivity target = this.target;
    // Clearing target makes unbind one-shot; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreparing = null;
    target.imgPlayStatus = null;
    target.tvTitle = null;
    target.tvLine = null;
    target.tvArtist = null;
    target.imgAlbum = null;
    target.layPlayer = null;

    // Detaching the listeners drops their references to the activity.
    layPlayerClick.setOnClickListener(null);
    layPlayerClick = null;
    playStatusClick.setOnClickListener(null);
    playStatusClick = null;
    nextClick.setOnClickListener(null);
    nextClick = null;
  }
}
