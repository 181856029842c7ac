/*
 * Binds AddShareActivity's title bar, title text, image buttons, the two text buttons and the
 * share-account input from a root view into the activity's fields, and sends clicks on tv_left and
 * tv_Right to the activity's single onClick(View). The two clickable views are also kept in this
 * object so unbind can detach their listeners. unbind then nulls every bound field and can run
 * only once per binding.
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

public class AddShareActivity_ViewBinding implements Unbinder {
    private AddShareActivity target;

    private View view7f090230;
    private View view7f090262;

    @UiThread
    public AddShareActivity_ViewBinding(AddShareActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be in the
        // window or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddShareActivity_ViewBinding(final AddShareActivity target, View source) {
        this.target = target;

        View view;
        target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'imgBtnLeft'", ImageButton.class);
        target.imgBtnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'imgBtnRight'", ImageButton.class);
        // Found once as a plain View so the same instance can be cast into tvLeft, kept in
        // view7f090262 for unbind, and given the click listener.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        view7f090262 = view;
        // Both text buttons share target.onClick, which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_Right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_Right, "field 'tvRight'", TextView.class);
        view7f090230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etShareAccount = Utils.findRequiredViewAsType(source, R.id.et_share_account, "field 'etShareAccount'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddShareActivity target = this.target;
        // target doubles as the bound flag: after the first unbind it is null, so a second call
        // fails here instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layTitleBar = null;
        target.tvTitle = null;
        target.imgBtnLeft = null;
        target.imgBtnRight = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.etShareAccount = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the activity.
        view7f090262.setOnClickListener(null);
        view7f090262 = null;
        view7f090230.setOnClickListener(null);
        view7f090230 = null;
    }
}
