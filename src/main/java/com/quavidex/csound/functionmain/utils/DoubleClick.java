package com.quavidex.csound.functionmain.utils;

import android.view.View;

public class DoubleClick {

    /**
     * Click listener that drops a click coming within 500 ms of the last one it passed on.
     */
    public static abstract class onNoDoubleClickListener implements View.OnClickListener {
        private static final long MIN_CLICK_DELAY_TIME = 500;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long time = System.currentTimeMillis();
            if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = time;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
}
