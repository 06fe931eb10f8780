/*
 * Supplies a read-receipt screen with the group's full member list and one member's profile, both
 * through the shared ChatRepository. The view splits the list into read and unread itself. Both
 * requests are registered so that detachView cancels them. Only the member list shows a loading
 * indicator.
 */
package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleBean;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.chat.view.GroupReadReceiptView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads a group's members (to split into read and unread) and the message sender's profile.
 */
public class GroupReadReceiptPresenter extends BasePresenter<ChatRepository, GroupReadReceiptView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    public void loadGroupPeople(String groupId) {
        model.request(ChatApi.getGroupMembers(groupId)).subscribe(new Observer<GroupPeopleBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(GroupPeopleBean bean) {
                view.hideLoading();
                // A bad code or a null result shows msg and returns before the view gets any list.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showMessage(bean.getMsg());
                    return;
                }
                // The whole bean is passed on, not just the result list.
                view.showGroupPeople(bean);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadPersonInfo(String userId, String groupId) {
        model.request(ChatApi.getMemberInfo(userId, groupId)).subscribe(new Observer<GroupPeopleInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GroupPeopleInfoBean bean) {
                // The same checks as the member list apply. A failure only shows a message and
                // leaves the screen as it was.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showMessage(bean.getMsg());
                    return;
                }
                view.showPersonInfo(bean.getResult());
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
}
