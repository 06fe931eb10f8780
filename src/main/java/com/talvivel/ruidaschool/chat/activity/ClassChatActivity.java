/*
 * Hosts a RongIM conversation for the target id and conversation type read from the intent's data
 * URI, under a title bar whose more button opens group info. For group chats, initViews asks the
 * presenter for the current user's group member record with flag 1. onGroupPeopleLoaded turns that
 * reply into teacherId and also stores it through PageExtra. initData registers static RongIM
 * listeners: portrait taps open PersonInfoActivity, a long press on another member's group
 * portrait fetches that member with flag 0, and typing @ opens GroupMemberActivity.
 * onMemberMentioned builds an @ mention from member data. teacherId is read by the listeners and
 * the more button and is null until onGroupPeopleLoaded runs.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.ClassChatView;
import com.talvivel.ruidaschool.chat.presenter.ClassChatPresenter;
import com.talvivel.ruidaschool.chat.fragment.ConversationFragmentEX;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * Describe: 群聊界面
 */
public class ClassChatActivity extends BaseMvpActivity<ClassChatPresenter> implements View.OnClickListener, ClassChatView {
    private ImageView moreBtn;
    /**
     * targetId and title come from URI query parameters, so either is null when the parameter is
     * absent.
     */
    private String targetId, title;
    private Conversation.ConversationType conversationType;
    private ConversationFragmentEX conversationFragment;
    private String nickName;//聊天时输入@获取的群成员信息昵称
    private String teacherId;//群班主任id

    @Override
    protected ClassChatPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.class_add_friends_activity;
    }

    protected ClassChatPresenter newPresenter() {
        return new ClassChatPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The intent must carry a data URI whose last path segment names a ConversationType
        // constant; for example, a path ending in group becomes GROUP. Any other segment makes
        // valueOf throw. Locale.US keeps the upper-casing independent of the device language.
        targetId = intent.getData().getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");
    }


    @Override
    protected void initViews() {
        // A null or empty title becomes an empty title rather than passing null to setTitle.
        if (TextUtils.isEmpty(title)) {
            commonTitleView.setTitle("");
        } else {
            commonTitleView.setTitle(title);
        }
        moreBtn = commonTitleView.getRightIv();
        moreBtn.setOnClickListener(this);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        // Only group chats make the more button visible here and fetch the head teacher; for other
        // types teacherId stays null.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            moreBtn.setVisibility(View.VISIBLE);
            presenter.getGroupPeopleInfo(PageExtra.getUid(), targetId, 1);//获取群班主任
        }
        moreBtn.setImageResource(R.mipmap.nav_icon_more_blk);
        conversationFragment = presenter.initConversationFragment(this, targetId, conversationType);
        presenter.loadTargetInfo(targetId);
    }

    @Override
    protected void initData() {
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                // Group portraits open the profile with source 1; private portraits use source 2
                // and ignore taps on the user's own portrait. teacherId is passed as it is at tap
                // time.
                if (Conversation.ConversationType.GROUP == conversationType) { //群头像
                    PersonInfoActivity.start(context, userInfo.getUserId(), userInfo.getName(), targetId, 1, teacherId);
                } else if (Conversation.ConversationType.PRIVATE == conversationType) {//单聊头像
                    if (!TextUtils.equals(userInfo.getUserId(), PageExtra.getUid())) {
                        PersonInfoActivity.start(context, userInfo.getUserId(), userInfo.getName(), targetId, 2, teacherId);
                    }
                }
                // Returning true tells RongIM the tap is handled.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                if (Conversation.ConversationType.GROUP == conversationType) { //群头像
                    // A long press on someone else's group portrait fetches that member so they
                    // can be mentioned; on the user's own portrait, false leaves the event to
                    // RongIM.
                    if (!TextUtils.equals(userInfo.getUserId(), PageExtra.getUid())) {
                        String userId = userInfo.getUserId();
                        presenter.getGroupPeopleInfo(userId, targetId, 0);//获取群聊成员
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
                // Typing @ opens the member list for this group with type 1; returning true
                // reports the mention input as handled.
                GroupMemberActivity.start(getContext(), 1, targetId, "");
                return true;
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.ivPoint:
                // teacherId may still be null or empty if the teacher lookup has not finished or
                // the user is not the class teacher.
                GroupInfoActivity.start(this, targetId, teacherId);
                break;
            default:
        }
    }

    @Override
    public void onGroupPeopleLoaded(GroupPeopleInfoBean.ResultBean resultBean) {
        // teacherId is the returned user id only when that record has the class-teacher role;
        // otherwise it is an empty string. Either value is also stored through
        // PageExtra.setChatUserId.
        if (resultBean.isClassTeacherRole()) {
            teacherId = resultBean.getUserID();
        } else {
            teacherId = "";
        }
        PageExtra.setChatUserId(teacherId);
    }

    @Override
    public void onMemberMentioned(GroupPeopleInfoBean.ResultBean resultBean) {
        // An empty nickname falls back to the user name, and the shown name gets an @ prefix, so
        // nickname abc becomes @abc.
        if (TextUtils.isEmpty(resultBean.getUserNickName())) {
            nickName = resultBean.getUserName();
        } else {
            nickName = resultBean.getUserNickName();
        }
        UserInfo userInfo = new UserInfo(resultBean.getUserID(), "@" + nickName, Uri.parse(resultBean.getPortraitUri()));
        RongMentionManager.getInstance().mentionMember(userInfo);
    }
}
