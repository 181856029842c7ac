/*
 * Connects SoundScapeDetailActivity's annotated view fields and its onViewClicked handler to views
 * in the layout, and clears them again in unbind. The one-argument constructor searches from the
 * window's decor view. Each required lookup in Butter Knife's Utils throws if the id is missing or
 * the view has the wrong type. unbind must be called at most once, since a second call finds
 * target cleared and throws.
 */
package com.quavidex.csound.functionmusic.soundscape.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity_ViewBinding;
import com.quavidex.csound.functionmain.widget.ViewPagerTabsSoundScape;

public class SoundScapeDetailActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
  private SoundScapeDetailActivity target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View btnLeftView;
  private View btnRightView;

  @UiThread
  public SoundScapeDetailActivity_ViewBinding(SoundScapeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundScapeDetailActivity_ViewBinding(final SoundScapeDetailActivity target, View source) {
    // The base class's bindings are made first, on the same root view.
    super(target, source);

    this.target = target;

    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.PagerTab_tag, "field 'viewPagerTabs'", ViewPagerTabsSoundScape.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", ViewPager.class);
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvBaseTitle'", TextView.class);
    View view;
    // btnLeft is looked up once and serves both as the imgBtnLeft field and as a click source.
    view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onViewClicked'");
    target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
    btnLeftView = view;
    // Debounced listener, so rapid repeated taps reach onViewClicked only once within Butter
    // Knife's debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnRight has no field; it is bound only so its clicks reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.btnRight, "method 'onViewClicked'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SoundScapeDetailActivity target = this.target;
    // Guards against a second unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerTabs = null;
    target.viewPager = null;
    target.layTitleBar = null;
    target.tvBaseTitle = null;
    target.imgBtnLeft = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    // The base bindings are cleared last, after this class's own bindings.
    super.unbind();
  }
}
