/*
 * Binds each view field of MusicDetailListAdapter.ViewHolder to a child view of one list row, and
 * clears those fields again. The constructor looks up each id under the source view and casts it
 * to the field's type, and ButterKnife's Utils throws if a view is missing. The unbind method
 * nulls the same fields and may run only once for each binding.
 */
package com.quavidex.csound.functionmusic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class MusicDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicDetailListAdapter.ViewHolder target;

  @UiThread
  public MusicDetailListAdapter$ViewHolder_ViewBinding(MusicDetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layBg = Utils.findRequiredViewAsType(source, R.id.lin_bg, "field 'layBg'", LinearLayout.class);
    target.imgFlash = Utils.findRequiredViewAsType(source, R.id.img_flash, "field 'imgFlash'", ImageView.class);
    // tvSongs takes the view with id tv_title, so the field and id names differ on purpose.
    target.tvSongs = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvSongs'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicDetailListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above trip on any later call.
    this.target = null;

    target.layBg = null;
    target.imgFlash = null;
    target.tvSongs = null;
    target.tvArtist = null;
    target.line = null;
    target.tvLine = null;
  }
}
