/*
 * Looks up the title bar, the title text, the back button, the avatar, the nickname and the mobile
 * views in a root view and stores them into the activity's fields. Only the back button gets a
 * listener, a debouncing one that calls onViewClicked. unbind nulls the six fields, detaches that
 * listener and forgets the activity.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleImageView;

/**
 * Binds PersonMessageActivity's title bar, avatar, nickname and mobile; the back button calls
 * onViewClicked. unbind() reverses this exactly once.
 */
public class PersonMessageActivity_ViewBinding implements Unbinder {
    private PersonMessageActivity target;

    private View view;

    @UiThread
    public PersonMessageActivity_ViewBinding(PersonMessageActivity target) {
        // Lookups start from the decor view, so the activity's content view must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonMessageActivity_ViewBinding(final PersonMessageActivity target, View source) {
        this.target = target;

        // Each typed lookup throws when the id is missing or the view is of another class, naming
        // the field in its message.
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'layTitleBar'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The back button's view is kept so that unbind can later remove its listener.
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        // A debounced tap calls onViewClicked once even if the button is tapped twice quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The avatar must be a CircleImageView in the layout, or this cast check throws.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonMessageActivity target = this.target;
        // unbind is single use: once target is null, any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.btnLeft = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvMobile = null;

        // Removing the listener drops the reference the anonymous listener holds to the activity.
        view.setOnClickListener(null);
        view = null;
    }
}
