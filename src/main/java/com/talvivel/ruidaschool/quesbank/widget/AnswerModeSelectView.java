/*
 * A two-option toggle between recite mode and answer mode, with an image that slides behind the
 * chosen label. Each constructor inflates the same layout, finds the back image and the two
 * labels, makes this view their click listener and starts with the answer label selected. Clicks
 * route to selectRecite or selectDoQuestion, which flip the labels' selected state and animate the
 * image's X translation over 200 ms. Both read child positions, so they give correct offsets only
 * after layout.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * describe 背题模式|答题模式 选择View
 */
public class AnswerModeSelectView extends FrameLayout  implements View.OnClickListener {

    /**
     * Sliding highlight; only its translationX changes, while its layout position stays fixed.
     */
    private ImageView backImageView;
    private TextView reciteTextView,doQuestionTextView;
    public AnswerModeSelectView(@NonNull Context context) {
        super(context);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById finds them right away.
        LayoutInflater.from(getContext()).inflate(R.layout.answer_mode_select_view_layout,this,true);
        backImageView = findViewById(R.id.answer_mode_select_back_iv);
        reciteTextView = findViewById(R.id.answer_mode_select_recite_question_tv);
        doQuestionTextView = findViewById(R.id.answer_mode_select_do_question_tv);

        reciteTextView.setOnClickListener(this);
        doQuestionTextView.setOnClickListener(this);

        doQuestionTextView.setSelected(true);
    }
    public AnswerModeSelectView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.answer_mode_select_view_layout,this,true);
        backImageView = findViewById(R.id.answer_mode_select_back_iv);
        reciteTextView = findViewById(R.id.answer_mode_select_recite_question_tv);
        doQuestionTextView = findViewById(R.id.answer_mode_select_do_question_tv);

        reciteTextView.setOnClickListener(this);
        doQuestionTextView.setOnClickListener(this);

        doQuestionTextView.setSelected(true);
    }
    public AnswerModeSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.answer_mode_select_view_layout,this,true);
        backImageView = findViewById(R.id.answer_mode_select_back_iv);
        reciteTextView = findViewById(R.id.answer_mode_select_recite_question_tv);
        doQuestionTextView = findViewById(R.id.answer_mode_select_do_question_tv);

        reciteTextView.setOnClickListener(this);
        doQuestionTextView.setOnClickListener(this);

        doQuestionTextView.setSelected(true);
    }

    //设置整体的高度
    public void setSelectViewHeight(float height){
        // getLayoutParams is null until the view has params, e.g. before it is added to a parent;
        // sizes are given in dp and converted to pixels.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = CommonUtil.dp2px(getContext(),height);
        setLayoutParams(params);
    }
    //设置整体的宽度
    public void setSelectViewWidth(float width){
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = CommonUtil.dp2px(getContext(),width);
        setLayoutParams(params);
    }
    //设置整体的高度和宽度
    public void setSelectViewSize(float width,float height){
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = CommonUtil.dp2px(getContext(),height);
        params.width = CommonUtil.dp2px(getContext(),width);
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other child hit the default branch and change nothing, but they are still
        // reported to the analytics tracker below.
        switch (v.getId()){
            case R.id.answer_mode_select_do_question_tv:
                selectDoQuestion();
                break;
            case R.id.answer_mode_select_recite_question_tv:
                selectRecite();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择背题
     */
    public void selectRecite(){
        reciteTextView.setSelected(true);
        doQuestionTextView.setSelected(false);
        // The offset is the answer label's left edge minus 2 dp; e.g. with that edge at 100 px and
        // 2 dp = 6 px, the image moves to translationX -94.
        int moveX = doQuestionTextView.getLeft() - CommonUtil.dp2px(getContext(),2.0F);
        ObjectAnimator animator =
                CommonAnimationFactory.getTranslationX(backImageView, -moveX, 200L);
        animator.start();
    }

    /**
     * 选择答题
     */
    public void selectDoQuestion(){
        reciteTextView.setSelected(false);
        doQuestionTextView.setSelected(true);
        // dis is the gap from the recite label's right edge to this view's right edge; adding it
        // to the current translation moves the image back toward the right.
        int dis = getWidth() - reciteTextView.getRight();
        float moveX = backImageView.getTranslationX() + dis - CommonUtil.dp2px(getContext(),2.0F);
        // Clamped at 0 so the image never ends up right of its layout position; e.g. translation
        // -94 plus dis 100 minus 6 gives exactly 0.
        moveX = moveX > 0 ? 0 : moveX;
        ObjectAnimator animator =
                CommonAnimationFactory.getTranslationX(backImageView, moveX, 200L);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
