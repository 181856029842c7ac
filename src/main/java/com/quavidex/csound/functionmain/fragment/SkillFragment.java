/*
 * Shows a list of SkillGuess entries parsed from the bundled skill_guess.json. initAllMembersData
 * first pads the scroll view for the status bar in immersive mode and creates the adapter. It then
 * reads the file, parses it with Gson and passes the list to the adapter. This order matters
 * because initData uses skillAdapter.
 */
package com.quavidex.csound.functionmain.fragment;

import android.os.Bundle;
import android.widget.ScrollView;

import butterknife.BindView;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.MainActivity;
import com.quavidex.csound.functionmain.adapter.SkillAdapter;
import com.quavidex.csound.functionmain.bean.SkillGuess;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.ListViewScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class SkillFragment extends BaseHomeFragment {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.listView)
    ListViewScrollView listViewScrollView;
    private SkillAdapter skillAdapter;
    private List<SkillGuess> skillGuessList;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {

        initUI();
        initData();
    }

    private void initUI() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.isImmersive) {
            int statusBarHeight = AppUtil.getStatusBarHeight(getActivity());
            scrollView.setPadding(0, statusBarHeight, 0, 0);
        }
        skillAdapter = new SkillAdapter(getActivity());
        listViewScrollView.setAdapter(skillAdapter);
    }

    private void initData() {
        try {
            // The file is loaded through the class loader using the path
            // "assets/skill_guess.json", not through the Android AssetManager.
            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/skill_guess.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);

            StringBuilder result = new StringBuilder();
            String line;
            // Lines are joined without separators. JSON does not allow raw line breaks inside
            // strings, so dropping them does not change the parsed data.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            is.close();

            String json = result.toString();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds SkillGuess
            // objects rather than generic maps.
            Type type = new TypeToken<List<SkillGuess>>(){}.getType();
            skillGuessList = gson.fromJson(json, type);
            skillAdapter.setData(skillGuessList);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_skill;
    }
}
