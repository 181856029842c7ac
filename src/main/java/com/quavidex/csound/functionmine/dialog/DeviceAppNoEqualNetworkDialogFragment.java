/*
 * Builds a modal dialog that shows one string and offers to open the system Wi-Fi settings. The
 * one-argument constructor puts the string in the arguments, and onCreateView reads it back from
 * there. The settings control starts that screen and then closes the dialog; the cancel control
 * only closes it.
 */
package com.quavidex.csound.functionmine.dialog;

import android.annotation.SuppressLint;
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

/**
 * <br>类描述:设备和app不是在同一个局域网内
 * <br>功能详细描述:
 */
@SuppressLint("ValidFragment")
public class DeviceAppNoEqualNetworkDialogFragment extends BaseDialogFragment {

    /**
     * Stays empty when the no-argument constructor was used, so the text view is set to an empty
     * string.
     */
    private String content = "";

    /**
     * The framework needs this constructor to rebuild the fragment; it sets no arguments.
     */
    public DeviceAppNoEqualNetworkDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public DeviceAppNoEqualNetworkDialogFragment(String content) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device_app_noequalnetwork, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外不可取消
        getDialog().setCanceledOnTouchOutside(false);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_unbinddevicelist));

        // The name is kept in the arguments, so a dialog the framework rebuilds shows it too.
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        ((TextView) view.findViewById(R.id.tv_wifiname)).setText(content);

        view.findViewById(R.id.tv_setting).setOnClickListener(v -> {
            // Starts the settings screen as a new activity; the dialog closes without waiting for
            // any result from it.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            dismissAllowingStateLoss();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

}
