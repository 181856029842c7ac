/*
 * Builds a modal two-button confirmation dialog with a transparent window and an optional message
 * taken from its arguments. The right control hands the decision to the hosting activity through
 * LoginOutListener and then closes the dialog; the left control only closes it. The callback goes
 * to the activity rather than to a stored field, so a dialog rebuilt by the framework still
 * reaches it.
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

import com.quavidex.csound.R;

/**
 * <br>类描述:退出登录
 * <br>功能详细描述:
 */
public class LoginOutDialogFragment extends BaseDialogFragment {

    /**
     * Stays empty without arguments, which keeps the layout's own text in tv_content.
     */
    String content = "";

    public LoginOutDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public LoginOutDialogFragment(String content) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login_out, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击屏幕外不可取消
        getDialog().setCanceledOnTouchOutside(false);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must implement LoginOutListener, or this cast throws
                // ClassCastException.
                LoginOutListener listener = (LoginOutListener) getActivity();
                listener.onLoginOutComplete();
                LoginOutDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the activity is not notified.
                LoginOutDialogFragment.this.dismiss();
            }
        });

        TextView textView = view.findViewById(R.id.tv_content);
        // The content is kept in the arguments, so a dialog the framework rebuilds shows it too.
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
        return view;
    }

    public interface LoginOutListener {
        void onLoginOutComplete();
    }
}
