/*
 * Lets the user edit either a chat nickname or a remark for a target user, chosen by the integer
 * type passed through start (0 for nickname, any other value for remark). start packs the two ids,
 * the type and the existing name into the intent, and handleIntent copies them into fields.
 * initViews relies on those fields to pick the title, back icon, intro visibility and prefilled
 * text. Tapping the finish text sends the typed content to the presenter's update call for the
 * current mode. The presenter answers through onUpdateSuccess or onUpdateError, and both of them
 * close the screen.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.ChatNickEditView;
import com.talvivel.ruidaschool.chat.presenter.ChatNickEditPresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;

public class ChatNickEditActivity extends BaseMvpActivity<ChatNickEditPresenter> implements View.OnClickListener, ChatNickEditView {
    private TextView tvFinish, tvTitle, tvIntro;
    private ImageView ivBack;
    private EditText etNick;
    private String currentUserId;
    private String targetId;
    private int type; //0,是修改昵称，1是修改备注
    private String userNickName;
    /**
     * Text captured when finish is tapped; kept in a field so onUpdateSuccess can hand the same
     * value to refreshUserInfo after the reply arrives.
     */
    private String content;

    @Override
    protected ChatNickEditPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys here must match the ones handleIntent reads; name becomes the starting text
     * of the edit box, or the hint is shown when it is empty or null.
     */
    public static void start(Context context, String currentUserId, String targetId, int type, String name) {
        Intent intent = new Intent(context, ChatNickEditActivity.class);
        intent.putExtra("currentUserId", currentUserId);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type); //0,是修改昵称，1是修改备注
        intent.putExtra("userNickName", name);
        context.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected ChatNickEditPresenter newPresenter() {
        return new ChatNickEditPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        currentUserId = intent.getStringExtra("currentUserId");
        targetId = intent.getStringExtra("targetId");
        userNickName = intent.getStringExtra("userNickName");
        // A missing type extra defaults to 0, so the screen falls back to nickname mode.
        type = intent.getIntExtra("type", 0);
    }


    @Override
    protected void initViews() {
        commonTitleView.hideView();
        etNick = (EditText) findViewById(R.id.et_edit_nick);
        tvTitle = (TextView) findViewById(R.id.tv_edit_nick);
        tvFinish = (TextView) findViewById(R.id.tv_edit_nick_finish);
        tvFinish.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_nick_edit_back);
        ivBack.setOnClickListener(this);
        tvIntro = (TextView) findViewById(R.id.tv_nick_introduct);
        ivBack.setOnClickListener(this);
        // type 0 shows the intro text and a close icon; any other value hides the intro and shows
        // a back arrow with the remark title.
        if (type == 0) {
            tvIntro.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.mipmap.titlebar_closed_black);
            tvTitle.setText(getString(R.string.mine_chat_edit_nick));
            // An empty or null name leaves the box blank and shows a hint instead of prefilling
            // it.
            if (TextUtils.isEmpty(userNickName) || null == userNickName) {
                etNick.setHint(getString(R.string.mine_fill_in_nick));
            } else {
                etNick.setText(userNickName);
            }
        } else {
            tvIntro.setVisibility(View.GONE);
            ivBack.setImageResource(R.mipmap.nav_icon_back_black);
            tvTitle.setText(getString(R.string.mine_chat_edit_remarks));
            if (TextUtils.isEmpty(userNickName) || null == userNickName) {
                etNick.setHint(getString(R.string.mine_fill_in_remark));
            } else {
                etNick.setText(userNickName);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.nick_edit_activity;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nick_edit_back:
                finish();
                break;

            case R.id.tv_edit_nick_finish:
                // The text is sent as typed, including an empty string; no trimming or length
                // check happens in this class.
                content = etNick.getText().toString();
                if (type == 0) {
                    presenter.updateNickName(currentUserId, targetId, content);
                } else {
                    presenter.updateRemark(currentUserId, targetId, content);
                }
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUpdateSuccess(UpdateUserInfo info) {
        // The refresh uses the content stored at submit time and is called before finish, so the
        // presenter gets the new value even though the screen closes right after.
        presenter.refreshUserInfo(content, targetId, currentUserId);
        ToastUtil.show(this, info.getResult());
        finish();
    }

    @Override
    public void onUpdateError(String info) {
        ToastUtil.show(this, info);
        // A failed update also closes the screen, so the typed text is dropped and has to be
        // entered again.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
