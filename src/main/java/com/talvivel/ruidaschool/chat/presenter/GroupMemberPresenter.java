/*
 * Loads a group's members through the shared ChatRepository and splits them into teachers and
 * everyone else for the view. It also removes members and then reloads the list, and turns chosen
 * members into IM mentions. The letter-index adapter it builds reports each tapped member through
 * the listener field. That field is read at tap time, so the listener can be set before or after
 * the adapter is created.
 */
package com.talvivel.ruidaschool.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.chat.adapter.GroupPersonHearAdapter;
import com.talvivel.ruidaschool.chat.adapter.LetterIndexAdapter;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.view.GroupMemberView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

/**
 * A class group's members: teachers (class teacher, answer teacher) above, the rest under index
 * letters; picking members to @-mention and removing members.
 */
public class GroupMemberPresenter extends BasePresenter<ChatRepository, GroupMemberView> {

    /**
     * Receives each member tapped in a list built by createLetterIndexAdapter.
     */
    public interface OnPersonSelectListener {
        void onPersonSelected(GroupPeopleBean.ResultBean resultBean);
    }

    /**
     * Null until set, and while it is null, taps are dropped.
     */
    private OnPersonSelectListener onPersonSelectListener;

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    public void setOnPersonSelectListener(OnPersonSelectListener listener) {
        this.onPersonSelectListener = listener;
    }

    public void getGroupMembers(String groupId) {
        model.request(ChatApi.getGroupMembers(groupId)).subscribe(new Observer<GroupPeopleBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(GroupPeopleBean bean) {
                view.hideLoading();
                // A bad code or a null result shows msg and leaves the previous list in place.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showError(bean.getMsg());
                    return;
                }
                List<GroupPeopleBean.ResultBean> teachers = new ArrayList<>();
                List<GroupPeopleBean.ResultBean> others = new ArrayList<>();
                // One pass keeps the server's order inside each list. A member holding both
                // teacher roles lands in the teachers list once.
                for (GroupPeopleBean.ResultBean member : bean.getResult()) {
                    if (member.isClassTeacherRole() || member.isAnswerTeacherRole()) {
                        teachers.add(member);
                    } else {
                        others.add(member);
                    }
                }
                view.showMemberList(teachers, others);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * userIds are joined with commas. The list reloads after a removal.
     */
    public void deleteMembers(final String groupId, String userIds) {
        model.request(ChatApi.deleteMembers(groupId, userIds)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean bean) {
                // The server's msg is shown for both outcomes. Only code 1 triggers a reload, and
                // that reload brings back the loading indicator through getGroupMembers.
                view.showMessage(bean.getMsg());
                if (bean.getCode() == 1) {
                    getGroupMembers(groupId);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Puts "@name" of each picked member into the chat input of group groupId.
     */
    public void selectMembers(String groupId, List<GroupPeopleBean.ResultBean> members, List<String> names) {
        for (int i = 0; i < members.size(); i++) {
            GroupPeopleBean.ResultBean member = members.get(i);
            // names lines up with members by index. A missing or empty entry falls back to the
            // member's userName. For example, members [a, b] with names ["Li"] gives "@Li" for a
            // and "@" plus b's userName for b.
            String name = i < names.size() && !TextUtils.isEmpty(names.get(i)) ? names.get(i) : member.getUserName();
            // An empty portrait string becomes Uri.EMPTY instead of a parsed Uri.
            Uri portrait = TextUtils.isEmpty(member.getPortraitUri()) ? Uri.EMPTY : Uri.parse(member.getPortraitUri());
            // Each call adds one mention, so a member listed twice is mentioned twice.
            RongMentionManager.getInstance().mentionMember(new UserInfo(member.getUserID(), "@" + name, portrait));
        }
    }

    /**
     * The picks show in selectedAdapter through the listener set with setOnPersonSelectListener.
     */
    public LetterIndexAdapter<GroupPeopleBean> createLetterIndexAdapter(ExpandableListView listView,
                                                                       List<GroupPeopleBean.ResultBean> members,
                                                                       int mode, GroupPersonHearAdapter selectedAdapter) {
        return new LetterIndexAdapter<>(listView, members, mode, new LetterIndexAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(GroupPeopleBean.ResultBean member) {
                // The field is read on every tap, so a listener set after the adapter was built
                // still receives clicks.
                if (onPersonSelectListener != null) {
                    onPersonSelectListener.onPersonSelected(member);
                }
            }
        });
    }
}
