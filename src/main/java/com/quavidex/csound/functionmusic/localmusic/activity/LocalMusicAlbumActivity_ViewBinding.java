/*
 * ButterKnife binder for the activity: it first lets the base binder bind its own views, then
 * looks up the two lists, title, empty view, title bar and the two buttons. Both buttons get
 * debounced click listeners that call onViewClicked. unbind() nulls the fields, detaches both
 * listeners and then unbinds the base, and it throws if called a second time.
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

public class LocalMusicAlbumActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
  private LocalMusicAlbumActivity target;

  private View viewBtnLeft;

  private View viewBtnRight;

  @UiThread
  public LocalMusicAlbumActivity_ViewBinding(LocalMusicAlbumActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMusicAlbumActivity_ViewBinding(final LocalMusicAlbumActivity target, View source) {
    // The base binder runs first, so base fields are set before this class's own lookups.
    super(target, source);

    this.target = target;

    target.lvPlaylist = Utils.findRequiredViewAsType(source, R.id.lv_playlist, "field 'lvPlaylist'", RecyclerView.class);
    target.lvNamelist = Utils.findRequiredViewAsType(source, R.id.lv_namelist, "field 'lvNamelist'", RecyclerView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvBaseTitle'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    // The raw button view is kept in viewBtnLeft so unbind can remove the listener even after the
    // typed field has been cleared.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
    viewBtnLeft = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // handled the first one, so a double tap doesn't run stepBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalMusicAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPlaylist = null;
    target.lvNamelist = null;
    target.tvBaseTitle = null;
    target.llEmpty = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.layTitleBar = null;

    // Detaching the listeners stops the buttons from calling into an activity whose fields are
    // already null.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    // The base fields are released last, after this class's own cleanup.
    super.unbind();
  }
}
