/*
 * Binds MineFragment's four view fields from the layout and sends clicks on iv_user, tv_edit_info
 * and rl_setting to onViewClicked. unbind nulls those fields and detaches all three listeners; a
 * second call throws IllegalStateException because target is already null.
 */
package com.quavidex.csound.functionmain.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.quavidex.csound.functionmain.widget.ListViewScrollView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    private View view7f090106;
    private View view7f090254;
    private View view7f0901c0;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", FrameLayout.class);
        // iv_user is both a field and a click target, so a single lookup is type-checked by
        // castView and also given the listener.
        View view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
        target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", CircleImageView.class);
        // Kept so unbind can detach the listener even after the fragment's ivUser field is nulled.
        view7f090106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListViewScrollView.class);
        // tv_edit_info and rl_setting have no fragment field; the view7f fields are their only
        // stored references.
        view = Utils.findRequiredView(source, R.id.tv_edit_info, "method 'onViewClicked'");
        view7f090254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
        view7f0901c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A repeated unbind fails here instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layRoot = null;
        target.ivUser = null;
        target.tvUserId = null;
        target.listView = null;

        // Each listener captures target, so removing the listeners lets the views stop holding the
        // fragment.
        view7f090106.setOnClickListener(null);
        view7f090106 = null;
        view7f090254.setOnClickListener(null);
        view7f090254 = null;
        view7f0901c0.setOnClickListener(null);
        view7f0901c0 = null;
    }
}
