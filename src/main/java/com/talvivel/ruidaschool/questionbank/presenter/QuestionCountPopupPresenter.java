/*
 * Shows a bottom popup where the user picks how many questions to answer (10, 30, 50 or 100) or
 * cancels. showCountPopup inflates the popup layout and opens a DLPopWindow at the bottom of the
 * window that holds llQuestionType. It dims that window while the popup is open. Each count option
 * passes its label to the MessageView, dismisses the popup and also stores the number through
 * QuestionPageExtra.setObjectivePageNumEnd.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.view.MessageView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuestionCountPopupPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }


    /**
     * 答题数目的选择框
     *
     * @param context        context
     * @param llQuestionType LinearLayout
     */
    public void showCountPopup(final Context context, LinearLayout llQuestionType) {
        // Passing llQuestionType as root with attachToRoot false lets the inflater apply the
        // layout's LayoutParams from that parent without adding the popup content to it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.question_chose_set_pop_layout, llQuestionType, false);
        TextView tvTen = inflate.findViewById(R.id.tv_do_question_ten);
        TextView tvThirty = inflate.findViewById(R.id.tv_do_question_thirty);
        TextView tvFifty = inflate.findViewById(R.id.tv_do_question_fifty);
        TextView tvHundred = inflate.findViewById(R.id.tv_do_question_hundred);
        TextView tvCancel = inflate.findViewById(R.id.tv_do_question_pop_cancel);
        final DLPopWindow popupWindow = new DLPopWindow(inflate, 270, false);
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        popupWindow.showAtLocation(llQuestionType, Gravity.BOTTOM, 0, 0);
        // The 0.5 alpha set here is undone only by the dismiss listener below; every button,
        // Cancel included, calls dismiss, so the window returns to alpha 1 whichever way the popup
        // is closed.
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        // The view is notified with the display string before setObjectivePageNumEnd runs, so
        // anything onQuestionCountSelected reads from QuestionPageExtra still sees the previous
        // count; the 10, 30 and 50 handlers keep the same order.
        tvHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageView) view).onQuestionCountSelected(getString(R.string.do_question_hundred));
                popupWindow.dismiss();
                //记录下选择的数目
                QuestionPageExtra.setObjectivePageNumEnd(100);
                // trackViewOnClick reports the click to the Sensors Data analytics SDK; each
                // handler calls it last, after its own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageView) view).onQuestionCountSelected(getString(R.string.do_question_ten));
                popupWindow.dismiss();
                //记录下选择的数目
                QuestionPageExtra.setObjectivePageNumEnd(10);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only closes the popup; no count is passed to the view or stored.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvThirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageView) view).onQuestionCountSelected(getString(R.string.do_question_thirty));
                popupWindow.dismiss();
                //记录下选择的数目
                QuestionPageExtra.setObjectivePageNumEnd(30);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageView) view).onQuestionCountSelected(getString(R.string.do_question_fifty));
                popupWindow.dismiss();
                //记录下选择的数目
                QuestionPageExtra.setObjectivePageNumEnd(50);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
