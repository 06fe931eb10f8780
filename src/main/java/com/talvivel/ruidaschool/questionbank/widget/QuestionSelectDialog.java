/*
 * Builds the whole dialog in its constructor, binding the three labels to three text views that
 * all use this dialog as their click listener. onClick dismisses first, then maps the clicked
 * view's id to one of the listener's three methods and reports the click to
 * SensorsDataAutoTrackHelper.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Centered dialog offering three choices, labelled in the given order. Tapping one closes the
 * dialog and reports which choice it was.
 */
public class QuestionSelectDialog extends Dialog implements View.OnClickListener {

    private OnOptionClickListener listener;

    public QuestionSelectDialog(Context context, String first, String second, String third) {
        super(context);
        // The content is set in the constructor, so the option views exist and can be bound before
        // the dialog is shown.
        setContentView(R.layout.question_select_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindOption(R.id.tv_question_select_first, first);
        bindOption(R.id.tv_question_select_second, second);
        bindOption(R.id.tv_question_select_third, third);
    }

    /**
     * The id must name a TextView in question_select_dialog; an id missing from the layout makes
     * findViewById return null and setText throw.
     */
    private void bindOption(int id, String text) {
        TextView optionView = findViewById(id);
        optionView.setText(text);
        optionView.setOnClickListener(this);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means the dialog closes even when no listener is set.
        dismiss();
        if (listener != null) {
            if (v.getId() == R.id.tv_question_select_first) {
                listener.onFirstClick();
            } else if (v.getId() == R.id.tv_question_select_second) {
                listener.onSecondClick();
            } else {
                // Any id other than the first two lands here, so the third option is the default
                // branch.
                listener.onThirdClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnOptionClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }
}
