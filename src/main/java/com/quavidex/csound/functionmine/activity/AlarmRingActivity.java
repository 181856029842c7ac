/*
 * Lets the user pick one of three alarm ringtones and returns the choice. The caller passes the
 * current ring in EXTRA_RING. setRing records the choice and shows the mark of the matching row
 * only. Tapping a row calls setRing, and leaving by the back key or the title's left button
 * returns ring with RESULT_OK.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;

public class AlarmRingActivity extends BaseActivity {
    public static final String EXTRA_RING = "EXTRA_RING";
    /**
     * These values are both the numbers carried in EXTRA_RING and the keys for the three rows.
     */
    private static final int RING1 = 1;
    private static final int RING2 = 2;
    private static final int RING3 = 3;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_ring1)
    ImageView ivRing1;
    @BindView(R.id.iv_ring2)
    ImageView ivRing2;
    @BindView(R.id.iv_ring3)
    ImageView ivRing3;
    private int ring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // A missing extra falls back to ring 1.
        ring = getIntent().getIntExtra(EXTRA_RING, 1);
        setRing(ring);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_alarm_ring;
    }

    public static void startActivity(Activity activity, int ring, int requestCode) {
        Intent intent = new Intent(activity, AlarmRingActivity.class);
        intent.putExtra(EXTRA_RING, ring);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.ring);
        imgBtnLeft.setImageResource(R.mipmap.ic_back);
    }

    @OnClick({R.id.btnLeft, R.id.lay_ring1, R.id.lay_ring2, R.id.lay_ring3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                onBackPressed();
                break;
            case R.id.lay_ring1:
                setRing(RING1);
                break;
            case R.id.lay_ring2:
                setRing(RING2);
                break;
            case R.id.lay_ring3:
                setRing(RING3);
                break;
        }
    }

    private void setRing(int ring) {
        this.ring = ring;
        // All marks are hidden first so exactly one shows for 1 to 3. Any other value shows none,
        // yet it is still stored and returned.
        ivRing1.setVisibility(View.GONE);
        ivRing2.setVisibility(View.GONE);
        ivRing3.setVisibility(View.GONE);
        switch (ring) {
            case RING1:
                ivRing1.setVisibility(View.VISIBLE);
                break;
            case RING2:
                ivRing2.setVisibility(View.VISIBLE);
                break;
            case RING3:
                ivRing3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always ends with RESULT_OK, even when the ring is unchanged.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RING, ring);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
