/*
 * Turns a list of modules into RecyclerView rows, plus one extra row after the last module when
 * the list is non-empty. Every row inflates the same layout, which contains five sections.
 * onBindViewHolder hides all of them with goneItem and then shows one, chosen by row position:
 * position 0 uses clsSolve, 1 uses vipSolve, 2 uses subjectSolve, later modules use modSolve, and
 * the extra row shows the bottom section. setData replaces moduleList, which is the only row
 * state, and requests a full rebind; images load through Glide with one shared placeholder.
 */
package com.quavidex.csound.functionmain.functioneducation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.ModuleDetail;
import com.quavidex.csound.functionmain.widget.MyImageVIew;

import java.util.ArrayList;
import java.util.List;

public class GainChildrenRecycleViewAdapter extends RecyclerView.Adapter<GainChildrenRecycleViewAdapter.ViewHolder> {

    /**
     * Positions, not any field of the module, pick the section, so the order of the list given to
     * setData decides how each module looks; with five modules, rows 3 and 4 both use the mod
     * section.
     */
    private static final int INDEX_CLS = 0;
    private static final int INDEX_VIP = 1;
    private static final int INDEX_SUBJECT = 2;
    private static final int INDEX_MOD = 3;


    /**
     * Used to inflate rows and as the Glide context for every image load.
     */
    private Context mContext;
    private ArrayList<ModuleDetail.ModulesInfo> moduleList = new ArrayList<>();
    private OnItemClickListener listener;

    public GainChildrenRecycleViewAdapter(Context context) {
        mContext = context;
    }


    /**
     * Entries are copied into moduleList, so later changes to the caller's list are not seen until
     * setData runs again. A null argument throws after the old rows are cleared.
     */
    public void setData(List<ModuleDetail.ModulesInfo> modules) {
        moduleList.clear();
        moduleList.addAll(modules);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attachment to the RecyclerView; viewType is ignored, so every row, footer
        // included, gets this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_children_recycle_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Holders are reused across positions, so every section is hidden before one is shown;
        // skipping this could leave a reused holder showing two sections.
        goneItem(holder);

        // Only the extra row fails this test: with four modules getItemCount is 5, and position 4
        // shows the bottom section.
        if (position < moduleList.size()) {

            String title = moduleList.get(position).getTitle();
            holder.tv_name.setText(title);
            List<ModuleDetail.ModulesInfo.CategoriesInfo> categories = moduleList.get(position).getCategories();

            if (position == INDEX_CLS) {
                clsSolve(holder, categories);
            } else if (position == INDEX_VIP) {
                vipSolve(holder, categories);
            } else if (position == INDEX_SUBJECT) {
                subjectSolve(holder, categories);
            } else {
                // Position 3 and every higher position that still holds a module.
                modSolve(holder, categories);
            }

        } else {
            holder.mRl_bottom.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Fills up to three subject slots in category order; categories after the third have no slot
     * and are skipped.
     */
    private void subjectSolve(ViewHolder holder, List<ModuleDetail.ModulesInfo.CategoriesInfo> list) {


        holder.mRl_subject_item.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {

            ModuleDetail.ModulesInfo.CategoriesInfo category = list.get(i);
            String imgUrl = "";
            // Prefers img and falls back to thumb when img is null or empty; vipSolve and modSolve
            // repeat the same choice.
            if (!TextUtils.isEmpty(category.getImg())) {
                imgUrl = category.getImg();
            } else {
                imgUrl = category.getThumb();
            }
            String content = category.getTitle();


            if (i == 0) {

                setImageAndTextView(holder.mImg_subject1, imgUrl, holder.mTv_subject1, content);
            } else if (i == 1) {

                setImageAndTextView(holder.mImg_subject2, imgUrl, holder.mTv_subject2, content);
            } else if (i == 2) {

                setImageAndTextView(holder.mImg_subject3, imgUrl, holder.mTv_subject3, content);
            }

        }


    }


    /**
     * Same pattern as subjectSolve, but with four image-and-label slots.
     */
    private void vipSolve(ViewHolder holder, List<ModuleDetail.ModulesInfo.CategoriesInfo> list) {

        holder.mRl_vip_item.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {

            ModuleDetail.ModulesInfo.CategoriesInfo category = list.get(i);
            String imgUrl = "";
            if (!TextUtils.isEmpty(category.getImg())) {
                imgUrl = category.getImg();
            } else {
                imgUrl = category.getThumb();
            }
            String content = category.getTitle();


            if (i == 0) {

                setImageAndTextView(holder.mImg_vip1, imgUrl, holder.mTv_vip1, content);
            } else if (i == 1) {

                setImageAndTextView(holder.mImg_vip2, imgUrl, holder.mTv_vip2, content);
            } else if (i == 2) {

                setImageAndTextView(holder.mImg_vip3, imgUrl, holder.mTv_vip3, content);
            } else if (i == 3) {

                setImageAndTextView(holder.mImg_vip4, imgUrl, holder.mTv_vip4, content);
            }

        }

    }

    /**
     * The category section has labels only, so just the titles are used, up to four, in list
     * order.
     */
    private void clsSolve(ViewHolder holder, List<ModuleDetail.ModulesInfo.CategoriesInfo> list) {


        holder.layClsItem.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {

            ModuleDetail.ModulesInfo.CategoriesInfo category = list.get(i);
            String content = category.getTitle();


            if (i == 0) {

                setTextView(holder.mTv_cls1, content);
            } else if (i == 1) {

                setTextView(holder.mTv_cls2, content);
            } else if (i == 2) {

                setTextView(holder.mTv_cls3, content);
            } else if (i == 3) {

                setTextView(holder.mTv_cls4, content);
            }

        }
    }

    private void modSolve(ViewHolder holder, List<ModuleDetail.ModulesInfo.CategoriesInfo> list) {

        holder.mRl_mod_item.setVisibility(View.VISIBLE);
        // A reused holder still shows the module it held before, so all four slots are emptied
        // first; a module with fewer categories leaves the rest empty.
        clearImageAndTextView(holder.mImg_content1, holder.tv_name1);
        clearImageAndTextView(holder.mImg_content2, holder.tv_name2);
        clearImageAndTextView(holder.mImg_content3, holder.tv_name3);
        clearImageAndTextView(holder.mImg_content4, holder.tv_name4);

        // Fills slots by index; a module with six categories shows only the first four.
        for (int i = 0; i < list.size(); i++) {

            ModuleDetail.ModulesInfo.CategoriesInfo category = list.get(i);
            String imgUrl = "";
            if (!TextUtils.isEmpty(category.getImg())) {
                imgUrl = category.getImg();
            } else {
                imgUrl = category.getThumb();
            }
            String content = category.getTitle();


            if (i == 0) {

                setImageAndTextView(holder.mImg_content1, imgUrl, holder.tv_name1, content);
            } else if (i == 1) {

                setImageAndTextView(holder.mImg_content2, imgUrl, holder.tv_name2, content);
            } else if (i == 2) {

                setImageAndTextView(holder.mImg_content3, imgUrl, holder.tv_name3, content);
            } else if (i == 3) {

                setImageAndTextView(holder.mImg_content4, imgUrl, holder.tv_name4, content);
            }

        }

    }

    /**
     * Hides all five containers, footer included; onBindViewHolder then shows exactly one of them
     * again.
     */
    private void goneItem(ViewHolder holder) {
        holder.layClsItem.setVisibility(View.GONE);
        holder.mRl_vip_item.setVisibility(View.GONE);
        holder.mRl_subject_item.setVisibility(View.GONE);
        holder.mRl_mod_item.setVisibility(View.GONE);
        holder.mRl_bottom.setVisibility(View.GONE);
    }


    // 返回不同ITEM样式
    @Override
    public int getItemViewType(int position) {
        // The extra row gets type 1 and module rows get type 0; the layout is the same, but
        // RecyclerView pools recycled holders by type, so a footer holder is reused only for the
        // footer.
        if (position == moduleList.size()) {
            return 1;

        }
        return 0;
    }

    @Override
    public int getItemCount() {

        // An empty list yields no rows at all, not a lone footer; otherwise the count is one more
        // than the number of modules, so 3 modules give 4 rows.
        if (moduleList.size() == 0) {

            return 0;
        }
        return moduleList.size() + 1;
    }

    /**
     * Every field is filled by ButterKnife.bind in the constructor, before any bind call reads it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_name1)
        TextView tv_name1;

        @BindView(R.id.tv_name2)
        TextView tv_name2;

        @BindView(R.id.tv_name3)
        TextView tv_name3;

        @BindView(R.id.tv_name4)
        TextView tv_name4;

        @BindView(R.id.img_content1)
        MyImageVIew mImg_content1;

        @BindView(R.id.img_content2)
        MyImageVIew mImg_content2;

        @BindView(R.id.img_content3)
        MyImageVIew mImg_content3;

        @BindView(R.id.img_content4)
        MyImageVIew mImg_content4;

        @BindView(R.id.rl_bottom)
        RelativeLayout mRl_bottom;


        /// 分类
        @BindView(R.id.rl_cls_item)
        RelativeLayout layClsItem;

        @BindView(R.id.tv_cls1)
        TextView mTv_cls1;  //分类内容1

        @BindView(R.id.tv_cls2)
        TextView mTv_cls2;  //分类内容2

        @BindView(R.id.tv_cls3)
        TextView mTv_cls3;  //分类内容3

        @BindView(R.id.tv_cls4)
        TextView mTv_cls4;  //分类内容4


        ///vip
        @BindView(R.id.rl_vip_item)
        RelativeLayout mRl_vip_item;

        @BindView(R.id.img_vip1)
        MyImageVIew mImg_vip1;

        @BindView(R.id.img_vip2)
        MyImageVIew mImg_vip2;

        @BindView(R.id.img_vip3)
        MyImageVIew mImg_vip3;

        @BindView(R.id.img_vip4)
        MyImageVIew mImg_vip4;

        @BindView(R.id.tv_vip1)
        TextView mTv_vip1;

        @BindView(R.id.tv_vip2)
        TextView mTv_vip2;

        @BindView(R.id.tv_vip3)
        TextView mTv_vip3;

        @BindView(R.id.tv_vip4)
        TextView mTv_vip4;


        ///专题
        @BindView(R.id.rl_subject_item)
        RelativeLayout mRl_subject_item;

        @BindView(R.id.tv_subject1)
        TextView mTv_subject1;

        @BindView(R.id.tv_subject2)
        TextView mTv_subject2;

        @BindView(R.id.tv_subject3)
        TextView mTv_subject3;

        @BindView(R.id.img_subject1)
        MyImageVIew mImg_subject1;

        @BindView(R.id.img_subject2)
        MyImageVIew mImg_subject2;

        @BindView(R.id.img_subject3)
        MyImageVIew mImg_subject3;


        /// mod

        @BindView(R.id.rl_mod_item)
        RelativeLayout mRl_mod_item;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Sets the label, then asks Glide to load imagePath into imageView; login_logo shows while
     * loading, when the path is null and when the load fails. Loading into a view replaces any
     * request that view still had running, which matters for reused holders.
     */
    public void setImageAndTextView(ImageView imageView, String imagePath, TextView textView, String title) {

        textView.setText(title);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.login_logo)
                .fallback(R.mipmap.login_logo).error(R.mipmap.login_logo);
        Glide.with(mContext).load(imagePath).apply(requestOptions).into(imageView);
    }

    public void clearImageAndTextView(ImageView imageView, TextView textView) {

        textView.setText("");
        // Cancels a load still on its way, then shows no image.
        Glide.with(mContext).clear(imageView);
        imageView.setImageDrawable(null);
    }

    public void setTextView(TextView textView, String title) {

        textView.setText(title);

    }

    /**
     * Callback that receives an adapter position; setOnItemClickListener stores a single instance
     * of it in listener.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }


}
