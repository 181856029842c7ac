/*
 * Base for home-screen fragments that do their setup in onCreateView. It inflates the layout id
 * supplied by the subclass, binds views with ButterKnife, runs the subclass initialiser, registers
 * with the default EventBus and then calls the addObserver hook, in that order. onDestroy undoes
 * the registration and the binding. Resume and hidden flags gate showDialog so that it only shows
 * while the fragment is resumed and not hidden.
 */
package com.quavidex.csound.functionmain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.csound.functionmain.bean.EventBusMessage;
import com.quavidex.csound.functionmain.log.LogPrint;
import com.quavidex.csound.functionmine.dialog.TypeDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHomeFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDestroy, so subclasses find it null after destruction.
     */
    protected Context context;
    protected View viewRoot;
    private Unbinder mBind;

    private boolean isResume;
    /**
     * Only onHiddenChanged updates this; setUserVisibleHint does not.
     */
    private boolean isHide = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int contentViewId = getContentViewId();
        viewRoot = inflater.inflate(contentViewId, container, false);
        // Binding happens before initAllMembersData so that the subclass can use bound views
        // there.
        mBind = ButterKnife.bind(this, viewRoot);
        initAllMembersData(savedInstanceState);
        // onCreateView can run again for the same fragment, and EventBus throws if an object
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after EventBus registration and view binding, so observer callbacks may touch
        // views.
        addObserver();
        return viewRoot;
    }

    public void addObserver() {

    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    public abstract int getContentViewId();

    protected abstract void initAllMembersData(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mBind.unbind();
        context = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        // Hiding is inverted into a "shown" flag for the shared hook.
        onShowFragment(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onShowFragment(isVisibleToUser);
    }

    protected void onShowFragment(boolean showFragment) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        LogPrint.e("message==" + message.message);
    }

    public void showDialog(String content) {

        // Returns silently while the fragment is hidden or paused, so the message is dropped
        // rather than queued.
        if (isHide || !isResume) {
            return;
        }
        TypeDialogFragment typeDialogFragment = new TypeDialogFragment(2);
        typeDialogFragment.setTextContent(content);
        typeDialogFragment.setListener(new TypeDialogFragment.Listener() {
            @Override
            public void onComplete() {
            }
        });
        // The dialog goes through the child fragment manager, which ties it to this fragment; the
        // empty listener makes completion do nothing.
        typeDialogFragment.showDialog(getChildFragmentManager(), typeDialogFragment);
    }
}
