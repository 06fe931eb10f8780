/*
 * Loads the collection overview through the same StudyDataModel request in two ways, differing in
 * the flag string. loadCollections passes "0" and shows either the data or an error.
 * loadCollectionResults passes "1", warns when offline, and also treats an empty result list as a
 * warning. Each observer registers its Disposable, shows loading on subscribe and hides it on the
 * first response or error. Code 1 is the only success value.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkCollectionView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkCollectionPresenter extends BasePresenter<BaseModel, HomeworkCollectionView> {

    @Override
    public StudyDataModel createModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 获取收藏概览
     */
    public void loadCollections() {
        ((StudyDataModel) model).request(StudyRequestFactory.getCollectOverview(
                "0"))
                .subscribe(getCollectionObserver());
    }


    /**
     * loadCollections makes no connectivity check, so an offline failure reaches the view through
     * onError here as a collection error.
     */
    private Observer<HomeworkCollectionInfo> getCollectionObserver() {
        return new Observer<HomeworkCollectionInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(HomeworkCollectionInfo homeworkCollectionInfo) {
                // 获取收藏列表
                handleCollectionSubject(homeworkCollectionInfo);
            }
            @Override
            public void onError(Throwable e) {
                // This path reports errors through showCollectionError, while the results path
                // uses showCollectionWarning for the same kind of failure.
                view.hideLoading();
                // 错误
                view.showCollectionError(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }

    private void handleCollectionSubject(HomeworkCollectionInfo homeworkCollectionInfo) {
        view.hideLoading();
        if (homeworkCollectionInfo.getCode() == 1){
            view.showCollection(homeworkCollectionInfo);
        } else {
            view.showCollectionError(homeworkCollectionInfo.getMsg());
        }
    }

    /**
     * 获取收藏内容，无网络或无内容时给出提示
     */
    public void loadCollectionResults() {
        // When offline, the view gets the connect-network warning and loading is never shown,
        // because no subscription takes place.
        if (!NetworkSettings.isConnected()) {
            view.showCollectionWarning("请连接网络");
            return;
        }
        ((StudyDataModel) model).request(StudyRequestFactory.getCollectOverview(
                "1"))
                .subscribe(getResultsObserver());
    }

    private Observer<HomeworkCollectionInfo> getResultsObserver() {
        return new Observer<HomeworkCollectionInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 订阅
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(HomeworkCollectionInfo homeworkCollectionInfo) {
                // 获取收藏列表
                handleCollectionResults(homeworkCollectionInfo);
            }
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // 错误
                view.showCollectionWarning(e.getMessage());
            }
            @Override
            public void onComplete() {
            }
        };
    }

    private void handleCollectionResults(HomeworkCollectionInfo homeworkCollectionInfo) {
        view.hideLoading();
        if (homeworkCollectionInfo.getCode() == 1){
            List<HomeworkCollectionInfo.Result> results = homeworkCollectionInfo.getResult();
            // A null or empty list is shown as the no-content warning even though the code is
            // success. showCollectionUpdate is reached only when there is at least one result.
            if (results == null || results.size() == 0) {
                view.showCollectionWarning("暂无内容");
            } else {
                view.showCollectionUpdate(homeworkCollectionInfo);
            }
        } else {
            view.showCollectionWarning(homeworkCollectionInfo.getMsg());
        }
    }
}
