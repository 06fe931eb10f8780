/*
 * Fetches the homework summary header and a user's homework list, merging locally cached
 * per-homework records into the list before showing it. Both loads follow one pattern: an offline
 * check reports the error as both a message and a list error, then a request from
 * StudyRequestFactory is subscribed with an observer. That observer adds its Disposable to the
 * base presenter and shows loading. The list path then goes through cacheHomeworkList, which runs
 * on DBThreadUtil. There each group is matched against rows from HomeworkCacheDataBase by the
 * current uid and start date, cache records are attached to homeworks by id, and the merged list
 * goes to the view.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.database.HomeworkCacheDataBase;
import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.HomeworkListInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkTopInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.HomeworkListView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomeworkListPresenter extends BasePresenter<StudyDataModel, HomeworkListView> {
    @Override
    public StudyDataModel createModel() {
        return getModel();
    }
    public StudyDataModel getModel(){
        return StudyDataModel.getInstance();
    }
    /**
     * 作业头部数据
     */
    public void loadHomeworkTop() {
        // The offline case reports twice, as a transient message and as the list error state, so
        // the list area does not stay blank.
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            view.showHomeworkListError("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getUserZuoyeStatistics()).subscribe(createTopObserver());
    }
    private Observer<HomeworkTopInfo> createTopObserver() {
        return new Observer<HomeworkTopInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }
            @Override
            public void onNext(HomeworkTopInfo info) {
                handleTopInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable falls back to the no-content text rather than a message.
                view.showHomeworkListError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
    /**
     * Every branch hides loading. On success it is hidden only after the header is shown. Failures
     * show the no-content text for a null response or result, and the server message for a code
     * other than 1.
     */
    private void handleTopInfo(HomeworkTopInfo info) {
        if (info == null){
            view.hideLoading();
            view.showHomeworkListError("暂无内容");
            return;
        }
        if (info.getCode() != 1) {
            view.hideLoading();
            view.showHomeworkListError(info.getMsg());
            return;
        }
        HomeworkTopInfo.Result result = info.getResult();
        if (result == null) {
            view.hideLoading();
            view.showHomeworkListError("暂无内容");
            return;
        }
        view.showHomeworkTop(result);
        view.hideLoading();
    }
    /**
     * uid is used only for the network request; the cache lookup later keys on PageExtra.getUid()
     * instead.
     */
    public void loadHomeworkList(String uid) {
        if (!NetworkSettings.isConnected()) {
            view.showMessage("请连接网络");
            view.showHomeworkListError("请连接网络");
            return;
        }
        model.request(StudyRequestFactory.getUserZuoyeList(uid))
                .subscribe(createListObserver());
    }
    private Observer<HomeworkListInfo> createListObserver() {
        return new Observer<HomeworkListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(HomeworkListInfo info) {
                handleListInfo(info);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showHomeworkListError(e == null ? "暂无内容" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }
    private void handleListInfo(HomeworkListInfo info) {
        // Loading is hidden before the cache merge is queued, so the view is idle while database
        // work runs.
        view.hideLoading();
        if (info == null){
            view.showHomeworkListError("暂无内容");
            return;
        }
        if (info.getCode() != 1){
            view.showHomeworkListError(info.getMsg());
            return;
        }
        // On success the list is not shown here; cacheHomeworkList shows it once the cached
        // records are attached.
        cacheHomeworkList(info);
    }
    /**
     * 作业列表数据缓存
     */
    private void cacheHomeworkList(final HomeworkListInfo listInfo) {
        // The runnable is queued on DBThreadUtil with a delay argument of 0; it does the database
        // queries and then calls the view itself.
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (listInfo == null)  {
                    view.showHomeworkList(null);
                    return;
                }
                List<HomeworkListInfo.Result> resultList = listInfo.getResult();
                // A response with no result list is still handed to the view unchanged, without
                // any merge.
                if (resultList == null) {
                    view.showHomeworkList(listInfo);
                    return;
                }
                for (int i = 0; i < resultList.size(); i++) {
                    HomeworkListInfo.Result result = resultList.get(i);
                    if (result == null)
                        continue;
                    // The query runs for each non-null group before the empty checks below. It is
                    // keyed by the current uid and the group's start date, so only rows saved for
                    // that date can match.
                    List<HomeworkLocalCache> cacheList = HomeworkCacheDataBase.getInstance().homeworkDao()
                            .queryListByUidAndCreateTime(PageExtra.getUid(), result.getStartDate());
                    // Groups with no homework, or with no cached rows for that date, are skipped
                    // and keep their homeworks as received.
                    if (result.getZuoyeList() == null || result.getZuoyeList().size() <= 0)
                        continue;
                    if (cacheList == null || cacheList.size() <= 0)
                        continue;
                    // For each homework the cache rows are scanned in order, and the first row
                    // whose homework ID equals the homework's id is attached. For example,
                    // homework id 42 with rows for 17 and 42 gets the second row. A homework with
                    // no matching row is left unchanged.
                    for (int j = 0; j < result.getZuoyeList().size(); j++) {
                        HomeworkListInfo.Homework homework = result.getZuoyeList().get(j);
                        HomeworkLocalCache cache = null;
                        for (int k = 0; k < cacheList.size(); k++) {
                            cache = cacheList.get(k);
                            if (homework == null || cache == null)
                                continue;
                            if (homework.getId().intValue() == cache.getHomeworkID()) {
                                homework.setCacheBean(cache);
                                break;
                            }
                        }
                    }
                }

                // The view receives the same listInfo instance, now carrying the attached cache
                // beans.
                view.showHomeworkList(listInfo);
            }
        }, 0);
    }

}
