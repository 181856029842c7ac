/*
 * Lets the user create, edit or delete one speaker alarm and returns the outcome to the caller.
 * The caller passes a slot number and, for editing, an existing Alarm. With no Alarm the screen
 * runs in add mode and builds a new one from the current time. Pickers for AM/PM, hour 1 to 12 and
 * minute hold the time, and two child screens set the ring and the repeat days through
 * onActivityResult. Saving turns the pickers back into a 24-hour time, rejects a duplicate of
 * another cached alarm, sends add or modify through SpeakerControlManager and finishes with
 * RESULT_OK.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.Alarm;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmain.widget.NumberPickerView;

import java.util.Calendar;
import java.util.List;

public class AddAlarmActivity extends BaseDeviceActivity {
    public static final String EXTRA_NUM = "EXTRA_NUM";
    public static final String EXTRA_ALARM = "EXTRA_ALARM";

    @BindView(R.id.lay_title_bar)
    RelativeLayout lay_title_bar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.picker_day)
    NumberPickerView pickerDay;
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindView(R.id.picker_filling1)
    NumberPickerView pickerFilling1;
    @BindView(R.id.picker_filling2)
    NumberPickerView pickerFilling2;
    @BindView(R.id.btn_delete_alarm)
    Button btnDeleteAlarm;

    private static final int REQUEST_RING = 1801;
    private static final int REQUEST_REPEAT = 1802;
    private int num;
    /**
     * Null only until initAlarm runs and after a delete; the ring and repeat handlers and
     * saveAlarm all dereference it.
     */
    private Alarm alarm;

    /**
     * The mac goes under the literal key "EXTRA_MAC", and a null alarm opens the screen in add
     * mode. The outcome returns to the caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity context, String mac, int num, Alarm alarm, int requestCode) {
        Intent intent = new Intent(context, AddAlarmActivity.class);
        intent.putExtra("EXTRA_MAC", mac);
        intent.putExtra(EXTRA_NUM, num);
        intent.putExtra(EXTRA_ALARM, alarm);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        num = getIntent().getIntExtra(EXTRA_NUM, 1);
        alarm = (Alarm) getIntent().getSerializableExtra(EXTRA_ALARM);
        initTitle();
        // Order matters: initTitle checks alarm before initAlarm replaces a null one, and
        // initAlarm sets picker values within the labels and ranges that initPickerView installs.
        initPickerView();
        initAlarm();
    }

    @Override
    protected void initSpeaker() {
    }

    @OnClick({R.id.btn_delete_alarm, R.id.lay_ring, R.id.lay_repeat, R.id.tv_left, R.id.tv_Right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete_alarm:
                // After delAlarm is sent, alarm is set to null, so the result carries the slot
                // number with a null EXTRA_ALARM.
                SpeakerControlManager.getInstance().delAlarm(mac, num);
                alarm = null;
                setResult();
                break;
            case R.id.lay_repeat:
                // The stored week bit mask is turned into a comma list of day indices for the
                // repeat screen; the choice comes back in onActivityResult.
                AlarmRepeatActivity.startActivity(this, REQUEST_REPEAT, getRepeatWeekCodeId(alarm.getWeek()));
                break;
            case R.id.lay_ring:
                AlarmRingActivity.startActivity(this, alarm.getRing(), REQUEST_RING);
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_Right:
                saveAlarm();
                break;
        }
    }

    private void initTitle() {
        titleTop(lay_title_bar, 0);
        StatusBarLightMode(true);
        // A passed-in alarm means edit mode. The delete button is visible only in that mode, and
        // saveAlarm uses that visibility to choose modify over add.
        if (alarm != null) {
            tvTitle.setText(R.string.edit_alarm);
            tvRight.setText(R.string.edit_complete);
            btnDeleteAlarm.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(R.string.add_alarm);
            tvRight.setText(R.string.add);
            btnDeleteAlarm.setVisibility(View.GONE);
        }
        imgBtnLeft.setVisibility(View.GONE);
        imgBtnRight.setVisibility(View.GONE);
        tvLeft.setText(R.string.edit_cancel);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setTextColor(0xff222222);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(0xff222222);
    }

    private void initPickerView() {
        pickerFilling1.refreshByNewDisplayedValues(new String[]{""});
        pickerFilling2.refreshByNewDisplayedValues(new String[]{""});
        // The day picker's index is the AM/PM choice: 0 for the first label and 1 for the second,
        // the same numbering as Calendar.AM_PM.
        String[] day = new String[]{getString(R.string.am), getString(R.string.pm)};
        String[] hour = new String[12];
        for (int i = 0; i < hour.length; i++) {
            hour[i] = String.valueOf(i + 1);
        }
        String[] minute = new String[60];
        for (int i = 0; i < minute.length; i++) {
            minute[i] = String.valueOf(i);
        }
        pickerDay.refreshByNewDisplayedValues(day);
        pickerHour.refreshByNewDisplayedValues(hour);
        // saveAlarm and initAlarm treat the hour value as the clock hour itself, so the range
        // matches the twelve labels "1" to "12".
        pickerHour.setMinValue(1);
        pickerHour.setMaxValue(12);
        pickerMinute.refreshByNewDisplayedValues(minute);
    }

    private void initAlarm() {
        if (alarm == null) {
            // A new alarm starts enabled, with ring 1, no repeat days (week 0) and the current
            // local time.
            alarm = new Alarm();
            alarm.setNum(num);
            alarm.setEnable(true);
            alarm.setRing(1);
            alarm.setWeek(0);
            pickerDay.setValue(Calendar.getInstance().get(Calendar.AM_PM));
            // Calendar.HOUR is 0 for 12 o'clock, which the picker (1..12) shows as 12.
            pickerHour.setValue((Calendar.getInstance().get(Calendar.HOUR) + 11) % 12 + 1);
            pickerMinute.setValue(Calendar.getInstance().get(Calendar.MINUTE));
        } else {
            // Converts a 0 to 23 hour for the 12-hour pickers: 15 gives PM and 3, 12 gives PM and
            // 12, 0 gives AM and 12, and 9 gives AM and 9.
            if (alarm.getHour() >= 12) {
                pickerDay.setValue(1);
                if (alarm.getHour() == 12) {
                    pickerHour.setValue(12);
                } else {
                    pickerHour.setValue(alarm.getHour() - 12);
                }
            } else {
                pickerDay.setValue(0);
                if (alarm.getHour() == 0) {
                    pickerHour.setValue(12);
                } else {
                    pickerHour.setValue(alarm.getHour());
                }
            }
            pickerMinute.setValue(alarm.getMinute());
        }
    }

    /**
     * Reads week as a bit mask written as an 8-digit binary string. Each digit i from 1 to 7,
     * counted from the left, that is set adds day i to the list, and the leftmost digit is
     * skipped. Example: 34 is 100010, padded to 00100010, with digits 2 and 6 set, so the result
     * is "2,6". Zero gives an empty string.
     */
    private String getRepeatWeekCodeId(int week) {
        if (week == 0) return "";
        String binaryString = Integer.toBinaryString(week);
        String binaryString8bit = String.format("%0" + (8 - binaryString.length()) + "d", 0) + binaryString;
        char[] bits = binaryString8bit.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int i = 1; i < bits.length; i++) {
            if (bits[i] == '1') {
                if (!first) {
                    builder.append(",");
                }
                builder.append(i);
                first = false;
            }
        }
        return builder.toString();
    }

    /**
     * Inverse of getRepeatWeekCodeId: "2,6" sets digits 2 and 6 of 00000000 to give 00100010,
     * which parsed in base 2 is 34. Codes other than "1" to "7" are ignored, and digit 0 stays 0,
     * so the result lies from 0 to 127.
     */
    private int parseWeek(String weekCodes) {
        if (TextUtils.isEmpty(weekCodes)) return 0;
        String[] weeks = weekCodes.split(",");
        char[] week = new char[]{'0', '0', '0', '0', '0', '0', '0', '0',};
        for (String w : weeks) {
            switch (w) {
                case "1":
                    week[1] = '1';
                    break;
                case "2":
                    week[2] = '1';
                    break;
                case "3":
                    week[3] = '1';
                    break;
                case "4":
                    week[4] = '1';
                    break;
                case "5":
                    week[5] = '1';
                    break;
                case "6":
                    week[6] = '1';
                    break;
                case "7":
                    week[7] = '1';
                    break;
            }
        }
        String weekString = new String(week);
        return Integer.valueOf(weekString, 2);
    }

    private void saveAlarm() {
        // Converts back to a 24-hour hour: AM 12 becomes 0, PM adds 12 so PM 3 becomes 15, and PM
        // 12 (24) becomes 12.
        int hour;
        if (pickerDay.getValue() == 0) {
            hour = pickerHour.getValue();
            if (hour == 12) hour = 0;
        } else {
            hour = pickerHour.getValue() + 12;
            if (hour == 24) hour = 12;
        }
        alarm.setHour(hour);
        alarm.setMinute(pickerMinute.getValue());
        // Another alarm counts as a duplicate when it has a different slot number but the same
        // hour, minute and week; ring and enabled state are not compared. The check uses
        // SpeakerControlManager's cached list.
        boolean hasSameAlarm = false;
        List<Alarm> cacheAlarm = SpeakerControlManager.getInstance().getCacheAlarm();
        for (Alarm a : cacheAlarm) {
            if (a.getNum() != alarm.getNum() && a.getHour() == alarm.getHour() && a.getMinute() == alarm.getMinute() && a.getWeek() == alarm.getWeek()) {
                hasSameAlarm = true;
                break;
            }
        }
        if (hasSameAlarm) {
            ToastUI.showShort(R.string.same_alarm);
            return;
        }
        if (btnDeleteAlarm.getVisibility() == View.VISIBLE) {
            SpeakerControlManager.getInstance().modifyAlarm(mac, alarm);
        } else {
            SpeakerControlManager.getInstance().addAlarm(mac, alarm);
        }
        setResult();
    }

    /**
     * Shared by save and delete: returns the slot number and the current alarm (null after a
     * delete) with RESULT_OK, then closes.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NUM, num);
        intent.putExtra(EXTRA_ALARM, alarm);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen, or one that returns no data, leaves the alarm unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_RING:
                int ring = data.getIntExtra(AlarmRingActivity.EXTRA_RING, 1);
                alarm.setRing(ring);
                break;
            case REQUEST_REPEAT:
                String weekCodeString = data.getStringExtra(AlarmRepeatActivity.EXTRA_REPEAT);
                int week = parseWeek(weekCodeString);
                alarm.setWeek(week);
                break;
        }
    }
}
