/*
 * Bottom bar for the large-class student layout, holding a screen-switch icon and an online-user
 * count, animated by AnimationView from the BOTTOM direction. init inflates the layout, sets the
 * direction and prepares the animation data, and only then binds the views and the click handler.
 * Taps on the screen icon are forwarded to an optional listener. The count's visibility follows a
 * separate flag, so the number can be updated while the field stays hidden.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortavo.classcommonlib.ui.AnimationView;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BottomBarBigStuView extends AnimationView{

    private AppCompatImageView screenView;
    private UserNumTextView usernumTv;
    private OnBottomBarListener onBottomBarListener;

    private boolean isNeedShowUserNum = false;

    public void setOnBottomBarListener(OnBottomBarListener onBottomBarListener) {
        this.onBottomBarListener = onBottomBarListener;
    }

    private boolean isVerScreen = true;

    public BottomBarBigStuView(Context context) {
        super(context);
        init();
    }

    public BottomBarBigStuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarBigStuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(getLayoutId(),this);
        // Set before initAnimationData is called, so that call already sees the BOTTOM direction.
        direction = BOTTOM;
        initAnimationData();
        initView();
        initData();
    }


    protected void initView(){
       screenView = (AppCompatImageView) findViewById(R.id.switch_screen_iv);
       usernumTv = (UserNumTextView) findViewById(R.id.usernum_tv);
    }
    protected int getLayoutId(){
        return R.layout.view_bottombar_bigstu;
    }
    protected void initData(){
       screenView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (onBottomBarListener != null){
                   onBottomBarListener.onScreenBtnClick();
               }
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
           }
       });
    }

    public void show(){
        // In landscape, show hides the bar even when asked to show it, so setVerScreen must be
        // called for the current orientation before show.
        if (isVerScreen){
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
        }
    }

    public void hiden(){
        setVisibility(View.GONE);
    }

    /**
     * true selects the tohor_icon drawable and false selects tover_icon; the icon is changed on
     * each call, whatever was shown before.
     */
    public void updateSwitchScreen(boolean isLand){
        if (isLand){
            screenView.setImageResource(R.drawable.tohor_icon);
        }else {
            screenView.setImageResource(R.drawable.tover_icon);
        }
    }

    public void isShowBisClassUserNum(boolean isNeedShow){
        isNeedShowUserNum = isNeedShow;
        updateShowUserNum();
    }

    public void setBigClassUserNum(int num){
        if (usernumTv != null){
            usernumTv.setUserNum(num);
        }
        // Visibility is applied again after every count update, so a new number never appears
        // while isNeedShowUserNum is false.
        updateShowUserNum();

    }

    private void updateShowUserNum(){
        if (usernumTv != null){
            usernumTv.setVisibility(isNeedShowUserNum?View.VISIBLE:View.GONE);
        }
    }

    public void setVerScreen(boolean verScreen) {
        // Only stores the flag; the bar's visibility changes at the next show call.
        isVerScreen = verScreen;
    }

    public interface OnBottomBarListener{

        void onScreenBtnClick();

    }
}
