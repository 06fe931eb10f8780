/*
 * Bottom strip with a chat entry text that asks the listener to open chat while chatting is
 * allowed. setChatEnable switches the text between its normal hint and its muted wording, and it
 * stores the flag that each tap checks. A tap while muted is still tracked but is not forwarded to
 * the listener.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LiveBottomView extends BaseRelativeLayout {

    private TextView chatBoxTv;

    public void setOnLiveBottomViewListener(OnLiveBottomViewListener onLiveBottomViewListener) {
        this.onLiveBottomViewListener = onLiveBottomViewListener;
    }

    private OnLiveBottomViewListener onLiveBottomViewListener;

    public LiveBottomView(Context context) {
        super(context);
    }

    public LiveBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        chatBoxTv = (TextView) bindViewId(R.id.chat_box_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_view;
    }

    @Override
    protected void initData() {

        chatBoxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read at tap time, so a change takes effect on the next tap without
                // rebinding the listener.
                if (chatEnable){
                    if (onLiveBottomViewListener != null){
                        onLiveBottomViewListener.onChatClick();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    private boolean chatEnable = true;
    public void setChatEnable(boolean isEnable){
        // Uses chatBoxTv directly, so this must not be called before initView has bound the view.
        chatBoxTv.setText(isEnable?"说点什么...":"已被禁言");
        chatEnable = isEnable;
    }

    public interface OnLiveBottomViewListener{
        void onChatClick();
    }

}
