/*
 * Dialog asking the user to turn on location services, with the app name filled into its message.
 * Confirming dismisses the dialog and opens the system location settings screen; cancel only
 * dismisses it. Touching outside does not close it, so the user must pick one of the two buttons.
 */
package com.quavidex.csound.functionbledistributionnetwork.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmine.dialog.BaseDialogFragment;

/**
 * 开启定位弹窗: Android gives the Wi-Fi name only with location on; OK opens the location settings.
 */
public class LocationDialogFragment extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_openble, container, false);
        // Removes the dialog's title area so only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_voicedetail_search));
        getDialog().setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.open_location, getString(R.string.app_name)));
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the activity state has already been
                // saved, for example when the tap lands as the app goes to the background.
                dismissAllowingStateLoss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
