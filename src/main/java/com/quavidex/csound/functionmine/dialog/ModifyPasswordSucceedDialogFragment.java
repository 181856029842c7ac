/*
 * Builds a self-closing dialog with an optional top image and text resource, no dimming and a
 * transparent window, and closes it one second after its view is built. Callers set the image, the
 * text and the listener on the instance before showing it. setImageView also updates a view that
 * is already built, while setTextView takes effect only at the next onCreateView. When the timer
 * fires, the dialog closes first and the listener runs after.
 */
package com.quavidex.csound.functionmine.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.csound.R;

/**
 * <br>类描述:修改密码成功
 * <br>功能详细描述:
 */
public class ModifyPasswordSucceedDialogFragment extends BaseDialogFragment {

    private Listener mListener;
    private ImageView imgTop;
    private TextView tvContent;
    /**
     * Resource ids where -1 means unset, which leaves the layout's own text or image as inflated.
     */
    private int textResource = -1;
    private int imageResource = -1;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_modifypasswordsucceed, container, false);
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
        if (textResource != -1) {
            tvContent.setText(textResource);
        }

        // Closes itself 1000 ms after the view is built and then calls the listener, if one is
        // set. A dialog the framework rebuilt has none, and the timer of the dialog it replaced
        // does nothing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If the back key, which is not blocked here, closed the dialog first, isAdded is
                // false and the listener is not called.
                if (!isAdded()) {
                    return;
                }
                ModifyPasswordSucceedDialogFragment.this.dismissAllowingStateLoss();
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
        // imgTop is null until onCreateView has run; in that case the stored id is applied when
        // the view is built.
        if (imgTop != null) {
            imgTop.setImageResource(resid);
        }
    }

    public void setTextView(int textResource) {
        this.textResource = textResource;
    }

    public interface Listener {
        void onComplete();
    }
}
