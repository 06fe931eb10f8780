/*
 * Collects a feedback category, a text, a phone number and optional images, and submits them
 * through AvatarUploadPresenter. On submit, onClick checks the input and then either submits at
 * once or, if images were picked, asks the presenter for upload parameters. showUploadParams then
 * uploads the first image on a background thread, and each showFileName call appends the returned
 * name and uploads the next image via picIndex. After the last image, it submits the comma-joined
 * names. Images are added through requestCameraPermission, then showPhotoPopup, then the picker,
 * and onActivityResult appends them to selectedMedia. Text watchers keep the submit button dimmed
 * until both text fields hold something.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.adapter.FeedbackPicsAdapter;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.presenter.AvatarUploadPresenter;
import com.talvivel.ruidaschool.mine.view.UploadView;
import com.talvivel.ruidaschool.mine.widget.CloseableImageView;
import com.talvivel.ruidaschool.mine.widget.GlideEngine;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackEditActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, UploadView, CloseableImageView.OnUploadPicClickListener {
    private ImageView backView;
    private TextView submitView;
    private EditText contentEdit, phoneEdit;
    /**
     * Remaining image slots, recomputed by updatePicLimit each time the photo popup opens and
     * passed to the gallery as its selection cap.
     */
    private int maxPicCount;
    /**
     * Server file names of uploaded images, joined by commas; it is built up across the
     * showFileName calls of one upload chain.
     */
    private String picUrls = "";
    /**
     * Picked images in the order they were added, which is also the order they are uploaded in.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private String content;
    private String phone;
    /**
     * Kept from the first showUploadParams call so that uploadNextPic can reuse the same
     * parameters for every later image.
     */
    private UploadFileServerUrlData.picParamBean uploadParam;
    /**
     * Index in selectedMedia of the image being uploaded; showUploadUrl resets it to 0.
     */
    int picIndex = 0;
    /**
     * Category code "1" to "4" chosen by the radio group and sent with the submission.
     */
    private String adviceType;
    private RelativeLayout rootLayout;
    private ImageView deleteView;
    private FeedbackPicsAdapter picsAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 页面跳转
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(getContext(), msg);
            }
        });
    }


    protected AvatarUploadPresenter newPresenter() {
        return new AvatarUploadPresenter();
    }


    @Override
    protected void initViews() {
        commonTitleView.hideView();
        rootLayout = findViewById(R.id.root);
        backView = findViewById(R.id.iv_feed_edit_back);
        submitView = findViewById(R.id.tv_submit_advice);
        // The button starts at 0.3 alpha; the watchers in initData switch it between 0.3 and full
        // alpha.
        submitView.setAlpha(0.3f);
        deleteView = findViewById(R.id.iv_delete_content);
        deleteView.setOnClickListener(this);
        contentEdit = findViewById(R.id.et_feedback_content);
        phoneEdit = findViewById(R.id.et_feedback_phone);
        RadioGroup group = findViewById(R.id.advice_type_rg);
        findViewById(R.id.tv_call_phone).setOnClickListener(this);
        RecyclerView picRv = findViewById(R.id.rv_pics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRv.setLayoutManager(layoutManager);
        picsAdapter = new FeedbackPicsAdapter();
        picsAdapter.setUploadPicClickListener(this);
        picRv.setAdapter(picsAdapter);
        // Puts a 12dp gap on the left of every thumbnail, the first one included.
        picRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(CommonUtil.dp2px(FeedBackEditActivity.this, 12.0f), 0, 0, 0);
            }
        });
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // 默认选中第一项 产品意见
        adviceType = "1";
        // A checked id not matched here leaves adviceType at its previous value.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.product_advice_rb:
                        adviceType = "1";
                        break;
                    case R.id.system_bug_rb:
                        adviceType = "2";
                        break;
                    case R.id.complaint_rb:
                        adviceType = "3";
                        break;
                    case R.id.others_rb:
                        adviceType = "4";
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }


    @Override
    public void onClickUploadPic(CloseableImageView pic,boolean isMore) {
        // 默认是浏览大图，如果点的是添加图片的按钮，isMore==false
        if (isMore) {
            // 预览图片
            showImagePreview(getContext(), pic);
        } else {
            // 添加图片时，先判断是否有权限，没有权限，优先去获取权限
            requestCameraPermission();
        }
    }

    /**
     * Opens a full-screen viewer that grows from the tapped thumbnail's image view, showing that
     * picture's url and loading it through ImageLoader.
     */
    public void showImagePreview(Context context, CloseableImageView pic) {
        new XPopup.Builder(context)
                .asImageViewer(pic.getIvUploadPic(), pic.getUrl(), new ImageLoader())
                .show();
    }

    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, Object object, ImageView imageView) {
            // Integer.MIN_VALUE is Glide's original-size marker, so the preview is loaded without
            // downscaling.
            Glide.with(imageView)
                    .load(object)
                    .apply(new RequestOptions().override(Integer.MIN_VALUE)).into(imageView);

        }

        @Override
        public File getImageFile(Context context, Object uri) {
            return null;
        }
    }


    /**
     * If both camera and storage are granted, the popup opens at once. Otherwise a request popup
     * is anchored to rootLayout with this activity as callback: onGranted and onAlreadyGranted
     * open the photo popup, and onDenied shows a toast.
     */
    public void requestCameraPermission() {
        if (
                PermissionHelper.getInstance().bindActivity(this).
                        arePermissionsGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPhotoPopup(this);
        } else {
            PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_camera_and_store),
                    getString(R.string.talvivel_feedback_want_get_the_photo_tips), this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(rootLayout);
        }
    }

    @Override
    public void onGranted() {
        showPhotoPopup(this);
    }

    @Override
    public void onDenied() {
        ToastUtil.show(this, getString(R.string.talvivel_feedback_want_get_the_photo_tips));
    }

    @Override
    public void onAlreadyGranted() {
        showPhotoPopup(this);
    }

    @Override
    protected void initData() {
        // Submit is enabled only when the content is non-empty and the phone field is non-empty
        // too; anything else dims and disables it.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    submitView.setAlpha(1.0f);
                    submitView.setEnabled(true);
                } else {
                    submitView.setAlpha(0.3f);
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The prefill happens before the phone watcher is attached, so this setText does not run
        // that watcher.
        phoneEdit.setText(PageExtra.getMobilePhone());
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty phone shows the clear icon and enables submit only if content is
                // also present. Emptying the phone hides the icon and leaves submit as it was; the
                // click handler still rejects an empty phone.
                if (s.length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                        submitView.setAlpha(1.0f);
                        submitView.setEnabled(true);
                    }
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_feed_edit_back:
                finish();
                break;
            case R.id.tv_submit_advice:
                // Checks run in order: empty content, content under 10 characters, then a phone
                // that is empty or not exactly 11 characters. For example, the 9-character text
                // "too short" stops at the second check. Each failure shows a toast and breaks
                // before loading is shown.
                content = contentEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ShortToast.show(this, (CharSequence) getString(R.string.feed_back_context));
                    break;
                } else {
                    if (content.length() < 10) {
                        ShortToast.show(this, (CharSequence) getString(R.string.mine_feedback_edit));
                        break;
                    } else {
                        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                            ShortToast.show(this, (CharSequence) getResources().getString(R.string.create_address_right_mobile_number));
                            break;
                        } else {
                            // Loading is hidden again by onSubmitSuccess or showUploadUrl.
                            showLoading();
                            // With images, the presenter first returns upload parameters through
                            // showUploadParams, which starts the upload chain. Without images,
                            // picUrls is sent as it currently stands.
                            if (selectedMedia.size() > 0) {
                                ((AvatarUploadPresenter) presenter).loadUploadServerUrl();
                            } else {
                                ((AvatarUploadPresenter) presenter).submitFeedback(adviceType, content, picUrls, phone);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_delete_content:
                // Clearing the field runs the phone watcher, which hides this clear icon.
                phoneEdit.setText("");
                break;
            case R.id.tv_call_phone:
                TipsPopHelper.getInstance().showTwoButtonTips(rootLayout, getContext(), "提示", "即将打开系统电话应用",
                        "取消", "确定", new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The comma in ",3" is a dial-string pause, so 3 is dialled as an
                        // extension after the call connects.
                        CommonUtil.dialPhoneWithExtension(getContext(), getString(R.string.phone_talvivel), ",3");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
        // Runs after every click, including clicks that failed validation, because those breaks
        // only leave the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onSubmitSuccess(String msg) {
        // The view callback may arrive off the UI thread, so the toast is posted to it. The finish
        // is delayed 500 ms on rootLayout so the success toast appears before the page closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.show(getContext(), "提交成功，感谢您的反馈");
            }
        });
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },500);

    }

    @Override
    public void showUploadUrl(final String uploadUrl) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the partial upload state so that a later submit restarts from the first
                // image with an empty name list.
                picUrls = "";
                picIndex = 0;
                hideLoading();
                ToastUtil.show(getContext(), uploadUrl);
            }
        });
    }

    @Override
    public void showUploadParams(final UploadFileServerUrlData.picParamBean params) {
        // The first upload always uses index 0 and runs on the shared thread executor with no
        // delay; later uploads are triggered from showFileName.
        uploadParam = params;
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                ((AvatarUploadPresenter) presenter).uploadImageToServer(selectedMedia.get(0).getCompressPath(), params);
            }
        }, 0);
    }

    /**
     * Uploads the compressed file of selectedMedia[picIndex] with the saved uploadParam, off the
     * UI thread.
     */
    private void uploadNextPic() {
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                ((AvatarUploadPresenter) presenter).uploadImageToServer(selectedMedia.get(picIndex).getCompressPath(), uploadParam);
            }
        }, 0);
    }

    @Override
    public void showFileName(String fileName) {
        // Each name is added with a leading comma, and the first comma is cut off at the end. For
        // example, names a and b give ",a,b", which becomes "a,b". With 3 images, picIndex moves 0
        // to 1 to 2, and the call for index 2 submits.
        picUrls = picUrls + "," + fileName;
        if (picIndex < selectedMedia.size() - 1) {
            picIndex++;
            uploadNextPic();
        } else {
            if (picUrls.indexOf(",") == 0) {
                picUrls = picUrls.substring(1);
            }
            ((AvatarUploadPresenter) presenter).submitFeedback(adviceType, content, picUrls, phone);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera and gallery results are both appended to selectedMedia, and the whole list is
        // handed to the adapter again.
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias != null && localMedias.size() > 0) {
                selectedMedia.addAll(localMedias);
                picsAdapter.setMedia(selectedMedia);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Slots left are 4 minus the images already picked, so 1 picked image lets the gallery allow 3
     * more; the first assignment is overwritten at once.
     */
    private void updatePicLimit() {
        maxPicCount = 4;
        maxPicCount = 4 - selectedMedia.size();
    }

    public void showPhotoPopup(final Activity activity) {
        updatePicLimit();
        View view = LayoutInflater.from(this).inflate(R.layout.personal_center_camera_pop_window_layout, rootLayout, false);
        TextView cancelTv = view.findViewById(R.id.personal_center_camera_cancel_tv);
        TextView cameraTv = view.findViewById(R.id.personal_center_camera_tv);
        TextView photoTv = view.findViewById(R.id.personal_center_camera_photo_tv);
        // The popup slides in at the bottom, and the window is dimmed to 0.5 while it is shown;
        // its dismiss listener restores full alpha.
        final DLPopWindow popWindow = new DLPopWindow(view, 0);
        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(FeedBackEditActivity.this, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(activity, 1f);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            }
        });
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // The camera takes one compressed image and returns under REQUEST_CAMERA; this
                // path has no maxPicCount cap.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCompress(true)
                        .forResult(PictureConfig.REQUEST_CAMERA);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            }
        });
        photoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // The gallery allows multiple compressed images up to maxPicCount, returned under
                // CHOOSE_REQUEST; onActivityResult handles both request codes.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxPicCount)
                        .isCompress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_edit_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClickDelete(int position) {

    }
}
