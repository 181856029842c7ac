/*
 * Shows a firmware upgrade progress dialog without a title or window background. A loading image
 * spins from view creation until the view is destroyed, and a touch outside does not close the
 * dialog.
 */
package com.quavidex.csound.functionmine.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quavidex.csound.R;

public class UpgradingDialogFragment extends BaseDialogFragment {
    private ImageView ivLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_firmware_upgrading, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ivLoading = view.findViewById(R.id.iv_loading);
        ivLoading.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim));

        return view;
    }

    @Override
    public void onDestroyView() {
        // The animation is cleared before the view is torn down, so it stops with the view and
        // does not keep running on a detached image.
        ivLoading.clearAnimation();
        super.onDestroyView();
    }
}
