/*
 * Loads a user's answer records for a QuesRecordView in three ways: paged server records, a
 * continue-answering list from the server, and cached papers from the question bank database.
 * Paging uses pageNum and loadType, which are shared across calls. refreshRecords restarts at page
 * 1, loadNextPage advances first, and rollBackPage undoes that advance on failure. loadType then
 * chooses between showRecord and showRecordDetail on success. Each network observer registers its
 * Disposable with the base presenter and wraps the request in showLoading and hideLoading.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesContinueRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesRecordData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesRecordView;

import java.util.ArrayList;
import java.util.List;

public class RecordPresenter extends BasePresenter {
    /**
     * The 1-based page that loadRecords requests; pageSize stays 10, and both are sent as strings.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    // 1 = first page / refresh, 2 = appending the next page
    private int loadType = 1;

    @Override
    public BaseModel createModel() {
        return this.getRequestRouter();
    }

    public QuesbankRequestRouter getRequestRouter() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * Uses pageNum and loadType as they stand, so go through refreshRecords or loadNextPage to
     * keep those fields matching the request.
     */
    public void loadRecords(String key) {
        ((QuesbankRequestRouter)this.model).request(QuesBankRequests.recordList(key, String.valueOf(pageSize), String.valueOf(pageNum))).subscribe(this.recordObserver());
    }

    /**
     * The page advances before the request: from page 2 this asks for page 3, and a failure rolls
     * it back to 2.
     */
    public void loadNextPage(String key) {
        this.loadType = 2;
        ++this.pageNum;
        this.loadRecords(key);
    }

    public void refreshRecords(String key) {
        this.loadType = 1;
        this.pageNum = 1;
        this.loadRecords(key);
    }

    private Observer<QuesRecordData> recordObserver() {
        return new Observer<QuesRecordData>() {
            @Override
            public void onNext(QuesRecordData response) {
                this.handleRecordResult(response);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the Disposable hands the request's lifetime to BasePresenter.
                RecordPresenter.this.addDisposable(d);
                ((QuesRecordView)RecordPresenter.this.view).showLoading();
            }

            public void handleRecordResult(QuesRecordData response) {
                ((QuesRecordView)RecordPresenter.this.view).hideLoading();
                // Code 1 is success; any other code rolls the page back and shows the server
                // message.
                if (response.getCode() == 1) {
                    if (RecordPresenter.this.loadType == 1) {
                        ((QuesRecordView)RecordPresenter.this.view).showRecord(response);
                    } else {
                        ((QuesRecordView)RecordPresenter.this.view).showRecordDetail(response);
                    }
                } else {
                    RecordPresenter.this.rollBackPage();
                    ((QuesRecordView)RecordPresenter.this.view).showError(response.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                RecordPresenter.this.rollBackPage();
                ((QuesRecordView)RecordPresenter.this.view).hideLoading();
                ((QuesRecordView)RecordPresenter.this.view).showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Only a failed next-page load moves back, and never below page 1; a failed refresh stays on
     * page 1.
     */
    private void rollBackPage() {
        if (this.loadType == 2 && this.pageNum > 1) {
            --this.pageNum;
        }
    }

    /**
     * Resets paging so a following loadNextPage starts from page 2.
     */
    public void loadContinueRecords(String key) {
        this.loadType = 1;
        this.pageNum = 1;
        ((QuesbankRequestRouter)this.model).request(QuesBankRequests.answerContinue(key)).subscribe(this.continueObserver());
    }

    private Observer<QuesContinueRecordData> continueObserver() {
        return new Observer<QuesContinueRecordData>() {
            @Override
            public void onNext(QuesContinueRecordData response) {
                this.handleContinueResult(response);
            }

            @Override
            public void onSubscribe(Disposable d) {
                RecordPresenter.this.addDisposable(d);
                ((QuesRecordView)RecordPresenter.this.view).showLoading();
            }

            public void handleContinueResult(QuesContinueRecordData response) {
                ((QuesRecordView)RecordPresenter.this.view).hideLoading();
                ((QuesRecordView)RecordPresenter.this.view).showContinueRecord(response);
            }

            // On error the view still gets showContinueRecord, with null, so it must handle a null
            // record.
            @Override
            public void onError(Throwable e) {
                ((QuesRecordView)RecordPresenter.this.view).hideLoading();
                ((QuesRecordView)RecordPresenter.this.view).showContinueRecord(null);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Runs the DAO query through DBThreadUtil with no delay, then posts the list back with
     * runOnUiThread. If context is not an Activity, the result is dropped and the view is never
     * called.
     */
    public void loadLocalCache(int paperType) {
        DBThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                final List<QuestionLocalCacheBean> questionLocalCacheList = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao().getQuestionLocalCacheList(PageExtra.getUid(), paperType, 0);
                if (context instanceof Activity){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ((QuesRecordView)RecordPresenter.this.view).showLocalCache(questionLocalCacheList);

                        }
                    });
                }
            }
        }, 0L);
    }

    /**
     * Never returns null: a null or empty list gives an empty result, and null beans are skipped,
     * so the output can be shorter than the input.
     */
    public List<ObjectiveRecordData.ResultDTO> buildResultList(List<QuestionLocalCacheBean> list) {
        List<ObjectiveRecordData.ResultDTO> resultDTOList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                QuestionLocalCacheBean questionLocalCacheBean = list.get(i);
                if (questionLocalCacheBean != null) {
                    ObjectiveRecordData.ResultDTO resultDTO = new ObjectiveRecordData.ResultDTO();
                    resultDTO.setObjectiveName(questionLocalCacheBean.getPaperTypeName());
                    resultDTO.setQuesTotal(questionLocalCacheBean.getTotalCount());
                    resultDTO.setPaperName(questionLocalCacheBean.getPaperName());
                    resultDTO.setHard(questionLocalCacheBean.getDifficulty());
                    // isLocal 1 marks the row as cached, and the bean travels with it. createTime
                    // holds a fixed label string, and showTime is forced on.
                    resultDTO.setIsLocal(1);
                    resultDTO.setCreateTime("继续作答");
                    resultDTO.setShowTime(true);
                    resultDTO.setLocalCacheBean(questionLocalCacheBean);
                    resultDTOList.add(resultDTO);
                }
            }
        }
        return resultDTOList;
    }
}
