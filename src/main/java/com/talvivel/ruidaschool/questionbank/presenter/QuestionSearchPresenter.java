/*
 * Drives photo-based question search: it fetches upload parameters, uploads a picture file with
 * them, parses the uploaded picture's URL from the reply, and runs a search query that may include
 * a picture path. Each network step reports to a QuestionSearchView. After the first step the view
 * gets uploadPicture with the parameters, and after the upload it gets onPictureUploaded with the
 * URL. How those results lead to the next call is left to the view. Rx subscriptions are
 * registered through addDisposable, while the file upload reports through FileUploader's callback.
 */
package com.talvivel.ruidaschool.questionbank.presenter;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.questionbank.mode.QuestionRepository;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionSearchBean;
import com.talvivel.ruidaschool.questionbank.mode.request.QuestionRequests;
import com.talvivel.ruidaschool.questionbank.view.QuestionSearchView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照搜题
 */
public class QuestionSearchPresenter extends BasePresenter<QuestionRepository, BaseView> {


    @Override
    public BaseModel createModel() {
        return getQuestionBankModel();
    }

    public QuestionRepository getQuestionBankModel() {
        return QuestionRepository.getInstance();
    }



    public void searchQuestions(String answerTime, String searchText, String picPath, String subId) {
        // When offline, the view gets an empty error message and no request is made.
        if (!NetworkSettings.isConnected()) {
            ((QuestionSearchView) view).showSearchError("");
            return;
        }
        model.request(QuestionRequests.getQuestionListByQuery(answerTime, searchText, picPath,subId))
                .subscribe(createSearchObserver());
    }

    private Observer<QuestionSearchBean> createSearchObserver() {
        return new Observer<QuestionSearchBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((QuestionSearchView) view).clearSearch();
                addDisposable(d);
            }

            @Override
            public void onNext(QuestionSearchBean questionSearchBean) {
                handleResult(questionSearchBean);
            }

            /**
             * 搜索结果处理
             *
             * @param data 请求数据
             */
            public void handleResult(QuestionSearchBean data) {
                if (data == null) {
                    ((QuestionSearchView) view).hideSearchLoading();
                    ((QuestionSearchView) view).showSearchError("");
                    return;
                }
                // Code 1 with a null result only hides loading and shows no error, unlike a null
                // bean or another code, which also call showSearchError with an empty message.
                if (data.getCode() == 1) {
                    if (data.getResult() == null) {
                        ((QuestionSearchView) view).hideSearchLoading();
                    } else {
                        ((QuestionSearchView) view).showSearchResult(data.getResult());
                    }
                } else {
                    ((QuestionSearchView) view).hideSearchLoading();
                    ((QuestionSearchView) view).showSearchError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionSearchView) view).hideSearchLoading();
                ((QuestionSearchView) view).showSearchError(e == null ? "" : e.getMessage());
            }

            // onSearchComplete runs only when the stream ends normally, not after onError.
            @Override
            public void onComplete() {
                ((QuestionSearchView) view).onSearchComplete();
            }
        };
    }


    /**
     * 获取上传地址
     *
     * @param path 图片路径
     */
    public void fetchUploadUrl(String path) {
        model.request(QuestionRequests.getUploadParam())
                .subscribe(createUploadUrlObserver(path));
    }

    /**
     * 获取上传图片的接口的观察者
     *
     * @param path 图片路径
     * @return 观察者
     */
    private Observer<UploadFileServerUrlData> createUploadUrlObserver(final String path) {
        return new Observer<UploadFileServerUrlData>() {
            @Override
            public void onSubscribe(Disposable d) {
                ((QuestionSearchView) view).clearSearch();
                addDisposable(d);
            }

            @Override
            public void onNext(UploadFileServerUrlData urlData) {
                handleUploadUrl(urlData);
            }

            /**
             * 获取到上传的地址,上传图片
             *
             * @param urlData 地址信息
             */
            public void handleUploadUrl(UploadFileServerUrlData urlData) {
                // The -1, -2 and -3 codes in these messages tell apart a null response, a missing
                // picParam and an error without a Throwable.
                if (urlData == null) {
                    ((QuestionSearchView) view).hideSearchLoading();
                    ((QuestionSearchView) view).showSearchError("获取上传图片地址失败,错误码 code = -1");
                    return;
                }
                // The code is a String here and is compared with TextUtils.equals, so a null code
                // counts as failure instead of throwing; on failure the server's msg is shown.
                if (TextUtils.equals(urlData.getCode(), "1")) {
                    UploadFileServerUrlData.picParamBean picParamBean = urlData.getPicParam();
                    // With params present, the view receives the local path and picParamBean
                    // through uploadPicture, and this observer does nothing further.
                    if (picParamBean == null) {
                        ((QuestionSearchView) view).hideSearchLoading();
                        ((QuestionSearchView) view).showSearchError("获取上传图片地址失败,错误码 code = -2");
                        return;
                    }
                    ((QuestionSearchView) view).uploadPicture(path, picParamBean);
                } else {
                    ((QuestionSearchView) view).hideSearchLoading();
                    ((QuestionSearchView) view).showSearchError( urlData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((QuestionSearchView) view).hideSearchLoading();
                ((QuestionSearchView) view).showSearchError(e == null
                        ? "获取上传头像地址失败,错误码 code = -3" : e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Copies four fields of picParamBean (time, origin, securecode, fileServerUrl) into the form
     * map and hands the file at path to FileUploader; a reply in onResult is turned into a URL for
     * onPictureUploaded.
     */
    public void uploadImageToServer(String path,final UploadFileServerUrlData.picParamBean picParamBean){
        Map<String, String> map = new HashMap<>();
        map.put("time", picParamBean.getTime());
        map.put("origin", picParamBean.getOrigin());
        map.put("securecode", picParamBean.getSecurecode());
        map.put("fileServerUrl", picParamBean.getFileServerUrl());
        FileUploader.uploadFile(path, map, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // If the reply is not a JSON array whose first object has a non-empty url,
                // parseUploadUrl throws here and onPictureUploaded is not called.
                String url = parseUploadUrl(result);
                ((QuestionSearchView) view).onPictureUploaded(url);
            }

            @Override
            public void onStart() {
                // The view calls in onStart are posted through runOnUiThread, and only when
                // context is an Activity; with any other context onStart does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((QuestionSearchView) view).hideSearchLoading();
                            ToastUtil.showToast(context,"上传图片到服务器失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * For example, [{"url":"u"}] yields "u"; an empty array, a missing or empty url, or text that
     * is not a JSON array all end in a RuntimeException with an empty message, and JSON errors
     * print their stack trace first.
     */
    public String parseUploadUrl(String result) {
        try {
            JSONArray array = new JSONArray(result);
            JSONObject object = array.getJSONObject(0);
            String url = object.getString("url");
            if (url == null || TextUtils.isEmpty(url)) {
                throw new RuntimeException("");
            }
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("");
        }
    }

}
