/*
 * Loads a subjective-question list for a SubjectiveFavListView from one of two endpoints: the
 * favorite list or the note chapters, chosen by loadFavorites. Each request checks connectivity
 * first, then registers its Disposable and shows loading. The response goes to the shared
 * handleFavList, which hides loading and shows either the list or an error text. Both responses
 * are parsed as SubjectiveFavListInfo, so the view receives the same type whichever endpoint was
 * called.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavListView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 主观题收藏夹
 */
public class SubjectiveFavPresenter extends BasePresenter<QuesbankRequestRouter, SubjectiveFavListView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * moduleId 1 loads the note chapters. Any other value, including 0 and negatives, loads the
     * favorite list.
     */
    public void loadFavorites(int moduleId) {
        if (moduleId == 1) {
            loadFavoriteRecords();
        } else {
            loadFavoriteList();
        }
    }

    /**
     * 获取收藏夹列表
     */
    public void loadFavoriteList() {
        // 判断网络逻辑
        if (!NetworkSettings.isConnected()) {
            // Offline is reported through showError, the same channel used for server errors and
            // empty results.
            view.showError("请连接网络");
            return;
        }
        model.request(
                QuesBankRequests.subjectiveFavList()
        ).subscribe(createFavListObserver());
    }

    private Observer<SubjectiveFavListInfo> createFavListObserver() {
        return new Observer<SubjectiveFavListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(SubjectiveFavListInfo favListInfo) {
                handleFavList(favListInfo);
            }

            @Override
            public void onComplete() {//do nothing
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The exception's message is passed as is and may be null.
                view.showError(e.getMessage());
            }
        };
    }

    private void handleFavList(SubjectiveFavListInfo favListInfo) {
        view.hideLoading();
        // A code other than 1 shows the server's msg and leaves the list unchanged.
        if (favListInfo.getCode() != 1) {
            view.showError(favListInfo.getMsg());
            return;
        }
        List<SubjectiveFavListInfo.ResultBean> result = favListInfo.getResult();
        // A null list and an empty list both end in the same "暂无内容" text, so showFavList is only
        // ever given at least one item.
        if (result == null || result.size() == 0) {
            view.showError("暂无内容");
            return;
        }
        view.showFavList(result);
    }

    /**
     * This method is public, so callers may reach it directly as well as through loadFavorites(1).
     * It requests zgNotesChapter but parses the reply as SubjectiveFavListInfo.
     */
    public void loadFavoriteRecords() {
        if (!NetworkSettings.isConnected()) {
            view.showError("请连接网络");
            return;
        }
        model.request(
                QuesBankRequests.zgNotesChapter()
        ).subscribe(createFavRecordObserver());
    }

    /**
     * This observer behaves the same as createFavListObserver; the two differ only in which
     * request subscribes them.
     */
    private Observer<SubjectiveFavListInfo> createFavRecordObserver() {
        return new Observer<SubjectiveFavListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(SubjectiveFavListInfo subjectiveFavListInfo) {
                handleFavList(subjectiveFavListInfo);
            }

            @Override
            public void onComplete() {//do nothing
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e.getMessage());
            }
        };
    }
}
