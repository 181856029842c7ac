/*
 * Shows a dialog reporting a failed upgrade. Its confirm view or a touch outside closes it, and
 * the transparent window background leaves only the inflated layout visible.
 */
package com.quavidex.csound.functionmine.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavidex.csound.R;

public class UpgradeFailedDialogFragment extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade_failed, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // dismissAllowingStateLoss still closes the dialog after the host's state is saved, where
        // a plain dismiss would throw.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissAllowingStateLoss());

        return view;
    }
}
