/*
 * Fetches the question details behind a note or collection entry and hands the result list to
 * HomeworkNoteSubDetailView. loadNoteSubDetails picks the note-subject request when type is 1 and
 * the collect-subject request for any other type. Both requests share one observer and one
 * handling path, where being offline, a failure code and an empty list all end in
 * showNoteSubError.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteSubDetailInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkNoteSubDetailView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkNotePresenter extends BasePresenter<BaseModel, HomeworkNoteSubDetailView> {

    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }



    /**
     * type 为 1 时按试卷获取，否则按收藏获取
     */
    public void loadNoteSubDetails(int type, String examId) {
        // Only exactly 1 selects the note request. Types 0, 2 and any other value go to the
        // collection request.
        if (type == 1) {
            loadNotesByTypeOne(examId);
        } else {
            loadNotesByTypeTwo(examId);
        }
    }

    /**
     * The examId from loadNoteSubDetails arrives here as ids and is passed to the request
     * unchanged.
     */
    public void loadNotesByTypeOne(String ids) {
        if (!NetworkSettings.isConnected()) {
            view.showNoteSubError("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getNoteSubject(ids))
                .subscribe(getNoteObserver());
    }

    public void loadNotesByTypeTwo(String ids) {
        if (!NetworkSettings.isConnected()) {
            view.showNoteSubError("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getCollectSubject(ids))
                .subscribe(getNoteObserver());
    }

    private Observer<HomeworkNoteSubDetailInfo> getNoteObserver() {
        return new Observer<HomeworkNoteSubDetailInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(HomeworkNoteSubDetailInfo homeworkNoteSubDetailInfo) {
                // 获取笔记列表
                handleNoteSubDetails(homeworkNoteSubDetailInfo);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // 错误
                view.showNoteSubError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleNoteSubDetails(HomeworkNoteSubDetailInfo homeworkNoteSubDetailInfo) {
        view.hideLoading();
        if (homeworkNoteSubDetailInfo.getCode() == 1){
            List<HomeworkNoteSubDetailInfo.Result> results = homeworkNoteSubDetailInfo.getResult();
            // A null or empty list goes to the same error method as a failed request, with the
            // no-content message. The view can therefore tell the two cases apart only by the
            // message text.
            if (results == null || results.size() == 0) {
                view.showNoteSubError("暂无内容");
            } else {
                view.showNoteSubDetails(results);
            }
        } else {
            view.showNoteSubError(homeworkNoteSubDetailInfo.getMsg());
        }
    }
}
