/*
 * Binds the music detail screen's views and click targets onto MusicDetailActivity, after the base
 * player-bar views are bound by super. The constructor looks each view up by id in source, stores
 * the ones the activity reads into its fields, and routes nine click targets to
 * target.onViewClicked through one shared listener. The click-only views are also kept in this
 * object's fields so unbind() can take their listeners off. unbind() must run once, after
 * construction; it clears the activity's fields, the listeners and then the base bindings.
 */
package com.quavidex.csound.functionmusic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity_ViewBinding;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmain.widget.FingerViewGroup;

/**
 * Binds MusicDetailActivity's views and click handlers on top of the player bar's bindings.
 * unbind() reverses this.
 */
public class MusicDetailActivity_ViewBinding extends BaseMusicInfoPlayerActivity_ViewBinding {
    private MusicDetailActivity target;

    /**
     * Each of these nine fields holds a click target only so unbind() can remove its listener; the
     * activity itself never receives them.
     */
    private View viewPlayingStatus;
    private View viewNext;
    private View viewPlaylist;
    private View viewPlaymode;
    private View viewPre;
    private View viewUp;
    private View viewContentPlaylist;
    private View viewClose;
    private View viewTransparency;

    @UiThread
    public MusicDetailActivity_ViewBinding(MusicDetailActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicDetailActivity_ViewBinding(final MusicDetailActivity target, View source) {
        // The base bindings run first, so the player-bar fields are already set when this
        // constructor binds its own views.
        super(target, source);

        this.target = target;

        View view;
        // One listener for every clicked view: a quick second tap is dropped.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, so onViewClicked tells the nine targets
                // apart by the view or its id.
                target.onViewClicked(p0);
            }
        };
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout change fails here at bind time and not
        // later on use.
        target.fingerViewGroup = Utils.findRequiredViewAsType(source, R.id.fingerViewGroup, "field 'fingerViewGroup'", FingerViewGroup.class);
        target.imgPlaymode = Utils.findRequiredViewAsType(source, R.id.img_playmode, "field 'imgPlaymode'", ImageView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", CircleImageView.class);
        // This view is both a field and a click target: it is found once as a plain View, castView
        // checks that it is an ImageView, and the same instance is kept for unbind.
        view = Utils.findRequiredView(source, R.id.img_playingstatus, "field 'imgPlayingStatus' and method 'onViewClicked'");
        target.imgPlayingStatus = Utils.castView(view, R.id.img_playingstatus, "field 'imgPlayingStatus'", ImageView.class);
        viewPlayingStatus = view;
        view.setOnClickListener(click);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvWholeTime = Utils.findRequiredViewAsType(source, R.id.tv_whole_time, "field 'tvWholeTime'", TextView.class);
        target.rlMusicPreparing = Utils.findRequiredViewAsType(source, R.id.rl_musicpreparing, "field 'rlMusicPreparing'", RelativeLayout.class);
        target.imgMusicPreparing = Utils.findRequiredViewAsType(source, R.id.img_musicpreparing, "field 'imgMusicPreparing'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.layPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_playlist, "field 'layPlaylist'", LinearLayout.class);
        target.pbCurDuration = Utils.findRequiredViewAsType(source, R.id.sb_cur_duration, "field 'pbCurDuration'", ProgressBar.class);
        // The next, playlist, play mode, previous and up views are click-only: no activity field
        // holds them.
        view = Utils.findRequiredView(source, R.id.rl_next, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_playlist, "method 'onViewClicked'");
        viewPlaylist = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_playmode, "method 'onViewClicked'");
        viewPlaymode = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_pre, "method 'onViewClicked'");
        viewPre = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.rl_up, "method 'onViewClicked'");
        viewUp = view;
        view.setOnClickListener(click);
        // The playlist panel body: its click has no case, it only keeps taps off the page below.
        view = Utils.findRequiredView(source, R.id.rl_content_playlist, "method 'onViewClicked'");
        viewContentPlaylist = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.view_lay_playlist_transparency, "method 'onViewClicked'");
        viewTransparency = view;
        view.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        // A local copy is taken because this.target is cleared before the activity's fields are.
        MusicDetailActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this first means a second unbind() reaches the throw above and clears nothing
        // twice.
        this.target = null;

        target.fingerViewGroup = null;
        target.imgPlaymode = null;
        target.imgLogo = null;
        target.imgPlayingStatus = null;
        target.tvName = null;
        target.tvTitle = null;
        target.tvCurTime = null;
        target.tvWholeTime = null;
        target.rlMusicPreparing = null;
        target.imgMusicPreparing = null;
        target.recyclerView = null;
        target.tvNum = null;
        target.layPlaylist = null;
        target.pbCurDuration = null;

        // The constructor assigned all nine views or threw, so none of them is null here.
        for (View v : new View[]{viewPlayingStatus, viewNext, viewPlaylist, viewPlaymode, viewPre, viewUp,
                viewContentPlaylist, viewClose, viewTransparency}) {
            v.setOnClickListener(null);
        }
        viewPlayingStatus = null;
        viewNext = null;
        viewPlaylist = null;
        viewPlaymode = null;
        viewPre = null;
        viewUp = null;
        viewContentPlaylist = null;
        viewClose = null;
        viewTransparency = null;

        // Base bindings are cleared last, in the reverse of the order the constructor bound them.
        super.unbind();
    }
}
