/*
 * Drives the contract signing screen: it ties the agreement checkbox to the start button, loads
 * the contract template, then runs the identity check that yields the signing link. loadTemplate
 * sends the template request through the shared EsignDataModel and shows the result only for a
 * code 1 reply that has a phone number. checkIdentityFromResult then reuses that phone for the
 * identity request, whose short URL opens the contract web view. Each subscription's Disposable is
 * handed to addDisposable.
 */
package com.talvivel.ruidaschool.eqianbao.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.eqianbao.model.EsignDataModel;
import com.talvivel.ruidaschool.eqianbao.model.entity.CheckUserIdentity;
import com.talvivel.ruidaschool.eqianbao.model.entity.TemplateUrlInfo;
import com.talvivel.ruidaschool.eqianbao.model.request.EsignRequestFactory;
import com.talvivel.ruidaschool.eqianbao.view.SignContractInputView;

public class ContractSignPresenter extends BasePresenter<EsignDataModel, SignContractInputView> {
    @Override
    public BaseModel createModel() {
        // Returns the shared singleton, so presenters of this type all use the same model
        // instance.
        return getEsignModel();
    }

    public EsignDataModel getEsignModel() {
        return EsignDataModel.getInstance();
    }

    /**
     * clickable and selected always change together, so the button cannot be tapped while it shows
     * as unselected.
     */
    public void setViewState(boolean isExist, TextView button) {
        if (isExist) {
            button.setClickable(true);
            button.setSelected(true);
        } else {
            button.setClickable(false);
            button.setSelected(false);
        }
    }

    /**
     * @param imageView 是否同意协议按钮
     * @param button    开始签约按钮
     */
    public void toggleSelection(ImageView imageView, TextView button) {
        // Flips the checkbox first and then copies its new state onto the button; for example,
        // going from unselected to selected enables the button.
        imageView.setSelected(!imageView.isSelected());
        if (imageView.isSelected()) {
            setViewState(true, button);
        } else {
            setViewState(false, button);
        }
    }

    /**
     * 人脸认证
     */
    public void checkIdentityFromResult(TemplateUrlInfo.Result templateInfo,String docTemplateId) {
        // The phone number comes from the loaded template result, so templateInfo must be non-null here.
        checkIdentity(templateInfo.getMobilePhone(), docTemplateId);
    }

    public void loadTemplate(String docTemplateId) {
        model.request(EsignRequestFactory.createTemplateRequest(docTemplateId))
                .subscribe(templateObserver());
    }

    private Observer<TemplateUrlInfo> templateObserver() {
        return new Observer<TemplateUrlInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading starts when the subscription begins; both the onNext path and onError
                // hide it again.
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(TemplateUrlInfo templateUrlInfo) {
                handleTemplateInfo(templateUrlInfo);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleTemplateInfo(TemplateUrlInfo templateUrlInfo) {
                view.hideLoading();
                // Only code 1 goes on; any other code shows the server's msg.
                if (templateUrlInfo.getCode() != 1) {
                    view.showError(templateUrlInfo.getMsg());
                    return;
                }
                TemplateUrlInfo.Result result = templateUrlInfo.getResult();
                // A missing result and an empty phone show the same not-uploaded message, because
                // the identity step that follows needs that phone.
                if (result == null) {
                    view.showError("合同未上传\n请联系招生老师上传后签署");
                    return;
                }
                if (TextUtils.isEmpty(result.getMobilePhone())) {
                    view.showError("合同未上传\n请联系招生老师上传后签署");
                    return;
                }
                view.showTemplateInfo(result);
            }
        };
    }

    /**
     * Results go to identityObserver, which reports through toasts and shows no loading state,
     * unlike the template observer.
     */
    public void checkIdentity(String mobilePhone, String docTemplateId) {
        model.request(EsignRequestFactory.createIdentityRequest(mobilePhone, docTemplateId))
                .subscribe(identityObserver());
    }

    private Observer<CheckUserIdentity> identityObserver() {
        return new Observer<CheckUserIdentity>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(CheckUserIdentity checkUserIdentity) {
                handleIdentityInfo(checkUserIdentity);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors show the exception message as a toast.
                view.showToastMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleIdentityInfo(CheckUserIdentity checkUserIdentity) {
                // For a code 1 reply with a result, the short URL goes to openContractWebView. A
                // non-1 code shows its msg, and a null result shows a fixed toast.
                if (checkUserIdentity.getCode() != 1) {
                    view.showToastMessage(checkUserIdentity.getMsg());
                    return;
                }
                CheckUserIdentity.Result result = checkUserIdentity.getResult();
                if (result == null) {
                    view.showToastMessage("是否需要人脸验证失败");
                    return;
                }
                view.openContractWebView(result.getShortUrl());
            }
        };
    }
}
