/*
 * Shows a modal prompt asking the user to turn on Bluetooth, with the app name inserted into the
 * message, and reports the choice through OpenBleListener. The caller sets the listener with
 * setOpenBleListener before either button can be pressed; each button dismisses the dialog first
 * and then calls its listener method.
 */
package com.quavidex.csound.functionbledistributionnetwork.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmine.dialog.BaseDialogFragment;

/**
 * 开启蓝牙弹窗
 */
public class OpenBleDialogFragment extends BaseDialogFragment {
    private OpenBleListener mOpenBleListener;

    public void setOpenBleListener(OpenBleListener mOpenBleListener) {
        this.mOpenBleListener = mOpenBleListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_openble, container, false);
        // The window is set up while the view is created, before the dialog is shown, and outside
        // touches are ignored, so only the two buttons close it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_voicedetail_search));
        getDialog().setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.open_ble, getString(R.string.app_name)));
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the button close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
                mOpenBleListener.onOpenBleComplete();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mOpenBleListener.onOpenBleCancel();
            }
        });
        return view;
    }


    public interface OpenBleListener {
        void onOpenBleComplete();

        void onOpenBleCancel();
    }
}
