/*
 * Shows short or long toasts from either a string resource id or literal text. The application
 * Context is used, so callers do not need to pass one.
 */
package com.quavidex.csound.functionmain.utils;

import android.content.Context;
import android.widget.Toast;

import com.quavidex.csound.CBoosterApplication;

public class ToastUI {
    public static void showShort(int id) {
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        // The int overloads resolve the resource id into text first, so an unknown id makes
        // getString throw Resources.NotFoundException.
        Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        Toast.makeText(CBoosterApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int id) {
        Context context = CBoosterApplication.getInstance().getApplicationContext();
        Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
    }
}
