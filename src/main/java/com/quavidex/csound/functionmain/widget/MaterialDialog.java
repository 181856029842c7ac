/*
 * Wraps a platform Dialog built from the dialog_material layout and exposes only its message, its
 * single button, and showing and dismissing it.
 */
package com.quavidex.csound.functionmain.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavidex.csound.R;

/**
 * Message dialog with one positive button.
 */
public class MaterialDialog {
    private final Dialog dialog;
    private final TextView tvMessage;
    private final TextView tvPositive;

    public MaterialDialog(Context context) {
        dialog = new Dialog(context);
        // requestWindowFeature must come before setContentView, or the Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_material);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tvMessage = dialog.findViewById(R.id.tv_message);
        tvPositive = dialog.findViewById(R.id.tv_positive);
    }

    public void setMessage(int resId) {
        tvMessage.setText(resId);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        tvPositive.setText(resId);
        // The button only runs the listener and does not close the dialog, so the listener must
        // call dismiss to close it.
        tvPositive.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
