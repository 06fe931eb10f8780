/*
 * Edits and publishes a group's class notice. start passes the group id and the current notice
 * text, handleIntent reads them, and initViews prefills the edit box. A text watcher added in
 * initData switches the publish button between a solid and a transparent blue shape, depending on
 * whether the box has text. The watcher also shows a tip toast on each change while the text is
 * longer than 800 characters. The publish click sends the group id and full text to the presenter,
 * which replies through onNoticeSaved with a message to show before the screen closes.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.ClassEditNoticeView;
import com.talvivel.ruidaschool.chat.presenter.ClassEditNoticePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;

/*
 * 群班级公告编辑界面
 * */
public class ClassEditNoticeActivity extends BaseMvpActivity<ClassEditNoticePresenter> implements View.OnClickListener, ClassEditNoticeView {
    private ImageView backBtn;
    private EditText noticeEdit;
    private TextView publishBtn;
    /**
     * noteContent is only used to prefill the box; on publish the text is read fresh from the
     * view.
     */
    private String groupId, noteContent;

    @Override
    protected ClassEditNoticePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(GroupInfoActivity activity, String groupId, String noteContent) {
        Intent intent = new Intent(activity, ClassEditNoticeActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noteContent", noteContent);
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
        return R.layout.class_edit_notice_activity;
    }

    protected ClassEditNoticePresenter newPresenter() {
        return new ClassEditNoticePresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        groupId = intent.getStringExtra("groupId");
        noteContent = intent.getStringExtra("noteContent");
    }


    @Override
    protected void initViews() {
        commonTitleView.hideView();
        noticeEdit = (EditText) findViewById(R.id.et_class_notice);
        publishBtn = (TextView) findViewById(R.id.tv_class_notice);
        publishBtn.setOnClickListener(this);
        backBtn = (ImageView) findViewById(R.id.iv_class_notice_edit_back);
        backBtn.setOnClickListener(this);
        // A null noteContent shows as an empty box.
        noticeEdit.setText(noteContent);
    }

    @Override
    protected void initData() {
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button style reflects only empty versus non-empty text. For example, 801
                // characters keeps the solid style and shows the length tip, and publishing is
                // still possible.
                if (charSequence.length() > 0) {
                    publishBtn.setBackground(getDrawable(R.drawable.common_radius_4dp_blue_shape));
                    if (charSequence.length() > 800) {
                        ToastUtil.show(ClassEditNoticeActivity.this, getString(R.string.chat_edit_notice_tip));
                    }
                } else if (charSequence.length() <= 0) {
                    publishBtn.setBackground(getDrawable(R.drawable.common_radius_4dp_transparent_blue_shape));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_class_notice_edit_back:
                finish();
                break;
            case R.id.tv_class_notice:
                // The full text is sent untrimmed and unchecked, so an empty or very long notice
                // still reaches saveNotice.
                String content = noticeEdit.getText().toString();
                presenter.saveNotice(groupId, content);
                break;
        }
    }

    @Override
    public void onNoticeSaved(String content) {
        // Shows whatever string the presenter passes back, then closes the editor.
        ToastUtil.show(this,content);
        finish();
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
