/*
 * Fetches how many questions the user got wrong in total, by day and by week, and opens practice
 * on one of those sets. loadErrorNum requests the counts, and its observer passes any non-null
 * bean to a QuestionErrorView. showErrorExercise later takes such a bean and an index, parses the
 * chosen count and picks between a list screen and direct practice.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.activity.QuestionAllErrorActivity;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionErrorNumBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.QuestionErrorView;

public class QuestionErrorNumPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }


    public void loadErrorNum() {
        // When offline, the call returns without any request or view callback.
        if (!NetworkSettings.isConnected()) return;
        model.request(QuestionRequests.getErrorColumnCount())
                .subscribe(createErrorNumObserver());
    }


    private Observer<QuestionErrorNumBean> createErrorNumObserver() {
        return new Observer<QuestionErrorNumBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionErrorNumBean errorNumBean) {
                handleResult(errorNumBean);
            }

            /**
             * 处理结果
             * @param data 请求数据
             */
            public void handleResult(QuestionErrorNumBean data){
                // Null results are dropped silently; the response code is not checked, and the
                // whole bean goes to showErrorNum.
                if(data == null){
                    return;
                }
                ((QuestionErrorView)view).showErrorNum(data);
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionErrorView)view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * 展示错题本
     * @param result 错题数目
     * @param index  0 全部, 1 按天, 2 按周
     */
    public void showErrorExercise(QuestionErrorNumBean result,int index) {
        if(result==null||result.getResult()==null){
            return;
        }
        // The total must be numeric even when index selects the day or week count, so a
        // non-numeric total blocks all three choices.
        if(!CommonUtil.isNumeric(result.getResult().getTotalCount())){
            return;
        }
        String errorType;
        int errorCount;
        // Index 0 uses the total, 1 the day count, and any other value the week count; the
        // matching error type "0", "1" or "2" is sent along.
        if(index==0){
            //全部错题
            errorCount = Integer.parseInt(result.getResult().getTotalCount());
            errorType = "0";
        } else if(index==1){
            if(!CommonUtil.isNumeric(result.getResult().getDayCount())){
                return;
            }
            errorCount = Integer.parseInt(result.getResult().getDayCount());
            errorType = "1";
        }else{
            if(!CommonUtil.isNumeric(result.getResult().getWeekCount())){
                return;
            }
            errorCount = Integer.parseInt(result.getResult().getWeekCount());
            errorType = "2";
        }

        // For example, a day count of 150 opens QuestionAllErrorActivity with type "1", a count of
        // 30 opens objective practice directly with {"1", "", "30"}, and a count of 0 or less
        // opens nothing.
        if(errorCount> 100){
            QuestionAllErrorActivity.start(context, getString(R.string.question_error_exercise), errorCount, 0, 4,
                    20,new String[]{errorType});
        }else if(errorCount>0){
            QuestionNavigator.openObjectiveQuestion(context,4,20,
                    new String[]{errorType,"", String.valueOf(errorCount)}, getString(R.string.question_error_exercise),0);
        }
    }
}
