/*
 * Lists a group's members in three modes set by the type extra: 0 to view, 1 to pick several
 * members, and 2 to pick members for removal. initViews adapts the header and finish button to the
 * mode and asks the presenter for the members. showMemberList receives them as a tag list for the
 * header and a letter-grouped list, whose adapter the presenter builds for the expandable list and
 * side letter bar. In the picking modes, taps from either list reach updateSelection, and the
 * finish button hands the choice to the presenter.
 */
package com.talvivel.ruidaschool.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.view.GroupMemberView;
import com.talvivel.ruidaschool.chat.adapter.GroupPersonHearAdapter;
import com.talvivel.ruidaschool.chat.adapter.GroupTagPersonAdapter;
import com.talvivel.ruidaschool.chat.adapter.LetterIndexAdapter;
import com.talvivel.ruidaschool.chat.presenter.GroupMemberPresenter;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.widget.LetterView;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：群组成员人员展示/选择页面
 */
public class GroupMemberActivity extends BaseMvpActivity implements View.OnClickListener, GroupMemberView {

    private ExpandableListView memberListView;
    private LetterView letterView;
    private LetterIndexAdapter<GroupPeopleBean> letterIndexAdapter;
    private GroupTagPersonAdapter tagPersonAdapter;
    private RecyclerView tagPersonRecyclerView, selectPersonRecyclerView;
    private TextView firstIndexText, finishText;
    private RelativeLayout selectPersonLayout;
    private LinearLayout allStaffLayout;
    private GroupPersonHearAdapter selectedHeaderAdapter;
    private int type;//0查看，1多人选择，2多人选择（删除）
    private String targetId, classId;
    /**
     * These two lists are kept in the same order: each add or remove in updateSelection touches
     * both, and mode 1's finish passes both to the presenter.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<GroupPeopleBean.ResultBean> selectedPeople = new ArrayList<>();
    private ImageView headerImage;

    /**
     * handleIntent reads the values back, and a missing type extra defaults to 0, the view-only
     * mode.
     */
    public static void start(Context context, int type, String targetId, String classId) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("targetId", targetId);
        intent.putExtra("classId", classId);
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
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createGroupMemberPresenter();
    }

    protected GroupMemberPresenter createGroupMemberPresenter() {
        return new GroupMemberPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        targetId = intent.getStringExtra("targetId");
        classId = intent.getStringExtra("classId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_member_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void initViews() {
        // The header holds the all-members row, the first-index label and the tag list, and it is
        // added to the expandable list further down.
        View headView = LayoutInflater.from(this).inflate(R.layout.group_list_head_item, memberListView, false);

        allStaffLayout = headView.findViewById(R.id.ll_group_all_staff);
        allStaffLayout.setOnClickListener(this);
        selectPersonLayout = findViewById(R.id.rl_select_person);
        firstIndexText = headView.findViewById(R.id.tv_frist_index);
        tagPersonRecyclerView = headView.findViewById(R.id.rv_tag_person);
        finishText = findViewById(R.id.tv_group_member_finish);

        // Mode 1 shows the all-members row and a finish button in faded blue. Mode 2 hides the row
        // and tag list and shows a delete button in faded red. Any other value shows the plain
        // list without the selection bar.
        if (type == 1) {
            allStaffLayout.setVisibility(View.VISIBLE);
            selectPersonLayout.setVisibility(View.VISIBLE);
            showTitle(getString(R.string.mine_chat_chose_class_person));
            firstIndexText.setVisibility(View.VISIBLE);
            tagPersonRecyclerView.setVisibility(View.VISIBLE);
            finishText.setText(getString(R.string.mine_edit_finish));
            finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_transparent_blue_shape));
        } else if (type == 2) {
            allStaffLayout.setVisibility(View.GONE);
            selectPersonLayout.setVisibility(View.VISIBLE);
            showTitle(getString(R.string.mine_chat_delete_class_person));
            firstIndexText.setVisibility(View.GONE);
            tagPersonRecyclerView.setVisibility(View.GONE);
            finishText.setText(getString(R.string.delete_confirm));
            finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_tran_red_shape));
        } else {
            allStaffLayout.setVisibility(View.GONE);
            selectPersonLayout.setVisibility(View.GONE);
            showTitle(getString(R.string.mine_chat_class_person));
            firstIndexText.setVisibility(View.VISIBLE);
            tagPersonRecyclerView.setVisibility(View.VISIBLE);
        }
        finishText.setOnClickListener(this);
        memberListView = findViewById(R.id.lv_group_member_content);
        letterView = findViewById(R.id.letter_view);
        // The header is added here, before showMemberList binds the presenter's adapter.
        memberListView.addHeaderView(headView);
        tagPersonRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        tagPersonAdapter = new GroupTagPersonAdapter();
        tagPersonRecyclerView.setAdapter(tagPersonAdapter);

        selectPersonRecyclerView = findViewById(R.id.rv_select_person);
        // Chosen members appear in a horizontal strip.
        selectPersonRecyclerView.setLayoutManager(new DLLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedHeaderAdapter = new GroupPersonHearAdapter();
        selectPersonRecyclerView.setAdapter(selectedHeaderAdapter);

        ((GroupMemberPresenter) presenter).getGroupMembers(targetId);
    }

    private void showTitle(String title) {
        commonTitleView.setTitle(title);
        commonTitleView.getLeftImageView().setOnClickListener(this);
    }

    @Override
    protected void initData() {

        tagPersonAdapter.setOnMemberSelectListener(new GroupTagPersonAdapter.OnMemberSelectListener() {
            @Override
            public void onMemberSelected(GroupPeopleBean.ResultBean resultBean) {
                // In mode 0 a tap opens the person page, while in the picking modes the tapped
                // member goes to updateSelection.
                if (type == 0) {
                    PersonInfoActivity.start(GroupMemberActivity.this, resultBean.getUserID(), resultBean.getUserName(), targetId, 1, classId);
                } else {
                    updateSelection(resultBean);
                }
            }
        });

        ((GroupMemberPresenter) presenter).setOnPersonSelectListener(new GroupMemberPresenter.OnPersonSelectListener() {
            @Override
            public void onPersonSelected(GroupPeopleBean.ResultBean resultBean) {
                // The same rule applies to taps from the letter-grouped list, which the presenter
                // reports here.
                if (type == 0) {
                    PersonInfoActivity.start(GroupMemberActivity.this, resultBean.getUserID(), resultBean.getUserName(), targetId, 1, classId);
                } else {
                    updateSelection(resultBean);
                }
            }
        });
    }

    /**
     * Reads the member's isSelect flag as its new state: true appends the member and its nickname,
     * and false removes the first equal entry from each list. Names are removed by value, so when
     * two members share a nickname the earlier name goes. The finish button turns solid once at
     * least one member is chosen and faded again at zero, blue in mode 1 and red in mode 2.
     */
    private void updateSelection(GroupPeopleBean.ResultBean bean) {
        if (bean.isSelect()) {
            selectedPeople.add(bean);
            selectedNames.add(bean.getUserNickName());
        } else {
            selectedPeople.remove(bean);
            selectedNames.remove(bean.getUserNickName());

        }
        if (type == 1) {
            if (selectedPeople.size() > 0) {
                finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_blue_shape));
            } else {
                finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_transparent_blue_shape));
            }
        } else if (type == 2) {

            if (selectedPeople.size() > 0) {
                finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_red_shape));
            } else {
                finishText.setBackground(getDrawable(R.drawable.common_radius_4dp_tran_red_shape));
            }
        }

        // The strip is redrawn from the whole list after every change.
        selectedHeaderAdapter.setMembers(selectedPeople);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                GroupMemberActivity.this.finish();
                break;
            case R.id.tv_group_member_finish:
                if (type == 1) {
                    // With nothing chosen the tap does nothing. Otherwise the choice goes to the
                    // presenter and the screen closes straight away.
                    if (selectedPeople.size() != 0) {
                        ((GroupMemberPresenter) presenter).selectMembers(targetId, selectedPeople, selectedNames);
                        GroupMemberActivity.this.finish();
                    }
                } else if (type == 2) {
                    // Builds a comma-separated id string; for example, ids a, b and c become
                    // "a,b,c". With no selection the string stays empty and no delete is sent, and
                    // the screen stays open in this mode either way.
                    String userIds = "";
                    for (int i = 0; i < selectedPeople.size(); i++) {
                        userIds += (i == 0 ? selectedPeople.get(i).getUserID() : "," + selectedPeople.get(i).getUserID());
                    }
                    if (!TextUtils.isEmpty(userIds)) {
                        ((GroupMemberPresenter) presenter).deleteMembers(targetId, userIds);
                    }
                }
                break;
            case R.id.ll_group_all_staff:
                // Mentions everyone through a member with id "all" and an empty portrait uri, then
                // closes. The row is only visible in mode 1.
                RongMentionManager.getInstance().mentionMember(new UserInfo("all", "所有人", Uri.parse("")));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMemberList(List<GroupPeopleBean.ResultBean> tagList, List<GroupPeopleBean.ResultBean> alphabetList) {
        String currentUserId = RongIM.getInstance().getCurrentUserId();

        // Mode 0 shows the tag list as given. Mode 1 first removes the current user in place from
        // the caller's list and hides the first-index label when nothing remains. Mode 2 leaves
        // the tag list unused, which matches its hidden header.
        if (tagList != null) {
            if (type == 0) {
                tagPersonRecyclerView.setVisibility(View.VISIBLE);
                tagPersonAdapter.setMembers(tagList, type);
            } else if (type == 1) {
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).getUserID().equals(currentUserId)) {
                        tagList.remove(i);
                    }
                }
                tagPersonRecyclerView.setVisibility(View.VISIBLE);
                if (tagList.size() == 0) {
                    firstIndexText.setVisibility(View.GONE);
                } else {
                    firstIndexText.setVisibility(View.VISIBLE);
                }
                tagPersonAdapter.setMembers(tagList, type);
            }
        }

        if (alphabetList != null) {
            // In both picking modes the current user is dropped from the letter list, so a user
            // cannot pick themself.
            if (type != 0) {
                for (int i = 0; i < alphabetList.size(); i++) {
                    if (alphabetList.get(i).getUserID().equals(currentUserId)) {
                        alphabetList.remove(i);
                    }
                }
            }
            // The presenter builds the adapter from the list, the mode and the chosen-people strip
            // adapter, and bindData then fills the expandable list.
            letterIndexAdapter = ((GroupMemberPresenter) presenter).createLetterIndexAdapter(memberListView, alphabetList, type, selectedHeaderAdapter);

            letterIndexAdapter.bindData();
            letterView.setOnTouchLetterChangedListener(new LetterView.OnTouchLetterChangedListener() {
                @Override
                public void onTouchLetterChanged(String letter) {
                    // Jumps to the group whose letter matches the touched one, ignoring case; for
                    // example, touching "b" with letters A, B and C selects group 1.
                    int size = letterIndexAdapter.getLetterIndexer().getLetters().size();
                    for (int i = 0; i < size; i++) {
                        String groupName = letterIndexAdapter.getLetterIndexer().getLetters().get(i);
                        if (letter.toUpperCase().equals(groupName.toUpperCase())) {
                            memberListView.setSelectedGroup(i);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void showError(String error) {
        // The error is shown and the screen is closed.
        ToastUtil.showToast(this, error);
        GroupMemberActivity.this.finish();
    }


}
