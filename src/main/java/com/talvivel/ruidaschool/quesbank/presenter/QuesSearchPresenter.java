/*
 * Drives a question search screen and an image upload flow for a QuesSearchView. searchQuestions
 * checks connectivity and requests a page of questions for a paper and question id; its observer
 * hides progress on every failure path and passes a non-null result to showSearchResult. Uploading
 * takes three steps. requestUploadUrl fetches upload parameters and its observer hands them, with
 * the file path, to showUploadResult. uploadImageToServer then posts the file with those
 * parameters through FileUploader and reads the returned address with parseUploadUrl.
 */
package com.talvivel.ruidaschool.quesbank.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSearchData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.quesbank.view.QuesSearchView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuesSearchPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getQuesBankModel();
    }

    public QuesbankRequestRouter getQuesBankModel() {
        return QuesbankRequestRouter.getInstance();
    }

    /**
     * All four arguments are strings passed through to questionListByQuery; currentPage and limit
     * are not checked here.
     */
    public void searchQuestions(String paperId, String currentPage, String limit, String quesInfoId) {
        if (!NetworkSettings.isConnected()) {
            ((QuesSearchView) view).showMessage("请连接网络");
            return;
        }
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.questionListByQuery(paperId, currentPage, limit, quesInfoId))
                .subscribe(searchObserver());
    }

    private Observer<QuesSearchData> searchObserver() {
        return new Observer<QuesSearchData>() {
            @Override
            public void onNext(QuesSearchData quesSearchData) {
                // A null response and a code other than 1 both end with the same no-content
                // message, so the view cannot tell them apart.
                if (quesSearchData == null) {
                    ((QuesSearchView) view).hideProgress();
                    ((QuesSearchView) view).showMessage("暂无内容");
                    return;
                }
                if (quesSearchData.getCode() != 1) {
                    ((QuesSearchView) view).hideProgress();
                    ((QuesSearchView) view).showMessage("暂无内容");
                    return;
                }
                // A successful response with a null result only hides progress and shows no
                // message.
                if (quesSearchData.getResult() == null) {
                    ((QuesSearchView) view).hideProgress();
                    return;
                }
                ((QuesSearchView) view).showSearchResult(quesSearchData.getResult());
            }

            @Override
            public void onSubscribe(Disposable d) {
                ((QuesSearchView) view).showProgress();
                addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                ((QuesSearchView) view).hideProgress();
                ((QuesSearchView) view).showMessage(e == null ? "请求失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((QuesSearchView) view).hideLoading();
            }
        };
    }

    /**
     * There is no connectivity check here; a request that fails reaches the observer's onError.
     */
    public void requestUploadUrl(String fileDir) {
        ((QuesbankRequestRouter) model)
                .request(QuesBankRequests.uploadParam())
                .subscribe(uploadUrlObserver(fileDir));
    }

    /**
     * fileDir is captured so the same path reaches showUploadResult together with the upload
     * parameters.
     */
    private Observer<UploadFileServerUrlData> uploadUrlObserver(final String fileDir) {
        return new Observer<UploadFileServerUrlData>() {
            @Override
            public void onNext(UploadFileServerUrlData data) {
                // Each failure carries its own code in the message: -1 for a null response, -2 for
                // a missing picParam and -3 for an error without a throwable. A code other than
                // "1" shows the server's message instead.
                if (data == null) {
                    ((QuesSearchView) view).hideProgress();
                    ((QuesSearchView) view).showMessage("获取上传图片地址失败,错误码 code = -1");
                    return;
                }
                // The code is a string here, and TextUtils.equals also treats a null code as not
                // equal to "1".
                if (!TextUtils.equals(data.getCode(),"1")) {
                    ((QuesSearchView) view).hideProgress();
                    ((QuesSearchView) view).showMessage(data.getMsg());
                    return;
                }

                UploadFileServerUrlData.picParamBean picParamBean = data.getPicParam();
                if (picParamBean == null) {
                    ((QuesSearchView) view).hideProgress();
                    ((QuesSearchView) view).showMessage("获取上传图片地址失败,错误码 code = -2");
                    return;
                }
                ((QuesSearchView) view).showUploadResult(fileDir, picParamBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                ((QuesSearchView) view).showProgress();
                addDisposable(d);
            }

            @Override
            public void onError(Throwable e) {
                ((QuesSearchView) view).hideProgress();
                ((QuesSearchView) view).showMessage(e == null ? "获取上传头像地址失败,错误码 code = -3" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }


    /**
     * picParamBean must be non-null. Its four values become the form fields time, origin,
     * securecode and fileServerUrl sent along with the file.
     */
    public void uploadImageToServer(final String fileDir, final UploadFileServerUrlData.picParamBean picParamBean) {
        Map<String, String> params = new HashMap<>();
        params.put("time", picParamBean.getTime());
        params.put("origin", picParamBean.getOrigin());
        params.put("securecode", picParamBean.getSecurecode());
        params.put("fileServerUrl", picParamBean.getFileServerUrl());
        FileUploader.uploadFile(fileDir, params, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // parseUploadUrl throws a RuntimeException on a malformed or empty response, and
                // this callback does not catch it.
                String url = parseUploadUrl(result);
                ((QuesSearchView) view).showError(url);
            }

            @Override
            public void onStart() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((QuesSearchView) view).hideProgress();
                        ToastUtil.showToast(context, "上传图片到服务器失败");
                    }
                });
            }
        });
    }

    // Reads the "url" of the first element in the image server's JSON array response.
    public String parseUploadUrl(String urlJson) {
        // Any JSONException, for example from an empty array or a missing "url" key, is printed
        // and then falls through to the throw below. The method therefore either returns a
        // non-empty string or throws, so [{"url":"img/1.png"}] returns "img/1.png" and [] throws.
        try {
            JSONArray jsonArray = new JSONArray(urlJson);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String serverAddress = jsonObject.getString("url");
            // An empty url value, as in [{"url":""}], is rejected with the same exception as a
            // parse failure.
            if (serverAddress == null || TextUtils.isEmpty(serverAddress)) {
                throw new RuntimeException("图片服务器返回数据异常");
            }
            return serverAddress;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new RuntimeException("图片服务器返回数据异常");
    }
}
