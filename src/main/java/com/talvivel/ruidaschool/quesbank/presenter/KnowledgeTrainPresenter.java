/*
 * Loads knowledge-training data for a chapter and shows a bottom popup for picking a paper range,
 * reporting to the view and to analytics. loadKnowledgeTrain picks one of two request builders
 * from the type string, sends the request through the QuesbankRequestRouter, and routes the
 * response through an observer that shows and hides loading and separates success from failure by
 * the response code. showGoldenPaperRangePopup inflates the range menu and dims the window while
 * it is open. On each range tap it passes the chosen label to the view, closes the popup and calls
 * reportScope. The model and view fields used throughout come from BasePresenter, and createModel
 * supplies the router as the model.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveKnowledgeTrainData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveKnowledgeTrainView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class KnowledgeTrainPresenter extends BasePresenter<QuesbankRequestRouter, ObjectiveKnowledgeTrainView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return createRouter();
    }

    /**
     * Returns the router from getInstance, the same call the other presenters here use to obtain
     * theirs.
     */
    public QuesbankRequestRouter createRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * A type of "8" selects the chapter-detail request and any other value selects the
     * chapter-original request. Both use the same observer, so the view sees the same loading and
     * error handling either way. equals is called on type, so a null type throws
     * NullPointerException before any request is made.
     */
    public void loadKnowledgeTrain(String chapterId, String type) {
        if(type.equals("8")){
            model.request(QuesBankRequests.objectiveChapterDetail(chapterId))
                    .subscribe(createSubscriber());
        }else{
            model.request(QuesBankRequests.objectiveChapterOriginal(chapterId))
                    .subscribe(createSubscriber());
        }
    }

    /**
     * Builds a fresh observer for each request. It reads the presenter's view field when each
     * callback runs, not when the observer is created.
     */
    private Observer<ObjectiveKnowledgeTrainData> createSubscriber() {
        return new Observer<ObjectiveKnowledgeTrainData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription goes to addDisposable before loading is shown, so it is
                // registered as soon as the request starts.
                addDisposable(disposable);
                view.showLoading();
            }

            @Override
            public void onNext(ObjectiveKnowledgeTrainData objectiveKnowledgeTrainData) {
                handleResult(objectiveKnowledgeTrainData);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                // Throwable.getMessage may return null, so showError must accept a null message.
                view.showError(throwable.getMessage());
            }

            // Nothing to do here, because loading is already hidden in handleResult on success and
            // in onError on failure.
            @Override
            public void onComplete() {

            }

            public void handleResult(ObjectiveKnowledgeTrainData objectiveKnowledgeTrainData) {
                view.hideLoading();
                // A code of 1 is the only success case. Any other code, for example 0, shows the
                // response's own message instead of the data.
                if (objectiveKnowledgeTrainData.getCode() == 1) {
                    view.showKnowledgeTrain(objectiveKnowledgeTrainData);
                }else {
                    view.showError(objectiveKnowledgeTrainData.getMsg());
                }
            }
        };
    }
    /**
     * 金考范围选择
     */
    public void showGoldenPaperRangePopup(final Context context, ViewGroup container) {
        // Inflated against container with attachToRoot false, so the layout parameters come from
        // the container but the view stays detached until the popup shows it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.question_chose_golden_paper_range_pop_layout, container,false);
        TextView golden_all = (TextView) contentView.findViewById(R.id.tv_golden_all);
        TextView golden_three = (TextView) contentView.findViewById(R.id.tv_golden_three);
        TextView golden_five = (TextView) contentView.findViewById(R.id.tv_golden_five);
        TextView golden_ten = (TextView) contentView.findViewById(R.id.tv_golden_ten);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        final DLPopWindow window = new DLPopWindow(contentView, 270, false);
        window.setAnimationStyle(R.style.AnimBottomIn);
        // The popup is anchored to the bottom of container with zero x and y offsets.
        window.showAtLocation(container, Gravity.BOTTOM,0,0);
        // Dims the host window to 0.7 alpha while the popup is open. The dismiss listener below
        // restores 1.0, so any dismissal, including the cancel button, undoes the dimming.
        WindowAlphaUtil.setBackgroundAlpha(context,0.7f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context,1.0f);
            }
        });
        // Each range option follows the same order: pass its label string to the view, dismiss the
        // popup, report the scope event, then notify the click tracker.
        golden_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showGoldenPaperRange(getString(R.string.question_objective_golden_paper_range_all));
                window.dismiss();
                reportScope("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        golden_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showGoldenPaperRange(getString(R.string.question_objective_golden_paper_range_three));
                window.dismiss();
                reportScope("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        golden_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showGoldenPaperRange(getString(R.string.question_objective_golden_paper_range_five));
                window.dismiss();
                reportScope("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        golden_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showGoldenPaperRange(getString(R.string.question_objective_golden_paper_range_ten));
                window.dismiss();
                reportScope("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only closes the popup. No range is sent to the view and no scope event is
        // reported.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sends one REAL_QUESTION_SCOPE analytics event with text under the real_question_scope key.
     * It does not touch the view.
     */
    public void reportScope(String text) {
        TrackerUtil.newEvent()
                .put("real_question_scope", text)//	智能组卷 - 偏好范围
                .setEventName("REAL_QUESTION_SCOPE")
                .track();
    }
}
