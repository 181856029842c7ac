/*
 * Fills the four view fields of one SoundScapeDetailFragment grid cell holder from its item view,
 * and nulls them in unbind. Any required view that is missing or of the wrong type throws during
 * the lookup.
 */
package com.quavidex.csound.functionmusic.soundscape.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.MyImageVIew;

public class SoundScapeDetailFragment$ViewHolderGrid_ViewBinding implements Unbinder {
  private SoundScapeDetailFragment.ViewHolderGrid target;

  @UiThread
  public SoundScapeDetailFragment$ViewHolderGrid_ViewBinding(SoundScapeDetailFragment.ViewHolderGrid target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageVIew.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvName'", TextView.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.imgMusicState = Utils.findRequiredViewAsType(source, R.id.img_music_state, "field 'imgMusicState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundScapeDetailFragment.ViewHolderGrid target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvName = null;
    target.linearlayout = null;
    target.imgMusicState = null;
  }
}
