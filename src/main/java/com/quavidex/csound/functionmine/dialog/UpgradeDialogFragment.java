/*
 * Builds a cancelable dialog with a transparent window that asks for confirmation. The confirm
 * control calls onStartUpgrade on the listener passed to the constructor once and then closes the
 * dialog; the cancel control or an outside touch only closes it.
 */
package com.quavidex.csound.functionmine.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavidex.csound.R;

/**
 * <br>类描述:升级提示
 * <br>功能详细描述:
 */
public class UpgradeDialogFragment extends BaseDialogFragment {

    /**
     * Held only in this field and not in the arguments, so a dialog rebuilt through the
     * no-argument constructor has none, and confirm only closes.
     */
    private FirmwareUpgradeListener mListener;

    public UpgradeDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public UpgradeDialogFragment(FirmwareUpgradeListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_firmware_upgrade, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外可取消
        getDialog().setCanceledOnTouchOutside(true);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> UpgradeDialogFragment.this.dismissAllowingStateLoss());

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onStartUpgrade();
                // Cleared after the first call, so a second confirm click before the dialog is
                // gone starts nothing.
                mListener = null;
            }
            dismissAllowingStateLoss();
        });

        return view;
    }

    public interface FirmwareUpgradeListener {
        void onStartUpgrade();
    }
}
