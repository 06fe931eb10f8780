/*
 * Backs the personal-center profile screen. It shows the logged-in user's name and avatar and
 * offers a bottom popup to take or pick a new avatar. It also uploads the chosen file and saves
 * the promotion name and QR code. The avatar flow runs in order: requestUploadUrl fetches upload
 * parameters and gives them to the view through showUploadParams. uploadAvatar then sends the file
 * with those parameters through FileUploader, and parseImageUrl turns the server reply into the
 * URL passed to onFileUploaded. Saving the profile is a separate path through submitProfile, with
 * success reported through onProfileSaved.
 */
package com.talvivel.ruidaschool.pcenter.presenter;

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
import io.reactivex.disposables.Disposable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.customerservice.FileUploader;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.view.ResultCallback;
import com.talvivel.ruidaschool.mine.widget.GlideEngine;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.pcenter.model.PcenterRepository;
import com.talvivel.ruidaschool.pcenter.model.params.SaleRequests;
import com.talvivel.ruidaschool.pcenter.view.UploadFileView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModelInstance();
    }

    public PcenterRepository getModelInstance() {
        return PcenterRepository.getInstance();
    }

    /**
     * When no user is logged in, both views are left unchanged. Otherwise the icon URL is loaded
     * as a circular image, with the default avatar mipmap passed alongside it, and the nickname is
     * set.
     */
    public void showUserInfo(TextView name, ImageView headImg) {
        if (PageExtra.isLogin()) {
            GlideUtil.loadCircleImage(context, headImg, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
            name.setText(PageExtra.getNickName());
        }
    }

    /**
     * Delegates to showPhotoPickerPopup with the same arguments.
     */
    public void showAvatarPopup(Activity activity, ViewGroup root) {
        showPhotoPickerPopup(activity, root);
    }

    /**
     * When offline, a connect-to-network message is shown and nothing is sent. Otherwise
     * updateShopSaleMember receives promotionName, qrCode and saleMemId in that order.
     */
    public void submitProfile(String promotionName, String qrCode,String saleMemId) {
        if (!NetworkSettings.isConnected()) {
            ((UploadFileView) view).showMessage("请连接网络");
            return;
        }
        ((PcenterRepository) model).request(SaleRequests.updateShopSaleMember(promotionName, qrCode,saleMemId))
                .subscribe(createSubmitObserver());
    }

    /**
     * Only a result with code 1 reaches onProfileSaved. A null result, any other code, or an
     * error produces no view call.
     */
    public Observer<BaseBean> createSubmitObserver() {
        return new Observer<BaseBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean baseBean) {
                handleResult(baseBean);
            }

            @Override
            public void onError(Throwable t) {

            }

            private void handleResult(BaseBean result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() != 1) {
                    return;
                }
                ((UploadFileView) view).onProfileSaved();
            }
        };
    }

    /**
     * Inflates the picker layout against root without attaching it, shows it at the bottom of
     * root, and dims the window to half alpha. The dismiss listener restores full alpha, so every
     * way the popup closes, including all three buttons, removes the dim.
     */
    public void showPhotoPickerPopup(Activity activity, ViewGroup root) {
        View pickerView = LayoutInflater.from(context).inflate(R.layout.personal_center_camera_pop_window_layout, root, false);
        TextView cancel = pickerView.findViewById(R.id.personal_center_camera_cancel_tv);
        TextView camera = pickerView.findViewById(R.id.personal_center_camera_tv);
        TextView photoAlbum = pickerView.findViewById(R.id.personal_center_camera_photo_tv);
        final DLPopWindow popWindow = new DLPopWindow(pickerView, 0);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1.f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens single-image camera capture with compression. The activity's result handling must
        // match request code 909 to tell this result apart from the gallery's 188. The popup is
        // dismissed only after the picker has been launched.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())  /* 单独使用相机*/
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                        .isCompress(true)// 是否压缩
                        .forResult(909);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Uses the same picker setup as the camera button but opens the gallery, and its result
        // comes back with request code 188.
        photoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                        .isCompress(true)// 是否压缩
                        .forResult(188);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Starts the avatar upload flow. The response reaches the view only through showUploadParams
     * or a message.
     */
    public void requestUploadUrl() {
        ((PcenterRepository) model).request(SaleRequests.getUploadParam()).subscribe(createUploadUrlObserver());
    }


    private Observer<UploadFileServerUrlData> createUploadUrlObserver() {
        return new Observer<UploadFileServerUrlData>() {
            @Override
            public void onComplete() {
                ((UploadFileView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                ((UploadFileView) view).showLoading();
            }

            @Override
            public void onNext(UploadFileServerUrlData result) {
                handleUploadUrl(result);
            }

            // Hides loading first, then shows the error message. When the throwable is null, it
            // shows the text that ends in code -3 instead.
            @Override
            public void onError(Throwable e) {
                ((UploadFileView) view).hideLoading();
                ((UploadFileView) view).showMessage(e == null ? "获取上传头像地址失败,错误码 code = -3" : e.getMessage());
            }

            // Each failure gets its own message. Null data gives the code -1 text. A code other
            // than "1", including a null code because TextUtils.equals treats null as unequal,
            // shows the server msg. A missing picParam gives the code -2 text. Loading is hidden
            // by onComplete, not here.
            private void handleUploadUrl(UploadFileServerUrlData data) {
                if (data == null) {
                    ((UploadFileView) view).showMessage("获取上传头像地址失败,错误码 code = -1");
                    return;
                }
                if (!TextUtils.equals(data.getCode(), "1")) {
                    ((UploadFileView) view).showMessage(data.getMsg());
                    return;
                }
                UploadFileServerUrlData.picParamBean param = data.getPicParam();
                if (param == null) {
                    ((UploadFileView) view).showMessage("获取上传头像地址失败,错误码 code = -2");
                    return;
                }
                ((UploadFileView) view).showUploadParams(param);
            }
        };
    }

    /**
     * param must be non-null, because its fields are read before the upload starts. It is the
     * object that requestUploadUrl delivers through showUploadParams. Its four values are copied
     * into the map under the keys that FileUploader receives.
     */
    public void uploadAvatar(String path, UploadFileServerUrlData.picParamBean param) {
        Map<String, String> params = new HashMap<>();
        params.put("time", param.getTime());
        params.put("origin", param.getOrigin());
        params.put("securecode", param.getSecurecode());
        params.put("fileServerUrl", param.getFileServerUrl());
        FileUploader.uploadFile(path, params, new ResultCallback<String>() {
            // parseImageUrl throws a RuntimeException when the reply cannot be used, and nothing
            // here catches it. So onFileUploaded is only ever reached with a non-empty URL.
            @Override
            public void onResult(String url) {
                String resultUrl = parseImageUrl(url);
                ((UploadFileView) view).onFileUploaded(resultUrl);
            }

            @Override
            public void onStart() {
                ((UploadFileView) view).showMessage("上传头像到服务器失败");
            }
        });
    }

    /**
     * Expects a JSON array whose first element has a url field. For example, [{"url":"a.png"}]
     * returns a.png. An empty array or a missing url key raises JSONException inside the try, and
     * an empty url string fails the explicit check. All three cases end as a RuntimeException with
     * the same data-error message.
     */
    public String parseImageUrl(String result) {
        String url;
        try {
            JSONArray array = new JSONArray(result);
            JSONObject object = array.getJSONObject(0);
            url = object.getString("url");

            if (url == null || TextUtils.isEmpty(url)) {
                throw new RuntimeException("图片服务器返回数据异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("图片服务器返回数据异常");
        }
        return url;
    }


}
