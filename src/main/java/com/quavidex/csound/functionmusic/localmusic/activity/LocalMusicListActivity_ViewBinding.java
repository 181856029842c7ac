/*
 * Binds the track list screen's list, title, empty view, two title-bar buttons and title bar onto
 * LocalMusicListActivity, after super has bound the base player views. Both buttons are kept as
 * fields on the activity and as click targets here, each with its own debouncing listener that
 * forwards to target.onViewClicked. unbind() clears the activity's fields, takes the two listeners
 * off, and then clears the base bindings; a second call throws.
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

/**
 * Binds the track list screen's views on top of the base player views bound by super.
 */
public class LocalMusicListActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
  private LocalMusicListActivity target;

  private View viewBtnLeft;

  private View viewBtnRight;

  @UiThread
  public LocalMusicListActivity_ViewBinding(LocalMusicListActivity target) {
    // Searches the whole window content for the ids by starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalMusicListActivity_ViewBinding(final LocalMusicListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_music_list, "field 'recyclerView'", RecyclerView.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvBaseTitle'", TextView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'layEmpty'", LinearLayout.class);
    View view;
    // The button is found once as a View, cast to ImageButton for the field, and kept as the same
    // instance for unbind.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onViewClicked'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the activity tells the left and right buttons apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'imgBtnRight' and method 'onViewClicked'");
    target.imgBtnRight = Utils.castView(view, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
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
    LocalMusicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind() throws and does not run the rest again.
    this.target = null;

    target.recyclerView = null;
    target.tvBaseTitle = null;
    target.layEmpty = null;
    target.imgBtnLeft = null;
    target.imgBtnRight = null;
    target.layTitleBar = null;

    // Both views were set in the constructor or it threw, so neither is null here.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    // The base player bindings are cleared after this screen's own.
    super.unbind();
  }
}
