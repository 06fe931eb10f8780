/*
 * Profile page for one user, opened through start(), which packs the user id, name, target id, a
 * type flag and a class id into the intent. onResume asks the presenter each time the page
 * returns: type 1 loads the user as a member of the target group, and any other type loads plain
 * user info. showPersonInfo or showGroupMemberInfo then sets the name, avatar and id and picks
 * which role tags and which call, message, remark and mute rows show. Only user toggles of the
 * mute switch send setMute.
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

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.PersonInfoView;
import com.talvivel.ruidaschool.chat.presenter.PersonInfoPresenter;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import io.rong.imkit.RongIM;

public class PersonInfoActivity extends BaseMvpActivity implements View.OnClickListener, PersonInfoView {

    /**
     * The user the page shows; it is also the target of setMute, the private chat and the remark
     * edit.
     */
    private String userId;
    private String targetId;
    private String userName;
    /**
     * Assigned only in showPersonInfo; onClick passes it to the remark editor.
     */
    private String remarks;
    /**
     * Set by updateBasicInfo; the call row ignores taps while it is null or empty.
     */
    private String phone;

    /**
     * Compared with the viewer's uid and with the shown user's id to decide which action rows
     * appear.
     */
    private String classId;

    //0,不能聊天，1能聊天
    private int type;

    private ImageView headImage;
    private TextView headmasterText;
    private TextView questAnswerText;
    private TextView nickNameText;
    private TextView remarksNameText;
    private TextView idText;
    private LinearLayout tagLayout;
    private RelativeLayout sendMsgLayout;
    private RelativeLayout callLayout;
    private RelativeLayout noWordsLayout;
    private RelativeLayout remarksLayout;
    private SwitchCompat muteSwitch;
    /**
     * True only while the code itself sets the switch, so the listener ignores those changes.
     */
    private boolean settingMuteSwitch;

    @Override
    protected BasePresenter createPresenter() {
        return createPersonInfoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_info_activity;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }


    /**
     * handleIntent reads the extras back under the same keys; type falls back to 0 when it is
     * missing.
     */
    public static void start(Context context, String userId, String userName, String targetId, int type,String classId) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("targetId", targetId);
        intent.putExtra("type", type);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    protected PersonInfoPresenter createPersonInfoPresenter() {
        return new PersonInfoPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        targetId = intent.getStringExtra("targetId");
        classId = intent.getStringExtra("classId");
        type = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(this);

        headImage = findViewById(R.id.iv_person_head);
        nickNameText = findViewById(R.id.tv_person_nick);
        remarksNameText = findViewById(R.id.tv_remarks_name);
        tagLayout = findViewById(R.id.ll_person_tag);
        sendMsgLayout = findViewById(R.id.rl_person_send_msg);
        sendMsgLayout.setOnClickListener(this);
        callLayout = findViewById(R.id.rl_person_call);
        callLayout.setOnClickListener(this);
        remarksLayout = findViewById(R.id.rl_remarks);
        remarksLayout.setOnClickListener(this);
        headmasterText = findViewById(R.id.tv_person_headmaster);
        questAnswerText = findViewById(R.id.tv_person_quest_ans);
        idText = findViewById(R.id.tv_person_ID);
        noWordsLayout = findViewById(R.id.rl_no_words_in_group);
        muteSwitch = findViewById(R.id.no_words_SwitchCompat);

        // This fires on programmatic setChecked as well as on taps, whenever the checked state
        // actually changes. Changes made by showStudentView and resetMuteSwitch are skipped, so
        // only user toggles send a setMute request. The flag is passed as the string "true" or "false".
        muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingMuteSwitch) {
                    return;
                }
                if (isChecked) {
                    ((PersonInfoPresenter) presenter).setMute(userId, targetId, "true");
                } else {
                    ((PersonInfoPresenter) presenter).setMute(userId, targetId, "false");
                }
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the page each time it comes back to the
        // front, such as after returning from the remark editor opened in onClick.
        if (type == 1) {
            ((PersonInfoPresenter) presenter).loadMemberInfo(userId, targetId);
        } else {
            ((PersonInfoPresenter) presenter).loadUserInfo(userId);
        }

    }

    /**
     * 显示成员详情
     */
    @Override
    public void showPersonInfo(GroupPeopleInfoBean.ResultBean info) {
        remarks = info.getRemarks();
        // A user id of "0" closes the page without drawing anything.
        if (TextUtils.equals(info.getUserID(), "0")) {
            finish();
        } else {
            updateBasicInfo(info);
            // Roles are tested in this order, so a class teacher who also answers questions takes
            // the class-teacher branch, which can show both tags. A user with none of the three
            // roles gets only the basic info.
            if (info.isClassTeacherRole()) {//班主任
                showClassTeacherView(info);
            } else if (info.isStudentRole()) {//学生
                showStudentView(info);
            } else if (info.isAnswerTeacherRole()) {//答疑老师
                tagLayout.setVisibility(View.VISIBLE);
                headmasterText.setVisibility(View.GONE);
                questAnswerText.setVisibility(View.VISIBLE);
                noWordsLayout.setVisibility(View.GONE);
                // Answer teachers never get the mute row; call and message show only when classId
                // equals the viewer's uid.
                if (TextUtils.equals(classId, PageExtra.getUid())) {
                    callLayout.setVisibility(View.VISIBLE);
                    sendMsgLayout.setVisibility(View.VISIBLE);
                } else {
                    callLayout.setVisibility(View.GONE);
                    sendMsgLayout.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Three cases: viewing yourself hides every action row; a viewer whose uid equals classId gets
     * call, message and mute; anyone else gets none. Example: when classId equals the viewer's uid
     * and the page shows another student, all three rows appear.
     */
    private void showStudentView(GroupPeopleInfoBean.ResultBean info) {
        tagLayout.setVisibility(View.GONE);
        if (TextUtils.equals(info.getUserID(), PageExtra.getUid())) {
            callLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
            noWordsLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(classId, PageExtra.getUid())) {
            callLayout.setVisibility(View.VISIBLE);
            sendMsgLayout.setVisibility(View.VISIBLE);
            noWordsLayout.setVisibility(View.VISIBLE);
        } else {
            callLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
            noWordsLayout.setVisibility(View.GONE);
        }
        // Mirrors the loaded mute state. A change here does not send setMute.
        settingMuteSwitch = true;
        if (info.isMuteState()) {

            muteSwitch.setChecked(true);
        } else {

            muteSwitch.setChecked(false);
        }
        settingMuteSwitch = false;
    }

    /**
     * The mute row is hidden in both branches. When the teacher's id equals classId, call and
     * message are hidden; otherwise they are shown. The answer tag follows the answer-teacher
     * role.
     */
    private void showClassTeacherView(GroupPeopleInfoBean.ResultBean info) {
        tagLayout.setVisibility(View.VISIBLE);
        headmasterText.setVisibility(View.VISIBLE);
        if (TextUtils.equals(info.getUserID(), classId)) {
            noWordsLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
            sendMsgLayout.setVisibility(View.GONE);
        } else {
            noWordsLayout.setVisibility(View.GONE);

            callLayout.setVisibility(View.VISIBLE);
            sendMsgLayout.setVisibility(View.VISIBLE);
        }
        if (info.isAnswerTeacherRole()) {
            questAnswerText.setVisibility(View.VISIBLE);
        } else {
            questAnswerText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupMemberInfo(GroupPeopleInfoBean.ResultBean data) {
        updateBasicInfo(data);

        //不能给群成员禁言
        noWordsLayout.setVisibility(View.GONE);
        // Call and message hide only when viewing yourself. Students show no tags, and other users
        // show each tag whose role matches.
        if (data.getUserID().equals(PageExtra.getUid())) {
            sendMsgLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
        } else {
            sendMsgLayout.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
        }
        if (data.isStudentRole()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            if (data.isClassTeacherRole()) {
                headmasterText.setVisibility(View.VISIBLE);
            } else {
                headmasterText.setVisibility(View.GONE);
            }
            if (data.isAnswerTeacherRole()) {
                questAnswerText.setVisibility(View.VISIBLE);
            } else {
                questAnswerText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resetMuteSwitch() {
        // Turns the switch off without sending a setMute request.
        settingMuteSwitch = true;
        muteSwitch.setChecked(false);
        settingMuteSwitch = false;
    }


    //更新基本信息
    private void updateBasicInfo(GroupPeopleInfoBean.ResultBean info) {
        phone = info.getMobilePhone();
        // Only hides the remark row when viewing yourself; nothing here shows it again, so in
        // other cases it keeps the layout's visibility.
        if (info.getUserID().equals(PageExtra.getUid())) {
            remarksLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info.getUserNickName())) {
            nickNameText.setText(info.getUserName());
        } else {
            nickNameText.setText(info.getUserNickName());
        }
        remarksNameText.setText(info.getRemarks());
        // The avatar gets a placeholder shape and a corner radius of 16, passed as it is.
        GlideUtil.loadRoundedImage(headImage, info.getPortraitUri(), R.drawable.common_radius_8dp_f8f8f8_shape, 16);
        StringBuilder idStr = new StringBuilder();
        // The ID line joins the id label, the separator string and the raw user id.
        idStr.append(getString(R.string.mine_chart_person_info_id)).append(getString(R.string.mine_chart_person_info_spot)).append(info.getUserID());
        idText.setText(idStr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.rl_person_send_msg:

                // Type 1 opens a private chat with this user; any other type just closes the page.
                if (type == 1) {
                    RongIM.getInstance().startPrivateChat(this, userId, userName);
                } else {
                    finish();
                }
                break;
            case R.id.rl_person_call:
                if (!TextUtils.isEmpty(phone)) {
                    CommonUtil.callPhone(this, phone);
                }
                break;
            case R.id.rl_remarks:
                // Opens the remark editor with the viewer's uid, the shown user's id, the value 1
                // and the current remark.
                ChatNickEditActivity.start(this, PageExtra.getUid(), userId, 1, remarks);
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
    public Context getContext() {
        return this;
    }
}
