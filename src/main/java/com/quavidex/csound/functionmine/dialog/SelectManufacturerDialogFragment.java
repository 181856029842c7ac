/*
 * Builds a cancelable dialog of radio buttons for picking a manufacturer code and preselects the
 * code passed to the constructor. The code travels in the arguments, so a framework rebuild
 * restores the selection; the listener does not, so a rebuilt dialog only closes when a button is
 * picked. Checking another button reports its code once and closes the dialog.
 */
package com.quavidex.csound.functionmine.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import com.quavidex.csound.R;

public class SelectManufacturerDialogFragment extends BaseDialogFragment {

    /**
     * The default 0 applies when there are no arguments.
     */
    private int manufacturer = 0;
    private SelectListener listener;

    /**
     * For the framework, which rebuilds the dialog after a rotation or a process restore; the code
     * comes back from the arguments.
     */
    public SelectManufacturerDialogFragment() {
    }

    /**
     * Stores the code in the arguments, where onCreateView reads it back.
     */
    public SelectManufacturerDialogFragment(int manufacturer) {
        Bundle arguments = new Bundle();
        arguments.putInt("manufacturer", manufacturer);
        setArguments(arguments);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_manufacturer, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外可取消
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // 厂商编号: 0 华为, 3 小米, 6 vivo, 9 oppo
        if (getArguments() != null) {
            manufacturer = getArguments().getInt("manufacturer");
        }
        RadioGroup rgMobile = view.findViewById(R.id.rg_mobile);
        // Any code other than 3, 6 or 9 falls back to the button for code 0; for example, 5
        // preselects that button too.
        switch (manufacturer) {
            case 0:
                rgMobile.check(R.id.rb_huawei);
                break;
            case 3:
                rgMobile.check(R.id.rb_xiaomi);
                break;
            case 9:
                rgMobile.check(R.id.rb_oppo);
                break;
            case 6:
                rgMobile.check(R.id.rb_vivo);
                break;
            default:
                rgMobile.check(R.id.rb_huawei);
                break;
        }

        // The listener is attached after the preselection, so the check above does not report or
        // close on open. Clicking the button that is already checked fires nothing, since the
        // checked id does not change.
        rgMobile.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_huawei:
                    if (listener != null) {
                        listener.onSelected(0);
                        // Clearing the listener after the first report keeps any later check
                        // change from reporting again before the dialog is gone.
                        listener = null;
                    }
                    dismissAllowingStateLoss();
                    break;

                case R.id.rb_xiaomi:
                    if (listener != null) {
                        listener.onSelected(3);
                        listener = null;
                    }
                    dismissAllowingStateLoss();
                    break;

                case R.id.rb_oppo:
                    if (listener != null) {
                        listener.onSelected(9);
                        listener = null;
                    }
                    dismissAllowingStateLoss();
                    break;

                case R.id.rb_vivo:
                    if (listener != null) {
                        listener.onSelected(6);
                        listener = null;
                    }
                    dismissAllowingStateLoss();
                    break;

                // Ids outside the four buttons neither report nor close.
                default:
                    break;
            }
        });

        return view;
    }

    public interface SelectListener {
        void onSelected(int manufacturer);
    }
}
