/*
 * Loads the chapter list for a subject code and sends a clear request for a batch, class and
 * subject, then reports progress and results to the attached view. Both public methods check
 * connectivity first and return early when offline. Otherwise each builds a fresh observer and
 * subscribes it to the router's request. That observer passes its disposable to the base
 * presenter's tracking and switches the view's loading indicator on and off. The list observer
 * shows the data or the error message. The submit observer shows the response's result field as a
 * message.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ClearChapterListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClearChapterPresenter extends BasePresenter<QuesbankRequestRouter, ClearChapterListView> {

  @Override
  public QuesbankRequestRouter createModel() {
    // Supplies the router that every model.request call in this presenter goes through.
    return QuesbankRequestRouter.getInstance();
  }

  public void loadClearChapters(String subCode) {
    // When offline, only a toast is shown; no request starts, so the view's loading indicator is
    // never switched on.
    if (!NetworkSettings.isConnected()) {
      ToastUtil.showToast(context, "");
      return;
    }
    // A new observer is built for each call, so overlapping calls each register their own
    // disposable.
    model.request(QuesBankRequests.recordChapter(subCode)).subscribe(createChapterObserver());
  }

  private Observer<GetClearChapterListData> createChapterObserver() {
    return new Observer<GetClearChapterListData>() {
      @Override
      public void onSubscribe(Disposable d) {
        addDisposable(d);
        view.showLoading();
      }

      @Override
      public void onNext(GetClearChapterListData data) {
        // Hiding before showing means the indicator is cleared whether or not the list call
        // succeeds in the view.
        view.hideLoading();
        view.showChapterList(data);
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        // The throwable's message is passed through unchanged and may be null.
        view.showError(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
  }

  public void submitClear(String batchCode, String classCode, String subCode) {
    // Unlike loadClearChapters, going offline here gives the user no feedback.
    if (!NetworkSettings.isConnected()) {
      return;
    }
    model.request(QuesBankRequests.recordClear(batchCode, classCode, subCode)).subscribe(createSubmitObserver());
  }

  private Observer<BaseBean> createSubmitObserver() {
    return new Observer<BaseBean>() {
      @Override
      public void onSubscribe(Disposable d) {
        view.showLoading();
        addDisposable(d);
      }

      @Override
      public void onNext(BaseBean data) {
        view.hideLoading();
        // No response code is checked; whatever the result field holds is shown as the message.
        view.showMessage(data.getResult());
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        // A null throwable is guarded here, which the chapter-list observer does not do.
        view.showMessage(e == null ? "" : e.getMessage());
      }

      @Override
      public void onComplete() {
        // Hiding again on completion clears the indicator even when the stream completes without
        // emitting.
        view.hideLoading();
      }
    };
  }
}
