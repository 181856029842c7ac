/*
 * Finds the share list screen's title bar, title, back button, list and empty-state layout under a
 * root view and stores them in the activity. It routes the back and add-share buttons to the
 * activity's onClick, and unbind reverses this once by clearing the fields and listeners.
 */
package com.quavidex.csound.functionmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.swipe.SwipeMenuRecyclerView;

public class ShareListActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbound, which makes a second unbind throw.
     */
    private ShareListActivity target;

    /**
     * view is the back button and view2 is the add-share button; they are kept so unbind can
     * remove their listeners.
     */
    private View view;
    private View view2;

    @UiThread
    public ShareListActivity_ViewBinding(ShareListActivity target) {
        // The window's decor view is the search root, so the content layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareListActivity_ViewBinding(final ShareListActivity target, View source) {
        this.target = target;

        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnLeft, "field 'imgBtnLeft' and method 'onClick'");
        target.imgBtnLeft = Utils.castView(view, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rv_share must be a SwipeMenuRecyclerView in the layout, or binding fails with this field
        // named in the message.
        target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", SwipeMenuRecyclerView.class);
        target.layShareEmpty = Utils.findRequiredViewAsType(source, R.id.lay_share_empty, "field 'layShareEmpty'", RelativeLayout.class);
        // The add-share button is bound for clicks only and is not stored on the activity.
        view2 = Utils.findRequiredView(source, R.id.btn_add_share, "method 'onClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated call stops at the check above.
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.rvShare = null;
        target.layShareEmpty = null;

        // Removing the listeners frees the anonymous classes that keep the activity reachable.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
