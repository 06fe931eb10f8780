/*
 * Lets the user type a new nickname and sends it to the server through UpdateUserInfoPresenter. A
 * text watcher switches the clear icon and the finish button's drawable as the field changes
 * between empty and non-empty. Tapping finish stores the field text in nickName and calls the
 * presenter only when that text is not empty. When the presenter reports success through
 * showUserInfoUpdated, that same nickName is written to PageExtra, returned as RESULT_OK and
 * posted on EventBus, and then the screen closes.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.ModifyPortrait;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;
import com.talvivel.ruidaschool.mine.presenter.UpdateUserInfoPresenter;
import com.talvivel.ruidaschool.mine.view.UserInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.simple.eventbus.EventBus;

/**
 * ClassName: NickEditActivity
 * Description:  用户昵称编辑
 */
public class NickEditActivity extends BaseMvpActivity implements View.OnClickListener, UserInfoView {

    private EditText nickEditText;
    private TextView finishButton;
    /**
     * Holds the text read when finish was tapped. showUserInfoUpdated reuses it, so it must be set
     * before the presenter reports success.
     */
    private String nickName;
    private ImageView deleteButton;
    private ImageView backButton;

    @Override
    protected Presenter createPresenter() {
        return createNickEditPresenter();
    }

    public static void start(PersonalCenterActivity activity) {
        // Request code 300 is the value PersonalCenterActivity.onActivityResult checks before it
        // refreshes its nickname label, so change both places together.
        activity.startActivityForResult(new Intent(activity, NickEditActivity.class), 300);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * Returns the concrete UpdateUserInfoPresenter type. onClick casts the presenter field back to
     * this type, so the two must stay in step.
     */
    protected UpdateUserInfoPresenter createNickEditPresenter() {
        return new UpdateUserInfoPresenter();
    }


    @Override
    protected void initViews() {
        // Hides the shared title bar, because this layout has its own back button,
        // iv_nick_edit_back.
        titleView.hideView();
        nickEditText = findViewById(R.id.et_edit_nick);
        finishButton = findViewById(R.id.tv_edit_nick_finish);
        finishButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.iv_delete_context);
        deleteButton.setOnClickListener(this);
        backButton = findViewById(R.id.iv_nick_edit_back);
        backButton.setOnClickListener(this);
        //初始化时，按钮颜色为浅色
        finishButton.setBackground(getDrawable(R.drawable.common_radius_4dp_transparent_blue_shape));
    }

    @Override
    protected void initData() {
        //输入内容后，按钮颜色变为深色
        nickEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the length is checked, so a field that holds only spaces counts as filled
                // and turns the button dark. TextUtils.isEmpty in onClick also lets such text
                // through.
                if (charSequence.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    finishButton.setBackground(getDrawable(R.drawable.common_radius_4dp_blue_shape));
                } else {
                    deleteButton.setVisibility(View.GONE);
                    //内容为空
                    finishButton.setBackground(getDrawable(R.drawable.common_radius_4dp_transparent_blue_shape));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.nick_edit_activity;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回用户设置界面
            case R.id.iv_nick_edit_back: {
                finish();
                break;
            }
            //编辑完成上传至服务器
            case R.id.tv_edit_nick_finish: {
                // The text is read at tap time, so the value sent is exactly what the field holds
                // now.
                nickName = nickEditText.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showToast(NickEditActivity.this, getString(R.string.mine_fill_in_nick));
                } else {
                    ((UpdateUserInfoPresenter) presenter).updateUserInfo(nickName);
                }
                break;
            }
            //删除编辑框内容
            case R.id.iv_delete_context: {
                // Clearing the field fires onTextChanged with length 0, which hides this icon and
                // puts back the light button drawable.
                nickEditText.setText("");
            }
            default:
                break;
        }
        // Runs after every branch, including the ones that call finish, so each tap is reported to
        // the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUserInfoUpdated(UpdateUserInfo info) {
        // PageExtra is updated before finish, so the caller sees the new name when it reads
        // PageExtra.getNickName in its result handler.
        PageExtra.setNickName(nickName);
        setResult(RESULT_OK, new Intent());
        ModifyPortrait modifyPortrait = new ModifyPortrait();
        modifyPortrait.setData(nickName);
        // Subscribers on the tag nick_name_upload_success receive a ModifyPortrait whose data is
        // the new nickname.
        EventBus.getDefault().post(modifyPortrait, "nick_name_upload_success");
        finish();
    }
}
