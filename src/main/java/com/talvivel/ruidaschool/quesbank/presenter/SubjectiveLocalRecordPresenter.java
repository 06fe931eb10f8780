/*
 * Feeds a SubjectiveRecordView with subjective practice records from two places: a server list
 * fetched through the shared router and unfinished papers cached in the local question bank
 * database. The network path checks connectivity and subscribes an observer that shows loading and
 * then either the list or an error. The cache path reads rows for the current uid inside a
 * DBThreadUtil runnable and posts them to the view on the Activity's UI thread. convertLocalCache
 * turns those rows into server-style ResultBeans marked as local.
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
import com.talvivel.ruidaschool.quesbank.view.SubjectiveRecordView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SubjectiveLocalRecordPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * start, type and count go unchanged as strings into the subjectiveRecordList request. When
     * offline, an error is shown and nothing is requested.
     */
    public void loadSubjectiveRecords(String start, String type, String count) {
        if (!NetworkSettings.isConnected()) {
            ((SubjectiveRecordView) this.view).showError("请连接网络");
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
                ((SubjectiveRecordView) view).hideLoading();
                // Loading is hidden before the response is inspected, so both the error and the
                // success path end with it hidden.
                handleRecords(subjectiveRecordListInfo);
            }

            private void handleRecords(SubjectiveRecordListInfo subjectiveRecordListInfo) {
                // Any code other than 1 shows the server message and skips the list.
                if (subjectiveRecordListInfo.getCode() != 1) {
                    ((SubjectiveRecordView) view).showError(subjectiveRecordListInfo.getMsg());
                    return;
                }

                // The result is passed on even when null or empty; the view has to cope with
                // either.
                List<SubjectiveRecordListInfo.ResultBean> records = subjectiveRecordListInfo.getResult();
                ((SubjectiveRecordView) view).showRecordList(records);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is registered with the base presenter before loading is shown, so
                // the request can be cancelled from the start.
                addDisposable(d);
                ((SubjectiveRecordView) view).showLoading();

            }

            @Override
            public void onError(Throwable e) {
                ((SubjectiveRecordView) view).hideLoading();
                ((SubjectiveRecordView) view).showError(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Passes 1 as the third query argument, where ObjectiveLocalRecordPresenter passes 0, so the
     * same uid and pageType select a different set of cached rows.
     */
    public void loadLocalCache(final int pageType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<QuestionLocalCacheBean> questionLocalCacheBeans = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao()
                        .getQuestionLocalCacheList(PageExtra.getUid(), pageType, 1);
                // showLocalCache is reached only when context is an Activity; for any other
                // context the rows are read and dropped.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((SubjectiveRecordView) view).showLocalCache(questionLocalCacheBeans);
                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * Never returns null. For a null or empty input it returns an empty list, and null elements
     * are skipped, so a list of [row, null, row] becomes two beans.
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
                        // The count is turned into text by concatenation, for example 12 becomes
                        // "12".
                        adapterListBean.setQuesTotal(cache.getTotalCount() + "");
                        adapterListBean.setPaperName(cache.getPaperName());
                        // isLocal 1 flags the bean as cached, the create-time field carries a
                        // fixed prompt text rather than a time, and the cache row itself is kept
                        // on the bean.
                        adapterListBean.setIsLocal(1);
                        adapterListBean.setCreateTime("继续作答");
                        adapterListBean.setLocalCacheBean(cache);
                        adapterListBeans.add(adapterListBean);
                    }
                }
            }
        }
        return adapterListBeans;
    }

}
