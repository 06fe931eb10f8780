/*
 * Manages intelligent-practice settings: reporting the chosen preferences to analytics, loading
 * the rule settings, verifying a settings id before training and saving a new rule set.
 * submitTrainPreferences reads four stored integer choices from QuestionPageExtra, turns each into
 * a label through a switch and sends them in one INTELLIGENT_PRACTICE_SET event. Each of the three
 * request methods returns silently when NetworkSettings reports no connection. Otherwise it sends
 * one request whose observer shows loading on subscribe and hides it on result, error and
 * completion. It calls showSettings, startTrain or onPreferencesSubmitted only when the response
 * code is 1.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.text.TextUtils;

import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesSettingsApplyView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuestionSettingsPresenter extends BasePresenter<QuesbankRequestRouter, QuesSettingsApplyView> {

    @Override
    public QuesbankRequestRouter createModel() {
        return createRouter();
    }

    public QuesbankRequestRouter createRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Each stored choice is mapped separately. A value outside 0 to 3 matches no case and leaves
     * that label at its initial value. This method makes no request and does not touch the view.
     */
    public void submitTrainPreferences() {
        int trainPreference = QuestionPageExtra.getQuestionTrainPreference();
        int trainRange = QuestionPageExtra.getQuestionTrainRange();
        int trainType = QuestionPageExtra.getQuestionTrainType();
        int trainDifficulty = QuestionPageExtra.getQuestionTrainDifficulty();
        String trainPreferenceStr = "";
        String trainRangeStr = "";
        String trainTypeStr = "";
        String trainDifficultyStr = "";
        switch (trainPreference){
            case 0: trainPreferenceStr = "";
                break;
            case 1: trainPreferenceStr = "";
                break;
            case 2: trainPreferenceStr = "";
                break;
            case 3: trainPreferenceStr = "";
                break;
        }

        // The range label is mapped only when this condition on the preference label holds.
        // Otherwise it is reported with its initial value.
        if(TextUtils.equals("",trainPreferenceStr)){
            switch (trainRange){
                case 0:trainRangeStr = "";
                    break;
                case 1:trainRangeStr = "";
                    break;
                case 2:trainRangeStr = "";
                    break;
                case 3:trainRangeStr = "";
                    break;
            }
        }

        switch (trainType){
            case 0:trainTypeStr = "";
                break;
            case 1:trainTypeStr = "";
                break;
            case 2:trainTypeStr = "";
                break;
            case 3:trainTypeStr = "\u4e0d\u5b9a\u9879\u9009\u62e9\u9898";
                break;
        }

        switch (trainDifficulty){
            case 0:trainDifficultyStr = "";
                break;
            case 1:trainDifficultyStr = "";
                break;
            case 2:trainDifficultyStr = "";
                break;
            case 3:trainDifficultyStr = "";
                break;
        }

        // All four labels go into a single event, so a value that matches no case is still sent
        // under its key with the initial label.
        TrackerUtil.newEvent()
                .put("question_preferences", trainPreferenceStr)//	智能组卷偏好设置
                .put("real_question_scope", trainRangeStr)//	智能组卷 - 偏好范围
                .put("question_type", trainTypeStr)//	智能组卷 - 题型
                .put("difficulty", trainDifficultyStr)//	智能组卷 - 难度
                .setEventName("INTELLIGENT_PRACTICE_SET")
                .track();
    }

    public void loadQuesSettings(){
        // When offline, this returns without telling the view, so no loading indicator appears and
        // no message is shown.
        if(!NetworkSettings.isConnected())
        {
            return;
        }
        model.request(QuesBankRequests.ruleDetail())
                .subscribe(createSubscriber());
    }

    private Observer<QuesSettings> createSubscriber() {
        return new Observer<QuesSettings>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Loading is shown before the subscription is registered, the reverse of the order
                // used in the other presenters' observers.
                view.showLoading();
                addDisposable(disposable);
            }

            @Override
            public void onNext(QuesSettings quesSettings) {
                handleSettings(quesSettings);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                // The null check stops a missing throwable from throwing here, but getMessage
                // itself may still return null.
                view.showMessage(throwable == null ? "" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                // hideLoading also runs in handleSettings, so on success it is called twice and
                // the view must tolerate repeated calls.
                view.hideLoading();
            }

            // Checks run in order: a null bean, then a code other than 1, then a null result. Only
            // a bean that passes all three reaches showSettings. The last two failure branches
            // both show the server message, so a code-1 response with a null result still ends in
            // showMessage.
            public void handleSettings(QuesSettings quesSettings) {
                view.hideLoading();
                if (quesSettings == null) {
                    view.showMessage("");
                } else {
                    if (quesSettings.getCode() != 1) {
                        view.showMessage(quesSettings.getMsg());
                    } else {
                        if (quesSettings.getResult() == null) {
                            view.showMessage(quesSettings.getMsg());
                        } else {
                            view.showSettings(quesSettings);
                        }
                    }
                }
            }
        };
    }

    /**
     * Asks the server to verify set_id. Only a code of 1 lets the view start training.
     */
    public void updateQuestionSettings(String set_id) {
        if(!NetworkSettings.isConnected()){
            return;
        }
        model.request(QuesBankRequests.intelligentVerify(set_id))
                .subscribe(createVerifySubscriber());
    }

    private Observer<BaseBean> createVerifySubscriber() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.showLoading();
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                view.showMessage(throwable == null ? "" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // RxJava 2 never passes null to onNext, so baseBean is read directly. Any code but 1
            // shows the message and returns before startTrain.
            public void handleResult(BaseBean baseBean) {
                view.hideLoading();
                if(baseBean.getCode() != 1){
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.startTrain();
            }
        };
    }

    /**
     * The seven strings are passed to ruleSet in the order they arrive, so callers must keep this
     * parameter order.
     */
    public void saveIntelligentSet(String single,String multi,String blank,String ques_and,String examType,String num,String set_id) {
        if(!NetworkSettings.isConnected())
        {
            return;
        }
        model.request(QuesBankRequests.ruleSet(single, multi, blank, ques_and, examType, num, set_id))
                .subscribe(createSaveSubscriber());
    }

    private Observer<BaseBean> createSaveSubscriber() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.showLoading();
                addDisposable(disposable);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                view.showMessage(throwable == null ? "" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }

            // Same shape as the verify observer, but success calls onPreferencesSubmitted instead
            // of startTrain.
            public void handleResult(BaseBean baseBean) {
                view.hideLoading();
                if(baseBean.getCode() != 1){
                    view.showMessage(baseBean.getMsg());
                    return;
                }
                view.onPreferencesSubmitted();
            }
        };
    }
}
