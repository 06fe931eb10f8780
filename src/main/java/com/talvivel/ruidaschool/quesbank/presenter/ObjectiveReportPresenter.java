/*
 * Loads two parts of the objective report: the statistic detail and the proficiency changes for a
 * subject code. Each loader shows a message and returns when offline; otherwise it subscribes an
 * observer. That observer registers its disposable, shows the loading indicator, hides it on any
 * outcome and treats only code 1 as success. Detail failures go to showError. Proficiency-change
 * failures go to showMasterChangeError, so the view can report each section separately.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportDetailData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMasterChangeData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveReportView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObjectiveReportPresenter extends
    BasePresenter<QuesbankRequestRouter, ObjectiveReportView> {

  @Override
  public QuesbankRequestRouter createModel() {
    return QuesbankRequestRouter.getInstance();
  }

  public void loadReportDetail() {
    if (!NetworkSettings.isConnected()) {
      // Offline feedback goes through showMessage, not the error paths.
      view.showMessage("");
      return;
    }
    model.request(QuesBankRequests.objectiveStatisticDetail()).subscribe(createDetailObserver());
  }

  private Observer<ObjectiveReportDetailData> createDetailObserver() {
    return new Observer<ObjectiveReportDetailData>() {
      @Override
      public void onSubscribe(Disposable d) {
        view.showLoading();
        addDisposable(d);
      }

      @Override
      public void onNext(ObjectiveReportDetailData data) {
        view.hideLoading();
        // Only code 1 shows the detail; any other code passes the server's msg to showError.
        if (data.getCode().intValue() == 1) {
          view.showReportDetail(data);
        } else {
          view.showError(data.getMsg());
        }
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        view.showError(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
  }

  public void loadMasterChange(String subCode) {
    if (!NetworkSettings.isConnected()) {
      view.showMessage("");
      return;
    }
    // Takes the subject code; the detail request takes no parameters.
    model.request(QuesBankRequests.objectiveProficiencyChanges(subCode)).subscribe(createMasterObserver());
  }

  private Observer<ObjectiveReportMasterChangeData> createMasterObserver() {
    return new Observer<ObjectiveReportMasterChangeData>() {

      @Override
      public void onSubscribe(Disposable d) {
        view.showLoading();
        addDisposable(d);
      }

      @Override
      public void onNext(ObjectiveReportMasterChangeData data) {
        view.hideLoading();
        // Non-1 codes and transport errors both go to the section-specific error method.
        if (data.getCode().intValue() == 1) {
          view.showMasterChange(data);
        } else {
          view.showMasterChangeError(data.getMsg());
        }
      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        // Unlike the detail observer, failures here never reach showError.
        view.showMasterChangeError(e.getMessage());
      }

      @Override
      public void onComplete() {

      }
    };
  }
}
