/*
 * Binds the four views of one artist row by id from the row's inflated view, and later releases
 * them. The constructor must run before unbind, and unbind may run only once: the second call
 * finds target already null and throws IllegalStateException.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class LocalMusicArtistActivity$LocalNameListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalMusicArtistActivity.LocalNameListAdapter.ViewHolder target;

  @UiThread
  public LocalMusicArtistActivity$LocalNameListAdapter$ViewHolder_ViewBinding(LocalMusicArtistActivity.LocalNameListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error ButterKnife raises when a view with this id is
    // missing or has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.vShort = Utils.findRequiredView(source, R.id.view_short, "field 'vShort'");
    target.vLong = Utils.findRequiredView(source, R.id.view_long, "field 'vLong'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the holder's fields lets the row views be released even while this binding object is
    // still referenced.
    LocalMusicArtistActivity.LocalNameListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layItem = null;
    target.vShort = null;
    target.vLong = null;
  }
}
