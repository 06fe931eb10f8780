/*
 * Loads one profile, either as a group member or as a plain user, through a single shared request
 * path, and mutes or unmutes the member in a group. The load flag passed to load picks which view
 * method receives the result. Every request is registered in onSubscribe so that detachView
 * cancels it. The mute switch is reset only on failure.
 */
package com.talvivel.ruidaschool.chat.presenter;

import com.talvivel.ruidaschool.app.model.entity.BaseBean;
import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.model.entity.GroupPeopleInfoBean;
import com.talvivel.ruidaschool.chat.view.PersonInfoView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.net.RequestParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A member's profile, in a group (with roles and mute state) or on its own, and muting the member
 * in the group.
 */
public class PersonInfoPresenter extends BasePresenter<ChatRepository, PersonInfoView> {

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    public void loadMemberInfo(String userId, String groupId) {
        // The group lookup goes to showPersonInfo, which carries roles and mute state.
        load(ChatApi.getMemberInfo(userId, groupId), true);
    }

    public void loadUserInfo(String userId) {
        // The lookup without a group goes to showGroupMemberInfo.
        load(ChatApi.getUserInfo(userId), false);
    }

    /**
     * Both lookups parse the answer as GroupPeopleInfoBean and differ only in the request sent and
     * the view method called.
     */
    private void load(RequestParams params, final boolean inGroup) {
        model.request(params).subscribe(new Observer<GroupPeopleInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(GroupPeopleInfoBean bean) {
                view.hideLoading();
                // A bad code or a null result shows msg after hiding the loader, and neither
                // profile method is called.
                if (bean.getCode() != 1 || bean.getResult() == null) {
                    view.showMessage(bean.getMsg());
                    return;
                }
                if (inGroup) {
                    view.showPersonInfo(bean.getResult());
                } else {
                    view.showGroupMemberInfo(bean.getResult());
                }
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

    /**
     * state is "true" or "false". A failure puts the switch back off.
     */
    public void setMute(String userId, String groupId, String state) {
        model.request(ChatApi.setMemberMute(userId, groupId, state)).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseBean bean) {
                // Success is silent because the switch already shows the new state. A failure
                // code, or a network error, resets it.
                if (bean.getCode() != 1) {
                    view.showMessage(bean.getMsg());
                    view.resetMuteSwitch();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
                view.resetMuteSwitch();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
