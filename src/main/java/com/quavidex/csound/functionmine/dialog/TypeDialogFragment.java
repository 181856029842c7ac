/*
 * Builds a self-closing result dialog whose visible section depends on a type code from the
 * arguments: 1, 2, 3 and 4 each reveal their own layout, and any other code reveals none. Callers
 * may set an image, a text resource, a string and a listener before showing. The string goes into
 * the section's text view for types 1, 2 and 4, and a text resource then sets tv_content. One
 * second after the view is built, the dialog closes and notifies the listener.
 */
package com.quavidex.csound.functionmine.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.csound.R;

/**
 * <br>类描述:按类型显示的结果提示
 * <br>功能详细描述:
 */
@SuppressLint("ValidFragment")
public class TypeDialogFragment extends BaseDialogFragment {

    private int textResource = -1;
    /**
     * Not kept in the arguments, so a rebuilt dialog shows the layout's own texts; a null or empty
     * string also leaves them.
     */
    private String content;
    private Listener mListener;
    private int imageResource = -1;
    private ImageView imgTop;
    private TextView tvContent;
    /**
     * Stays 0 when no arguments are set, which matches none of the branches below.
     */
    private int type;

    /**
     * For the framework, which rebuilds the dialog after a rotation or a process restore; the type
     * comes back from the arguments.
     */
    public TypeDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public TypeDialogFragment(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_type, container, false);
        // 取消对话框的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        imgTop = view.findViewById(R.id.img_top);
        tvContent = view.findViewById(R.id.tv_content);
        if (imageResource != -1) {
            imgTop.setImageResource(imageResource);
        }
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        if (type == 1) {
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_registersucceed);
            relativeLayout.setVisibility(View.VISIBLE);
            TextView textView = view.findViewById(R.id.tv_register);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
        } else if (type == 2) {
            // Type 2 writes into tv_content, the same view a text resource fills below, so
            // setTextView wins over setTextContent here.
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_resetpassword);
            relativeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
        } else if (type == 3) {
            RelativeLayout relativeLayout = view.findViewById(R.id.rl_addpeople_succeed);
            relativeLayout.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            TextView textView = view.findViewById(R.id.tv_content_addpeoplefail);
            LinearLayout linearLayout = view.findViewById(R.id.ll_addpeople_fail);
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
            linearLayout.setVisibility(View.VISIBLE);
        }

        // Applied after the type branch, so for type 2 it replaces the string set above.
        if (textResource != -1) {
            tvContent.setText(textResource);
        }

        // Closes itself 1000 ms after the view is built and then calls the listener, if one is
        // set. A dialog the framework rebuilt has none, and the timer of the dialog it replaced
        // does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // isAdded is false once the dialog has been removed, for example by the back key,
                // which is not blocked here; the close and the callback are then skipped.
                if (!isAdded()) {
                    return;
                }
                TypeDialogFragment.this.dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onComplete();
                }
            }
        }, 1000);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0; //设置背景透明度，即变暗的程度
        window.setAttributes(layoutParams);
    }

    public void setImageView(int resid) {
        imageResource = resid;
        // imgTop is null before onCreateView; in that case the stored id is applied when the view
        // is built.
        if (imgTop != null) {
            imgTop.setImageResource(resid);
        }
    }

    public void setTextView(int textResource) {
        this.textResource = textResource;
    }

    /**
     * Takes effect only if set before onCreateView; later calls do not touch the view already
     * shown.
     */
    public void setTextContent(String content) {
        this.content = content;
    }

    public interface Listener {
        void onComplete();
    }
}
