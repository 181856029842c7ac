package com.quavidex.csound.functionmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mDataLists with one row layout. While bottom loading is on, one more row
 * follows the data for the loading footer; subclasses tell it apart by its position.
 */
public abstract class AbstractTAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {
    protected Context mContext;
    protected List<T> mDataLists = new ArrayList<>();
    private boolean isBottomLoading = false;

    public AbstractTAdapter(Context context) {
        mContext = context;
    }

    public void setBottomLoading(boolean bottomLoading) {
        isBottomLoading = bottomLoading;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getContentViewId(), parent, false);
        return getHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        bindEvent(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataLists.size() + (isBottomLoading ? 1 : 0);
    }

    protected abstract H getHolder(View view);

    protected abstract void bindEvent(H holder, int position);

    protected abstract int getContentViewId();
}
