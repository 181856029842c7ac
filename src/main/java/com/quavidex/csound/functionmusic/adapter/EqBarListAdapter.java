/*
 * Shows one SeekBar per EQ band and keeps each band's current value in mData. setData copies the
 * caller's values in, and each bind puts a row's value on its bar before attaching a fresh
 * listener. That listener writes the user's value back into mData at the row's current adapter
 * position and then forwards the event with that position, so a row that scrolls off and is bound
 * again shows the value last set.
 */
package com.quavidex.csound.functionmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavidex.csound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One vertical bar per EQ band. A bar change goes to the listener with the band's position.
 */
public class EqBarListAdapter extends RecyclerView.Adapter<EqBarListAdapter.BarHolder> {
    private Context mContext;
    private List<Integer> mData = new ArrayList<>();
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public EqBarListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The values are copied, so later changes to the caller's list do not reach the bars; a null
     * list throws from addAll.
     */
    public void setData(List<Integer> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    @NonNull
    @Override
    public BarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_eq_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BarHolder holder, int position) {
        // The listener is set after the value, so binding a row reports no change.
        holder.seekBar.setOnSeekBarChangeListener(null);
        holder.seekBar.setProgress(mData.get(position));
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The holder's current position is read at event time, not the position captured
                // at bind, so a moved row reports its band correctly.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Storing the value keeps mData in step with the bar, which is what a later rebind
                // of this row displays.
                mData.set(pos, progress);
                if (mOnSeekBarChangeListener != null)
                    mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser, pos);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnSeekBarChangeListener != null) mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnSeekBarChangeListener != null) mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Same as SeekBar's callbacks, with the band's adapter position added to progress changes.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int position);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    static class BarHolder extends RecyclerView.ViewHolder {
        SeekBar seekBar;

        BarHolder(View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.sb_eq);
        }
    }
}
