/*
 * Fetches the user's study question bank for an exam and course through the shared MineDataLoader
 * and shows it on a MyQuestionBankView. requestQuestionBank subscribes an observer that registers
 * its subscription with addDisposable and forwards each response to handleQuestionBank.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyQuestionBank;
import com.talvivel.ruidaschool.mine.view.MyQuestionBankView;

import io.reactivex.disposables.Disposable;

/**
 * 我的学习题库
 *
 */
public class StudyQuestionBankPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * The cast relies on createModel having supplied the MineDataLoader instance as the inherited
     * model.
     */
    public void requestQuestionBank(String examId, String courseId){
        ((MineDataLoader) model).request(MineApi.getMyStudyQuestionBank(examId, courseId)).subscribe(questionBankObserver());
    }

    private Observer<MyStudyQuestionBank> questionBankObserver(){
        return new Observer<MyStudyQuestionBank>() {
            @Override
            public void onNext(MyStudyQuestionBank data) {
                handleQuestionBank(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Null responses, codes other than 1 and null results are dropped with no message. Only a
     * valid result reaches showQuestionBank, and the attached view must implement
     * MyQuestionBankView for the cast.
     */
    public void handleQuestionBank(MyStudyQuestionBank data){
        if (data ==null){
            return;
        }
        if (data.getCode()!=1){
            return;
        }
        MyStudyQuestionBank.ResultBean resultBean = data.getResult();
        if (resultBean ==null){
            return;
        }
        ((MyQuestionBankView)view).showQuestionBank(resultBean);
    }
}
