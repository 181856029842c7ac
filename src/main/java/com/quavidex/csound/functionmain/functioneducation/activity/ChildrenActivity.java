/*
 * onCreate calls the superclass first and then initUI, which sets up the title bar and gives the
 * RecyclerView a LinearLayoutManager and a GainChildrenRecycleViewAdapter. initUI then hands the
 * adapter the module list held by the application object. getContentView supplies the layout that
 * holds both bound views.
 */
package com.quavidex.csound.functionmain.functioneducation.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavidex.csound.CBoosterApplication;
import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.bean.ModuleDetail;
import com.quavidex.csound.functionmain.functioneducation.adapter.GainChildrenRecycleViewAdapter;

import java.util.ArrayList;

/**
 * 描述：儿童次级页
 */

public class ChildrenActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lay_title_bar)
    LinearLayout layTitleBar;

    private GainChildrenRecycleViewAdapter gainChildrenRecycleViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI reads recyclerView and layTitleBar, so both must already be bound when it runs.
        initUI();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_children;
    }

    private void initUI() {
        titleTop(layTitleBar, 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change,
        // because its size comes from the layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        gainChildrenRecycleViewAdapter = new GainChildrenRecycleViewAdapter(this);
        recyclerView.setAdapter(gainChildrenRecycleViewAdapter);

        ArrayList<ModuleDetail.ModulesInfo> modulesInfos = CBoosterApplication.getInstance().getModules_all();
        // With an empty list, setData is skipped, so the adapter keeps its own empty list, reports
        // zero items and draws no footer row either.
        if (modulesInfos.size() != 0) {
            gainChildrenRecycleViewAdapter.setData(modulesInfos);
        }
    }

}
