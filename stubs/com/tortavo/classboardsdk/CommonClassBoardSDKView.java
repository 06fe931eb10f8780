// Stand-in for the live-class SDK's whiteboard view of the small merged class, absent from the
// project; the whiteboard server is part of the live-class media host, which this machine does
// not have. The view is an empty white board that reports taps.
package com.tortavo.classboardsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class CommonClassBoardSDKView extends FrameLayout {

    public interface onClassBoradClickListener {
        void onClick(View view);
    }

    public CommonClassBoardSDKView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public void setOnClassBoradClickListener(final onClassBoradClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
