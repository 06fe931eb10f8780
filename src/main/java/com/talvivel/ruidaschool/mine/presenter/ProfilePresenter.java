/*
 * Drives the profile screen: it shows the logged-in user's avatar and nickname, offers a bottom
 * popup to take or pick a photo, and runs the avatar upload chain. uploadAvatar fetches upload
 * parameters, and handleUploadFileServerUrl passes them to the view through showUploadParams.
 * uploadAvatarToServer then posts the local image with those parameters, onUploadSuccess extracts
 * the stored URL, updateAvatar submits it, and handleUpdateUserInfo reports back through
 * onAvatarUpdated. Every step uses the inherited model, view and context, cast to MineDataLoader
 * and PictureUploadView.
 */
package com.talvivel.ruidaschool.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observer;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.view.PictureUploadView;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.mine.widget.GlideEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * 个人信息
 */

public class ProfilePresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getMineModel();
    }

    public MineDataLoader getMineModel() {
        return MineDataLoader.getInstance();
    }

    /**
     * The views are filled only when PageExtra reports a login: the icon URL is loaded as a
     * circle, with the default head mipmap passed to GlideUtil, and the nickname is set. Otherwise
     * both views keep what they already showed.
     */
    public void showUserProfile(TextView personal_center_name_tv, ImageView personal_center_head_iv) {
        if (PageExtra.isLogin()) {
            GlideUtil.loadCircleImage(context, personal_center_head_iv, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            personal_center_name_tv.setText(PageExtra.getNickName());
        }
    }

    public void showAvatarPicker(Activity baward, ViewGroup personal_center_ll) {
        showPhotoChooser(baward, personal_center_ll);
    }

    public void showPhotoChooser(Activity baward, ViewGroup personal_center_ll) {
        // Inflating with the parent but attachToRoot false gives the popup layout parameters from
        // personal_center_ll without adding the view to that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.personal_center_camera_pop_window_layout, personal_center_ll, false);
        TextView personal_center_camera_cancel_tv = view.findViewById(R.id.personal_center_camera_cancel_tv);
        TextView personal_center_camera_tv = view.findViewById(R.id.personal_center_camera_tv);
        TextView personal_center_camera_photo_tv = view.findViewById(R.id.personal_center_camera_photo_tv);
        DLPopWindow dlPopWindow = new DLPopWindow(view, 0);
        dlPopWindow.setAnimationStyle(R.style.AnimBottomIn);
        // The popup is anchored to the bottom of personal_center_ll, and the window behind it is
        // dimmed to half alpha while it is open.
        dlPopWindow.showAtLocation(personal_center_ll, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        // Restoring full alpha in the dismiss listener, not in each button, covers every way the
        // popup closes, so the screen never stays dimmed.
        dlPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
            }
        });
        personal_center_camera_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 打开照相机
         */
        personal_center_camera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PictureSelector returns the captured single compressed image to baward's
                // activity result with request code PictureConfig.REQUEST_CAMERA, so that activity
                // has to handle this code.
                PictureSelector.create(baward) // 参数baward 代表当前的activity
                        .openCamera(PictureMimeType.ofImage())  // 这里PictureMimeType.ofImage()表示照相后获取的类型
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)   // 单选
                        .isCompress(true)  // 压缩
                        .forResult(PictureConfig.REQUEST_CAMERA);
                dlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        /*
         * 打开相册
         */
        personal_center_camera_photo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection settings as the camera path, but the image comes from the gallery
                // under PictureConfig.CHOOSE_REQUEST, so the activity can tell the two sources
                // apart by request code.
                PictureSelector.create(baward) // 参数baward 代表当前的activity
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)  // 单选
                        .isCompress(true)// 压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                dlPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * First step of the upload chain: the response flows through uploadFileUrlObserver into
     * handleUploadFileServerUrl.
     */
    public void uploadAvatar() {
        ((MineDataLoader) model)
                .request(MineApi.getUploadParam())
                .subscribe(uploadFileUrlObserver());
    }

    /**
     * 获取上传文件到服务器的url 观察者
     */
    private Observer<UploadFileServerUrlData> uploadFileUrlObserver() {
        return new Observer<UploadFileServerUrlData>() {
            @Override
            public void onNext(UploadFileServerUrlData data) {
                handleUploadFileServerUrl(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The loading indicator shown here is hidden by whichever of onError or onComplete
                // ends the stream.
                addDisposable(d);
                ((PictureUploadView) view).showLoading();
            }

            // Code -3 marks an error callback with no throwable; otherwise the throwable's own
            // message is shown.
            @Override
            public void onError(Throwable throwable) {
                ((PictureUploadView) view).hideLoading();
                ((PictureUploadView) view).showMessage(throwable == null ? "获取上传头像地址失败,错误码 code = -3" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((PictureUploadView) view).hideLoading();
            }
        };
    }

    /**
     * 处理上传文件到服务器的url逻辑
     */
    public void handleUploadFileServerUrl(UploadFileServerUrlData data) {
        // A null response shows code -1, a code other than the text "1" shows the server's msg,
        // and a missing picParam shows code -2. The code is compared as a string here, unlike the
        // integer check in handleUpdateUserInfo.
        if (data == null) {
            ((PictureUploadView) view).showMessage("获取上传头像地址失败,错误码 code = -1");
            return;
        }
        if (!TextUtils.equals(data.getCode(), "1")) {
            ((PictureUploadView) view).showMessage(data.getMsg());
            return;
        }
        UploadFileServerUrlData.picParamBean picParam = data.getPicParam();
        if (picParam == null) {
            ((PictureUploadView) view).showMessage("获取上传头像地址失败,错误码 code = -2");
            return;
        }
        ((PictureUploadView) view).showUploadParams(picParam);
    }

    /**
     * 上传图片到服务器
     *
     * @param url     头像本地地址
     * @param picBean 参数封装
     */
    public void uploadAvatarToServer(String url, UploadFileServerUrlData.picParamBean picBean) {

        // picBean must be non-null because its getters are read here; the four values go to
        // FileUploader together with the local file path.
        Map<String, String> param = new HashMap<>();
        param.put("time", picBean.getTime());
        param.put("origin", picBean.getOrigin());
        param.put("securecode", picBean.getSecurecode());
        param.put("fileServerUrl", picBean.getFileServerUrl());
        FileUploader.uploadFile(url, param, new ResultCallback<String>() {
            @Override
            public void onStart() {
                ((PictureUploadView) view).showMessage("上传头像到服务器失败");
            }

            @Override
            public void onResult(String data) {
                // onUploadSuccess throws a RuntimeException for an unusable response, and in that
                // case updateAvatar is not reached.
                String uploadUrl = onUploadSuccess(data);
                // "2" is passed as the type argument, which updateAvatar forwards unchanged to
                // MineApi.updateUserInfo.
                updateAvatar(uploadUrl,"2");
            }
        });
    }

    /**
     * Guards run in order: an empty URL stops with a message before connectivity is checked, and
     * no request is made while offline. The observer captures uploadUrl so that
     * handleUpdateUserInfo can pass the same URL to the view.
     */
    public void updateAvatar(String uploadUrl,String type) {
        if (TextUtils.isEmpty(uploadUrl)) {
            ((PictureUploadView) view).showMessage("头像地址url为空");
            return;
        }
        if (!NetworkSettings.isConnected()) {
            ((PictureUploadView) view).showMessage("请连接网络");
            return;
        }
        ((MineDataLoader) model).request(MineApi.updateUserInfo("", uploadUrl,type)).subscribe(updateUserInfoObserver(uploadUrl));
    }

    /**
     * 修改用户基本信息观察者
     */
    private Observer<UpdateUserInfo> updateUserInfoObserver(String uploadUrl) {
        return new Observer<UpdateUserInfo>() {
            @Override
            public void onNext(UpdateUserInfo data) {
                handleUpdateUserInfo(data, uploadUrl);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            // A null throwable is reported with code -2, distinct from the -1 that
            // handleUpdateUserInfo uses for a null response.
            @Override
            public void onError(Throwable throwable) {
                ((PictureUploadView) view).showMessage(throwable == null ? "头像修改失败,错误码 code = -2" : throwable.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 处理修改用户基本信息后逻辑
     *
     * @param data      修改用户基本信息返回数据
     * @param uploadUrl 上传后的头像地址
     */
    public void handleUpdateUserInfo(UpdateUserInfo data, String uploadUrl) {
        // A non-1 code shows the server's msg. On success, the server's result text is shown as
        // the message and onAvatarUpdated receives the uploaded URL.
        if (data == null) {
            ((PictureUploadView) view).showMessage("头像修改失败,错误码 code = -1");
            return;
        }
        if (data.getCode() != 1) {
            ((PictureUploadView) view).showMessage(data.getMsg());
            return;
        }
        ((PictureUploadView) view).showMessage(data.getResult());
        ((PictureUploadView) view).onAvatarUpdated(uploadUrl);
    }

    /**
     * 处理上传到服务器图片返回值
     */
    public String onUploadSuccess(String result) {
        // Expects a JSON array whose first object has a non-empty "url"; for example,
        // [{"url":"a.jpg"}] returns "a.jpg". An empty array, a missing key or non-JSON text raises
        // JSONException, which is rethrown as a RuntimeException. An empty url throws the same
        // exception, so callers never receive an empty string.
        String ofdflowUrl = "";
        try {
            JSONArray jsonArray = new JSONArray(result);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            ofdflowUrl = jsonObject.getString("url");
            if (ofdflowUrl == null || TextUtils.isEmpty(ofdflowUrl)) {
                throw new RuntimeException("图片服务器返回数据异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("图片服务器返回数据异常");
        }
        return ofdflowUrl;
    }
}
