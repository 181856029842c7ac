/*
 * Shows any dialog fragment by adding it with an empty tag in a new transaction on the given
 * manager; the instance this is called on takes no part.
 */
package com.quavidex.csound.functionmine.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * <br>类描述:对话框 基类
 * <br>功能详细描述:
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * 显示一个对话框
     */
    public void showDialog(FragmentManager fm, DialogFragment dialog) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(dialog, "");
        // Commits even after the host has saved its state, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
