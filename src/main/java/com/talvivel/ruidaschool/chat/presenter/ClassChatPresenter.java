/*
 * Serves the class chat screen with three independent jobs: placing an IM conversation fragment in
 * the activity, loading one member for the view, and loading the group's info into the IM kit's
 * cache. Both loads go through ChatRepository. getGroupPeopleInfo shows the server's message or
 * the error text as a toast, while loadTargetInfo gives no feedback on failure. Unlike the search
 * presenter, neither load shows a loading state.
 */
package com.talvivel.ruidaschool.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.chat.fragment.ConversationFragmentEX;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.GroupInfoBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.chat.view.ClassChatView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

/**
 * The chat screen: puts the IM kit's conversation in place, names the group for the kit and looks
 * members up for the class-teacher mark and for @-mentions.
 */
public class ClassChatPresenter extends BasePresenter<ChatRepository, ClassChatView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    /**
     * mode 1 hands the member to onGroupPeopleLoaded, mode 0 to onMemberMentioned.
     */
    public void getGroupPeopleInfo(String userId, String groupId, final int mode) {
        // userId is the member looked up. getMemberInfo adds the signed-in user as currentUserID
        // by itself.
        model.request(ChatApi.getMemberInfo(userId, groupId)).subscribe(new Observer<GroupPeopleInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GroupPeopleInfoBean bean) {
                // A success code with no result is treated as a failure. The toast then shows msg,
                // which may come from a success reply.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showToast(bean.getMsg());
                    return;
                }
                // Any mode other than 1, not only 0, goes to onMemberMentioned.
                if (mode == 1) {
                    view.onGroupPeopleLoaded(bean.getResult());
                } else {
                    view.onMemberMentioned(bean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public ConversationFragmentEX initConversationFragment(FragmentActivity activity, String targetId,
                                                           Conversation.ConversationType conversationType) {
        ConversationFragmentEX fragment = new ConversationFragmentEX(targetId, conversationType);
        fragment.setUri(Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId)
                .build());
        // replace removes any fragment already in fl_conversation, so calling this again still
        // leaves one conversation. commit only schedules the transaction, so the fragment is
        // attached later. commit also throws if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_conversation, fragment)
                .commit();
        return fragment;
    }

    /**
     * Gives the IM kit the group's name and portrait, which the chat screens show.
     */
    public void loadTargetInfo(String targetId) {
        // The group is looked up as the signed-in user sees it.
        model.request(ChatApi.getGroupInfo(PageExtra.getUid(), targetId)).subscribe(new Observer<GroupInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GroupInfoBean bean) {
                GroupInfoBean.ResultBean result = bean.getResult();
                // A failed code or a missing result ends here with no message and no cache
                // refresh.
                if (bean.getCode() != 1 || result == null) {
                    return;
                }
                // TextUtils.isEmpty covers both null and "", and either case becomes Uri.EMPTY
                // instead of being passed to Uri.parse.
                Uri portrait = TextUtils.isEmpty(result.getPortraitUri()) ? Uri.EMPTY : Uri.parse(result.getPortraitUri());
                // The group id comes from the reply, not from the targetId argument, so the cache
                // entry is keyed by whatever the server returns.
                RongIM.getInstance().refreshGroupInfoCache(new Group(result.getGroupID(), result.getGroupName(), portrait));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
