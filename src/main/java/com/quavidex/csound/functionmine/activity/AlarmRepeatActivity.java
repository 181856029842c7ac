/*
 * Lets the user choose the weekdays an alarm repeats on and returns them as text. The caller
 * passes the current choice in EXTRA_REPEAT as comma-separated 1-based row numbers of the
 * every_week array. initListView checks those rows, and closeActivity turns the checked rows back
 * into the same format and finishes with RESULT_OK. Both the back key and the title's left button
 * go through closeActivity, so leaving the screen returns the current selection.
 */
package com.quavidex.csound.functionmine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmine.adapter.SelectWeekAdapter;

import java.util.Arrays;
import java.util.List;

public class AlarmRepeatActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_REPEAT = "EXTRA_REPEAT";
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.btnLeft)
    ImageButton mLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.lv_week)
    ListView lvWeek;

    private SelectWeekAdapter mAdapter;

    /**
     * Started for a result; repeat may be null or empty when no day is selected.
     */
    public static void startActivity(BaseActivity activity, int requestCode, String repeat) {
        Intent intent = new Intent(activity, AlarmRepeatActivity.class);
        intent.putExtra(EXTRA_REPEAT, repeat);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initListView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_alarm_repeat;
    }

    private void initTitle() {
        titleTop(layTitleBar, 0);
        StatusBarLightMode(true);
        tvTitle.setText(R.string.repeat);
        mLeft.setImageResource(R.mipmap.ic_back);
    }

    private void initListView() {
        String textRepeat = getIntent().getStringExtra(EXTRA_REPEAT);
        String[] weeks = getResources().getStringArray(R.array.every_week);
        List<String> datas = Arrays.asList(weeks);
        mAdapter = new SelectWeekAdapter(this, datas);
        lvWeek.setAdapter(mAdapter);
        lvWeek.setOnItemClickListener(this);
        parseRepeatWeekCodeId(textRepeat);
    }

    @OnClick(R.id.btnLeft)
    public void onClick(View view) {
        if (view.getId() == R.id.btnLeft) {
            closeActivity();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // After each tap, the ListView's checked positions go to the adapter so its rows match the
        // list's check state.
        SparseBooleanArray checked = lvWeek.getCheckedItemPositions();
        mAdapter.setSelects(checked);
    }

    private void parseRepeatWeekCodeId(String textRepeat) {
        if (TextUtils.isEmpty(textRepeat)) {
            return;
        }
        // For example, "1,3,7" checks rows 0, 2 and 6. Each entry must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        String[] nums = textRepeat.split(",");
        if (nums.length == 1 && TextUtils.isEmpty(nums[0])) {
            return;
        }
        for (String num : nums) {
            lvWeek.setItemChecked(Integer.parseInt(num) - 1, true);
        }
        SparseBooleanArray checked = lvWeek.getCheckedItemPositions();
        // The adapter is synced once, after all rows are checked.
        mAdapter.setSelects(checked);
    }

    private void closeActivity() {
        StringBuilder builder = new StringBuilder();
        SparseBooleanArray checked = lvWeek.getCheckedItemPositions();
        // Rows are walked in order, so the result is ascending with no spaces. Rows 0 and 4
        // checked give "1,5", and nothing checked gives an empty string that is still returned
        // with RESULT_OK.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (checked.get(i)) {
                if (builder.length() > 0)
                    builder.append(",");
                builder.append(i + 1);
            }
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REPEAT, builder.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
