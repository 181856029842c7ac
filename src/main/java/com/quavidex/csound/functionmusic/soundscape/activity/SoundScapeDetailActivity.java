/*
 * Shows soundscape categories as swipeable pages, one SoundScapeDetailFragment per type name taken
 * from the launching Intent. onCreate reads the Intent extras first, then sets up the title bar,
 * then builds the pager, because the adapter reads the type list and initUI reads the preset page
 * index. Page events from the ViewPager are passed on to the ViewPagerTabsSoundScape strip so its
 * tabs follow the pager, and the selected page is stored back in mPresetPageIndex. The player
 * callbacks required by the base class are empty here, and the back button closes the screen.
 */
package com.quavidex.csound.functionmusic.soundscape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseMusicInfoPlayerActivity;
import com.quavidex.csound.functionmain.mqtt.bean.PushMusicInfo;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.widget.ViewPagerTabsSoundScape;
import com.quavidex.csound.functionmusic.soundscape.fragment.SoundScapeDetailFragment;

import java.util.ArrayList;

/**
 * SoundScape类型Detail页面
 */

public class SoundScapeDetailActivity extends BaseMusicInfoPlayerActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.PagerTab_tag)
    ViewPagerTabsSoundScape viewPagerTabs;
    @BindView(R.id.viewpager_content)
    ViewPager viewPager;
    @BindView(R.id.lay_title_bar)
    RelativeLayout layTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvBaseTitle;
    @BindView(R.id.btnLeft)
    ImageButton imgBtnLeft;

    /**
     * Category names from the "soundscape.type.list" extra; they give the page count, the page
     * titles, each page's fragment argument and part of its fragment tag. The adapter calls size()
     * on this list, so it must be set before the pager gets its adapter.
     */
    private ArrayList<String> mSoundScapeTypeList;
    /**
     * Page to open first (extra "soundscape.index", default 0), later updated on each page
     * selection.
     */
    private int mPresetPageIndex;
    private ViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitle();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        mPresetPageIndex = intent.getIntExtra("soundscape.index", 0);
        mSoundScapeTypeList = intent.getStringArrayListExtra("soundscape.type.list");
    }

    private void initTitle() {
        // In immersive mode the title bar is padded down by the value getStatusBarHeight returns, so
        // its content sits below the status bar.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(SoundScapeDetailActivity.this), 0, 0);
        }
        tvBaseTitle.setText(R.string.main_soundscape);
        imgBtnLeft.setImageResource(R.mipmap.back);
    }

    private void initUI() {
        DisplayMetrics screeMessage = AppUtil.getScreeMessage(this);
        // Passes a quarter of the screen width in pixels, using integer division, so a 1080 px
        // wide screen gives 270.
        viewPagerTabs.setPagerWidth(screeMessage.widthPixels / 4);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The tab strip is attached only after the pager has its adapter.
        viewPagerTabs.setViewPager(viewPager);

        // The pager already starts on page 0, so only a nonzero preset moves it, and it jumps
        // there without animation.
        if (mPresetPageIndex != 0) setCurrentTab(mPresetPageIndex);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        viewPagerTabs.onPageScrollStateChanged(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        viewPagerTabs.onPageScrolled(i, v, i1);
    }

    @Override
    public void onPageSelected(int position) {
        viewPagerTabs.onPageSelected(position);
        // Keeps the preset index in step with what the user swiped to.
        mPresetPageIndex = position;
    }

    /**
     * Jumps without animation; -1 shows the first page, while the field stores the index as given.
     */
    private void setCurrentTab(int index) {
        if (index == -1) viewPager.setCurrentItem(0, false);
        else viewPager.setCurrentItem(index, false);
        mPresetPageIndex = index;
    }

    /**
     * Supplies one fragment per type name and looks fragments up by its own tag scheme.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new fragment whose arguments carry the page index and the type name; a position
         * at or past the list end yields null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position < mSoundScapeTypeList.size()) {
                Bundle bundle = new Bundle();
                bundle.putInt("soundscape.index", position);
                bundle.putString("soundscape.type", mSoundScapeTypeList.get(position));
                fragment = new SoundScapeDetailFragment();
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        /**
         * Tags each fragment with the container id plus the type name, so container 12 and type
         * "Rain" give "12:Rain". A fragment found under that tag is reattached with its loaded
         * list kept; otherwise a new one from getItem is added. Tags only stay apart while the
         * type names in the list are distinct.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            String tag = container.getId() + ":" + mSoundScapeTypeList.get(position);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) transaction.attach(fragment);
            else {
                fragment = getItem(position);
                transaction.add(container.getId(), fragment, tag);
            }
            // Commits at once and tolerates a state that has already been saved, so adding a page
            // does not throw after onSaveInstanceState.
            transaction.commitAllowingStateLoss();
            return fragment;
        }

        @Override
        public int getCount() {
            return mSoundScapeTypeList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mSoundScapeTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the item id.
            return position;
        }
    }

    @Override
    protected void curMacDeviceOffline() {

    }

    @Override
    protected void curMacDeviceOnline() {

    }

    @Override
    protected void musicPause() {

    }

    @Override
    protected void musicPlay() {

    }

    @Override
    protected void playMusicList(PushMusicInfo.MusicInfoListBean musicListBean) {

    }

    @Override
    protected boolean isVisiablePlayer() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sound_scape_detail;
    }

    /**
     * Both title buttons route here; the base class handles the click first, then the left button
     * closes the screen, and btnRight is handled only by the base class.
     */
    @OnClick({R.id.btnLeft, R.id.btnRight})
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        if (view.getId() == R.id.btnLeft) finish();
    }
}
