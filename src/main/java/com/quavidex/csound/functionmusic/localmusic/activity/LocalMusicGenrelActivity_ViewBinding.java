/*
 * Binds the activity's lists, title, empty view and title-bar buttons after the base class has
 * bound its own views. Both buttons forward clicks to onViewClicked through debounced listeners.
 * unbind undoes all of this in reverse: it clears the fields, removes the listeners, then lets the
 * base class unbind.
 */
package com.quavidex.csound.functionmusic.localmusic.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity_ViewBinding;

public class LocalMusicGenrelActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
  private LocalMusicGenrelActivity target;

  private View btnLeftView;
  private View btnRightView;

  @UiThread
  public LocalMusicGenrelActivity_ViewBinding(LocalMusicGenrelActivity target) {
    // With no view given, lookups use the whole window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMusicGenrelActivity_ViewBinding(final LocalMusicGenrelActivity target, View source) {
    // The base binding runs first, so its views are ready before this class binds its own.
    super(target, source);

    this.target = target;

    target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.lv_playlist, "field 'lvPlaylist'", RecyclerView.class);
    target.lvNamelist = Utils.findRequiredViewAsType(source, R.id.lv_namelist, "field 'lvNamelist'", RecyclerView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvBaseTitle'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onViewClicked'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    // The button views are kept so unbind can remove their listeners.
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'imgBtnRight' and method 'onViewClicked'");
    target.imgBtnRight = Utils.castView(view, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalMusicGenrelActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPlaylist = null;
    target.lvNamelist = null;
    target.tvBaseTitle = null;
    target.llEmpty = null;
    target.imgBtnLeft = null;
    target.imgBtnRight = null;
    target.layTitleBar = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    // The base class unbinds last, after this class has dropped its own references.
    super.unbind();
  }
}
