/*
 * Backs a group settings page over two channels. Group info, the member list and the group-wide
 * mute go through the shared ChatRepository as RxJava requests, which are registered so that
 * detachView cancels them. Pinning and do-not-disturb live in the RongIMClient and are read into,
 * or written from, SwitchCompat widgets the caller passes in. The IM callbacks are not registered
 * as disposables, so detachView does not cancel them.
 */
package com.talvivel.ruidaschool.chat.presenter;

import androidx.appcompat.widget.SwitchCompat;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.GroupInfoBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.view.GroupInfoView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * A class group's settings: its info and members from the school's server, muting the group
 * there, and the conversation's pinning and do-not-disturb state in the IM client.
 */
public class GroupInfoPresenter extends BasePresenter<ChatRepository, GroupInfoView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    /**
     * Only this request drives the page-wide loading, empty and error views; the other methods
     * report through showMessage alone.
     */
    public void getGroupInfo(String userId, String groupId) {
        model.request(ChatApi.getGroupInfo(userId, groupId)).subscribe(new Observer<GroupInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(GroupInfoBean bean) {
                view.hideLoading();
                // Code 1 with a null result counts as an empty group page, not a failure. Any
                // other code only shows the server's msg.
                if (bean.getCode() != 1) {
                    view.showMessage(bean.getMsg());
                } else if (bean.getResult() == null) {
                    view.showEmptyView();
                } else {
                    view.showGroupInfo(bean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure switches the page to its error view instead of a toast.
                view.hideLoading();
                view.showErrorView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * There is no loading indicator here. A bad code or a null result shows msg and keeps whatever
     * member list was on screen.
     */
    public void getGroupPeople(String groupId) {
        model.request(ChatApi.getGroupMembers(groupId)).subscribe(new Observer<GroupPeopleBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GroupPeopleBean bean) {
                // The whole bean, not just its result list, goes to the view.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showMessage(bean.getMsg());
                    return;
                }
                view.showGroupPeople(bean);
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
     * The switch is checked only for DO_NOT_DISTURB, so every other status shows it off. On an IM
     * error the switch keeps its current state.
     */
    public void loadNotDisturbState(String groupId, final SwitchCompat notDisturbSwitch) {
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        notDisturbSwitch.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public void loadChatTopState(String groupId, final SwitchCompat chatTopSwitch) {
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A null conversation leaves the pin switch off instead of failing.
                        chatTopSwitch.setChecked(conversation != null && conversation.isTop());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * Success is silent, since the caller's switch already shows the new state. Only an error
     * code's message reaches the view, and the switch is not reset here.
     */
    public void setChatTop(String groupId, boolean top) {
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, groupId, top,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean done) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        view.showMessage(errorCode.getMessage());
                    }
                });
    }

    public void setNotificationStatus(String groupId, Conversation.ConversationNotificationStatus status) {
        // Unlike loadNotDisturbState, this takes the full status value, so the caller chooses the
        // status that stands for off.
        RongIMClient.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus notificationStatus) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        view.showMessage(errorCode.getMessage());
                    }
                });
    }

    /**
     * state is "true" or "false". A failure puts the switch back off.
     */
    public void setGroupMute(String teacherId, String groupId, String state) {
        // Success is silent. A code other than 1, or a network error, shows the message and calls
        // resetSpeechSwitch so the switch stops showing a mute the server did not apply.
        model.request(ChatApi.setGroupMute(teacherId, groupId, state)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() != 1) {
                    view.showMessage(bean.getMsg());
                    view.resetSpeechSwitch();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
                view.resetSpeechSwitch();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
