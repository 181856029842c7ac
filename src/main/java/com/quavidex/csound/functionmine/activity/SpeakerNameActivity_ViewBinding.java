/*
 * Connects SpeakerNameActivity's annotated fields and its click handler to views in the layout.
 * The constructor finds each required id under a root view and stores it in the activity, and it
 * routes clicks on tv_left and tv_Right to onClick through DebouncingOnClickListener. unbind
 * undoes this by nulling the fields and removing both listeners.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;

public class SpeakerNameActivity_ViewBinding implements Unbinder {
    private SpeakerNameActivity target;

    private View tvLeftView;
    private View tvRightView;

    @UiThread
    public SpeakerNameActivity_ViewBinding(SpeakerNameActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpeakerNameActivity_ViewBinding(final SpeakerNameActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is missing or the view has a different
        // type. The quoted text names the field in that error.
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        // Keeps the view so unbind can remove its listener after the activity field is cleared.
        tvLeftView = view;
        // The debouncing listener drops a second click that arrives before the previous one has
        // been released, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_Right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_Right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.edSpeakerName = Utils.findRequiredViewAsType(source, R.id.et_speaker_name, "field 'edSpeakerName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeakerNameActivity target = this.target;
        // The target is cleared right after this check, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.imgBtnRight = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.edSpeakerName = null;

        // Removing the listeners lets the views no longer reach the activity through
        // target.onClick.
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
