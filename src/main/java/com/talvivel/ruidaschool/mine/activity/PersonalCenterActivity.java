/*
 * Shows the signed-in user's avatar and nickname, and sends taps on to the nickname editor,
 * account binding, password change, AccountLogoutActivity and logout. ProfilePresenter fills the
 * header when the views are set up and drives the avatar flow. A tap first checks camera and
 * storage permission and then opens the picker. The result arrives in onActivityResult, where the
 * compressed path is kept in picturePath and uploadAvatar is called. When the presenter hands back
 * upload parameters through showUploadParams, the file is uploaded on a worker thread, and
 * onAvatarUpdated applies the new URL. Results from NickEditActivity, with request code 300,
 * refresh the nickname label from PageExtra.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.obdera.baseui.activity.views.StatusView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonTitleView;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.download.database.CommonThreadUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.activity.InputMessageCodeActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.ModifyPortrait;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.mine.presenter.ProfilePresenter;
import com.talvivel.ruidaschool.mine.view.PictureUploadView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Description: 用户个人信息 主页
 */
public class PersonalCenterActivity extends BaseMvpActivity implements View.OnClickListener, PermissionCallback, PictureUploadView {

    /**
     * Assigned in createTitleView. initViews calls setTitle on it, so the title view must already
     * exist when initViews runs.
     */
    private CommonTitleView titleView;
    private ImageView avatarView;
    private TextView nicknameText;
    private NestedScrollView rootView;
    /**
     * Compressed path of the first picked image. It is set in onActivityResult and read later on
     * the worker thread in showUploadParams.
     */
    private String picturePath;

    @Override
    protected Presenter createPresenter() {
        return createPersonalCenterPresenter();
    }

    /**
     * Returns the concrete ProfilePresenter type, because several methods here cast the presenter
     * field back to it.
     */
    protected ProfilePresenter createPersonalCenterPresenter() {
        return new ProfilePresenter();
    }


    @Override
    public StatusView createTitleView() {
        titleView = new CommonTitleView(this);
        return titleView;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }


    @Override
    public void showMessage(String message) {
        // The toast is wrapped in runOnUiThread so it works even when called from a background
        // thread, such as the upload started in showUploadParams.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(PersonalCenterActivity.this, message);
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes back to the front, including returns from child screens.
        // If a child screen ended the session, this page closes.
        if (!PageExtra.isLogin()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        titleView.setTitle(R.string.mine_personal_center);
        rootView = findViewById(R.id.personal_center_rootView);
        RelativeLayout headPortraitLayout = findViewById(R.id.mine_personal_center_head_portrait_layout);
        RelativeLayout nicknameLayout = findViewById(R.id.mine_personal_center_user_nickname_layout);
        RelativeLayout accountBindingLayout = findViewById(R.id.mine_personal_center_account_number_binding_layout);
        RelativeLayout changePasswordLayout = findViewById(R.id.mine_personal_center_change_password_layout);
        RelativeLayout logout = findViewById(R.id.mine_personal_center_set_account_logout);
        avatarView = findViewById(R.id.mine_personal_center_head_portrait_iv);
        nicknameText = findViewById(R.id.mine_personal_center_user_nickname_tv);
        TextView logoutText = findViewById(R.id.mine_personal_center_log_out_tv);
        // The left icon of CommonTitleView has the id bar_left_iv, which is the case onClick
        // matches for going back.
        titleView.getLeftImageView().setOnClickListener(this);
        headPortraitLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        accountBindingLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
        ((ProfilePresenter) presenter).showUserProfile(nicknameText, avatarView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv: {
                finish();
                break;
            }
            case R.id.mine_personal_center_head_portrait_layout: {
                UmengAnalytics.getInstance().onEvent(this, "EVENT_CLICK_USER_AVATAR");
                //检查权限
                PermissionHelper helper = PermissionHelper.getInstance().bindActivity(this);
                // Camera and storage must both be granted before the picker opens directly.
                // Otherwise a request popup is anchored on rootView, and the outcome comes back
                // through onGranted, onDenied or onAlreadyGranted.
                boolean cameraIsGranted = helper.arePermissionsGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (cameraIsGranted) {
                    ((ProfilePresenter) presenter).showAvatarPicker(this, rootView);
                } else {
                    PermissionHelper.getInstance().setup(getString(R.string.talvivel_edu_want_get_the_camera_and_store), getString(R.string.talvivel_edu_want_get_the_photo_tips), this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).showRequestPopup(rootView);
                }
                break;
            }
            case R.id.mine_personal_center_user_nickname_layout: {
                // Passing this activity makes NickEditActivity start for a result with code 300,
                // which onActivityResult handles.
                NickEditActivity.start(this);
                break;
            }
            case R.id.mine_personal_center_account_number_binding_layout: {
                BindAccountActivity.start(this);
                break;
            }
            case R.id.mine_personal_center_change_password_layout: {
                // Reuses the message-code screen with the stored phone number and the mode string
                // modify_password.
                InputMessageCodeActivity.start(this, PageExtra.getMobilePhone(), "modify_password");
                break;
            }
            case R.id.mine_personal_center_set_account_logout: {
                AccountLogoutActivity.start(this);
                break;
            }
            case R.id.mine_personal_center_log_out_tv: {
                // finish is called right here rather than waiting for the login check in onResume.
                LoginManager.getInstance().logout();
                finish();
                break;
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Gallery and camera results are handled the same way.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                //图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first selection's compressed path is kept, replacing any earlier
                    // value, and then the upload starts.
                    picturePath = selectList.get(0).getCompressPath();
                    ((ProfilePresenter) presenter).uploadAvatar();
                }
            } else if (requestCode == 300) {
                //更新用户界面用户名
                nicknameText.setText(PageExtra.getNickName());
            } else if (requestCode == 1010) {
                // A RESULT_OK with request code 1010 closes this page as well.
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center_layout;
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUploadParams(UploadFileServerUrlData.picParamBean picParamBean) {

        // The runnable goes to CommonThreadUtil with a delay of 0L. picturePath is read when the
        // runnable runs, not when it is queued, so a newer pick made before then would be the one
        // uploaded.
        CommonThreadUtil.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                ((ProfilePresenter) (presenter)).uploadAvatarToServer(picturePath, picParamBean);
            }
        }, 0L);
    }

    @Override
    public void onAvatarUpdated(String iconUrl) {
        // Applies a newly uploaded avatar: shows the image, stores the URL in PageExtra and
        // announces it under the tag head_portrait_upload_success.
        GlideUtil.loadCircleImage(this, avatarView, iconUrl, R.mipmap.mine_wd_morentouxiang);
        // The URL is stored before the event is posted, so subscribers that read PageExtra see the
        // new value.
        PageExtra.setIconUrl(iconUrl);

        //发送通知
        ModifyPortrait modifyPortrait = new ModifyPortrait();
        modifyPortrait.setData(iconUrl);
        EventBus.getDefault().post(modifyPortrait, "head_portrait_upload_success");
        //上传成功以后删除选择图片时的缓存文件
        PictureCacheManager.deleteAllCacheDirFile(this);
    }

    /**
     * Both grant callbacks open the picker, so the flow goes on whether the permission was just
     * granted or already held.
     */
    @Override
    public void onGranted() {
        ((ProfilePresenter) presenter).showAvatarPicker(this, rootView);
    }

    @Override
    public void onDenied() {
        // A denial only shows the hint text, and the picker stays closed.
        ToastUtil.showToast(this, getString(R.string.talvivel_edu_want_get_the_photo_tips));
    }

    @Override
    public void onAlreadyGranted() {
        ((ProfilePresenter) presenter).showAvatarPicker(this, rootView);
    }
}
