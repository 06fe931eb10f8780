/*
 * Supplies question-type labels and a bottom popup for choosing how many questions to practise per
 * session. showPopup inflates the choice layout, shows it in a DLPopWindow at the bottom of root
 * and dims the host window to half alpha. The count stored in QuestionPageExtra decides which
 * option is highlighted. Each count option dismisses the popup, stores its count in
 * QuestionPageExtra and sends a tracking event through saveQuestionCount. Any dismissal restores
 * full window alpha.
 */
package com.talvivel.ruidaschool.study.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class QuestionCountPresenter extends BasePresenter {
    @Override
    public StudyDataModel createModel() {
        return getModel();
    }

    public StudyDataModel getModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 题目类型
     */
    public ArrayList<String> getQuestionTypes() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("客观题");
        strings.add("主观题");
        return strings;
    }

    //做题设置
    public void showPopup(Context context, ViewGroup root) {
        // Inflates with root supplying layout params but attachToRoot false, so the view is owned
        // by the popup rather than added to root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.question_chose_set_pop_layout, root, false);
        TextView five = (TextView) inflate.findViewById(R.id.tv_do_question_five);
        TextView ten = (TextView) inflate.findViewById(R.id.tv_do_question_ten);
        TextView thirty = (TextView) inflate.findViewById(R.id.tv_do_question_thirty);
        TextView fifty = (TextView) inflate.findViewById(R.id.tv_do_question_fifty);
        TextView hundred = (TextView) inflate.findViewById(R.id.tv_do_question_hundred);
        TextView cancel = (TextView) inflate.findViewById(R.id.tv_do_question_pop_cancel);

        final DLPopWindow popWindow = new DLPopWindow(inflate, true);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Dims the host window while the popup is open; the dismiss listener below sets it back to
        // 1.0.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);

        //判断在哪个上面，标识颜色
        switch (QuestionPageExtra.getObjectivePageNumEnd()) {
            case 5:
                five.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));

                break;
            case 10:
                five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                ten.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 30:
                five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));

                break;
            case 50:
                five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fifty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                hundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));

                break;
            case 100:
                five.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                ten.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                thirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                fifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                hundred.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;

        }
        // Each option and cancel call dismiss, so this listener restores alpha on every close
        // path, including closes the popup itself triggers.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        // Each count handler dismisses first, then writes the count and sends the label text for
        // that same count; the label and the stored number must stay in step.
        hundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(100);
                saveQuestionCount("每次最多100道题");
                
                // Reports the click to the auto-track analytics helper after the app's own
                // handling has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(5);
                saveQuestionCount("每次最多5道题");
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(10);
                saveQuestionCount("每次最多10道题");
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only dismisses the popup; the stored count stays as it was and no count event is
        // sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        thirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(30);
                saveQuestionCount("每次最多30道题");
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(50);
                saveQuestionCount("每次最多50道题");
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sends one NUMBER_OF_QUESTIONS event with the label under the key number_of_questions; it
     * stores nothing, because the click handlers save the count in QuestionPageExtra.
     */
    public void saveQuestionCount(String number) {
        TrackerUtil.newEvent()
                .putString("number_of_questions", number)
                .setEventName("NUMBER_OF_QUESTIONS")
                .send();
    }
}
