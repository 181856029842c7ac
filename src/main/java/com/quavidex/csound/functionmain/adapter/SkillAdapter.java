/*
 * Feeds a ListView with one row per SkillGuess, plus a trailing bottom row that is present even
 * when the list is empty. getView inflates a row once, caches its views in a ViewHolder tag, and
 * then shows either the content part or the bottom part depending on whether the position falls
 * inside the list. setData copies the new items in and redraws. The last content row swaps its
 * short divider for the long one.
 */
package com.quavidex.csound.functionmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.SkillGuess;
import com.quavidex.csound.functionmain.utils.ConstantsMain;

import java.util.ArrayList;
import java.util.List;

public class SkillAdapter extends BaseAdapter {
    Context context;

    /**
     * Never null; it is filled only through setData.
     */
    List<SkillGuess> skillGuessList = new ArrayList<>();

    public SkillAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Three items give 4 rows, with position 3 as the bottom row; an empty list gives just the
        // bottom row.
        return skillGuessList.size() + 1;
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // View lookups run only for a newly inflated row; recycled rows get their holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_item_listview, null);
            holder = new ViewHolder();
            holder.imgAlbum = convertView.findViewById(R.id.img_album);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvContent = convertView.findViewById(R.id.tv_content);
            holder.tvTry = convertView.findViewById(R.id.tv_try);
            holder.v_short = convertView.findViewById(R.id.v_short);
            holder.v_long = convertView.findViewById(R.id.v_long);
            holder.mRl_content= convertView.findViewById(R.id.rl_content);
            holder.mRl_bottom= convertView.findViewById(R.id.rl_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Positions inside the list are content rows; the single position equal to the size is the
        // bottom row.
        if (position<skillGuessList.size()){
            holder.mRl_content.setVisibility(View.VISIBLE);
            holder.mRl_bottom.setVisibility(View.GONE);
            // Album art is taken from ConstantsMain.SKILL_GUESS_IMAGES by position, so that array needs at
            // least as many entries as skillGuessList.
            holder.imgAlbum.setImageResource(ConstantsMain.SKILL_GUESS_IMAGES[position]);
            holder.tvTitle.setText(skillGuessList.get(position).getName());
            holder.tvContent.setText(skillGuessList.get(position).getMessage());
            // With 3 items, position 2 gets the long divider and positions 0 and 1 the short one;
            // both are set each time because rows are reused.
            if (position == skillGuessList.size() - 1) {
                holder.v_short.setVisibility(View.GONE);
                holder.v_long.setVisibility(View.VISIBLE);
            } else {
                holder.v_short.setVisibility(View.VISIBLE);
                holder.v_long.setVisibility(View.GONE);
            }
        }else {
            // The bottom row hides both dividers, since a reused view may still show one from a
            // content row.
            holder.mRl_content.setVisibility(View.GONE);
            holder.mRl_bottom.setVisibility(View.VISIBLE);
            holder.v_short.setVisibility(View.GONE);
            holder.v_long.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Copies the items into the adapter's own list and triggers a redraw; a null argument throws
     * after the old items were cleared.
     */
    public void setData(List<SkillGuess> skillGuessList) {
        this.skillGuessList.clear();
        this.skillGuessList.addAll(skillGuessList);
        this.notifyDataSetChanged();
    }

    /**
     * Views cached once per inflated row and read back from the row's tag on reuse.
     */
    class ViewHolder {
        ImageView imgAlbum;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTry;
        View v_long;
        View v_short;
        RelativeLayout mRl_content;
        RelativeLayout mRl_bottom;
    }
}
