/*
 * Shows one class group's details and settings and links to the screens that change them. start
 * passes the Rong group id and a teacher id, and that teacher id gates the mute row and notice
 * editing. Each onResume asks the presenter for the group's info and members, which come back
 * through showGroupInfo and showGroupPeople. showGroupInfo also caches the nickname and notice
 * text that later clicks pass on. The pin, do-not-disturb and mute switches forward their changes
 * to the presenter, and the settingSpeechSwitch flag keeps programmatic updates of the mute switch
 * from being sent back.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLGridLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.GroupInfoView;
import com.talvivel.ruidaschool.chat.adapter.GroupPersonAdapter;
import com.talvivel.ruidaschool.chat.presenter.GroupInfoPresenter;
import com.talvivel.ruidaschool.chat.model.entity.GroupInfoBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 类描述：班级详情页面
 */
public class GroupInfoActivity extends BaseMvpActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GroupInfoView {
    private ImageView headImage;
    private TextView groupNameText, groupIdText, searchChatText, chatNickText, noticeContentText, personNumText;
    private RecyclerView personRecyclerView;
    private SwitchCompat speechSwitch, chatTopSwitch, notDisturbSwitch;
    /**
     * True only while this class sets the mute switch itself, so onCheckedChanged ignores that
     * change.
     */
    private boolean settingSpeechSwitch;
    /**
     * nickName and notice stay null until the first showGroupInfo, so clicks before then pass null
     * to the nickname and notice editors.
     */
    private String targetId, teacherId, currentUserId, nickName, notice;
    private RelativeLayout chatNickLayout, speechGroupLayout, groupPeopleNumLayout;
    private LinearLayout noticeLayout;
    private GroupPersonAdapter personAdapter;

    /**
     * teacherId may be empty; the mute row is then hidden and mute is never sent.
     */
    public static void start(ClassChatActivity context, String targetId, String teacherId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("targetId", targetId);
        // The teacher id travels under the key "classId", which handleIntent reads back into
        // teacherId.
        intent.putExtra("classId", teacherId);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createGroupInfoPresenter();
    }

    protected GroupInfoPresenter createGroupInfoPresenter() {
        return new GroupInfoPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        targetId = intent.getStringExtra("targetId");
        teacherId = intent.getStringExtra("classId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_detail_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {

        commonTitleView.getLeftImageView().setOnClickListener(this);

        headImage = findViewById(R.id.iv_group_head);
        groupNameText = findViewById(R.id.tv_group_nick);
        groupIdText = findViewById(R.id.tv_group_ID);
        noticeContentText = findViewById(R.id.tv_notice_content);
        personNumText = findViewById(R.id.tv_class_person_num);
        personRecyclerView = findViewById(R.id.rv_class_person);
        searchChatText = findViewById(R.id.tv_search_chat);
        searchChatText.setOnClickListener(this);
        chatNickLayout = findViewById(R.id.rl_chat_nick);
        chatNickText = findViewById(R.id.tv_chat_nick);
        chatNickLayout.setOnClickListener(this);
        noticeLayout = findViewById(R.id.ll_class_notice);
        noticeLayout.setOnClickListener(this);
        groupPeopleNumLayout = findViewById(R.id.rl_group_people_num);
        groupPeopleNumLayout.setOnClickListener(this);
        speechGroupLayout = findViewById(R.id.rl_speech_group);
        speechSwitch = findViewById(R.id.speech_group_SwitchCompat);
        speechSwitch.setOnCheckedChangeListener(this);
        chatTopSwitch = findViewById(R.id.chat_top_SwitchCompat);
        chatTopSwitch.setOnCheckedChangeListener(this);
        notDisturbSwitch = findViewById(R.id.not_disturb_SwitchCompat);
        // The presenter receives the switches themselves so it can show the stored do-not-disturb
        // and pin states. Their change listeners are already attached at this point.
        notDisturbSwitch.setOnCheckedChangeListener(this);

        ((GroupInfoPresenter) presenter).loadNotDisturbState(targetId, notDisturbSwitch);
        ((GroupInfoPresenter) presenter).loadChatTopState(targetId, chatTopSwitch);
    }

    @Override
    protected void initData() {

        // Muting needs a teacherId, so the row is only shown when one is present.
        if (TextUtils.isEmpty(teacherId)) {
            speechGroupLayout.setVisibility(View.GONE);
        } else {
            speechGroupLayout.setVisibility(View.VISIBLE);
        }
        // Members are shown five per row.
        personRecyclerView.setLayoutManager(new DLGridLayoutManager(this, 5));
        personAdapter = new GroupPersonAdapter();
        personRecyclerView.setAdapter(personAdapter);
        // Read once here; onResume's getGroupInfo call uses it, and the nickname editor receives
        // it.
        currentUserId = RongIM.getInstance().getCurrentUserId();
        personAdapter.setOnMemberClickListener(new GroupPersonAdapter.OnMemberClickListener() {
            @Override
            public void onAddClick() {
                // The add tile opens the member screen in mode 2, its delete-selection mode, and
                // passes the teacher id on.
                GroupMemberActivity.start(getContext(), 2, targetId, teacherId);
            }

            @Override
            public void onMemberClick(GroupPeopleBean.ResultBean resultBean) {
                // This passes the same trailing 1 and teacher id that the member screen uses when
                // it opens a person, so the person page gets the same group context from either
                // screen.
                PersonInfoActivity.start(GroupInfoActivity.this, resultBean.getUserID(), resultBean.getUserName(), targetId, 1, teacherId);
            }
        });


    }


    @Override
    protected void onResume() {
        // Reloads info and members on every resume, so a nickname or notice changed on another
        // screen shows up when the user returns.
        super.onResume();
        ((GroupInfoPresenter) presenter).getGroupInfo(currentUserId, targetId);
        ((GroupInfoPresenter) presenter).getGroupPeople(targetId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                GroupInfoActivity.this.finish();
                break;
            case R.id.rl_chat_nick:
                // Passes the cached nickname, which is null until showGroupInfo has run once.
                ChatNickEditActivity.start(GroupInfoActivity.this, currentUserId, targetId, 0, nickName);
                break;
            case R.id.ll_class_notice:
                // Only when teacherId equals PageExtra.getUid() is the notice opened for editing,
                // with the current text. Everyone else gets the read-only notice page.
                if (TextUtils.equals(teacherId, PageExtra.getUid())) {
                    ClassEditNoticeActivity.start(GroupInfoActivity.this, targetId, notice);
                } else {
                    ClassNoticeActivity.start(GroupInfoActivity.this, targetId);
                }
                break;
            case R.id.tv_search_chat:
                // An empty keyword opens the search screen with its search bar, and type 0 makes
                // it search this id as a group conversation.
                ClassSearchActivity.start(GroupInfoActivity.this, targetId, "", 0);
                break;
            case R.id.rl_group_people_num:
                // Mode 0 opens the member list view-only.
                GroupMemberActivity.start(GroupInfoActivity.this, 0, targetId, teacherId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chat_top_SwitchCompat:
                // No guard flag is checked here, so every checked change of the pin switch reaches
                // the presenter.
                if (isChecked) {
                    ((GroupInfoPresenter) presenter).setChatTop(targetId, true);
                } else {
                    ((GroupInfoPresenter) presenter).setChatTop(targetId, false);
                }
                break;
            case R.id.not_disturb_SwitchCompat:
                // Switch on maps to DO_NOT_DISTURB and off to NOTIFY.
                Conversation.ConversationNotificationStatus conversationNotificationStatus = isChecked == true ?
                        Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
                ((GroupInfoPresenter) presenter).setNotificationStatus(targetId, conversationNotificationStatus);
                break;
            case R.id.speech_group_SwitchCompat:
                // Skips changes made by showGroupInfo or resetSpeechSwitch, so only a user tap
                // sends setGroupMute. The new state is sent as the string "true" or "false".
                if (settingSpeechSwitch) {
                    break;
                }
                if (isChecked) {
                    ((GroupInfoPresenter) presenter).setGroupMute(teacherId, targetId, "true");
                } else {
                    ((GroupInfoPresenter) presenter).setGroupMute(teacherId, targetId, "false");
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void showGroupInfo(GroupInfoBean.ResultBean resultBean) {
        // Cached for the nickname editor and the notice editor opened from onClick.
        nickName = resultBean.getUserNickName();
        notice = resultBean.getNContent();
        // The portrait gets 8dp rounded corners, converted to pixels for the screen density, over
        // a rounded placeholder drawable.
        GlideUtil.loadRoundedImage(headImage, resultBean.getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, CommonUtil.dp2px(this, 8.0F));
        groupNameText.setText(resultBean.getGroupName());
        // The id line is the id label, then the separator string, a space and the group id.
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(getString(R.string.mine_chart_person_info_id)).append(getString(R.string.mine_chart_person_info_spot)).append(" ").append(resultBean.getGroupID());
        groupIdText.setText(idBuilder);
        // The count is the total number followed directly by the people unit string.
        String personNum = resultBean.getTotalNum() + getString(R.string.mine_people);
        personNumText.setText(personNum);
        chatNickText.setText(nickName);
        // Mirrors the loaded mute state without sending setGroupMute.
        settingSpeechSwitch = true;
        speechSwitch.setChecked(resultBean.isMuteState());
        settingSpeechSwitch = false;
        noticeContentText.setText(resultBean.getNContent());
    }

    @Override
    public void showGroupPeople(GroupPeopleBean groupPeopleBean) {
        personAdapter.setMembers(groupPeopleBean.getResult(), 1);
    }

    @Override
    public void resetSpeechSwitch() {
        // Turns the switch off without sending setGroupMute.
        settingSpeechSwitch = true;
        speechSwitch.setChecked(false);
        settingSpeechSwitch = false;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView() {

    }
}
