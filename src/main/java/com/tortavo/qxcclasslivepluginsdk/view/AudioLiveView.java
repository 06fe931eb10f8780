/*
 * A centred text view styled in code, with white text on a solid blue background and 24 px
 * padding, that shows a fixed label.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shown instead of the video while the teacher broadcasts sound only.
 */
public class AudioLiveView extends AppCompatTextView {

    public AudioLiveView(Context context) {
        this(context, null);
    }

    public AudioLiveView(Context context, AttributeSet attrs) {
        // Both constructors end here, so this code overrides any gravity, colour, padding or text
        // given in XML.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#3F51B5"));
        setPadding(24, 24, 24, 24);
        setText("语音直播中");
    }
}
