/*
 * ButterKnife binder for one album row holder: the constructor looks up five required views in the
 * inflated row and stores them in the holder's fields. unbind() reverses this by nulling every
 * field it set. A binder can be unbound only once, because the second call finds target already
 * null and throws.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.MyImageVIew;

public class LocalMusicAlbumActivity$LocalNameListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalMusicAlbumActivity.LocalNameListAdapter.ViewHolder target;

  @UiThread
  public LocalMusicAlbumActivity$LocalNameListAdapter$ViewHolder_ViewBinding(
      LocalMusicAlbumActivity.LocalNameListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field if the id is absent from
    // the row layout or has a different view type, so a layout change surfaces at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", RelativeLayout.class);
    target.mImg_track = Utils.findRequiredViewAsType(source, R.id.img_track, "field 'mImg_track'", MyImageVIew.class);
    // vShort and vLong are kept as plain View because the adapter only toggles their visibility.
    target.vShort = Utils.findRequiredView(source, R.id.view_short, "field 'vShort'");
    target.vLong = Utils.findRequiredView(source, R.id.view_long, "field 'vLong'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicAlbumActivity.LocalNameListAdapter.ViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields of a holder that
    // was never rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer keeps the
    // holder reachable.
    this.target = null;

    target.tvTitle = null;
    target.layItem = null;
    target.mImg_track = null;
    target.vShort = null;
    target.vLong = null;
  }
}
