/*
 * Binds the activity's list, title and button views by id. Both title buttons are routed to
 * onViewClicked through debouncing listeners. unbind clears the fields, detaches both listeners
 * and then hands over to the base binding. The base class is bound before this class's fields in
 * the constructor and is unbound after them in unbind.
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

public class LocalMusicArtistActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
  private LocalMusicArtistActivity target;

  private View btnLeftView;

  private View btnRightView;

  @UiThread
  public LocalMusicArtistActivity_ViewBinding(LocalMusicArtistActivity target) {
    // Without an explicit root, the window's decor view is used, so every id is searched in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMusicArtistActivity_ViewBinding(final LocalMusicArtistActivity target, View source) {
    // The base binding runs first, so its views are set before this class binds its own.
    super(target, source);

    this.target = target;

    target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.lv_playlist, "field 'lvPlaylist'", RecyclerView.class);
    target.lvNamelist = Utils.findRequiredViewAsType(source, R.id.lv_namelist, "field 'lvNamelist'", RecyclerView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvBaseTitle'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    // A single lookup serves both the field and the click listener, and the view is kept so unbind
    // can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onViewClicked'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    btnLeftView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'imgBtnRight' and method 'onViewClicked'");
    target.imgBtnRight = Utils.castView(view, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalMusicArtistActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPlaylist = null;
    target.lvNamelist = null;
    target.tvBaseTitle = null;
    target.llEmpty = null;
    target.imgBtnLeft = null;
    target.imgBtnRight = null;
    target.layTitleBar = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // hold.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    // The base binding is released last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
