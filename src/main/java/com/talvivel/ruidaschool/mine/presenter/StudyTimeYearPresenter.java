/*
 * Loads yearly study-time entries filtered by grade, subject and course, and shows them or an
 * empty state. There is no connectivity check, so every request is subscribed. Any failure ends in
 * showEmpty: a stream error, a null response, a non-1 code, or a null or empty result list. Only a
 * code-1 response with at least one entry reaches showStudyTimeYears.
 */
package com.talvivel.ruidaschool.mine.presenter;

import io.reactivex.Observer;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeYear;
import com.talvivel.ruidaschool.mine.view.StudyTimeView;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 年度学习时长
 */

public class StudyTimeYearPresenter extends BasePresenter<MineDataLoader, StudyTimeView> {
    @Override
    public BaseModel createModel() {
        // Delegates to getModel, so model is the loader from MineDataLoader.getInstance().
        return getModel();
    }

    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * 接口 ： 年度学习时长
     */
    public void loadStudyTimeYear(String gradeId,String subjectId, String courseId){
        // The three filter ids are passed through unchanged to MineApi.getMyStudyTimeYear.
        model.request(MineApi.getMyStudyTimeYear(gradeId,subjectId,courseId))
                .subscribe(createStudyTimeObserver());
    }

    private Observer<MyStudyTimeYear> createStudyTimeObserver(){
        return new Observer<MyStudyTimeYear>(){

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(MyStudyTimeYear myStudyTimeYear) {
                handleStudyTimeYear(myStudyTimeYear);
            }

            @Override
            public void onError(Throwable e) {
                // Errors show the same empty state as a response without data.
                view.showEmpty();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleStudyTimeYear(MyStudyTimeYear myStudyTimeYear) {
        // Every non-success case ends in showEmpty. For example, code 1 with a list of size 0
        // still shows empty rather than an empty chart.
        if (myStudyTimeYear == null){
            view.showEmpty();
        }else if (myStudyTimeYear.getCode()!=1){
            view.showEmpty();
        }else {
            List<MyStudyTimeYear.ResultBean> list = myStudyTimeYear.getResult();
            if (list==null||list.size()==0){
                view.showEmpty();
            }else {
                view.showStudyTimeYears(list);
            }
        }
    }

}
