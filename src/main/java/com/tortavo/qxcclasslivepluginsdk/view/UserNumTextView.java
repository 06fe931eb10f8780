package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Number of users in the class, "N人在线"; empty until a number is set.
 */
public class UserNumTextView extends AppCompatTextView {

    private boolean hasUserNum;

    public UserNumTextView(Context context) {
        super(context);
    }

    public UserNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserNum(int userNum) {
        hasUserNum = true;
        setText(userNum + "人在线");
    }

    public boolean hasUserNum() {
        return hasUserNum;
    }
}
