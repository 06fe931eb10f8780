/*
 * Bottom bar that holds a dot-mark strip and an add-mark button, and plays feedback when a dot tag
 * is added. init inflates the layout, binds the views and their listeners, then fetches the
 * vibrator service. A single tap on the add button asks the listener to add a mark, a double tap
 * switches the dot display type, and a tap on a dot passes its tag list to the listener.
 * startDotTagAnim runs three effects together: the tag name floats up and fades away, the add
 * button pulses, and the device vibrates twice. Both the pulse and the vibration post delayed work
 * through getHandler, so the view must be attached to a window when they run.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavo.classcommonlib.ui.dots.DotTagBean;
import com.tortavo.classcommonlib.ui.dots.OnDoubleClickListener;
import com.tortavo.classcommonlib.ui.dots.dotmark.DotMarkView;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class BottomBarView extends RelativeLayout {

    private ViewGroup dotmarkBox;
    private DotMarkView dotMarkView;
    private View addMarkView;
    private TextView dotTagNameTv;

    private OnBottomBarListener onBottomBarListener;

    /**
     * Fetched once in init and used by setVibrator for the double buzz.
     */
    private Vibrator vibrator;


    public void setOnBottomBarListener(OnBottomBarListener onBottomBarListener) {
        this.onBottomBarListener = onBottomBarListener;
    }

    public BottomBarView(Context context) {
        super(context);
        init();
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        LayoutInflater.from(getContext()).inflate(getLayoutId(),this);
        initView();
        initData();


        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    protected void initView(){
        // The bar itself does not take touches, so taps on its empty areas reach the views behind
        // it; its child views still handle their own clicks.
        setClickable(false);
        dotmarkBox = (ViewGroup) findViewById(R.id.dotmark_box);
        dotMarkView = (DotMarkView)findViewById(R.id.dot_markview_root);
        addMarkView = findViewById(R.id.addmark_btn);
        addMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBottomBarListener != null){
                    onBottomBarListener.onAddMarkClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // OnDoubleClickListener tells single taps from double taps. A single tap asks the listener
        // to add a mark, and a double tap toggles the dot type inside DotMarkView without
        // involving the listener.
        addMarkView.setOnClickListener(new OnDoubleClickListener(new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {
                if (onBottomBarListener != null){
                    onBottomBarListener.onAddMarkClick();
                }
            }

            @Override
            public void doubleClick() {
                dotMarkView.switchDotsType();
            }
        }));
        dotMarkView.setOnDotMarkClickListener(new DotMarkView.OnDotMarkClickListener() {
            @Override
            public void onDotMatkClick(List<DotTagBean> dotTags) {
                if (onBottomBarListener != null){
                    onBottomBarListener.onDotMarkClick(dotTags);
                }
            }
        });
        dotTagNameTv = (TextView) findViewById(R.id.dottag_name_tv);
    }
    protected int getLayoutId(){
        return R.layout.view_bottombar;
    }
    protected void initData(){

    }
    public void show(){
        setVisibility(View.VISIBLE);
    }
    public void hiden(){
        setVisibility(View.GONE);
    }


    public void setVerScreen(boolean verScreen) {
        // The cast requires a RelativeLayout parent. Portrait stretches the box across the bar,
        // and landscape limits it to 45% of the screen width; on a 1080 px wide screen, 1080 ×
        // 0.45 = 486 px, and the int cast drops any fraction.
        LayoutParams layoutParams = (LayoutParams) dotmarkBox.getLayoutParams();
        if (verScreen){
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }else {
            layoutParams.width = (int)(DensityUtil.getScreenWidth(getContext()) * 0.45) ;
        }
        dotmarkBox.setLayoutParams(layoutParams);

    }

    public void isShowBisClassUserNum(boolean isNeedShow){

    }
    public void updateSwitchScreen(boolean isLand){
    }

    /**
     * 添加本地点点
     * @param word
     */
    public void addLocalMark(String word ){
        dotMarkView.addLocalMark(word);
    }

    public void setToken(String token){
        dotMarkView.setToken(token);
    }

    public void startDotTagAnim(String color,String name){
        // The three effects start in the same call and then run at the same time; the order only
        // decides which one starts first.
        startDotTagNameAnim(color,name);
        startAddMarkAnim();
        setVibrator();
    }
    private void setVibrator(){
        // Two 30 ms pulses, with the second posted 200 ms after the first, give a double buzz.
        // getHandler returns null while the view is detached, and the app needs the VIBRATE
        // permission.
        vibrator.vibrate(30);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrator.vibrate(30);
            }
        },200);
    }

    /** 点击加号后加号动画*/
    private void startAddMarkAnim(){
        // Clearing first restarts the pulse from normal size when tags arrive in quick succession.
        addMarkView.clearAnimation();
        // Grows from 100% to 120% around the view's center over 200 ms. The posted runnable then
        // shrinks it from 120% back to 100% over another 200 ms, so one pulse lasts about 400 ms.
        ScaleAnimation animation = new ScaleAnimation(1,1.2f,1,1.2f
                ,Animation.RELATIVE_TO_SELF,0.5f
                ,Animation.RELATIVE_TO_SELF,0.5f);

        animation.setDuration(200);
        animation.setFillAfter(false);

        final ScaleAnimation shrinkAnimation = new ScaleAnimation(1.2f,1.0f,1.2f,1
                ,Animation.RELATIVE_TO_SELF,0.5f
                ,Animation.RELATIVE_TO_SELF,0.5f);
        shrinkAnimation.setDuration(200);
        // Neither half keeps its end state, so the shrink starts at 1.2 itself to continue from
        // the enlarged size.
        shrinkAnimation.setFillAfter(false);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);

        addMarkView.startAnimation(set);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                addMarkView.clearAnimation();
                addMarkView.startAnimation(shrinkAnimation);
            }
        },200);
    }


    private void startDotTagNameAnim(String color,String name){
        dotTagNameTv.setText(name);
        // color must be a string that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // anything else throws IllegalArgumentException before the animation starts.
        dotTagNameTv.setTextColor(Color.parseColor(color));
        dotTagNameTv.clearAnimation();
        Animation animation = creatDotTagNameAnimation();
        // setAnimation only attaches the animation. It starts on the next frame the view draws,
        // and clearAnimation just above drops any run still in progress.
        dotTagNameTv.setAnimation(animation);
    }
    private Animation creatDotTagNameAnimation(){
        AnimationSet animationSet = new AnimationSet(true);

        // Moves the text 100 pixels up from its laid-out position over one second and keeps that
        // offset until the end listener clears it.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,//X轴起点坐标
                Animation.ABSOLUTE, 0f,//X轴的终点坐标
                Animation.ABSOLUTE, 0f,//Y轴起点坐标
                Animation.ABSOLUTE, -100f);//Y轴的终点坐标
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(1000);
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The name becomes visible when the float starts.
                dotTagNameTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dotTagNameTv.clearAnimation();
                // At the end the name is set INVISIBLE, so it keeps its layout space between runs.
                // clearAnimation removes the kept upward offset, so the next run starts from the
                // base position.
                dotTagNameTv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return animationSet;
    }

    public void release(){
        if (dotMarkView != null){
            // Passes cleanup on to DotMarkView; call this once the bar is no longer used.
            dotMarkView.release();
        }
    }

    public interface OnBottomBarListener{
        void onAddMarkClick();

        void onDotMarkClick(List<DotTagBean> dotTags);
    }
}
