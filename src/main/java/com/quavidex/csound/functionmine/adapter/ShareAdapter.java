/*
 * Shows the accounts a device is shared with as swipeable rows, each with an avatar and the
 * account's mobile value. setData replaces the adapter's own list. The delete button in each row's
 * swipe menu reports the row position to the IntemOnClick set by setIntemOnClick and then closes
 * the menu.
 */
package com.quavidex.csound.functionmine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceShareList;
import com.quavidex.csound.functionmain.widget.CircleImageView;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

    Context mContext;
    ArrayList<GainWifiDeviceShareList.ContentBean> content = new ArrayList<>();
    IntemOnClick intemOnClick;

    public ShareAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_share, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareHolder holder, final int position) {
        holder.tvAccount.setText(content.get(position).getMobile());
        // The user mipmap is shown while the avatar loads, when the URL is null and when loading
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.user).fallback(R.mipmap.user).error(R.mipmap.user);
        Glide.with(mContext).load(content.get(position).getAvatarUrl()).apply(options).into(holder.ivAvatar);
        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position it was last bound to.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intemOnClick != null) {
                    intemOnClick.onItemDelete(position);
                }
                holder.swipeHorizontalMenuLayout.smoothCloseMenu(50);
            }
        });
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    /**
     * Copies the given items into this adapter's own list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    public void setData(ArrayList<GainWifiDeviceShareList.ContentBean> content) {
        this.content.clear();
        this.content.addAll(content);
        notifyDataSetChanged();
    }

    public void setIntemOnClick(IntemOnClick intemOnClick) {
        this.intemOnClick = intemOnClick;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor; no listeners are set there,
     * since onBindViewHolder attaches the delete listener.
     */
    class ShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.smContentView)
        LinearLayout smContentView;
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_account)
        TextView tvAccount;
        @BindView(R.id.smMenuViewRight)
        RelativeLayout smMenuViewRight;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.swipeHorizontalMenuLayout)
        SwipeHorizontalMenuLayout swipeHorizontalMenuLayout;

        public ShareHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * onItemDelete receives the row position in the current list, not an id taken from the item.
     */
    public interface IntemOnClick {
        void onItemDelete(int number);
    }
}
