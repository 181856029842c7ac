/*
 * Builds a modal dialog whose retry control closes it and then calls the listener given to
 * setRetrySearch, if one is set. The title is removed, and neither outside touches nor the back
 * key close it.
 */
package com.quavidex.csound.functionmine.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;

/**
 * <br>类描述:Ble搜索到设备
 * <br>功能详细描述:
 */
public class BleSearchDeviceDialogFragment extends BaseDialogFragment {

    /**
     * Set through setRetrySearch and not kept in the arguments, so a dialog rebuilt by the
     * framework has none and its retry control only closes.
     */
    BleRetrySearchListener bleRetrySearchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_searchbledevice, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialog_unbinddevicelist));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key marks it handled, so back does not cancel the
                // dialog; other keys pass through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (bleRetrySearchListener != null) bleRetrySearchListener.bleRetrySearch();
            }
        });
        return view;
    }

    public void setRetrySearch(BleRetrySearchListener bleRetrySearchListener) {
        this.bleRetrySearchListener = bleRetrySearchListener;
    }

    public interface BleRetrySearchListener {
        void bleRetrySearch();
    }
}
