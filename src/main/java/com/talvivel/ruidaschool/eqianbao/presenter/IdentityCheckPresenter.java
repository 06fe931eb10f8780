/*
 * Requests the identity-check link for a phone and template and loads it into the web view.
 * checkIdentity builds the request through EsignRequestFactory and sends it through the shared
 * EsignDataModel. The observer keeps the short URL only for a code 1 reply that has a result. The
 * request matches ContractSignPresenter.checkIdentity, but here the link goes to loadUrl, and
 * transport errors show a fixed message.
 */
package com.talvivel.ruidaschool.eqianbao.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.eqianbao.model.EsignDataModel;
import com.talvivel.ruidaschool.eqianbao.model.entity.CheckUserIdentity;
import com.talvivel.ruidaschool.eqianbao.model.request.EsignRequestFactory;
import com.talvivel.ruidaschool.eqianbao.view.SignContractWebView;

/**
 * desc:人脸识别跳转H5页面  逻辑层
 */
public class IdentityCheckPresenter extends BasePresenter<EsignDataModel, SignContractWebView> {
    @Override
    public BaseModel createModel() {
        return getEsignModel();
    }

    public EsignDataModel getEsignModel() {
        return EsignDataModel.getInstance();
    }

    public void checkIdentity(String mobilePhone, String docTemplateId) {
        model.request(EsignRequestFactory.createIdentityRequest(mobilePhone, docTemplateId))
                .subscribe(identityObserver());
    }

    private Observer<CheckUserIdentity> identityObserver() {
        return new Observer<CheckUserIdentity>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is registered through addDisposable; this call shows no loading
                // state.
                addDisposable(d);
            }

            @Override
            public void onNext(CheckUserIdentity checkUserIdentity) {
                handleIdentityInfo(checkUserIdentity);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors show the same fixed text as an empty result, not the exception
                // message.
                view.showToastMessage("是否需要人脸验证失败");
            }

            @Override
            public void onComplete() {

            }

            public void handleIdentityInfo(CheckUserIdentity checkUserIdentity) {
                // A non-1 code shows the server's msg. Code 1 with a result loads its short URL
                // into the current web view.
                if (checkUserIdentity.getCode() != 1) {
                    view.showToastMessage(checkUserIdentity.getMsg());
                    return;
                }
                CheckUserIdentity.Result result = checkUserIdentity.getResult();
                if (result == null) {
                    view.showToastMessage("是否需要人脸验证失败");
                    return;
                }
                view.loadUrl(result.getShortUrl());
            }
        };
    }
}
