/*
 * Connects each field of a GainChildrenRecycleViewAdapter.ViewHolder to its view inside one
 * inflated row, and unbind drops those references. The constructor runs from the ButterKnife.bind
 * call in ViewHolder's constructor, so every field is set before onBindViewHolder reads it. The
 * views form five sections, each a container plus its slots, and the adapter makes exactly one
 * container visible per row.
 */
package com.quavidex.csound.functionmain.functioneducation.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.MyImageVIew;

public class GainChildrenRecycleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; unbind sets this to null so that a second unbind can be
     * detected.
     */
    private GainChildrenRecycleViewAdapter.ViewHolder target;

    @UiThread
    public GainChildrenRecycleViewAdapter$ViewHolder_ViewBinding(GainChildrenRecycleViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // Category section, used by clsSolve for the row at position 0: a container and four
        // text-only slots, filled from the first four categories in order.
        target.layClsItem = Utils.findRequiredViewAsType(source, R.id.rl_cls_item, "field 'layClsItem'", RelativeLayout.class);
        target.mTv_cls1 = Utils.findRequiredViewAsType(source, R.id.tv_cls1, "field 'mTv_cls1'", TextView.class);
        target.mTv_cls2 = Utils.findRequiredViewAsType(source, R.id.tv_cls2, "field 'mTv_cls2'", TextView.class);
        target.mTv_cls3 = Utils.findRequiredViewAsType(source, R.id.tv_cls3, "field 'mTv_cls3'", TextView.class);
        target.mTv_cls4 = Utils.findRequiredViewAsType(source, R.id.tv_cls4, "field 'mTv_cls4'", TextView.class);
        // VIP section for position 1: a container, then four images and four labels; vipSolve
        // pairs img_vipN with tv_vipN for category N-1.
        target.mRl_vip_item = Utils.findRequiredViewAsType(source, R.id.rl_vip_item, "field 'mRl_vip_item'", RelativeLayout.class);
        target.mImg_vip1 = Utils.findRequiredViewAsType(source, R.id.img_vip1, "field 'mImg_vip1'", MyImageVIew.class);
        target.mImg_vip2 = Utils.findRequiredViewAsType(source, R.id.img_vip2, "field 'mImg_vip2'", MyImageVIew.class);
        target.mImg_vip3 = Utils.findRequiredViewAsType(source, R.id.img_vip3, "field 'mImg_vip3'", MyImageVIew.class);
        target.mImg_vip4 = Utils.findRequiredViewAsType(source, R.id.img_vip4, "field 'mImg_vip4'", MyImageVIew.class);
        target.mTv_vip1 = Utils.findRequiredViewAsType(source, R.id.tv_vip1, "field 'mTv_vip1'", TextView.class);
        target.mTv_vip2 = Utils.findRequiredViewAsType(source, R.id.tv_vip2, "field 'mTv_vip2'", TextView.class);
        target.mTv_vip3 = Utils.findRequiredViewAsType(source, R.id.tv_vip3, "field 'mTv_vip3'", TextView.class);
        target.mTv_vip4 = Utils.findRequiredViewAsType(source, R.id.tv_vip4, "field 'mTv_vip4'", TextView.class);
        // The subject section for position 2 has three slots, not four, so subjectSolve skips any
        // category after the third; here the labels are bound before the images.
        target.mRl_subject_item = Utils.findRequiredViewAsType(source, R.id.rl_subject_item, "field 'mRl_subject_item'", RelativeLayout.class);
        target.mTv_subject1 = Utils.findRequiredViewAsType(source, R.id.tv_subject1, "field 'mTv_subject1'", TextView.class);
        target.mTv_subject2 = Utils.findRequiredViewAsType(source, R.id.tv_subject2, "field 'mTv_subject2'", TextView.class);
        target.mTv_subject3 = Utils.findRequiredViewAsType(source, R.id.tv_subject3, "field 'mTv_subject3'", TextView.class);
        target.mImg_subject1 = Utils.findRequiredViewAsType(source, R.id.img_subject1, "field 'mImg_subject1'", MyImageVIew.class);
        target.mImg_subject2 = Utils.findRequiredViewAsType(source, R.id.img_subject2, "field 'mImg_subject2'", MyImageVIew.class);
        target.mImg_subject3 = Utils.findRequiredViewAsType(source, R.id.img_subject3, "field 'mImg_subject3'", MyImageVIew.class);
        // Section for position 3 and every later module row; modSolve fills its container, image
        // slots and label slots.
        target.mRl_mod_item = Utils.findRequiredViewAsType(source, R.id.rl_mod_item, "field 'mRl_mod_item'", RelativeLayout.class);
        // tv_name receives the module title on every module row, whichever section is showing.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        // tv_name1 to tv_name4 and img_content1 to img_content4 below are the four slots that
        // modSolve clears and then fills in pairs.
        target.tv_name1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tv_name1'", TextView.class);
        target.tv_name2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tv_name2'", TextView.class);
        target.tv_name3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tv_name3'", TextView.class);
        target.tv_name4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tv_name4'", TextView.class);
        target.mImg_content1 = Utils.findRequiredViewAsType(source, R.id.img_content1, "field 'mImg_content1'", MyImageVIew.class);
        target.mImg_content2 = Utils.findRequiredViewAsType(source, R.id.img_content2, "field 'mImg_content2'", MyImageVIew.class);
        target.mImg_content3 = Utils.findRequiredViewAsType(source, R.id.img_content3, "field 'mImg_content3'", MyImageVIew.class);
        target.mImg_content4 = Utils.findRequiredViewAsType(source, R.id.img_content4, "field 'mImg_content4'", MyImageVIew.class);
        // Container shown only on the extra last row that getItemCount adds after the modules.
        target.mRl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRl_bottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GainChildrenRecycleViewAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the holder no longer references the row's views; any later read
        // of these fields through the holder then fails with a NullPointerException.
        target.layClsItem = null;
        target.mTv_cls1 = null;
        target.mTv_cls2 = null;
        target.mTv_cls3 = null;
        target.mTv_cls4 = null;
        target.mRl_vip_item = null;
        target.mImg_vip1 = null;
        target.mImg_vip2 = null;
        target.mImg_vip3 = null;
        target.mImg_vip4 = null;
        target.mTv_vip1 = null;
        target.mTv_vip2 = null;
        target.mTv_vip3 = null;
        target.mTv_vip4 = null;
        target.mRl_subject_item = null;
        target.mTv_subject1 = null;
        target.mTv_subject2 = null;
        target.mTv_subject3 = null;
        target.mImg_subject1 = null;
        target.mImg_subject2 = null;
        target.mImg_subject3 = null;
        target.mRl_mod_item = null;
        target.tv_name = null;
        target.tv_name1 = null;
        target.tv_name2 = null;
        target.tv_name3 = null;
        target.tv_name4 = null;
        target.mImg_content1 = null;
        target.mImg_content2 = null;
        target.mImg_content3 = null;
        target.mImg_content4 = null;
        target.mRl_bottom = null;
    }
}
