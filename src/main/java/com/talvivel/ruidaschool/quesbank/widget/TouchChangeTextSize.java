/*
 * A three-step font-size slider: the user drags a thumb along a track and lets go to pick small,
 * normal or large. Sizes are read only after layout has run, through a posted Runnable, which also
 * places the end labels and moves the thumb to the stored size. On touch-up the touch listener
 * maps the last finger position to 14, 16 or 18, reports it through the IndexCallback and calls
 * setSelectTextColor. That method snaps the thumb and highlights the matching label.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.questionbank.view.IndexCallback;

public class TouchChangeTextSize extends FrameLayout {
    private ImageView touchButtonIv;
    private TextView smallTv, bigTv, normalTv;
    /**
     * Stays 0 until the posted Runnable runs, so a touch before layout moves nothing and always
     * ends as small.
     */
    private int trackWidth;//调整字号滑轨的长度
    private int trackLeft;//滑轨起始位置坐标
    /**
     * Read from smallSignIv, not from the thumb itself, and used to offset the thumb's start
     * margin while dragging.
     */
    private int thumbWidth;
    private ImageView smallSignIv;
    /**
     * Optional. When it is null, a release still snaps the thumb and highlights a label but
     * reports nothing.
     */
    private IndexCallback textSizeListener;

    public TouchChangeTextSize(Context context) {
        super(context);
        initView(context);
    }

    public TouchChangeTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TouchChangeTextSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        touchButtonIv = findViewById(R.id.question_bank_touch_button_iv);
        smallSignIv = findViewById(R.id.question_bank_touch_small_sign_iv);
        final View trackView = findViewById(R.id.question_bank_touch_text_size_track_view);
        smallTv = findViewById(R.id.question_bank_touch_text_small_tv);
        bigTv = findViewById(R.id.question_bank_touch_text_big_tv);
        normalTv = findViewById(R.id.question_bank_touch_text_normal_tv);

        // 当布局测量完成后才能获取到准确的view的宽
        trackView.post(new Runnable() {
            @Override
            public void run() {
                if (trackView != null && smallSignIv != null) {
                    trackWidth = trackView.getWidth();
                    thumbWidth = smallSignIv.getWidth();
                    trackLeft = trackView.getLeft();
                    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    leftParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.question_bank_touch_layout);
                    leftParams.addRule(RelativeLayout.BELOW, R.id.question_bank_touch_layout);
                    leftParams.leftMargin = trackLeft - CommonUtil.dp2px(getContext(), 7.0F);
                    leftParams.topMargin = CommonUtil.dp2px(getContext(), 4.0F);
                    smallTv.setLayoutParams(leftParams);

                    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rightParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.question_bank_touch_layout);
                    rightParams.addRule(RelativeLayout.BELOW, R.id.question_bank_touch_layout);
                    rightParams.rightMargin = trackLeft;
                    rightParams.topMargin = CommonUtil.dp2px(getContext(), 4.0F);
                    bigTv.setLayoutParams(rightParams);

                    setSelectTextColor(QuestionPageExtra.getQuestionTextSize());
                }
            }
        });

        setTouchListener();
    }

    private void setTouchListener() {
        touchButtonIv.setOnTouchListener(new OnTouchListener() {

            // currentX starts at the down position of each gesture, so a tap with no move is
            // judged by where it landed.
            private int currentX;
            private int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        currentX = (int) event.getRawX();
                        // The thumb moves only after at least 10 px of horizontal travel from the
                        // touch-down point, and only while the raw x lies within trackLeft to
                        // trackLeft + trackWidth. Outside that range it stays where it was last
                        // placed.
                        if (Math.abs(currentX - downX) >= 10 && Math.abs(currentX) >= trackLeft && Math.abs(currentX) <= trackLeft + trackWidth) {
                            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dp2px(getContext(), 24.0F), CommonUtil.dp2px(getContext(), 24.0F));
                            layoutParams.setMarginStart(currentX - thumbWidth);
                            touchButtonIv.setLayoutParams(layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        currentX = downX;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Splits the track into quarters. Example: trackWidth 800, trackLeft 60
                        // and 24dp = 72 px give small below 200 + 72 + 60 = 332, large above 600 +
                        // 60 = 660, and normal in between.
                        int joinWidth = trackWidth / 4;
                        int halfWidth = CommonUtil.dp2px(getContext(), 24.0F);
                        if (Math.abs(currentX) < joinWidth + halfWidth + trackLeft) {
                            //小
                            if (textSizeListener!=null){
                                textSizeListener.selectIndex(14);
                            }
                            setSelectTextColor(14);
                        } else if (Math.abs(currentX) > joinWidth * 3 + trackLeft) {
                            //大
                            if (textSizeListener!=null){
                                textSizeListener.selectIndex(18);
                            }
                            setSelectTextColor(18);
                        } else {
                            //标准
                            if (textSizeListener!=null){
                                textSizeListener.selectIndex(16);
                            }
                            setSelectTextColor(16);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Receives the chosen size (14, 16 or 18) through selectIndex on each touch release.
     */
    public void setOnChangeTextSizeListener(IndexCallback textSizeListener) {
        this.textSizeListener = textSizeListener;
    }

    /**
     * Any value other than 14, 16 or 18 is treated as normal: the thumb is centred and the normal
     * label is highlighted. The thumb is always made visible.
     */
    public void setSelectTextColor(int pos) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dp2px(getContext(), 24.0F), CommonUtil.dp2px(getContext(), 24.0F));
        switch (pos) {
            case 14:
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.question_bank_touch_text_size_track_view);
                smallTv.setSelected(true);
                bigTv.setSelected(false);
                normalTv.setSelected(false);
                break;
            case 16:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallTv.setSelected(false);
                bigTv.setSelected(false);
                normalTv.setSelected(true);
                break;
            case 18:
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.question_bank_touch_text_size_track_view);
                smallTv.setSelected(false);
                bigTv.setSelected(true);
                normalTv.setSelected(false);
                break;
            default:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallTv.setSelected(false);
                bigTv.setSelected(false);
                normalTv.setSelected(true);
                break;
        }

        touchButtonIv.setLayoutParams(layoutParams);
        touchButtonIv.setVisibility(VISIBLE);
    }

    /**
     * Subclasses can supply another layout, but it must contain every id looked up in initView,
     * and the ids used in the layout rules.
     */
    protected int getLayoutId() {
        return R.layout.question_bank_touch_change_text_size_layout;
    }
}
