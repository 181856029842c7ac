/*
 * Binds the four views of one genre row to its holder by id, failing at once if any id is missing
 * from the row. unbind then nulls them so the holder holds no views once the binding is released.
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

public class LocalMusicGenrelActivity$LocalNameListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalMusicGenrelActivity.LocalNameListAdapter.ViewHolder target;

  @UiThread
  public LocalMusicGenrelActivity$LocalNameListAdapter$ViewHolder_ViewBinding(LocalMusicGenrelActivity.LocalNameListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only the row view passed as source, so ids that repeat across rows
    // never clash.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.vShort = Utils.findRequiredView(source, R.id.view_short, "field 'vShort'");
    target.vLong = Utils.findRequiredView(source, R.id.view_long, "field 'vLong'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicGenrelActivity.LocalNameListAdapter.ViewHolder target = this.target;
    // target is nulled before fields are cleared, so a second unbind on the same binding throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layItem = null;
    target.vShort = null;
    target.vLong = null;
  }
}
