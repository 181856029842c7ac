/*
 * Feeds a grid with tiles of one of two kinds, chosen once by the type given to the constructor.
 * Type 1 shows online entries by name and logo, and type 2 shows local entries by content text and
 * image resource. The constructor computes a tile image size from the screen width for that type,
 * and getView applies that size to every tile it binds. Any other type leaves the grid empty.
 */
package com.quavidex.csound.functionmain.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.bean.LocalMusic;
import com.quavidex.csound.functionmain.bean.MainMusicList;
import com.quavidex.csound.functionmain.utils.AppUtil;

import java.util.ArrayList;

public class GainEducationRecycleViewGridViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private Context mContext;
    private ArrayList<MainMusicList.ContentBean> mainMusicList = new ArrayList<>();
    private ArrayList<LocalMusic> localMusicList = new ArrayList<>();
    /**
     * Decides both which list is used and the tile size; it does not change after construction.
     */
    private int type = 1;

    private int width;
    private int height;

    public GainEducationRecycleViewGridViewAdapter(Activity activity, Context context, int type) {
        this.mActivity = activity;
        this.mContext = context;
        this.type = type;

        if (this.type == 1) {
            // Three square columns after 28 dp on each side: if the screen is 1080 px and
            // Dp2Px(28) returns 84, width and height are (1080 - 168) / 3 = 304.
            this.width = (AppUtil.getScreeMessage(mActivity).widthPixels - AppUtil.Dp2Px(28) * 2) / 3;
            this.height = width;
        } else if (this.type == 2) {
            // Two columns sharing 43 dp of spacing, at a 167:109 ratio: with 1080 px and Dp2Px(43)
            // returning 129, width is 951 / 2 = 475 and height is 475 * 109 / 167 = 310 after
            // integer division.
            this.width = (AppUtil.getScreeMessage(mActivity).widthPixels - AppUtil.Dp2Px(43)) / 2;
            this.height = width * 109 / 167;
        }

    }

    /**
     * The list is picked by the constructor's type, not the type argument, so the list that is not
     * used may be null; each call adds to the entries already held rather than replacing them.
     */
    public void setData(ArrayList<MainMusicList.ContentBean> list, ArrayList<LocalMusic> localList, int type) {
        if (this.type == 1) {
            mainMusicList.addAll(list);
        } else if (this.type == 2) {
            localMusicList.addAll(localList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (type == 1) {
            return mainMusicList.size();
        } else if (type == 2) {
            return localMusicList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses a recycled tile and the ViewHolder kept in its tag when one is given, so lookups
        // by ID happen only when a new tile is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_education_recycleview_gridview, null);
            holder = new ViewHolder();
            holder.imgLogo = convertView.findViewById(R.id.imageView);
            holder.tvName = convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == 2) {
            holder.tvName.setText(localMusicList.get(position).getContent());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default__local_song_list)
                    .fallback(R.mipmap.default__local_song_list)
                    .error(R.mipmap.default__local_song_list);
            Glide.with(mContext).load(localMusicList.get(position).getImgResource()).apply(options).into(holder.imgLogo);

            // The cast requires the image to sit in a RelativeLayout in the tile layout; the
            // computed size is applied on every bind, for new and recycled tiles alike.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.imgLogo.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            holder.imgLogo.setLayoutParams(linearParams);
        } else if (type == 1) {
            holder.tvName.setText(mainMusicList.get(position).getName());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default__online_music)
                    .fallback(R.mipmap.default__online_music)
                    .error(R.mipmap.default__online_music);
            Glide.with(mContext).load(mainMusicList.get(position).getLogo()).apply(options).into(holder.imgLogo);

            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.imgLogo.getLayoutParams();
            linearParams.width = width;
            linearParams.height = height;
            holder.imgLogo.setLayoutParams(linearParams);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgLogo;
        TextView tvName;
    }
}
