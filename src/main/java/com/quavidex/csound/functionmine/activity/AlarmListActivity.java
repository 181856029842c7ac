/*
 * Shows the alarms of the speaker identified by mac and keeps a local AlarmList in step with
 * edits. initSpeaker asks SpeakerControlManager for the list and wires the swipe list's adapter.
 * reportAlarm stores a whole list, and reportSingleAlarm patches one alarm's enabled flag. Adding
 * or tapping an alarm opens AddAlarmActivity under REQUEST_ADD, and onActivityResult merges the
 * returned alarm by its num. Changes to the list pass through refreshList, which also copies the
 * list into the manager's alarm cache; onDestroy clears that cache.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.Alarm;
import com.quavidex.csound.functionmain.mqtt.bean.AlarmList;
import com.quavidex.csound.functionmain.utils.ToastUI;
import com.quavidex.csound.functionmine.adapter.AlarmAdapter;
import com.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AlarmListActivity extends BaseDeviceActivity {
    /**
     * One request code serves both new and edited alarms; onActivityResult tells them apart by
     * whether an Alarm extra comes back.
     */
    private static final int REQUEST_ADD = 1800;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.btnRight)
    ImageButton imgBtnRight;
    @BindView(R.id.tv_Right)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lay_alarm_empty)
    LinearLayout layAlarmEmpty;
    @BindView(R.id.rv_alarm)
    SwipeMenuRecyclerView rvAlarm;
    private AlarmAdapter mAdapter;
    private AlarmList alarmList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
    }

    @Override
    protected void initSpeaker() {
        SpeakerControlManager.getInstance().getAlarmList(mac);
        mAdapter = new AlarmAdapter(mac);
        rvAlarm.setLayoutManager(new LinearLayoutManager(this));
        rvAlarm.setAdapter(mAdapter);
        mAdapter.setAlarmItemClickListener(new AlarmAdapter.AlarmItemClickListener() {
            @Override
            public void onAlarmItemClick(int position) {
                // The position indexes alarmList's list directly, so it assumes the adapter shows
                // that list in the same order and that a list has already been reported.
                Alarm alarm = alarmList.getAlarms().get(position);
                AddAlarmActivity.startActivity(AlarmListActivity.this, mac, alarm.getNum(), alarm, REQUEST_ADD);
            }

            @Override
            public void onAlarmDel(int alarmId) {
                // The delete is sent to the speaker and the local copy is trimmed at once, without
                // waiting for a fresh report.
                SpeakerControlManager.getInstance().delAlarm(mac, alarmId);
                List<Alarm> alarms = alarmList.getAlarms();
                for (Alarm alarm : alarms) {
                    if (alarm.getNum() == alarmId) {
                        // Only the first alarm with that num is removed, and the loop breaks at
                        // once because going on with a for-each after removing from its list would
                        // throw ConcurrentModificationException.
                        alarms.remove(alarm);
                        break;
                    }
                }
                refreshList(alarms);
            }
        });
    }


    @OnClick({R.id.btnLeft, R.id.tv_Right, R.id.btn_add_alrarm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tv_Right:
            case R.id.btn_add_alrarm:
                // -1 means all ten slots are taken, so no new alarm can be made.
                if (getNewAlarmNum() == -1) {
                    ToastUI.showShort(R.string.alarm_max);
                    return;
                }
                AddAlarmActivity.startActivity(this, mac, getNewAlarmNum(), null, REQUEST_ADD);
                break;
        }
    }

    @Override
    protected void reportAlarm(String mac, AlarmList alarmList) {
        this.alarmList = alarmList;
        refreshList(this.alarmList.getAlarms());
    }

    @Override
    protected void reportSingleAlarm(String mac, Alarm alarm) {
        // A single-alarm report that arrives before any full list is dropped.
        if (this.alarmList == null || alarmList.getAlarms() == null) {
            return;
        }
        for (Alarm item : alarmList.getAlarms()) {
            if (item.getNum() == alarm.getNum()) {
                // Only the enabled flag is copied; other fields of the reported alarm are ignored,
                // and an unknown num changes nothing but still redraws.
                item.setEnable(alarm.isEnable());
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_alarm_list;
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.alarm_set);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
        imgBtnRight.setVisibility(View.GONE);
        tvRight.setText(R.string.add);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(0xff222222);
    }

    private void refreshList(List<Alarm> alarms) {
        // The cache is written even for a null or empty list, so it tracks the last list shown.
        SpeakerControlManager.getInstance().setCacheAlarm(alarms);
        if (alarms == null || alarms.size() == 0) {
            layAlarmEmpty.setVisibility(View.VISIBLE);
            rvAlarm.setVisibility(View.GONE);
            return;
        }
        layAlarmEmpty.setVisibility(View.GONE);
        rvAlarm.setVisibility(View.VISIBLE);
        // Passes alarmList's list rather than the argument; every caller here passes that same
        // list, so the two agree.
        mAdapter.setData(this.alarmList.getAlarms());
    }

    /**
     * 获取新闹钟的Id
     *
     * @return 不小于1的返回为正常Id，-1为无可用Id
     */
    private int getNewAlarmNum() {
        // Besides picking a num, this creates an empty alarmList when none exists, which gives
        // onActivityResult a list to add the new alarm to.
        if (alarmList == null) {
            alarmList = new AlarmList();
            alarmList.setAlarms(new ArrayList<Alarm>());
            return 1;
        }
        List<Alarm> alarms = alarmList.getAlarms();
        if (alarms == null || alarms.size() == 0) {
            return 1;
        }
        // Picks the lowest unused num from 1 to 10. For example, with nums 1, 2 and 4 in use it
        // returns 3, and with all ten in use it returns -1.
        for (int num = 1; num <= 10; num++) {
            boolean exist = false;
            for (Alarm alarm : alarms) {
                if (alarm.getNum() == num) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                return num;
            }
        }
        return -1;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The default of 1 only matters on the delete path, where num picks the alarm to remove.
        int num = data.getIntExtra(AddAlarmActivity.EXTRA_NUM, 1);
        Alarm alarm = (Alarm) data.getSerializableExtra(AddAlarmActivity.EXTRA_ALARM);
        List<Alarm> alarms = alarmList.getAlarms();
        if (alarms == null) return;
        // A null alarm extra means the editor deleted the alarm with that num.
        if (alarm == null) {
            //删除
            for (Alarm item : alarms) {
                if (item.getNum() == num) {
                    alarms.remove(item);
                    break;
                }
            }
        } else {
            //更新或新增
            boolean exist = false;
            // Matches by num. For example, returning num 3 while nums 1 and 3 exist replaces index
            // 1 in place, and num 5 is appended at the end.
            for (int i = 0; i < alarms.size(); i++) {
                Alarm item = alarms.get(i);
                if (item.getNum() == alarm.getNum()) {
                    alarms.set(i, alarm);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                alarms.add(alarm);
            }
        }
        refreshList(alarms);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the shared cache does not outlive this screen.
        SpeakerControlManager.getInstance().clearCacheAlarm();
        super.onDestroy();
    }
}
