/*
 * Builds a modal dialog with a transparent window that shows the string from its arguments and
 * reports confirmation to the hosting activity. Unlike the other dialogs here it extends
 * DialogFragment directly, so showDialog is not available on it. The confirm control casts the
 * activity to DeviceErrorListener, calls it when an activity is present, and then closes the
 * dialog.
 */
package com.quavidex.csound.functionmine.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavidex.csound.R;

/**
 * <br>类描述:设备错误弹窗
 * <br>功能详细描述:
 */
public class DeviceErrorDialogFragment extends DialogFragment {

    private String content = "";

    public DeviceErrorDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public DeviceErrorDialogFragment(String content) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device_error, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外不可取消
        getDialog().setCanceledOnTouchOutside(false);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The host activity must implement DeviceErrorListener; any other activity makes this
            // cast throw ClassCastException.
            DeviceErrorListener listener = (DeviceErrorListener) getActivity();
            if (listener != null) {
                listener.onDeviceError();
            }
            DeviceErrorDialogFragment.this.dismissAllowingStateLoss();
        });

        TextView textView = view.findViewById(R.id.tv_content);
        // The content is kept in the arguments, so a dialog the framework rebuilds shows it too.
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        // Null or empty content leaves the layout's own text in place, for example when the
        // no-argument constructor was used.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        return view;
    }

    public interface DeviceErrorListener {
        void onDeviceError();
    }
}
