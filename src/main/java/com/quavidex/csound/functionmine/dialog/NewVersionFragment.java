package com.quavidex.csound.functionmine.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.utils.AppUtil;

/**
 * <br>类描述:发现新版本
 * <br>功能详细描述:
 */
public class NewVersionFragment extends BaseDialogFragment {

    Listener mListener;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Back still closes this dialog; only outside touches are ignored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_new_version, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外不可取消
        getDialog().setCanceledOnTouchOutside(false);

        TextView textView = view.findViewById(R.id.tv_current_version);
        // Puts the running app version into the current_version format string.
        textView.setText(getString(R.string.current_version, AppUtil.getVersion()));

        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_dialogfragmentprompt));

        // Later only closes, without calling the listener.
        view.findViewById(R.id.tv_later).setOnClickListener(v -> dismissAllowingStateLoss());

        // Closes and then calls the listener, if one is set; a dialog the framework rebuilt after
        // a rotation has none, and its upgrade only closes.
        view.findViewById(R.id.tv_upgrade).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onComplete();
            }
        });

        return view;
    }

    public interface Listener {
        void onComplete();
    }
}
