/*
 * Exports selected chapters as a document through the request router. It picks the request builder
 * from the export type, sends the request, and reports loading, success or error to the view.
 * createModel supplies the router singleton as the model, and each subscription is added to the
 * presenter's disposables when it subscribes.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.contract.ObjectiveExportView;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Exports the selected chapters of the error book (type 1), the collection (2) or the notes (3)
 * and hands the document address to the view.
 */
public class ObjectiveExportPresenter extends BasePresenter<QuesbankRequestRouter, ObjectiveExportView> {

    @Override
    public BaseModel createModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * @param ids        selected chapter ids, comma separated
     * @param exportType 1 error book, 2 collection, 3 notes
     * @param bankType   "kg" objective, "zg" subjective
     */
    public void exportQuestions(String ids, String exportType, String bankType) {
        // Stops before any request or loading indicator starts when there is no connection.
        if (!NetworkSettings.isConnected()) {
            view.showError(getString(R.string.net_fail));
            return;
        }
        // Any bankType other than "zg", including null, maps to "1"; for example "kg" gives "1"
        // and "zg" gives "2".
        String questionLb = "zg".equals(bankType) ? "2" : "1";
        RequestParams params;
        // The error-book export takes no bank type, so questionLb is used only for notes and
        // collections. Any exportType other than "1" or "3", even null, falls through to the
        // collection request.
        if ("1".equals(exportType)) {
            params = QuesBankRequests.errorExport(ids);
        } else if ("3".equals(exportType)) {
            params = QuesBankRequests.noteExport(ids, questionLb);
        } else {
            params = QuesBankRequests.collectExport(ids, questionLb);
        }
        model.request(params).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(BaseBean bean) {
                view.hideLoading();
                // Only code 1 counts as success; in that case bean.getResult() is handed to the
                // view as the export result.
                if (bean.getCode() == 1) {
                    view.onExportSuccess(bean.getResult());
                } else {
                    view.showError(bean.getMsg());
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
        });
    }
}
