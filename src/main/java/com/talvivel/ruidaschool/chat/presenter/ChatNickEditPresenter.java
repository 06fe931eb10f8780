package com.talvivel.ruidaschool.chat.presenter;

import android.net.Uri;

import com.talvivel.ruidaschool.chat.model.ChatRepository;
import com.talvivel.ruidaschool.chat.model.api.ChatApi;
import com.talvivel.ruidaschool.chat.view.ChatNickEditView;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.mine.model.entity.UpdateUserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

/**
 * Saves the user's nickname in a group, or the remark the user gives another member, and then
 * refreshes the name the IM kit shows.
 */
public class ChatNickEditPresenter extends BasePresenter<ChatRepository, ChatNickEditView> {

    /**
     * Whether the last save was a remark (true) or a group nickname (false).
     */
    private boolean remark;

    @Override
    public BaseModel createModel() {
        return ChatRepository.getInstance();
    }

    public void updateNickName(String userId, String groupId, String nickName) {
        remark = false;
        update(ChatApi.updateNickName(userId, groupId, nickName));
    }

    public void updateRemark(String userId, String targetUserId, String remarkName) {
        remark = true;
        update(ChatApi.updateRemark(userId, targetUserId, remarkName));
    }

    private void update(RequestParams params) {
        model.request(params).subscribe(new Observer<UpdateUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                view.showLoading();
            }

            @Override
            public void onNext(UpdateUserInfo info) {
                view.hideLoading();
                if (info.getCode() == 1) {
                    view.onUpdateSuccess(info);
                } else {
                    view.onUpdateError(info.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.onUpdateError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A nickname is the name currentUserId carries in group targetId; a remark is the name the
     * user targetId shows under.
     */
    public void refreshUserInfo(String content, String targetId, String currentUserId) {
        if (remark) {
            Uri portrait = RongUserInfoManager.getInstance().getUserInfo(targetId).getPortraitUri();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, content, portrait));
        } else {
            RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(targetId, currentUserId, content));
        }
    }
}
