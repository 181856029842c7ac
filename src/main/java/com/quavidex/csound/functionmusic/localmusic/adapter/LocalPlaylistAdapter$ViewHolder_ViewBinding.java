/*
 * Binds the item layout, title and artist views of one LocalPlaylistAdapter.ViewHolder row;
 * ButterKnife.bind on that holder looks this class up by name. Each lookup throws when an id is
 * missing or the view has another type. unbind() clears the three fields once and throws when
 * called again.
 */
package com.quavidex.csound.functionmusic.localmusic.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

/**
 * Binds the three row views of a local track by id.
 */
public class LocalPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalPlaylistAdapter.ViewHolder target;

  @UiThread
  public LocalPlaylistAdapter$ViewHolder_ViewBinding(LocalPlaylistAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() reaches the throw above.
    this.target = null;

    target.layItem = null;
    target.tvTitle = null;
    target.tvArtist = null;
  }
}
