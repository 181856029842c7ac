/*
 * Shows a device's alarms as swipeable rows, each with a 12-hour time, an AM/PM label, repeat-day
 * text and an on/off switch. setData replaces the adapter's own copy of the list. Flipping a
 * switch updates the stored Alarm, sends it through SpeakerControlManager with mac and redraws
 * every row. Tapping a row reports its position to the listener from setAlarmItemClickListener,
 * and the swipe menu reports the alarm's number to that same listener.
 */
package com.quavidex.csound.functionmine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.Alarm;
import com.swipe.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmHolder> {

    private List<Alarm> alarms = new ArrayList<>();
    private String mac;
    private AlarmItemClickListener alarmItemClickListener;

    public AlarmAdapter(String mac) {
        this.mac = mac;
    }

    public void setData(List<Alarm> alarms) {
        // A null list is ignored and the current rows stay; otherwise the items are copied into
        // this adapter's own list.
        if (alarms == null) return;
        this.alarms.clear();
        this.alarms.addAll(alarms);
        notifyDataSetChanged();
    }

    public void setAlarmItemClickListener(AlarmItemClickListener alarmItemClickListener) {
        this.alarmItemClickListener = alarmItemClickListener;
    }

    // 用布局填充ViewHolder
    @NonNull
    @Override
    public AlarmAdapter.AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.item_alarm, parent, false);
        return new AlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AlarmAdapter.AlarmHolder holder, int position) {
        final Alarm alarm = alarms.get(position);
        // Must be set before setChecked below, because the switch listener reads this tag to find
        // which alarm changed.
        holder.swAlarm.setTag(position);

        holder.smMenuViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.smoothCloseMenu(50);
                // Closes the menu, then reports the alarm's number rather than the row position.
                if (alarmItemClickListener != null) alarmItemClickListener.onAlarmDel(alarm.getNum());
            }
        });
        holder.smContentView.setTag(position);

        // Maps hours 0 to 23 onto a 12-hour clock: 12:00 shows 12:00 PM, 13:05 shows 01:05 PM,
        // 0:07 shows 12:07 AM and 9:30 shows 09:30 AM, with both parts zero-padded to two digits.
        if (alarm.getHour() >= 12) {
            holder.tvDay.setText(R.string.pm);
            if (alarm.getHour() != 12) {
                holder.tvTime.setText(String.format(Locale.getDefault(), "%02d",
                        alarm.getHour() - 12) + ":" + String.format(Locale.getDefault(), "%02d", alarm.getMinute()));
            } else {
                holder.tvTime.setText(String.format(Locale.getDefault(), "%02d",
                        alarm.getHour()) + ":" + String.format(Locale.getDefault(), "%02d", alarm.getMinute()));
            }
        } else {
            holder.tvDay.setText(R.string.am);
            if (alarm.getHour() != 0) {
                holder.tvTime.setText(String.format(Locale.getDefault(), "%02d",
                        alarm.getHour()) + ":" + String.format(Locale.getDefault(), "%02d", alarm.getMinute()));
            } else {
                holder.tvTime.setText(String.format(Locale.getDefault(), "%02d",
                        12) + ":" + String.format(Locale.getDefault(), "%02d", alarm.getMinute()));
            }
        }
        holder.tvWeek.setText(getWeekDay(alarm.getWeek()));
        // If a recycled switch changes state here, its listener fires but returns at once because
        // the value matches the alarm, so binding sends nothing to the device.
        holder.swAlarm.setChecked(alarm.isEnable());
        // Disabled alarms are drawn at half opacity.
        if (alarm.isEnable()) {
            holder.layTime.setAlpha(1.0f);
        } else {
            holder.layTime.setAlpha(.5f);
        }
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    class AlarmHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.smContentView)
        LinearLayout smContentView;
        @BindView(R.id.swipe_layout)
        SwipeHorizontalMenuLayout swipeLayout;
        @BindView(R.id.smMenuViewRight)
        RelativeLayout smMenuViewRight;
        @BindView(R.id.lay_time)
        RelativeLayout layTime;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_week)
        TextView tvWeek;
        @BindView(R.id.sw_alarm)
        Switch swAlarm;

        AlarmHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields and wires smContentView clicks to onClick; it must run
            // before swAlarm is used on the next line.
            ButterKnife.bind(this, itemView);
            swAlarm.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                int position = (int) buttonView.getTag();
                Alarm alarm = alarms.get(position);
                // Stops here when the state already matches the stored alarm, as after the
                // setChecked in onBindViewHolder; only a state that differs is saved and sent.
                if (alarm.isEnable() == isChecked) return;
                alarm.setEnable(isChecked);
                SpeakerControlManager.getInstance().modifyAlarm(mac, alarm);
                // Redraws all rows so this row's opacity follows the new state.
                notifyDataSetChanged();
            });
        }

        @OnClick(R.id.smContentView)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.smContentView:
                    // The tag is the position set in onBindViewHolder.
                    if (alarmItemClickListener != null)
                        alarmItemClickListener.onAlarmItemClick((Integer) v.getTag());
                    break;
            }
        }

    }

    /**
     * Turns a repeat bit mask into text: 0 is a one-time alarm, 124, 3 and 127 give the work-day,
     * weekend and every-day strings, and any other mask lists names from the week array. The mask
     * is padded with zeros to eight binary digits, which holds for values 1 to 127. The first
     * digit is skipped and digits 1 to 7 map to week[0] through week[6], so bit value 64 is
     * week[0] and bit value 1 is week[6].
     */
    private String getWeekDay(int weekDay) {
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        if (weekDay == 0) return context.getString(R.string.just_once);
        String s = Integer.toBinaryString(weekDay);
        s = String.format("%0" + (8 - s.length()) + "d", 0) + s;
        char[] chars = s.toCharArray();
        if ("01111100".equals(s)) return context.getString(R.string.work_day);
        if ("00000011".equals(s)) return context.getString(R.string.weekend);
        if ("01111111".equals(s)) return context.getString(R.string.every_day);
        String[] weekArrays = context.getResources().getStringArray(R.array.week);
        // first stays true until the first day is added, so the separator only goes between names.
        // For example, 40 ("00101000") gives week[1]、week[3].
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < chars.length; i++) {
            if (chars[i] == '1') {
                if (!first) builder.append("、");
                first = false;
                builder.append(weekArrays[i - 1]);
            }
        }
        return builder.toString();
    }

    /**
     * Row taps pass the adapter position; swipe deletes pass Alarm.getNum().
     */
    public interface AlarmItemClickListener {

        void onAlarmItemClick(int position);

        void onAlarmDel(int num);
    }
}
