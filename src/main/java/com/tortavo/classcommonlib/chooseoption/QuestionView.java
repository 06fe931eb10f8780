/*
 * Stacks three parts built in code: a title, the choose section (a row of ToggleButtons plus a
 * submit button) and a result text, with showChooseView and showResultView switching between the
 * last two. questionNotify stores the question id and type and rebuilds the options; a tap on an
 * option keeps single choice when the type is TYPE_SINGLE. submit collects the checked positions,
 * hands them to the listener with the stored id and type, and hides the whole card.
 * questionResultSync only writes the result text and leaves visibility alone.
 */
package com.tortavo.classcommonlib.chooseoption;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer card for the question in class. The choose view offers the options A, B, ... (one answer
 * for a single-choice question, several for a multiple-choice one); the result view shows the
 * share of each option.
 */
public class QuestionView extends LinearLayout {

    /** questionType of a single-choice question */
    public static final int TYPE_SINGLE = 1;

    /**
     * index holds zero-based option positions in ascending order, e.g. A and C give [0, 2].
     */
    public interface OnQuestionViewListener {
        void onSubmit(long questionId, int questionType, List<Long> index);
    }

    private final TextView titleView;
    private final LinearLayout chooseView;
    private final LinearLayout optionRow;
    private final TextView resultView;
    /**
     * Kept in step with the children of optionRow; position i is the option labelled 'A' + i.
     */
    private final List<ToggleButton> options = new ArrayList<>();
    private OnQuestionViewListener onQuestionViewListener;
    /**
     * Kept from the last questionNotify and sent back unchanged on submit.
     */
    private long questionId;
    private int questionType;

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setPadding(24, 24, 24, 24);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        addView(titleView);

        chooseView = new LinearLayout(context);
        chooseView.setOrientation(VERTICAL);
        chooseView.setGravity(Gravity.CENTER_HORIZONTAL);
        optionRow = new LinearLayout(context);
        chooseView.addView(optionRow);
        Button submit = new Button(context);
        submit.setText("提交");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        chooseView.addView(submit);
        addView(chooseView);

        resultView = new TextView(context);
        resultView.setTextColor(Color.BLACK);
        addView(resultView);
    }

    public void setOnQuestionViewListener(OnQuestionViewListener onQuestionViewListener) {
        this.onQuestionViewListener = onQuestionViewListener;
    }

    /**
     * Clears options and texts but keeps questionId, questionType and the listener, and leaves
     * visibility as it is.
     */
    public void reSetData() {
        options.clear();
        optionRow.removeAllViews();
        resultView.setText("");
        titleView.setText("");
    }

    public void questionNotify(long questionId, int questionType, int questionCount, int questionRight) {
        this.questionId = questionId;
        this.questionType = questionType;
        // Any type other than TYPE_SINGLE is shown and handled as multiple choice.
        titleView.setText(questionType == TYPE_SINGLE ? "单选题" : "多选题");
        options.clear();
        optionRow.removeAllViews();
        for (int i = 0; i < questionCount; i++) {
            final ToggleButton option = new ToggleButton(getContext());
            // Example: questionCount 4 gives the options A, B, C and D.
            String label = String.valueOf((char) ('A' + i));
            option.setText(label);
            // ToggleButton shows textOn or textOff rather than text, so both are set to keep its
            // default on/off texts from replacing the letter.
            option.setTextOn(label);
            option.setTextOff(label);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only checking an option clears the others; unchecking in single mode leaves
                    // none checked, and in multiple mode taps just toggle.
                    if (QuestionView.this.questionType == TYPE_SINGLE && option.isChecked()) {
                        for (ToggleButton other : options) {
                            other.setChecked(other == option);
                        }
                    }
                }
            });
            options.add(option);
            optionRow.addView(option);
        }
    }

    private void submit() {
        List<Long> index = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                index.add((long) i);
            }
        }
        // With nothing checked the tap is ignored: no callback, and the card stays visible.
        if (index.isEmpty()) {
            return;
        }
        if (onQuestionViewListener != null) {
            onQuestionViewListener.onSubmit(questionId, questionType, index);
        }
        // The whole card hides itself and stays GONE until something sets it visible again.
        setVisibility(GONE);
    }

    /**
     * Example: an item with questionIndex 1, isResult 1 and selectPercent "40" becomes
     * "B（正确）：40%"; rightPercent is appended as given, and the answer count only when showUserNum
     * is 1.
     */
    public void questionResultSync(int msgType, List<ResultItemBean> results, String rightPercent, int totalResult, int showUserNum) {
        StringBuilder sb = new StringBuilder();
        for (ResultItemBean item : results) {
            sb.append((char) ('A' + item.getQuestionIndex()))
                    .append(item.getIsResult() == 1 ? "（正确）" : "")
                    .append("：").append(item.getSelectPercent()).append("%\n");
        }
        sb.append("正确率：").append(rightPercent);
        if (showUserNum == 1) {
            sb.append("\n作答人数：").append(totalResult);
        }
        resultView.setText(sb.toString());
    }

    public void showChooseView() {
        // Only the inner parts change; the card itself also has to be VISIBLE, which submit turns
        // off.
        chooseView.setVisibility(VISIBLE);
        resultView.setVisibility(GONE);
    }

    public void showResultView() {
        chooseView.setVisibility(GONE);
        resultView.setVisibility(VISIBLE);
    }
}
