/*
 * Feeds a grid of province tags, each a fixed-size label whose colors mark one selected position.
 * setData copies the list and refreshes; getView inflates a fresh cell on every call, sizes it
 * from the screen width and forwards taps with the cell's position to the listener set by
 * setOnIntemClick. The selection changes only through setSelectedPosition, which does not refresh
 * the grid itself.
 */
package com.quavidex.csound.functionmain.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.ChinaProvinceList;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.DoubleClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class TagGridViewAdapter extends BaseAdapter {
    private static final String TAG = "TagGridViewAdapter";

    private Context context;
    private Activity activity;
    private List<ChinaProvinceList.ContentBean> tagList = new ArrayList<>();
    /**
     * Starts at 0, so the first tag shows as selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;

    IntemOnClick mIntemOnClick;

    public TagGridViewAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setData(ArrayList<ChinaProvinceList.ContentBean> tagList) {
        this.tagList.clear();
        this.tagList.addAll(tagList);
        log("tag sizeof  :" + this.tagList.size());
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; cells already drawn keep their old colors until the grid is
     * refreshed, and an index outside the list leaves every tag unselected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    @Override
    public int getCount() {
        return tagList == null ? 0 : tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since items carry no data.
        return position;
    }

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        log("getView  position:" + position + "   selectedPosition:" + selectedPosition);
        // convertView is never reused, so each call inflates and binds a new cell.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gview_tag, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTag = view.findViewById(R.id.tv_title);
        view.setTag(viewHolder);
        viewHolder.tvTag.setText(tagList.get(position).getProvinceName());
        //设置viewHolder的宽度
        DisplayMetrics screeMessage = AppUtil.getScreeMessage(activity);
        int screenWidth = screeMessage.widthPixels;
        // Four cells share the width left after 80dp of padding, at a 5:2 width-to-height ratio: a
        // 1080px screen at density 3 gives (1080 - 240) / 4 = 210px wide and 210 * 2 / 5 = 84px
        // tall.
        int paddingAll = (int) (80 * screeMessage.density);
        int zoomWidth = screenWidth - paddingAll;
        int width = zoomWidth / 4;
        int height = width * (2) / (5);
        // The cast requires tv_title's parent in item_gview_tag to be a RelativeLayout.
        RelativeLayout.LayoutParams imparams = (RelativeLayout.LayoutParams) viewHolder.tvTag.getLayoutParams();
        imparams.width = width;
        imparams.height = height;
        //选中的设定一种背景和字颜色
        if (selectedPosition == position) {
            viewHolder.tvTag.setTextColor(ContextCompat.getColor(context, R.color.item_gview_select));
            viewHolder.tvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tag_text_select));
        } else {
            viewHolder.tvTag.setTextColor(ContextCompat.getColor(context, R.color.item_gview_unselect));
            viewHolder.tvTag.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tag_text_unselect));
        }

        viewHolder.tvTag.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mIntemOnClick != null) {
                    // The listener is read at tap time, so one set after the cells are drawn still
                    // receives the position.
                    mIntemOnClick.onItemOnclick(position);
                }
            }
        });
        return view;
    }

    private void log(String string) {
        // Logs at error level under TAG.
        Log.e(TAG, string);
    }

    static class ViewHolder {


        TextView tvTag;


    }

    public interface IntemOnClick {
        void onItemOnclick(int i);
    }

    public void setOnIntemClick(IntemOnClick intemOnClick) {
        this.mIntemOnClick = intemOnClick;
    }

}
