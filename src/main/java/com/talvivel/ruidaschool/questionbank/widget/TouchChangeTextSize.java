/*
 * A three-step text size slider with small, normal and big labels and a draggable knob on a track.
 * After the first layout pass, a posted task measures the track, places the labels under its ends
 * and snaps the knob to the stored question text size. Dragging moves the knob by raw screen X. On
 * release, that X is mapped to 14, 16 or 18, the listener is told, and setSelectTextColor snaps
 * the knob and highlights the matching label. The track fields stay 0 until the posted task runs,
 * so the touch handling depends on it having run.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.questionbank.listener.OnTextSizeChangeListener;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionPageExtra;

/**
 * 类描述:可触摸字体大小改变组件
 */
public class TouchChangeTextSize extends FrameLayout {

    /**
     * 点击可移动控件
     */
    private ImageView touchButtonIv;
    /**
     * 滑动轨道小点标记
     */
    private ImageView smallSignIv;
    /**
     * 滑动轨道宽度
     */
    private int trackWidth;
    /**
     * 可移动控件宽度
     */
    private int buttonWidth;
    /**
     * 轨道left值
     */
    private int trackLeft;
    /**
     * May be null. It is notified only when a drag or tap ends, never by setSelectTextColor, so
     * setting the size in code does not call it back.
     */
    private OnTextSizeChangeListener textSizeListener;
    /**
     * The selected state of these labels marks the current size, and setSelectTextColor leaves
     * exactly one of them selected.
     */
    private TextView smallText;
    private TextView bigText;
    private TextView normalText;

    /**
     * Every constructor goes through init, so the child views are bound before any public method
     * can be called.
     */
    public TouchChangeTextSize(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TouchChangeTextSize(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchChangeTextSize(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        touchButtonIv = findViewById(R.id.question_bank_touch_button_iv);
        smallSignIv = findViewById(R.id.question_bank_touch_small_sign_iv);

        View trackView = findViewById(R.id.question_bank_touch_text_size_track_view);
        smallText = findViewById(R.id.question_bank_touch_text_small_tv);
        bigText = findViewById(R.id.question_bank_touch_text_big_tv);
        normalText = findViewById(R.id.question_bank_touch_text_normal_tv);
        // Widths read before layout are 0, so measuring is deferred until the track has been laid
        // out.
        trackView.post(new Runnable() {//布局完成后再读取轨道尺寸
            @Override
            public void run() {
                if (trackView == null || smallSignIv == null) {
                    return;
                }
                trackWidth = trackView.getWidth();
                // The knob offset used while dragging is taken from the small sign marker's width,
                // not from the knob itself.
                buttonWidth = smallSignIv.getWidth();
                trackLeft = trackView.getLeft();
                //修改文字位置
                //修改小字位置
                RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                smallParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.question_bank_touch_layout);
                smallParams.addRule(RelativeLayout.BELOW, R.id.question_bank_touch_layout);
                // Left-aligns the small label with the touch layout and shifts it to the track's
                // left edge minus 7dp, so it sits under the start of the track.
                smallParams.leftMargin = trackLeft - CommonUtil.dp2px(getContext(), 7);
                smallParams.topMargin = CommonUtil.dp2px(getContext(), 4);
                smallText.setLayoutParams(smallParams);
                //修改大字位置
                RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bigParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.question_bank_touch_layout);
                bigParams.addRule(RelativeLayout.BELOW, R.id.question_bank_touch_layout);
                // Insets the big label from the right edge by the same trackLeft amount used on
                // the left.
                bigParams.rightMargin = trackLeft;
                bigParams.topMargin = CommonUtil.dp2px(getContext(), 4);
                bigText.setLayoutParams(bigParams);

                // Now that the track is measured, shows the saved size with the knob in place and
                // the right label selected.
                setSelectTextColor(QuestionPageExtra.getQuestionTextSize());
            }
        });
        // Touches that arrive before the posted task runs see trackWidth and trackLeft as 0.
        initTouchListener();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        touchButtonIv.setOnTouchListener(new OnTouchListener() {
            // These keep state across the events of one gesture because a single listener instance
            // handles them all.
            private int downX;
            private int currentX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen X stays stable while the knob moves under the finger, unlike
                        // view-relative X.
                        downX = (int) event.getRawX();//getX() 表示相对于组件的坐标 getRawX() 表示相对于屏幕的坐标
                        currentX = downX;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = (int) event.getRawX();
                        // The knob follows only after at least 10px of travel and while X lies
                        // within trackLeft..trackLeft+trackWidth. For example, with trackLeft 40
                        // and trackWidth 600, X must be between 40 and 640.
                        if (Math.abs(currentX - downX) >= 10 &&
                                Math.abs(currentX) >= trackLeft && Math.abs(currentX) <= trackLeft + trackWidth) {
                            int dp = CommonUtil.dp2px(getContext(), 24);
                            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(dp, dp);
                            // New params replace the alignment rules that setSelectTextColor set,
                            // placing the 24dp knob at finger X minus the marker width.
                            buttonParams.setMarginStart(currentX - buttonWidth);
                            touchButtonIv.setLayoutParams(buttonParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Worked example: trackWidth 600, trackLeft 40, 24dp = 72px. Below
                        // 72+150+40 = 262 gives 14, above 450+40 = 490 gives 18, and anything in
                        // between gives 16. The small zone is widened by the knob width.
                        int partTrackWidth = trackWidth / 4;
                        int widthDp24 = CommonUtil.dp2px(getContext(), 24);

                        // currentX starts at the press point, so a tap without movement is
                        // judged by where it landed.
                        if (Math.abs(currentX) < widthDp24 + partTrackWidth + trackLeft) {//左边1/4部分范围加上滑块的宽度，认为是小
                            if (textSizeListener != null) {
                                textSizeListener.onTextSizeChange(14);
                            }
                            setSelectTextColor(14);

                        } else if (Math.abs(currentX) > partTrackWidth * 3 + trackLeft) {//超过3/4部分，认为是大
                            if (textSizeListener != null) {
                                textSizeListener.onTextSizeChange(18);
                            }
                            setSelectTextColor(18);

                        } else {//剩余认为是中间字体
                            if (textSizeListener != null) {
                                textSizeListener.onTextSizeChange(16);
                            }
                            setSelectTextColor(16);
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to the knob. ACTION_CANCEL
                // matches no case, so it leaves the knob wherever it was dragged.
                return true;
            }
        });
    }

    /**
     * 设置字体大小改变监听器
     */
    public void setOnChangeTextSizeListener(OnTextSizeChangeListener listener) {
        this.textSizeListener = listener;
    }


    /**
     * 设置选中字体大小
     */
    public void setSelectTextColor(int textSize) {
        // Despite its name, this places the knob and sets the selected label. 14 aligns the knob
        // to the track's left, 18 to its right, and any other value, including 16, centres it.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(CommonUtil.dp2px(getContext(), 24), CommonUtil.dp2px(getContext(), 24));
        switch (textSize) {
            case 14:
                buttonParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.question_bank_touch_text_size_track_view);
                smallText.setSelected(true);
                bigText.setSelected(false);
                normalText.setSelected(false);
                break;
            case 16:
                buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallText.setSelected(false);
                bigText.setSelected(false);
                normalText.setSelected(true);
                break;
            case 18:
                buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.question_bank_touch_text_size_track_view);
                smallText.setSelected(false);
                bigText.setSelected(true);
                normalText.setSelected(false);
                break;
            default:
                buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                smallText.setSelected(false);
                bigText.setSelected(false);
                normalText.setSelected(true);
                break;
        }
        // Replacing the params drops any drag margin, so the knob snaps to its slot.
        touchButtonIv.setLayoutParams(buttonParams);
        touchButtonIv.setVisibility(VISIBLE);
    }

    /**
     * A subclass may return another layout, but it must contain every id that init looks up, or
     * the bound views are null.
     */
    protected int getLayoutId() {
        return R.layout.question_bank_touch_change_text_size_layout;
    }
}
