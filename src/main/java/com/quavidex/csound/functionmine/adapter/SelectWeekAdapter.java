/*
 * Lists repeat-day names in an AdapterView and marks with a check icon each position that is true
 * in the selection map. The caller passes the names to the constructor and the selection through
 * setSelects, which redraws every row. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.quavidex.csound.functionmine.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.csound.R;

import java.util.List;

public class SelectWeekAdapter extends BaseAdapter {

    private Context context;
    private List<String> weekLists;
    /**
     * Keyed by row position; it stays null until setSelects is called, and while it is null no row
     * is checked.
     */
    private SparseBooleanArray selects;

    public SelectWeekAdapter(Context context, List<String> weekLists) {
        this.context = context;
        this.weekLists = weekLists;
    }

    public void setSelects(SparseBooleanArray selects) {
        this.selects = selects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weekLists.size();
    }

    @Override
    public Object getItem(int position) {
        return weekLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // offered; a recycled row reuses the holder already in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_repeat, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //textview设置
        viewHolder.tvRepeat.setText(weekLists.get(position));
        if (selects != null && selects.get(position)) {
            viewHolder.ivRepeat.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row.
            viewHolder.ivRepeat.setVisibility(View.INVISIBLE);
        }
        // The divider is hidden under the last row only, and shown again when that view is
        // recycled for another position.
        if (position == getCount() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tv_repeat)
        TextView tvRepeat;
        @BindView(R.id.iv_repeat)
        ImageView ivRepeat;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
