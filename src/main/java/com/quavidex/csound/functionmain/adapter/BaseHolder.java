/*
 * Binds a subclass's annotated view fields to the given view.
 */
package com.quavidex.csound.functionmain.adapter;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder {

    public BaseHolder(View v) {
        ButterKnife.bind(this, v);
    }
}
