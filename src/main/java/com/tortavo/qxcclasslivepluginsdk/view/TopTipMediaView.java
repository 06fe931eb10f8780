/*
 * Shows a tappable microphone tip, hidden until isShowMicTipView(true), and passes each tap to an
 * optional listener as onOpenMic before logging the click with the Sensors Data auto-track helper.
 * Layout, view binding and setup come through hooks overridden from BaseLinearLayout.
 * isShowMicTipView dereferences micTipTV, so it must run after initView has bound that view.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.view.base.BaseLinearLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TopTipMediaView extends BaseLinearLayout {
    private AppCompatTextView micTipTV;

    public void setOnTopTipMediaViewListener(OnTopTipMediaViewListener onTopTipMediaViewListener) {
        this.onTopTipMediaViewListener = onTopTipMediaViewListener;
    }

    /**
     * May stay null: the click handler checks it first, so a tap with no listener only logs the
     * click.
     */
    private OnTopTipMediaViewListener onTopTipMediaViewListener;

    public TopTipMediaView(Context context) {
        super(context);
    }

    public TopTipMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTipMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        micTipTV = (AppCompatTextView) bindViewId(R.id.mic_tip_view);
        // Starts hidden, so the tip appears only once a caller asks for it.
        micTipTV.setVisibility(GONE);
        micTipTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onTopTipMediaViewListener != null){
                    onTopTipMediaViewListener.onOpenMic();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // setCompoundDrawables draws at the drawable's own bounds rather than its intrinsic size,
        // so bounds must be set by hand: left 10, top 0, right 57, bottom 65 gives a 47 by 65
        // pixel icon shifted 10 pixels right.
        Drawable drawable = getResources().getDrawable(R.drawable.mic_close_icon);
        /*设置drawable宽高*/
        drawable.setBounds(10,0,57,65);
        /*设置图片位置*/
        micTipTV.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topview_media;
    }

    @Override
    protected void initData() {

    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip takes no layout space.
     */
    public void isShowMicTipView(boolean isShow){
        micTipTV.setVisibility(isShow?VISIBLE:GONE);
    }

    public interface OnTopTipMediaViewListener {
        void onOpenMic();
    }
}
