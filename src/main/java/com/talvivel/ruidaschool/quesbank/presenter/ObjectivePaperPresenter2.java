/*
 * Fetches the objective exercise paper list for a logged-in user and hands it to the view.
 * loadPaper returns without any feedback when no user is logged in. The observer decides between
 * showPaper and showError from the response code. No loading indicator is driven here.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperListView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectivePaperPresenter2 extends BasePresenter<QuesbankRequestRouter, ObjectivePaperListView> {

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  public void loadPaper() {
    if (!PageExtra.isLogin()) {
      return;
    }
    // Each call subscribes a fresh observer to the router's request for the objective exercise
    // list.
    model.request(QuesBankRequests.objectiveExerciseListType4())
        .subscribe(createPaperObserver());
  }

  private Observer<ObjectivePaperData> createPaperObserver() {
    return new Observer<ObjectivePaperData>() {

      @Override
      public void onSubscribe(Disposable d) {
        // Only the disposable is registered; this presenter never calls showLoading or
        // hideLoading.
        addDisposable(d);
      }

      @Override
      public void onNext(ObjectivePaperData data) {
        // Only code 1 counts as success; any other value sends the server's msg to showError.
        if (data.getCode().intValue() == 1) {
          view.showPaper(data);
        } else {
          view.showError(data.getMsg());
        }
      }

      @Override
      public void onError(Throwable e) {
        // Transport failures use the same showError path as a non-1 response code.
        view.showError(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
  }
}
