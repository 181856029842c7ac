/*
 * Shows a dialog reporting a successful upgrade. It closes on its confirm view or on a touch
 * outside, and its transparent window background leaves only the inflated layout visible.
 */
package com.quavidex.csound.functionmine.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavidex.csound.R;

public class UpgradeSuccessDialogFragment extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upgrade_success, container, false);
        // Window features must be requested before the dialog gets its content, so this runs while
        // the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismissAllowingStateLoss());

        return view;
    }
}
