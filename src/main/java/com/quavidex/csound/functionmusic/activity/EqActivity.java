/*
 * Lets the user view and change a speaker's equalizer. A switch enables it, a two-column list
 * picks an entry by index, and a row of seek bars plus a line graph show that entry's bands from
 * AlgorithmUtil. Entry 0 is the custom curve, and moving any bar writes into it. User changes go
 * out through sendEq, while reportEQ only displays the speaker's state; isTouching keeps a report
 * from overwriting a bar mid-drag.
 */
package com.quavidex.csound.functionmusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseDeviceActivity;
import com.quavidex.csound.functionmain.mqtt.SpeakerControlManager;
import com.quavidex.csound.functionmain.mqtt.bean.EQInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmusic.adapter.EqBarListAdapter;
import com.quavidex.csound.functionmusic.adapter.EqTypeListAdapter;
import com.quavidex.csound.functionmusic.util.AlgorithmUtil;
import com.quavidex.csound.functionmusic.widget.LineView;

import java.util.Arrays;

public class EqActivity extends BaseDeviceActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;

    @BindView(R.id.ll_title)
    LinearLayout layTitle;

    @BindView(R.id.mode_recycler_view)
    RecyclerView ryMode;

    @BindView(R.id.EqLineView)
    LineView eqLineView;

    @BindView(R.id.sw_light)
    Switch switchLight;

    @BindView(R.id.view_cover)
    View viewCover;

    @BindArray(R.array.eq_text)
    String[] eqNames;

    private EqBarListAdapter mEqBarListAdapter;
    private EqTypeListAdapter mEqTypeListAdapter;
    /**
     * Set and cleared by the seek bar listener around a drag, and read only by reportEQ.
     */
    private boolean isTouching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initUI();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_eq;
    }

    private void initTitle() {
        tvTitle.setText(R.string.menu_eq_settings);
        imgBtnLeft.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.back));
        // isImmersive comes from the base activity; when it is set, the title bar is padded down
        // by the status bar height.
        if (isImmersive) {
            layTitle.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void initUI() {

        // Ten columns place up to ten bars side by side in one row; the type list uses two
        // columns, filled row by row.
        GridLayoutManager layoutManager = new GridLayoutManager(EqActivity.this, 10);
        GridLayoutManager layoutManagerMode = new GridLayoutManager(EqActivity.this, 2, GridLayoutManager.VERTICAL, false);
        //显示中间的开关
        switchLight.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(layoutManager);
        mEqBarListAdapter = new EqBarListAdapter(EqActivity.this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mEqBarListAdapter);

        ryMode.setLayoutManager(layoutManagerMode);
        mEqTypeListAdapter = new EqTypeListAdapter(EqActivity.this);
        // A name's position in eq_text is the index passed to getEqList and sent to the speaker,
        // so the array order has to follow the table's.
        mEqTypeListAdapter.setData(Arrays.asList(eqNames));

        ryMode.setAdapter(mEqTypeListAdapter);
        ryMode.setNestedScrollingEnabled(false);
        ryMode.setHasFixedSize(true);
        ryMode.setFocusable(false);

        mEqBarListAdapter.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mEqTypeListAdapter.setOnItemClickListener(mOnItemClickListener);
        switchLight.setOnCheckedChangeListener(getOnCheckedListener());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                switchLight.isChecked();
            }
        }, 50);
    }

    private CompoundButton.OnCheckedChangeListener getOnCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle hides the cover when on and shows it when off, then resends the
                // selected entry with the new enable flag.
                viewCover.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                sendEq(mEqTypeListAdapter.getSelectPosition());
            }
        };
    }

    private void reset() {
        // Reset loads the last table entry, copies it into the custom slot and selects entry 0.
        // With ten entries, position is 9, and entry 0 then holds entry 9's values.
        int position = AlgorithmUtil.getInstance().EQ.length - 1;
        mEqBarListAdapter.setData(AlgorithmUtil.getInstance().getEqList(position));
        eqLineView.setData(AlgorithmUtil.getInstance().getEqList(position));
        AlgorithmUtil.getInstance().setCustom(position);
        mEqTypeListAdapter.setSelectPosition(0);
        sendEq(0);
    }

    /**
     * Sends the page's EQ to the speaker: the switch, entry position and that entry's curve.
     */
    private void sendEq(int position) {
        EQInfo eqInfo = new EQInfo();
        eqInfo.setEnable(switchLight.isChecked());
        eqInfo.setIndex(position);
        // The bands come from the table for position, not from the seek bars, so the table must be
        // updated before this runs.
        eqInfo.setBands(AlgorithmUtil.getInstance().getEqList(position));
        SpeakerControlManager.getInstance().setEQ(mac, eqInfo);
    }

    /**
     * Shows the speaker's EQ without sending it back; a report arriving while a bar is being
     * dragged is dropped. A custom curve from the speaker becomes entry 0.
     */
    @Override
    protected void reportEQ(String deviceId, EQInfo info) {
        if (isTouching) return;
        // The listener is removed while the switch is set; otherwise onCheckedChanged would call
        // sendEq and echo the report back.
        switchLight.setOnCheckedChangeListener(null);
        switchLight.setChecked(info.isEnable());
        switchLight.setOnCheckedChangeListener(getOnCheckedListener());
        viewCover.setVisibility(info.isEnable() ? View.GONE : View.VISIBLE);
        // Only a custom report is copied into the table, so a later tap on entry 0 shows the
        // speaker's curve. For a preset index the table stays unchanged and the reported bands are
        // only displayed.
        if (info.getIndex() == 0) {
            for (int i = 0; i < info.getBands().size(); i++) {
                AlgorithmUtil.getInstance().setItemCustom(i, info.getBands().get(i));
            }
        }
        mEqTypeListAdapter.setSelectPosition(info.getIndex());
        mEqBarListAdapter.setData(info.getBands());
        eqLineView.setData(info.getBands());
    }

    @OnClick({R.id.btnLeft, R.id.reset, R.id.view_cover})
    public void onViewClicked(View view) {
        // A click on view_cover also reaches here but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.reset:
                reset();
                break;
        }
    }

    @Override
    protected void initSpeaker() {
        // The speaker answers with ReportEQParameter, which reportEQ shows.
        SpeakerControlManager.getInstance().getEQ(mac);
    }

    EqBarListAdapter.OnSeekBarChangeListener mOnSeekBarChangeListener = new EqBarListAdapter.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int position) {
            // Moving a bar while EQ is off turns the switch on quietly, so the toggle itself sends
            // nothing for the old selection.
            if(!switchLight.isChecked()){
                switchLight.setOnCheckedChangeListener(null);
                switchLight.setChecked(true);
                switchLight.setOnCheckedChangeListener(getOnCheckedListener());
            }
            // A moved bar changes the custom curve. Moving a bar while a preset is selected copies
            // that preset into the custom slot and applies the new band value. The selection then
            // switches to 0.
            AlgorithmUtil.getInstance().setItemCustom(position, progress);
            // Example: with preset 3 selected, the first move of bar 2 copies entry 3 into slot 0,
            // sets band 2, selects 0 and sends. Later moves only update slot 0 and the graph until
            // release.
            if (mEqTypeListAdapter.getSelectPosition() != 0) {
                AlgorithmUtil.getInstance().setCustom( mEqTypeListAdapter.getSelectPosition());
                // This repeats the earlier write because setCustom replaced the whole custom slot,
                // including the value just written.
                AlgorithmUtil.getInstance().setItemCustom(position, progress);
                mEqTypeListAdapter.setSelectPosition(0);
                sendEq(0);
            }
            eqLineView.setData(AlgorithmUtil.getInstance().getEqList(0));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouching = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouching = false;
            // Release sends the finished curve; while a drag runs on entry 0, nothing else is
            // sent.
            sendEq(mEqTypeListAdapter.getSelectPosition());
        }
    };

    EqTypeListAdapter.OnItemClickListener mOnItemClickListener = new EqTypeListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // With EQ off, a tap on entry 0 is ignored, and a tap on another entry turns the
            // switch on and applies that entry. With EQ on, any entry is applied.
            if (!switchLight.isChecked() && position != 0) {
                switchLight.setOnCheckedChangeListener(null);
                switchLight.setChecked(true);
                switchLight.setOnCheckedChangeListener(getOnCheckedListener());
            }else if(!switchLight.isChecked() && position == 0) {
                return;
            }
            mEqBarListAdapter.setData(AlgorithmUtil.getInstance().getEqList(position));
            eqLineView.setData(AlgorithmUtil.getInstance().getEqList(position));
            sendEq(position);
        }
    };


}
