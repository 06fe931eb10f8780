/*
 * Shows a group's current class notice without editing. start passes the group id, and initViews
 * binds the views and asks the presenter to load the notice. The presenter answers through
 * showNotice or showError. showNotice fills in the poster's rounded portrait, name, notice text
 * and update time, and reveals the head-teacher label when the poster has the class-teacher role.
 * On failure, the shared error view shows the message, and its retry button repeats the same load
 * for groupId.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.ClassNoticeView;
import com.talvivel.ruidaschool.chat.presenter.ClassNoticePresenter;
import com.talvivel.ruidaschool.chat.model.entity.ClassNoticeBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;

/*
 * 群班级公告查看界面
 * */
public class ClassNoticeActivity extends BaseMvpActivity<ClassNoticePresenter> implements ClassNoticeView {
    private ImageView headView;
    private TextView nickView, headmasterView, timeView, quesAnsView, contentView;
    private String groupId;

    @Override
    protected ClassNoticePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(GroupInfoActivity activity, String groupId) {
        Intent intent = new Intent(activity, ClassNoticeActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showWarning(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.class_notice_activity;
    }

    protected ClassNoticePresenter newPresenter() {
        return new ClassNoticePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        groupId = intent.getStringExtra("groupId");
    }


    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.chat_class_notice));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView = (ImageView) findViewById(R.id.iv_notice_person_head);
        nickView = (TextView) findViewById(R.id.tv_notice_person_nick);
        headmasterView = (TextView) findViewById(R.id.tv_notice_person_headmaster);
        quesAnsView = (TextView) findViewById(R.id.tv_notice_person_quest_ans);
        timeView = (TextView) findViewById(R.id.tv_class_notice_time);
        contentView = (TextView) findViewById(R.id.tv_notice_context);
        // The load starts inside initViews, so handleIntent must already have set groupId.
        presenter.loadNotice(groupId);
    }

    @Override
    protected void initData() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showNotice(ClassNoticeBean.ResultBean resultBean) {
        // The corner radius is 8dp converted to device pixels with dp2px.
        GlideUtil.loadRoundedImage(headView, resultBean.getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(this, 8f));
        nickView.setText(resultBean.getUserName());
        contentView.setText(resultBean.getNContent());
        timeView.setText(resultBean.getUpdateTime());
        // The label is only ever made visible here, never hidden, so for non-teachers its layout
        // default applies.
        if (resultBean.isClassTeacherRole()) {
            headmasterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg, boolean isRefresh) {
        errorView.setErrorText(msg);
        // isRefresh decides whether the retry button is offered with the error text.
        errorView.setRetryVisible(isRefresh);
        errorView.showView();
        // 点击重试时重新加载公告
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadNotice(groupId);
            }
        });
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }
}
