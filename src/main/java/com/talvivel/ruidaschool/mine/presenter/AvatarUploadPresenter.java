/*
 * Handles avatar upload and feedback submission for an UploadView. Upload parameters reach the
 * view through showUploadParams, the caller hands them back with an image path to
 * uploadImageToServer, and the stored url returns through showFileName. showUploadUrl serves as
 * the general message channel: server msg texts, exception messages and the fixed failure strings
 * all go through it. Requests register their Disposable with addDisposable like the other
 * presenters in this package.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.mine.view.UploadView;
import com.talvivel.ruidaschool.network3.NetworkSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Avatar flow: loadUploadServerUrl fetches upload parameters, uploadImageToServer posts the image
 * with them, parseServerUrl extracts the stored url, and submitFeedback sends it with the feedback.
 */
public class AvatarUploadPresenter extends BasePresenter<MineDataLoader, UploadView> {

    @Override
    public BaseModel createModel() {
        return getModel();
    }


    public MineDataLoader getModel() {
        return MineDataLoader.getInstance();
    }

    //提交用户头像
    public void submitFeedback(String adviceType, String content, String pics, String phone) {
        // Offline calls return silently, without a message through showUploadUrl.
        if(!NetworkSettings.isConnected()){
            return;
        }
        model.request(MineApi.addFeedback(adviceType,content,pics,phone)).subscribe(submitObserver());
    }

    private Observer<BaseBean> submitObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
               addDisposable(d);
            }

            @Override
            public void onNext(BaseBean s) {
                if(s==null){
                    return;
                }
                // A non-1 code routes the server msg through showUploadUrl as error text; a
                // success hands getResult to onSubmitSuccess.
                if(s.getCode()!=1){
                    view.showUploadUrl(s.getMsg());
                    return;
                }
                view.onSubmitSuccess(s.getResult());
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to the fixed retry message.
                view.showUploadUrl(e==null?"提交失败，请稍后再试~":e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }


    //1.获取上传图片到服务器的地址
    public void loadUploadServerUrl(){

        // Unlike submitFeedback, no connectivity check runs first, so an offline attempt is left
        // to the request itself to fail.
        model.request(MineApi.getUploadParam()).subscribe(uploadUrlObserver());
    }

    //上传图片地址的回调
    private Observer<UploadFileServerUrlData> uploadUrlObserver() {
        return new Observer<UploadFileServerUrlData>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                // Loading starts on subscribe and is hidden only in onComplete or onError, so the
                // early returns in onNext rely on the stream completing afterwards to clear it.
                view.showLoading();
            }

            @Override
            public void onNext(UploadFileServerUrlData data) {
                // The three numbered codes tell failures apart: -1 a null reply, -2 a success
                // reply without picParam, -3 an error with no throwable; other failures show the
                // server or exception message.
                if (data == null) {
                    view.showUploadUrl("获取上传头像地址失败,错误码 code = -1");
                    return;
                }
                // The code arrives as a string and TextUtils.equals treats a null code as not
                // equal to "1" instead of throwing.
                if (!TextUtils.equals(data.getCode(),"1")) {
                    view.showUploadUrl(data.getMsg());
                    return;
                }
                UploadFileServerUrlData.picParamBean picParam = data.getPicParam();
                if (picParam == null) {
                    view.showUploadUrl("获取上传头像地址失败,错误码 code = -2");
                    return;
                }
                view.showUploadParams(picParam);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showUploadUrl(e == null ? "获取上传头像地址失败,错误码 code = -3" : e.getMessage());
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        };
    }


    //2.上传图片
    public void uploadImageToServer(String imagePath, UploadFileServerUrlData.picParamBean picParam) {
        // picParam must be non-null because all four getters are read here; pass the object
        // delivered by showUploadParams, whose time, origin, securecode and fileServerUrl values
        // go to FileUploader with the path.
        Map<String, String> map = new HashMap<>();
        map.put("time", picParam.getTime());
        map.put("origin", picParam.getOrigin());
        map.put("securecode", picParam.getSecurecode());
        map.put("fileServerUrl", picParam.getFileServerUrl());
        FileUploader.uploadFile(imagePath, map, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showUploadUrl("上传图片到服务器失败");
            }

            @Override
            public void onResult(String response) {
                // parseServerUrl throws RuntimeException on a malformed reply and nothing here
                // catches it, so it propagates to whatever code in FileUploader calls onResult.
                String serverUrl = parseServerUrl(response);
                //回调图片链接地址
                view.showFileName(serverUrl);
            }
        });
    }

    //解析服务器返回的图片地址字符串
    public String parseServerUrl(String jsonArray) {
        // Expects a JSON array whose first element has a url field: for [{"url":"a.jpg"}] it
        // returns a.jpg. An empty array, a non-array string or a missing url raises JSONException,
        // rethrown as RuntimeException, and an empty url is rejected the same way.
        try {
            JSONArray array = new JSONArray(jsonArray);
            JSONObject image = array.getJSONObject(0);
            String url = image.getString("url");
            if (url == null || TextUtils.isEmpty(url)) {
                throw new RuntimeException("图片服务器返回数据异常");
            } else {
                return url;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("图片服务器返回数据异常");
        }
    }
}
