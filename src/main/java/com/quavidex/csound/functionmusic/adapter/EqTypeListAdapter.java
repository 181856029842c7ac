/*
 * Lists EQ entry names and marks the one at selectPosition as selected. setData copies the names
 * in; setSelectPosition stores an index and rebinds every row, so the old entry loses its mark and
 * the new one gains it. A row tap reads the holder's current position, selects it and then calls
 * the listener with that position.
 */
package com.quavidex.csound.functionmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.csound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * EQ entry names; the selected one is marked. A tap selects the entry before the listener runs.
 */
public class EqTypeListAdapter extends RecyclerView.Adapter<EqTypeListAdapter.TypeHolder> {
    private Context mContext;
    private List<String> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first entry is marked until another is chosen; the index is not
     * range-checked, and one outside the list marks no row.
     */
    private int selectPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public EqTypeListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Every row is rebound, since both the previous and the new selected row must change
        // state.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_eq_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TypeHolder holder, int position) {
        holder.tvName.setText(mData.get(position));
        holder.tvName.setSelected(position == selectPosition);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // The selection is updated before the listener runs, so getSelectPosition inside
                // the listener already returns pos.
                setSelectPosition(pos);
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        TypeHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_eq_type);
        }
    }
}
