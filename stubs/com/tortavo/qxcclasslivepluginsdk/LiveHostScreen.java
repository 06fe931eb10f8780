// Stand-in for the class screens of the live-class SDK that are absent from the project (teacher,
// small-class, merged-class, camera, whiteboard-only, chat-only and multi-screen classes). Each
// needs the live-class media host (camera push, RTC, room servers), which this machine does not
// have: the screen says so and closes with RESULT_CANCELED when left.
package com.tortavo.qxcclasslivepluginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LiveHostScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("本机没有直播课堂媒体服务，无法进入此课堂");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
