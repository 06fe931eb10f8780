/*
 * Pages through the user's objective practice records on the server and reads cached question
 * records from the local database. pageNum, pageSize and loadMode are shared state. refresh resets
 * to page 1 in mode 1, and loadNextPage advances the page in mode 2. The observer reads loadMode
 * when the response arrives to choose between replacing and appending, and it rolls pageNum back
 * when a next-page load fails. loadLocalCache queries the database on a worker and posts the list
 * to the UI thread. convertToResultDtos maps cached beans into the same DTO type the server
 * records use.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.database.QuestionBankDataBase;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveRecordData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveRecordView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectiveRecordPresenter extends BasePresenter<QuesbankRequestRouter, ObjectiveRecordView> {

  /**
   * One-based index of the page last requested. It is sent as a string with each request.
   */
  private int pageNum = 1;
  /**
   * Fixed page size of 10, sent as a string.
   */
  private int pageSize = 10;
  /**
   * The observer reads this only when a response arrives, so a call made while an earlier one is
   * still running changes how that earlier response is displayed.
   */
  private int loadMode = 1; //1：初始加载和刷新；2：加载下一页

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  public void loadRecords() {
    String subCode = "";
    // Arguments go in the order subject code, page size, page number, all as strings.
    model.request(QuesBankRequests.recordList(subCode, String.valueOf(pageSize), String.valueOf(pageNum)))
        .subscribe(createRecordObserver());
  }

  public void loadNextPage() {
    // The mode is set before the request so the observer appends. Example: from page 1, this
    // requests page 2; if it fails, pageNum drops back to 1, so the next call asks for page 2
    // again.
    loadMode = 2;
    pageNum++;
    loadRecords();
  }

  public void refresh() {
    loadMode = 1;
    // Resetting to page 1 also clears any failed-page rollback state, because mode 1 never
    // decrements.
    pageNum = 1;
    loadRecords();
  }

  private Observer<ObjectiveRecordData> createRecordObserver() {
    return new Observer<ObjectiveRecordData>() {

      @Override
      public void onSubscribe(Disposable d) {
        addDisposable(d);
        view.showLoading();
      }

      @Override
      public void onNext(ObjectiveRecordData data) {
        Integer code = data.getCode();
        // The indicator is hidden before the code check, so it clears on both success and a non-1
        // code.
        view.hideLoading();
        if (code == 1) {

          if (loadMode == 1) { // 初始加载和刷新
            view.showRecord(data);
          } else { // 加载下一页
            view.showRecordDetail(data);
          }
        } else if (loadMode == 2) {
          // A non-1 code on a next-page load undoes the increment. A non-1 code on a refresh shows
          // nothing.
          pageNum--;
        }
      }

      @Override
      public void onError(Throwable e) {
        // The same rollback as a non-1 code, so a retry requests the same page.
        if (loadMode == 2) {
          pageNum--;
        }
        view.hideLoading();
        view.showError(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
  }

  /**
   * Queries by the logged-in uid, the given type and a literal 1, on the database thread utility,
   * then posts the list to the UI thread.
   */
  public void loadLocalCache(final int type) {

    // 查找本地数据库
    DBThreadUtil.getInstance().executeRunnable(new Runnable() {
      @Override
      public void run() {

        final List<QuestionLocalCacheBean> questionLocalCacheList;
        questionLocalCacheList = QuestionBankDataBase.getInstance().getQuestionLocalCacheDao()
            .getQuestionLocalCacheList(PageExtra.getUid(), type, 1);
        // The result reaches the view only when context is an Activity; otherwise the query runs
        // but the view is never called.
        if (context instanceof Activity) {
          //更新UI
          ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

              view.showLocalCache(questionLocalCacheList);
            }
          });
        }
      }
    }, 0);
  }

  /**
   * Returns a new list and never returns null; an empty or null input gives an empty list.
   */
  public List<ObjectiveRecordData.ResultDTO> convertToResultDtos(
      List<QuestionLocalCacheBean> questionLocalCacheList) {
    List<ObjectiveRecordData.ResultDTO> localDatas = new ArrayList<>();
    if (questionLocalCacheList == null || questionLocalCacheList.size() == 0) {
      return localDatas;
    }
    for (int i = 0; i < questionLocalCacheList.size(); i++) {
      QuestionLocalCacheBean localCacheBean = questionLocalCacheList.get(i);
      // Null entries are skipped, so the output can be shorter than the input.
      if (localCacheBean != null) {
        ObjectiveRecordData.ResultDTO resultDTO = new ObjectiveRecordData.ResultDTO();
        resultDTO.setObjectiveName(
            localCacheBean.getPaperTypeName());
        resultDTO.setQuesTotal(localCacheBean.getTotalCount());
        resultDTO.setPaperName(localCacheBean.getPaperName());
        resultDTO.setHard(localCacheBean.getDifficulty());
        // Entries are flagged local and keep their source bean, so a caller can tell them apart
        // from server records and reach the cached data.
        resultDTO.setIsLocal(1);
        resultDTO.setCreateTime("");
        resultDTO.setShowTime(true);
        resultDTO.setLocalCacheBean(localCacheBean);
        localDatas.add(resultDTO);
      }
    }
    return localDatas;
  }
}
