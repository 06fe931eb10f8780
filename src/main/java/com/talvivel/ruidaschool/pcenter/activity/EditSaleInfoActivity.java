/*
 * Edits the promotion name and the QR code image of a promotion profile, and saves both through
 * PersonalCenterPresenter.submitProfile. A name change goes from a bottom sheet straight to
 * submitProfile together with the current qrCode. A QR change first checks camera and storage
 * permissions, then offers a picker sheet that opens the gallery with request code 188.
 * onActivityResult stores the compressed image path and asks for upload parameters.
 * showUploadParams uploads the image on a worker thread, and onFileUploaded saves the returned URL
 * and submits it with the current name. onProfileSaved redraws the QR image. promotionName, qrCode
 * and picPath carry the state between these steps.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.widget.GlideEngine;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.pcenter.dialog.ChoosePicBottomSheetDialog;
import com.talvivel.ruidaschool.pcenter.dialog.EditNameBottomSheetDialog;
import com.talvivel.ruidaschool.pcenter.presenter.PersonalCenterPresenter;
import com.talvivel.ruidaschool.pcenter.view.UploadFileView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Describe : 编辑推广信息（推广名称、微信二维码）
 */

public class EditSaleInfoActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, UploadFileView {

    /**
     * The current name and QR URL are always submitted together, so each edit resends the other
     * value. handleIntent can replace the "" defaults with null when an extra is missing.
     */
    private String promotionName = "";
    private TextView nameTv;
    private String qrCode = "";
    private LinearLayout rootLayout;
    private ImageView qrCodeIv;
    private EditNameBottomSheetDialog nameDialog;
    private ChoosePicBottomSheetDialog picDialog;
    /**
     * Set in onActivityResult and read later on a worker thread in showUploadParams. It holds the
     * most recent pick.
     */
    private String picPath;
    private DLPopWindow popWindow;

    /**
     * These extra keys must match the ones read in handleIntent.
     */
    public static void start(Context context, String promotionName, String qrCode) {
        Intent intent = new Intent(context, EditSaleInfoActivity.class);
        intent.putExtra("promotionName", promotionName);
        intent.putExtra("qrCode", qrCode);
        context.startActivity(intent);
    }

    protected PersonalCenterPresenter newPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            promotionName = intent.getStringExtra("promotionName");
            qrCode = intent.getStringExtra("qrCode");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("编辑信息");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        findViewById(R.id.pcenter_edit_sale_info_qrcode_rl).setOnClickListener(this);
        findViewById(R.id.pcenter_edit_sale_info_name_rl).setOnClickListener(this);
        nameTv = findViewById(R.id.pcenter_edit_sale_info_name_tv);
        rootLayout =  findViewById(R.id.pcenter_edit_sale_info_root_ll);
        qrCodeIv = findViewById(R.id.pcenter_edit_sale_info_qrcode_iv);
    }

    @Override
    protected void initData() {
        // A null or empty name keeps the layout's default text.
        if (promotionName != null && !TextUtils.isEmpty(promotionName)) {
            nameTv.setText(promotionName);
        }
        // The QR image is shown only for a non-empty URL and is loaded with a rounded placeholder;
        // otherwise the view is removed from layout.
        if (qrCode != null && !TextUtils.isEmpty(qrCode)) {
            qrCodeIv.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getContext(), qrCodeIv, qrCode, R.drawable.common_radius_4dp_white_shape);
        } else {
            qrCodeIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.pcenter_edit_sale_info_name_rl:
                showNameDialog();
                break;
            case R.id.pcenter_edit_sale_info_qrcode_rl:
                // The QR row opens the permission flow first; the picker appears only once
                // permissions are granted.
                requestCameraPermission();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showNameDialog() {
        // Any earlier sheet is dismissed first, so at most one name sheet is open at a time.
        if (nameDialog != null) {
            nameDialog.dismiss();
            nameDialog = null;
        }
        nameDialog = new EditNameBottomSheetDialog();
        nameDialog.show(getSupportFragmentManager(), "edit");
        nameDialog.setListener(new EditNameBottomSheetDialog.NameEditListener() {
            @Override
            public void onNameEntered(String name) {
                ((PersonalCenterPresenter) presenter).submitProfile(name, qrCode, PageExtra.getSaleMemberId());
                if (!TextUtils.isEmpty(name)) {
                    nameTv.setText(name);
                    promotionName = name;
                }
            }
        });
    }

    //申请相机权限
    private void requestCameraPermission() {
        // If both permissions are already granted, the picker opens directly. Otherwise the helper
        // shows a rationale popup and reports back through onGranted, onDenied or
        // onAlreadyGranted.
        if (PermissionHelper.getInstance()
                .bindActivity(this)
                .arePermissionsGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPicChooser(EditSaleInfoActivity.this, rootLayout);
        } else {
            PermissionHelper.getInstance()
                    .setup(getString(R.string.talvivel_edu_want_get_the_camera_and_store),
                            getString(R.string.talvivel_edu_want_get_the_photo_tips),
                            this,
                            Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(rootLayout);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showUploadParams(UploadFileServerUrlData.picParamBean picParamBean) {
        // The upload runs on a worker thread with no delay, using whatever picPath holds at that
        // moment.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                //上传文件到服务器
                ((PersonalCenterPresenter) presenter).uploadAvatar(picPath, picParamBean);
            }
        }, 0L);

    }

    @Override
    public void showLoading() {
        // loadingView comes from the base activity and is toggled by the presenter's upload and
        // save steps.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    /**
     * 上传文件-上传完成
     *
     * @param fileUrl 上传后的文件地址
     */
    @Override
    public void onFileUploaded(String fileUrl) {
        //给二维码赋值
        qrCode = fileUrl;
        ((PersonalCenterPresenter) presenter).submitProfile(promotionName, fileUrl, PageExtra.getSaleMemberId());
    }

    @Override
    public void onProfileSaved() {
        //上传成功,重新刷新
        ToastUtil.show(getContext(), "上传成功");
        // The same visibility rule as initData, applied to a qrCode that onFileUploaded may have
        // just replaced.
        if (qrCode != null && !TextUtils.isEmpty(qrCode)) {
            qrCodeIv.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(getContext(), qrCodeIv, qrCode, R.drawable.common_radius_4dp_white_shape);
        } else {
            qrCodeIv.setVisibility(View.GONE);
        }
    }

    /**
     * 展示获取图片的方式
     */
    public void showPicChooser(final Activity activity, ViewGroup parentView) {
        // Same rule as the name sheet: the previous picker sheet is dismissed before a new one is
        // shown.
        if (picDialog != null) {
            picDialog.dismiss();
            picDialog = null;
        }
        picDialog = new ChoosePicBottomSheetDialog();
        picDialog.show(getSupportFragmentManager(), "pic");
        picDialog.setListener(new ChoosePicBottomSheetDialog.AlbumPickListener() {
            @Override
            public void onChosen() {
                // Single, compressed image selection. Request code 188 must match the check in
                // onActivityResult, which reads the compressed path.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCompress(true)
                        .forResult(188);
                // The sheet closes once the gallery has been launched.
                picDialog.dismiss();
            }
        });
    }

    /**
     * Both permission-success callbacks open the same picker over rootLayout.
     */
    @Override
    public void onGranted() {
        //获取相机和读写权限成功
        showPicChooser(this, rootLayout);
    }

    /**
     * On denial only a toast is shown, and the QR code stays unchanged.
     */
    @Override
    public void onDenied() {
        //获取相机和读写权限失败
        ToastUtil.show(this, getString(R.string.talvivel_edu_want_get_the_album_tips));
    }

    @Override
    public void onAlreadyGranted() {
        //相机和读写权限已通过
        showPicChooser(this, rootLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here before reaching super.onActivityResult.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 188) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            if (localMediaList != null && localMediaList.size() > 0) {
                // Only the first selected item is used, and its compressed path is what gets
                // uploaded later.
                picPath = localMediaList.get(0).getCompressPath();
                //获取图片上传参数
                ((PersonalCenterPresenter) presenter).requestUploadUrl();
            }
        }
        // Reached only for RESULT_OK results, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_sale_info;
    }

    /**
     * The activity itself is the context used for toasts and image loading.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
