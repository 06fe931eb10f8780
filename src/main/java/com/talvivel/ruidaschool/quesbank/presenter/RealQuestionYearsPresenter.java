/*
 * Loads the years offered for real exam questions and submits a chosen rule set back, both through
 * the QuesbankRequestRouter instance. loadRealQuestionYears and submitYears each check
 * connectivity, send a request built by QuesBankRequests, and subscribe a new observer that
 * registers its Disposable and shows loading. The years response goes to showYears or to showError
 * depending on its code. The submit response ends in showEmpty on code 1 and in a message
 * otherwise.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.view.RealQuestionYearsView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.RealQuestionYears;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RealQuestionYearsPresenter extends BasePresenter<QuesbankRequestRouter, RealQuestionYearsView> {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public QuesbankRequestRouter getModel(){
        return QuesbankRequestRouter.getInstance();
    }
    public void loadRealQuestionYears() {
        if (!NetworkSettings.isConnected()) {
            // Offline feedback here is a toast through context, not a view call. submitYears
            // instead returns without any message.
            ToastUtil.showToast(context, "请连接网络");
            return;
        }
        model.request(
                QuesBankRequests.ruleYearList()
        ).subscribe(createYearsObserver());
    }

    private Observer<RealQuestionYears> createYearsObserver() {
        return new Observer<RealQuestionYears>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(RealQuestionYears yearsInfo) {
                handleYears(yearsInfo);
            }

            @Override
            public void onComplete() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The exception's message is passed as is, so it may be null.
                view.showError(e.getMessage());
            }
        };
    }

    private void handleYears(RealQuestionYears yearsInfo) {
        view.hideLoading();
        // Code 1 shows the whole response; any other code shows the server's msg text.
        if (yearsInfo.getCode() == 1) {
            view.showYears(yearsInfo);
        } else {
            view.showError(yearsInfo.getMsg());
        }
    }

    /**
     * All seven arguments go to ruleSet unchanged as strings, so paperIds carries every selected
     * paper in a single string.
     */
    public void submitYears(String courseId, String paperIds, String startYear, String endYear, String doneType, String showAnalysis, String kitsId) {
        if (!NetworkSettings.isConnected()) {
            return;
        }
        model.request(
                QuesBankRequests.ruleSet(courseId, paperIds, startYear, endYear, doneType, showAnalysis,kitsId)
        ).subscribe(createSubmitObserver());
    }

    private Observer<BaseBean> createSubmitObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.showLoading();
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean paperRecordBean) {
                handleSubmitResult(paperRecordBean);
            }

            @Override
            public void onComplete() {
                // On success this calls hideLoading a second time, because handleSubmitResult has
                // already hidden it in onNext.
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A null throwable falls back to the fixed failure text instead of calling
                // getMessage.
                view.showMessage((e == null ? "请求失败" : e.getMessage()));
            }
        };
    }

    private void handleSubmitResult(BaseBean paperRecord) {
        view.hideLoading();
        // A null response shows the same fixed failure text that onError uses.
        if (paperRecord == null) {
            view.showMessage("请求失败");
            return;
        }
        if (paperRecord.getCode() != 1) {
            view.showMessage(paperRecord.getMsg());
            return;
        }
        // Success ends in showEmpty; no data from the response is passed on.
        view.showEmpty();
    }
}
