/*
 * Reads, saves and resets the question bank rules for the attached view. loadSettings fetches the
 * rule detail. saveSettings sends seven strings as a rule set. submitSettings sends the clear
 * request and, on a valid response, tells the view to reset its settings. All three return
 * silently when offline. Their observers register the disposable and show the loading indicator,
 * then hide it on every outcome, including completion. Each path reports failure differently: bad
 * load responses go to showError and load transport errors to showRequestFailure, save problems to
 * showMessage, and submit problems to showRequestFailure.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSettings;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesSettingsView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuesSettingsPresenter extends BasePresenter<QuesbankRequestRouter, QuesSettingsView> {

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  public void loadSettings() {
    if (!NetworkSettings.isConnected()) {
      return;
    }
    model.request(QuesBankRequests.ruleDetail()).subscribe(createSettingsObserver());
  }

  private Observer<QuesSettings> createSettingsObserver() {
    return new Observer<QuesSettings>() {
      @Override
      public void onSubscribe(Disposable d) {
        view.showLoading();
        addDisposable(d);
      }

      @Override
      public void onNext(QuesSettings data) {
        view.hideLoading();
        // Three checks run in order: a null response, a code other than 1, then a null result.
        // Each reports and returns, so showSettings is reached only with code 1 and a non-null
        // result.
        if (data == null) {
          view.showError("");
          return;
        }
        if (data.getCode() != 1) {
          view.showError(data.getMsg());
          return;
        }
        if (data.getResult() == null) {
          view.showError(data.getMsg());
          return;
        }
        view.showSettings(data);
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        // Transport failures use showRequestFailure, while bad responses above use showError.
        view.showRequestFailure(e == null ? "" : e.getMessage());
      }

      @Override
      public void onComplete() {
        // Completion hides the indicator again in case nothing was emitted.
        view.hideLoading();
      }
    };
  }

  public void saveSettings(String batchCode, String classCode, String angularAccuracy,String score,
      String subCode, String objectiveSession, String subjectiveSession) {
    if (!NetworkSettings.isConnected()) {
      return;
    }
    // Arguments are forwarded in the same order as the parameters.
    model.request(QuesBankRequests.ruleSet(batchCode, classCode, angularAccuracy,score,
        subCode, objectiveSession, subjectiveSession)).subscribe(createSaveObserver());
  }

  private Observer<BaseBean> createSaveObserver() {
    return new Observer<BaseBean>() {
      @Override
      public void onSubscribe(Disposable d) {
        view.showLoading();
        addDisposable(d);
      }

      @Override
      public void onNext(BaseBean data) {
        view.hideLoading();
        // A successful save produces no view call beyond hiding the indicator; only a non-1 code
        // shows the server's msg.
        if (data.getCode() != 1) {
          view.showMessage(data.getMsg());
        }
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        view.showMessage(e == null ? "" : e.getMessage());
      }

      @Override
      public void onComplete() {
        view.hideLoading();
      }
    };
  }

  public void submitSettings(String batchCode, String classCode, String subCode) {
    if (!NetworkSettings.isConnected()) {
      return;
    }
    // The same clear request that ClearChapterPresenter.submitClear sends, but with stricter
    // response handling.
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
        // Same three-step validation as the settings load, so resetSettings runs only for code 1
        // with a non-null result.
        if (data==null){
          view.showRequestFailure("");
          return;
        }
        if (data.getCode() != 1) {
          view.showRequestFailure(data.getMsg());
          return;
        }
        if (data.getResult()==null){
          view.showRequestFailure(data.getMsg());
          return;
        }
        view.resetSettings();
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        view.showRequestFailure(e == null ? "" : e.getMessage());
      }

      @Override
      public void onComplete() {
        view.hideLoading();
      }
    };
  }
}
