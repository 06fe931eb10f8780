package com.tortavo.classcommonlib.ui.dots;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Tells a single tap from a double tap: a second tap within 300 ms is a double click, otherwise
 * the tap is reported as one click once that time has passed.
 */
public class OnDoubleClickListener implements View.OnClickListener {

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }

    private static final long DOUBLE_TIME = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyClickCallBack callBack;
    private boolean waiting;

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            callBack.oneClick();
        }
    };

    public OnDoubleClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (waiting) {
            handler.removeCallbacks(single);
            waiting = false;
            callBack.doubleClick();
        } else {
            waiting = true;
            handler.postDelayed(single, DOUBLE_TIME);
        }
    }
}
