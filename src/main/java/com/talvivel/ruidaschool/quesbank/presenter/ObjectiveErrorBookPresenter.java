/*
 * Drives the objective error-book screen: loadErrorBook requests the error overview and shows
 * either the data or the server's message on an ObjectiveErrorBookView. The same presenter runs
 * the bottom popup for choosing how many questions a practice run uses. A pick is saved in
 * QuestionPageExtra, submitted as a rule setting through submitPageSettings and tracked as an
 * analytics event. All requests go through the QuesbankRequestRouter singleton, and each observer
 * hands its Disposable to the base presenter before results arrive.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.net.RequestParams;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveErrorBookData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveErrorBookView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Relies on the model, view and addDisposable supplied by BasePresenter, and casts view to
 * ObjectiveErrorBookView throughout.
 */
public class ObjectiveErrorBookPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    /**
     * createModel delegates here, so the model field is expected to hold this singleton router
     * when it is cast before each request.
     */
    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    /** 加载错题本 */
    public void loadErrorBook(){
        // The error overview takes no arguments, and no connectivity check is made before sending
        // it.
        RequestParams requests = QuesBankRequests.errorOverview();
        ((QuesbankRequestRouter) model).request(requests).subscribe(createErrorBookObserver());
    }
    private Observer<ObjectiveErrorBookData> createErrorBookObserver(){
        return new Observer<ObjectiveErrorBookData>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // addDisposable runs first so the subscription is known to the base presenter
                // before the view switches to loading.
                addDisposable(disposable);
                ((ObjectiveErrorBookView) view).showLoading();
            }

            @Override
            public void onNext(ObjectiveErrorBookData objectiveErrorBookData) {
                handleErrorBook(objectiveErrorBookData);
            }
            public void handleErrorBook(ObjectiveErrorBookData objectiveErrorBookData){
                ((ObjectiveErrorBookView) view).hideLoading();
                // Only code 1 leads to showErrorBook with the full data, and every other code
                // passes the response's msg to showError.
                if(objectiveErrorBookData.getCode() == 1){
                    ((ObjectiveErrorBookView) view).showErrorBook(objectiveErrorBookData);
                }else{
                    ((ObjectiveErrorBookView) view).showError(objectiveErrorBookData.getMsg());
                }
            }

            // Any failure hides loading and shows the throwable's message through showError, not
            // showMessage.
            @Override
            public void onError(Throwable throwable) {
                ((ObjectiveErrorBookView) view).hideLoading();
                ((ObjectiveErrorBookView) view).showError(throwable.getMessage());
            }

            // Nothing runs here, because onNext and onError already hide the loading state.
            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Called from the popup with only limit set. When NetworkSettings reports no connection it
     * returns quietly, even though the local limit has already been saved.
     */
    public void submitPageSettings(String subjectId,String limit,String chapterA,String chapterB,String schedule,String order,String errorRate) {
        //保存页码设置
        if(!NetworkSettings.isConnected()){
            return;
        }
        // The seven arguments go to the rule-set request unchanged, in the same order they are
        // received, including nulls.
        RequestParams requestBuilder = QuesBankRequests.ruleSet(subjectId,limit,chapterA,chapterB,schedule,order,errorRate);
        ((QuesbankRequestRouter) model).request(requestBuilder).subscribe(createSettingObserver());
    }

    /** 提交页码配置 */
    private Observer<BaseBean> createSettingObserver(){
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                ((ObjectiveErrorBookView) view).showLoading();
                // The loading state is shown before addDisposable here, while the error-book
                // observer does the reverse.
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleBean(baseBean);
            }

            /**
             * 处理响应数据
             */
            public void handleBean(BaseBean baseBean) {
                ((ObjectiveErrorBookView) view).hideLoading();
                // A code other than 1 shows the server msg through showMessage, and code 1 gives
                // no feedback besides hiding loading.
                if (baseBean.getCode() != 1) {
                    ((ObjectiveErrorBookView) view).showMessage(baseBean.getMsg());
                }
            }

            // When the throwable is null, the fixed "请求失败" text is shown, which avoids calling
            // getMessage on null.
            @Override
            public void onError(Throwable e) {
                ((ObjectiveErrorBookView) view).hideLoading();
                ((ObjectiveErrorBookView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            // Hides loading once more after onNext, so a normal exchange calls hideLoading twice.
            @Override
            public void onComplete() {
                ((ObjectiveErrorBookView) view).hideLoading();
            }
        };
    }
    public void showPageCountPopup(final Context context, ViewGroup viewGroup){
        // attachToRoot is false, so viewGroup only supplies layout parameters and the popup window
        // owns the inflated view.
        final View descView = LayoutInflater.from(context)
                .inflate(R.layout.question_chose_set_pop_layout, viewGroup, false);
        TextView mBtnFive = descView.findViewById(R.id.tv_do_question_five);
        TextView mBtnTen = descView.findViewById(R.id.tv_do_question_ten);
        TextView mBtnThirty = descView.findViewById(R.id.tv_do_question_thirty);
        TextView mBtnFifty = descView.findViewById(R.id.tv_do_question_fifty);
        TextView mBtnHundred = descView.findViewById(R.id.tv_do_question_hundred);
        TextView tvCancel = descView.findViewById(R.id.tv_do_question_pop_cancel);
        //创建popwindow
        final DLPopWindow popWindow = new DLPopWindow(descView, true);
        //设置动画
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        // The popup slides in at the bottom of the window that holds viewGroup, and the screen
        // behind it is dimmed to 0.5 alpha.
        popWindow.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        //默认状态色值改变
        int count = QuestionPageExtra.getObjectivePageNumEnd();
        // Marks the stored count, for example 30, by giving its button color_2F6AFF and the other
        // four color_282828. A value outside 5, 10, 30, 50 and 100 matches no case and recolours
        // nothing.
        switch (count){
            case 100:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 50:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                break;
            case 30:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 10:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
            case 5:
                mBtnHundred.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFive.setTextColor(ContextCompat.getColor(context, R.color.color_2F6AFF));
                mBtnTen.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnThirty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                mBtnFifty.setTextColor(ContextCompat.getColor(context, R.color.color_282828));
                break;
        }
        // Restores full alpha whenever the popup is dismissed, which covers the option and cancel
        // handlers below.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.0f);
            }
        });
        // Each option handler dismisses the popup, saves its count, submits it, logs the labelled
        // event and then reports the click to SensorsData.
        mBtnHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Saving locally before submitting means the choice persists on the device
                // whatever the network request's outcome.
                QuestionPageExtra.setObjectivePageNumEnd(100);
                // Apart from the limit string, all six other rule fields are sent as null.
                submitPageSettings(null,"100", null, null, null, null, null);
                // The label passed to TrackerUtil reads "at most 100 questions each time".
                saveQuestionCount("每次最多100道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(5);
                submitPageSettings(null,"5", null, null, null, null, null);
                saveQuestionCount("每次最多5道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(10);
                submitPageSettings(null,"10", null, null, null, null, null);
                saveQuestionCount("每次最多10道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel dismisses only, so no count is saved, submitted or tracked.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same steps as the other options, for 30 questions.
        mBtnThirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(30);
                submitPageSettings(null,"30", null, null, null, null, null);
                saveQuestionCount("每次最多30道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same steps as the other options, for 50 questions.
        mBtnFifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                QuestionPageExtra.setObjectivePageNumEnd(50);
                submitPageSettings(null,"50", null, null, null, null, null);
                saveQuestionCount("每次最多50道题");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds and tracks a NUMBER_OF_QUESTIONS event whose number_of_questions property is the
     * given label.
     */
    public void saveQuestionCount(String numbers) {
        TrackerUtil.newEvent()
                .put("number_of_questions", numbers)
                .setEventName("NUMBER_OF_QUESTIONS")
                .track();
    }
}
