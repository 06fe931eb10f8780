/*
 * Supplies a SubjectiveRecordListView with practice records from two sources: a list fetched from
 * the server and unfinished papers cached in the local question bank database. The network path
 * checks connectivity, subscribes a record observer and forwards the result or error to the view.
 * The cache path queries the DAO through DBThreadUtil and posts the rows back on the Activity's UI
 * thread. convertLocalCache then maps those rows into the same ResultBean type the server list
 * uses.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveRecordListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectiveLocalRecordPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * start, type and count are forwarded as strings to subjectiveRecordList unchanged; no paging
     * arithmetic happens here.
     */
    public void loadObjectiveRecords(String start, String type, String count) {
        if (!NetworkSettings.isConnected()) {
            ((SubjectiveRecordListView) this.view).showError("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.subjectiveRecordList(start, type, count))
                .subscribe(recordObserver());
    }

    private Observer<SubjectiveRecordListInfo> recordObserver() {
        return new Observer<SubjectiveRecordListInfo>() {
            @Override
            public void onNext(SubjectiveRecordListInfo subjectiveRecordListInfo) {
                ((SubjectiveRecordListView) view).hideLoading();
                handleRecords(subjectiveRecordListInfo);
            }

            private void handleRecords(SubjectiveRecordListInfo subjectiveRecordListInfo) {
                // Only code 1 counts as success; for any other code the server message is shown
                // and the result list is ignored.
                if (subjectiveRecordListInfo.getCode() != 1) {
                    ((SubjectiveRecordListView) view).showError(subjectiveRecordListInfo.getMsg());
                    return;
                }

                // A null or empty result is passed straight to showRecordList, so the view must
                // handle both cases.
                List<SubjectiveRecordListInfo.ResultBean> records = subjectiveRecordListInfo.getResult();
                ((SubjectiveRecordListView) view).showRecordList(records);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is registered before loading is shown, so the base presenter can
                // cancel the request from the moment it starts.
                addDisposable(d);
                ((SubjectiveRecordListView) view).showLoading();

            }

            @Override
            public void onError(Throwable e) {
                ((SubjectiveRecordListView) view).hideLoading();
                ((SubjectiveRecordListView) view).showError(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * The query uses the logged-in uid from PageExtra, the caller's pageType and a fixed 0 as its
     * third argument; SubjectiveLocalRecordPresenter passes 1 in that position. The read runs
     * inside the runnable given to DBThreadUtil, not on the calling thread.
     */
    public void loadLocalCache(final int pageType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<QuestionLocalCacheBean> questionLocalCacheBeans = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao()
                        .getQuestionLocalCacheList(PageExtra.getUid(), pageType, 0);
                // Results are delivered only when context is an Activity; otherwise the query
                // still runs but showLocalCache is never called. runOnUiThread brings the view
                // call back to the main thread.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SubjectiveRecordListView) view).showLocalCache(questionLocalCacheBeans);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * Always returns a new, non-null list. A null or empty input yields an empty list and null
     * elements are skipped, so three cached rows with one null give two beans.
     */
    public List<SubjectiveRecordListInfo.ResultBean> convertLocalCache(List<QuestionLocalCacheBean> listBeans) {
        List<SubjectiveRecordListInfo.ResultBean> adapterListBeans = new ArrayList<>();
        if(listBeans!=null) {
            if(listBeans.size()!=0) {
                for(int i=0;i<listBeans.size();i++){
                    if (listBeans.get(i) != null) {
                        QuestionLocalCacheBean cache = listBeans.get(i);
                        SubjectiveRecordListInfo.ResultBean adapterListBean = new SubjectiveRecordListInfo.ResultBean();
                        adapterListBean.setObjectiveName(cache.getPaperTypeName());
                        adapterListBean.setVip(cache.getIsVip());
                        // The total count is turned into text by string concatenation, so 25
                        // becomes "25".
                        adapterListBean.setQuesTotal(cache.getTotalCount() + "");
                        adapterListBean.setPaperName(cache.getPaperName());
                        // isLocal 1 marks the bean as coming from the cache, and the create-time
                        // field holds a fixed prompt text instead of a timestamp.
                        adapterListBean.setIsLocal(1);
                        adapterListBean.setCreateTime("继续作答");
                        // The original cache row stays attached, so a caller holding the bean can
                        // reach the cached paper.
                        adapterListBean.setLocalCacheBean(cache);
                        adapterListBeans.add(adapterListBean);
                    }
                }
            }
        }
        return adapterListBeans;
    }

}
