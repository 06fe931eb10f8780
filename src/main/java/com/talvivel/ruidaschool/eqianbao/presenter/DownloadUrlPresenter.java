/*
 * Fetches a contract download link for a course and hands it to the success view. loadDownloadUrl
 * builds the request through EsignRequestFactory and sends it through the shared EsignDataModel.
 * The observer checks the reply code and result before calling openDocument with the WeChat
 * download URL. Transport errors, non-1 codes and missing results all end in showMessage, and no
 * loading indicator is shown for this call.
 */
package com.talvivel.ruidaschool.eqianbao.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.eqianbao.model.EsignDataModel;
import com.talvivel.ruidaschool.eqianbao.model.entity.FileDownloadUrlInfo;
import com.talvivel.ruidaschool.eqianbao.model.request.EsignRequestFactory;
import com.talvivel.ruidaschool.eqianbao.view.SignContractSuccessView;

/**
 * desc:下载合同逻辑层
 */
public class DownloadUrlPresenter extends BasePresenter<EsignDataModel, SignContractSuccessView> {
    @Override
    public BaseModel createModel() {
        return getEsignModel();
    }

    public EsignDataModel getEsignModel() {
        return EsignDataModel.getInstance();
    }

    public void loadDownloadUrl(String courseId) {
        model.request(EsignRequestFactory.createDownloadRequest(courseId))
                .subscribe(downloadObserver());
    }

    private Observer<FileDownloadUrlInfo> downloadObserver() {
        return new Observer<FileDownloadUrlInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes to addDisposable together with the presenter's other
                // subscriptions.
                addDisposable(d);
            }

            @Override
            public void onNext(FileDownloadUrlInfo fileDownloadUrlInfo) {
                handleDownloadInfo(fileDownloadUrlInfo);
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's own message for transport failures.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleDownloadInfo(FileDownloadUrlInfo fileDownloadUrlInfo) {
                // For example, a reply with code 0 shows its msg and stops; code 1 with a null
                // result shows the fixed empty-data message.
                if (fileDownloadUrlInfo.getCode() != 1) {
                    view.showMessage(fileDownloadUrlInfo.getMsg());
                    return;
                }
                FileDownloadUrlInfo.Result result = fileDownloadUrlInfo.getResult();
                if (result == null) {
                    view.showMessage("获取合同链接失败,数据为空");
                    return;
                }
                // Only the WeChat download URL from the result is passed on.
                view.openDocument(result.getWechatDownLoadUrl());
            }
        };
    }
}
