/*
 * Feeds a ListView with one card per device, followed by a trailing row that holds the add-device
 * button. With an empty device list it shows a placeholder card and then that button row. getView
 * reuses or inflates a row and then calls onItemVisiable, which picks the row kind by position
 * and, for device cards, fills text, icons and volume and attaches listeners. Those listeners
 * forward the row position to the single OnItemClick set through setOnItemClick. setData replaces
 * the list and triggers a redraw, and because rows are reused, every branch sets the visibility of
 * the parts it shows or hides.
 */
package com.quavidex.csound.functionmain.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionbledistributionnetwork.activity.BleDescriptionActivity;
import com.quavidex.csound.functionmain.bean.wifidevice.GainWifiDeviceList;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.utils.ConstantsMain;
import com.quavidex.csound.functionmain.utils.DoubleClick;
import com.quavidex.csound.functionmain.widget.InterceptTouchLinearLayout;
import com.quavidex.csound.functionmain.widget.ShadowContainer;

import java.util.ArrayList;

public class MineAdapter extends BaseAdapter {
    /**
     * Never null; its contents are replaced only through setData, and positions below its size map
     * to device cards.
     */
    private ArrayList<GainWifiDeviceList.ContentBean> deviceList = new ArrayList<>();
    private Context context;
    /**
     * Single receiver for all row actions; may be null, and every listener checks it at click
     * time, so one set after the rows were bound is still used.
     */
    OnItemClick mOnItemClick=null;


    /**
     * Every method gets the row position, which for device cards is the index into the current
     * device list.
     */
    public interface OnItemClick {
        void setOnItemClick(int position);

        void settingPositon(int position);

        void volumn( int position,int volumn);

        void eqPositon( int position);

        void clockPositon(int position);

        void channelPositon(int position);
    }

    public MineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Always one row more than the data: with 3 devices the count is 4 and position 3 is the
        // add row; with none it is 2, a placeholder at 0 and the add row at 1.
        if (deviceList.size() == 0) {
            return 2;
        } else {
            return deviceList.size() + 1;
        }
    }

    /**
     * Row data reaches outside code only as positions through OnItemClick, not through getItem or
     * getItemId.
     */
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
        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int size = deviceList.size();
        // An empty list passes size 1, so position 1 becomes the add row and position 0 the
        // placeholder card.
        if (size == 0) {
            onItemVisiable(position, holder, 1);
        } else {
            onItemVisiable(position,holder,size);

        }
        return convertView;
    }

    private void onItemVisiable(final int position, ViewHolder holder, int size) {
        // Position equal to size marks the trailing add row; it hides the card and mask parts, and
        // its button opens BleDescriptionActivity.
        if (position == size) {
            holder.inContent.setVisibility(View.GONE);
            holder.shadowContainer.setVisibility(View.GONE);
            holder.layButtonNoDevice.setVisibility(View.VISIBLE);
            holder.btnAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, BleDescriptionActivity.class));

                }
            });
            holder.layOfflineMasklayer.setVisibility(View.GONE);
        } else {
            // Placeholder card: inContent is hidden, so the device-binding block below is skipped
            // and deviceList is never indexed while empty.
            if (deviceList.size() == 0) {
                holder.shadowContainer.setVisibility(View.VISIBLE);
                holder.inContent.setVisibility(View.GONE);
                holder.layNodeviceContent.setVisibility(View.VISIBLE);
                holder.layButtonNoDevice.setVisibility(View.GONE);
                holder.layContent.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_mine_cardview_unselect));
                holder.layOfflineMasklayer.setVisibility(View.GONE);
            }else {
                holder.shadowContainer.setVisibility(View.VISIBLE);
                holder.inContent.setVisibility(View.VISIBLE);
                holder.layNodeviceContent.setVisibility(View.GONE);
                holder.layButtonNoDevice.setVisibility(View.GONE);
                holder.layOfflineMasklayer.setVisibility(View.GONE);
            }

            // inContent is visible only in the non-empty branch, where position is below the list
            // size, so the get below stays in range.
            if(holder.inContent.getVisibility()==View.VISIBLE) {               //取出所有设备某个通道正在被选中的设备
                String selectMac = SpeakerControlManager.getInstance().getSelectDeviceMac();
                GainWifiDeviceList.ContentBean contentBean = deviceList.get(position);
                // Only the card whose mac matches the one SpeakerControlManager reports gets the
                // selected background; all others get the unselected one.
                if (selectMac.equals(contentBean.getMac())) {
                    holder.layContent.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_mine_cardview_select));
                } else {
                    holder.layContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_mine_cardview_unselect));
                }

                // An offline device gets the mask and a disabled inContent, but the mask's own
                // setting icon still forwards settingPositon.
                if(contentBean.isOnLine()){
                    holder.layOfflineMasklayer.setVisibility(View.GONE);
                    holder.inContent.setEnabled(true);
                }else{
                    holder.layOfflineMasklayer.setVisibility(View.VISIBLE);
                    holder.inContent.setEnabled(false);
                    holder.imgSettingMasklayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                mOnItemClick.settingPositon(position);
                            }
                        }
                    });

                }

                holder.tvDeviceName.setText(contentBean.getName());
                setSingerAndSong(holder.tvSinger,holder.tvLine,holder.tvSong,contentBean);
                holder.tvElectricity.setText(contentBean.getBattery()+"%");
                int power = contentBean.getBattery();
                // Battery thresholds: 10 or below is low, 11 to 29 is mid, 30 and above is high;
                // for example 29 shows mid and 30 shows high, and negative values show low.
                if (power <= 10) {
                    holder.imgElectricityStatus.setImageResource(R.mipmap.electricity_low);
                } else if (power >= 11 && power <= 29) {
                    holder.imgElectricityStatus.setImageResource(R.mipmap.electricity_mid);
                } else {
                    holder.imgElectricityStatus.setImageResource(R.mipmap.electricity_high);
                }
                // The EQ icon needs every bit of SUPPORT_EQ set in features; otherwise owner 1
                // picks the shared icon and any other owner the not-shared one. The click listener
                // below is attached in all three cases.
                if ((contentBean.getFeatures() & ConstantsMain.SUPPORT_EQ) == ConstantsMain.SUPPORT_EQ) {
                    holder.imgEq.setImageResource(R.mipmap.mine_eq);
                } else {
                      if(contentBean.getOwner()==1){
                        holder.imgEq.setImageResource(R.mipmap.shared_device);
                     }else{
                        holder.imgEq.setImageResource(R.mipmap.no_shared_device);
                      }
                }
                if(contentBean.isOnLine()){
                    holder.tvDevicIsOnline.setText(context.getString(R.string.device_online));
                    holder.tvDevicIsOnline.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                }else{
                    holder.tvDevicIsOnline.setText(context.getString(R.string.device_offline));
                    holder.tvDevicIsOnline.setTextColor(ContextCompat.getColor(context,R.color.black_2));
                }
                // onProgressChanged is empty, so this programmatic setProgress sends no volume;
                // only releasing a drag reports it.
                holder.sbVolume.setProgress(contentBean.getVolume());
                holder.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        LogPrint.e("onStartTrackingTouch==");
                        // The app-wide seek-touch flag is true from the start of a drag until
                        // release, when it is cleared before the volume is forwarded.
                        CBoosterApplication.getInstance().setSeekTouch(true);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        LogPrint.e("onStopTrackingTouch==");
                        CBoosterApplication.getInstance().setSeekTouch(false);
                        if (mOnItemClick != null) {
                            mOnItemClick.volumn(position, seekBar.getProgress());
                        }
                    }
                });

                // Listeners are recreated on every bind and capture this call's final position, so
                // a reused row reports its current position, not an old one.
                holder.imgEq.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.eqPositon(position);
                        }
                    }
                });

                holder.imgClock.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.clockPositon(position);
                        }
                    }
                });

                holder.imgChannel.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.channelPositon(position);
                        }
                    }
                });

                holder.imgSetting.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.settingPositon(position);
                        }
                    }
                });

                // Tapping the card itself selects that device through setOnItemClick.
                holder.shadowContainer.setOnClickListener(new DoubleClick.onNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.setOnItemClick(position);
                        }
                    }
                });
            }
        }
    }
    /**
     * tvSinger receives the title, and tvSong the artist. With no music info, or both empty,
     * tvSinger shows the no-title string and the other two are hidden. With title "A" and empty
     * artist, only "A" shows. With empty title and artist "B", tvSinger is empty while tvLine and
     * tvSong show "B".
     */
    private void setSingerAndSong(TextView tvSinger, TextView tvLine, TextView tvSong, GainWifiDeviceList.ContentBean contentBean) {
        GainWifiDeviceList.ContentBean.MusicInfo musicInfo = contentBean.getMusicInfo();
        if (musicInfo == null||(TextUtils.isEmpty(musicInfo.getTitle()) && TextUtils.isEmpty(musicInfo.getArtist()))) {
            tvSinger.setText(R.string.music_no_title);
            tvLine.setVisibility(View.GONE);
            tvSong.setVisibility(View.GONE);
            return;
        }
        String title = musicInfo.getTitle();
        String artist = musicInfo.getArtist();
        if (TextUtils.isEmpty(artist)) {
            tvSinger.setText(title);
            tvLine.setVisibility(View.GONE);
            tvSong.setVisibility(View.GONE);
        } else {
            tvSinger.setText(title);
            tvSong.setText(artist);
            tvLine.setVisibility(View.VISIBLE);
            tvSong.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach it. A null argument throws after the old list has been cleared.
     */
    public void setData(ArrayList<GainWifiDeviceList.ContentBean> gainWifiDeviceList) {
        deviceList.clear();
        deviceList.addAll(gainWifiDeviceList);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }


    /**
     * Field names and ids must match MineAdapter$ViewHolder_ViewBinding, which assigns these
     * package-private fields by id.
     */
    class ViewHolder extends BaseHolder{



        @BindView(R.id.shadowContainer)
        ShadowContainer shadowContainer;
        @BindView(R.id.in_content)
        InterceptTouchLinearLayout inContent;
        @BindView(R.id.tv_devicename)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_isonline)
        TextView tvDevicIsOnline;
        @BindView(R.id.img_electricity_status)
        ImageView imgElectricityStatus;
        @BindView(R.id.tv_singer)
        TextView tvSinger;
        @BindView(R.id.tv_line)
        TextView tvLine;
        @BindView(R.id.tv_song)
        TextView tvSong;
        @BindView(R.id.sb_volume)
        SeekBar sbVolume;
        @BindView(R.id.iv_eq)
        ImageView imgEq;
        @BindView(R.id.iv_clock)
        ImageView imgClock;
        @BindView(R.id.iv_channel)
        ImageView imgChannel;
        @BindView(R.id.iv_setting)
        ImageView imgSetting;
        @BindView(R.id.rl_nodevice)
        RelativeLayout layNodeviceContent;
        @BindView(R.id.ll_button_adddevice)
        LinearLayout layButtonNoDevice;
        @BindView(R.id.btn_adddevice)
        Button btnAddDevice;
        @BindView(R.id.rl_content)
        RelativeLayout layContent;
        @BindView(R.id.rl_offline_masklayer)
        RelativeLayout layOfflineMasklayer;
        @BindView(R.id.iv_setting_masklayer)
        ImageView imgSettingMasklayer;
        @BindView(R.id.tv_electricity)
        TextView tvElectricity;
        public ViewHolder(View view) {
            super(view);
        }


    }

}
