/*
 * Fetches one course's agreement and passes it to an AgreementView. loadAgreement checks
 * connectivity first, then sends the StudyRequestFactory request through the singleton
 * StudyDataModel and subscribes an observer built by agreementObserver. That observer registers
 * its Disposable with the base presenter and shows loading, then hands the result body to
 * showAgreement or reports a status text. The offline case passes true to updateAgreementStatus,
 * while every response or error failure passes false.
 */
package com.talvivel.ruidaschool.study.presenter;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.model.StudyDataModel;
import com.talvivel.ruidaschool.study.model.entity.AgreementInfo;
import com.talvivel.ruidaschool.study.model.request.StudyRequestFactory;
import com.talvivel.ruidaschool.study.views.AgreementView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 获取课程的协议
 */
public class AgreementPresenter extends BasePresenter {

    /**
     * Supplies the singleton StudyDataModel as this presenter's model, which loadAgreement uses to
     * send its request.
     */
    @Override
    public BaseModel createModel() {
        return getStudyModel();
    }

    public StudyDataModel getStudyModel() {
        return StudyDataModel.getInstance();
    }

    /**
     * 加载课程协议
     */
    public void loadAgreement(String courseId) {

        // When offline no request is sent; the view gets both a message and a status update, and
        // only this path flags the status with true.
        if (!NetworkSettings.isConnected()) {
            ((AgreementView) view).showMessage("请连接网络");
            ((AgreementView) view).updateAgreementStatus("请连接网络",true);
            return;
        }

        model.request(StudyRequestFactory.getAgreementInfo(courseId))
                .subscribe(agreementObserver());
    }


    private Observer<AgreementInfo> agreementObserver() {
        return new Observer<AgreementInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Handing the disposable to the base presenter keeps it held there together with
                // the presenter's other requests.
                addDisposable(d);
                ((AgreementView) view).showLoading();
            }

            @Override
            public void onNext(AgreementInfo agreementInfo) {
                // A result is shown only when the response is non-null, its code equals 1 and its
                // result is non-null. Each other case hides loading and sets a status text, using
                // the server's msg when the code differs from 1.
                if (agreementInfo == null) {
                    ((AgreementView) view).hideLoading();
                    ((AgreementView) view).updateAgreementStatus("暂无内容",false);
                    return;
                }
                if (agreementInfo.getCode() != 1) {
                    ((AgreementView) view).hideLoading();
                    ((AgreementView) view).updateAgreementStatus(agreementInfo.getMsg(),false);
                    return;
                }
                AgreementInfo.ResultBean result = agreementInfo.getResult();
                if (result == null) {
                    ((AgreementView) view).hideLoading();
                    ((AgreementView) view).updateAgreementStatus("暂无内容",false);
                    return;
                }
                ((AgreementView) view).showAgreement(result);
                ((AgreementView) view).hideLoading();
            }

            // A null throwable falls back to the fixed no-content text; otherwise the exception
            // message is shown as the status.
            @Override
            public void onError(Throwable e) {
                ((AgreementView) view).hideLoading();
                ((AgreementView) view).updateAgreementStatus(e==null?"暂无内容":e.getMessage(),false);
            }

            @Override
            public void onComplete() {

            }
        };
    }

}
